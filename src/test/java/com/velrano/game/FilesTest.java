package com.velrano.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.CalendarContract;
import android.provider.MediaStore;
import android.provider.Settings;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * Runs under Robolectric, so the Android calls and shadows below work on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class FilesTest {

    /**
     * ChooseImage asks for these three under request code 0. The result arrays below hold one 0
     * per entry, and 0 is PackageManager.PERMISSION_GRANTED.
     */
    private static final String[] PHOTO_PERMISSIONS = { Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };
    /**
     * The pending-event test answers request code 2 with two zeros, one per permission here.
     */
    private static final String[] CALENDAR_PERMISSIONS = { Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR };

    /**
     * Polls up to 100 times, 50 ms apart (about 5 s), running the main looper each turn, because
     * the start can come from work finished off the main thread. peek leaves the intent queued, so
     * callers can still take it with getNext...().
     */
    private static Intent awaitStarted(Activity activity) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Launch.idle();
            Intent intent = shadowOf(activity).peekNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("nothing started");
    }

    /**
     * The authority is the FileProvider of the app package com.velrano.ddxqdd, not the Java
     * package. Without the read-grant flag the installer could not open the content URI.
     */
    private static void assertInstallIntent(Intent install) {
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.velrano.ddxqdd.fileprovider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void downloadApkThenInstall() throws Exception {
        // The bytes need not be a real APK: only the copy on disk is compared. The server answers
        // them for any path.
        byte[] apk = "PK-fake-apk-bytes".getBytes();
        try (Launch.Server server = new Launch.Server(apk)) {
            MainActivity activity = Launch.start();
            // With installs allowed, the install intent starts directly and no settings screen
            // comes first.
            shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
            UnityPlayerActivity.DownloadApkWithName("game.apk", server.url() + "/apk/v2.apk");
            assertInstallIntent(awaitStarted(activity));
            // The file is named after the first argument, not after the URL's last segment.
            assertArrayEquals(apk, Files.readAllBytes(new File(activity.getFilesDir(), "game.apk").toPath()));
            // Takes the first install intent off the queue, so the next wait sees only the v3
            // flow.
            shadowOf(activity).getNextStartedActivity();

            // Without the install permission the unknown-sources screen is asked for first (request 11).
            shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(false);
            // This call names the file after the URL's last segment, v3.apk.
            UnityPlayerActivity.ToDownLoadApk(server.url() + "/apk/v3.apk");
            awaitStarted(activity);
            // awaitStarted only peeks, so the for-result start is taken here.
            ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, ask.intent.getAction());
            assertEquals(11, ask.requestCode);
            assertArrayEquals(apk, Files.readAllBytes(new File(activity.getFilesDir(), "v3.apk").toPath()));
            // Only RESULT_OK from the settings screen starts the install. The path check shows it
            // targets v3.apk, not game.apk.
            shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_OK, null);
            Intent install = shadowOf(activity).getNextStartedActivity();
            assertInstallIntent(install);
            assertTrue(install.getData().getPath().endsWith("/v3.apk"));
        }
    }

    @Test
    public void chooseImageFromAlbum() throws Exception {
        MainActivity activity = Launch.start();
        String dir = activity.getFilesDir().getPath();
        File picked = new File(activity.getCacheDir(), "picked.png");
        // 2048 x 1024 exceeds the 1024 x 720 bound. The width factor 1024/2048 = 0.5 is smaller
        // than the height factor 720/1024 ≈ 0.70, so the result is 1024 x 512.
        ImageIO.write(new BufferedImage(2048, 1024, BufferedImage.TYPE_INT_RGB), "png", picked);

        // Nothing is offered until the permission result for request 0 arrives.
        UnityPlayerActivity.ChooseImage(dir);
        Launch.idle();
        assertEquals(0, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(activity.getApplication()).grantPermissions(PHOTO_PERMISSIONS);
        // Granting through the shadow does not call back, so the result is delivered by hand.
        activity.onRequestPermissionsResult(0, PHOTO_PERMISSIONS, new int[] { 0, 0, 0 });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 is the album choice: it starts ACTION_PICK.
        shadowOf(dialog).clickOnItem(0);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The cache file's URI is returned as the picked item.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        String name = Launch.await("ChooseImgReturn").getString("imgname");
        // Saved as a MyIcon_<digits>.jpg name even though the source was a PNG.
        assertTrue(name.matches("MyIcon_\\d+\\.jpg"));
        BufferedImage saved = ImageIO.read(new File(dir, name));
        // Scaled down to fit 1024 x 720, keeping its 2:1 shape.
        assertEquals(1024, saved.getWidth());
        assertEquals(512, saved.getHeight());
        // CancelChooseImage deletes the saved file by the name Unity was given.
        UnityPlayerActivity.CancelChooseImage(name);
        Launch.idle();
        assertFalse(new File(dir, name).exists());
    }

    /**
     * The shadow resolver records every insert. Only paths are compared, so query or fragment
     * differences are ignored.
     */
    private static List<ContentValues> inserted(Activity activity, Uri table) {
        List<ContentValues> rows = new ArrayList<>();
        for (ShadowContentResolver.InsertStatement insert : shadowOf(activity.getContentResolver()).getInsertStatements()) {
            if (insert.getUri().getPath().equals(table.getPath())) {
                rows.add(insert.getContentValues());
            }
        }
        return rows;
    }

    /** The device's calendar account, as the calendar provider lists it. */
    private static void calendarAccount(Activity activity) {
        // A single calendar row with _ID 3 for the events to be filed under.
        RoboCursor calendars = new RoboCursor();
        calendars.setColumnNames(List.of(CalendarContract.Calendars._ID));
        calendars.setResults(new Object[][] { { 3L } });
        shadowOf(activity.getApplicationContext().getContentResolver()).setCursor(CalendarContract.Calendars.CONTENT_URI, calendars);
    }

    @Test
    public void calendarEventWithReminder() throws Exception {
        MainActivity activity = Launch.start();
        calendarAccount(activity);
        shadowOf(activity.getApplication()).grantPermissions(CALENDAR_PERMISSIONS);
        // Times are epoch milliseconds, 600000 ms (10 minutes) apart. advanceTime 5 becomes the
        // reminder's MINUTES 5.
        UnityPlayerActivity.AddCalendarEvent("{\"title\":\"签到\",\"desc\":\"领红包\",\"location\":\"\",\"startTime\":1800000000000,"
                + "\"endTime\":1800000600000,\"advanceTime\":5}");
        Launch.idle();
        // 0 is what this granted, successful add reports.
        assertEquals(0, Launch.await("AddRemainderRet").getInt("result"));
        assertEquals("签到", inserted(activity, CalendarContract.Events.CONTENT_URI).get(0).getAsString(CalendarContract.Events.TITLE));
        assertEquals(5, (int) inserted(activity, CalendarContract.Reminders.CONTENT_URI).get(0).getAsInteger(CalendarContract.Reminders.MINUTES));
    }

    @Test
    public void calendarPendingEventAndBadJson() throws Exception {
        MainActivity activity = Launch.start();
        calendarAccount(activity);
        // Neither add holds calendar permission here. Only the first is kept pending, so a single
        // event is expected after the grant.
        UnityPlayerActivity.AddCalendarEvent("{\"title\":\"first\",\"desc\":\"\",\"location\":\"\",\"startTime\":1,\"endTime\":2,\"advanceTime\":0}");
        UnityPlayerActivity.AddCalendarEvent("{\"title\":\"second\",\"desc\":\"\",\"location\":\"\",\"startTime\":1,\"endTime\":2,\"advanceTime\":0}");
        Launch.idle();
        shadowOf(activity.getApplication()).grantPermissions(CALENDAR_PERMISSIONS);
        // Granting request 2 writes the pending event.
        activity.onRequestPermissionsResult(2, CALENDAR_PERMISSIONS, new int[] { 0, 0 });
        List<ContentValues> events = inserted(activity, CalendarContract.Events.CONTENT_URI);
        assertEquals(1, events.size());
        assertEquals("first", events.get(0).getAsString(CalendarContract.Events.TITLE));

        // JSON without times adds no event and sends no AddRemainderRet. The one message counted
        // came from the pending event.
        UnityPlayerActivity.AddCalendarEvent("{\"title\":\"no times\"}");
        Launch.idle();
        assertEquals(1, inserted(activity, CalendarContract.Events.CONTENT_URI).size());
        assertEquals(1, Launch.messages("AddRemainderRet").size());
    }

    @Test
    public void savePictureToAlbumWithoutShaking() throws Exception {
        MainActivity activity = Launch.start();
        shadowOf(activity.getApplication()).grantPermissions(PHOTO_PERMISSIONS);
        File picture = new File(activity.getCacheDir(), "share.png");
        // These four bytes are no valid PNG, so the image/png type asserted below cannot come from
        // decoding them.
        Files.write(picture.toPath(), new byte[] { 9, 8, 7, 6 });
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // The media store gives this test's first inserted picture the id 1.
        shadowOf(activity.getContentResolver()).registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), saved);

        UnityPlayerActivity.SavePicToPhotoAlbums(picture.getPath());
        Launch.idle();
        assertEquals("image/png", inserted(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).get(0).getAsString(MediaStore.Images.Media.MIME_TYPE));
        assertArrayEquals(new byte[] { 9, 8, 7, 6 }, saved.toByteArray());
        // 0 ms of vibration: saving does not shake the phone.
        assertEquals(0, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }
}
