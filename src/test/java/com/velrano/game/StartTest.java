package com.velrano.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.unity3d.player.UnityPlayer;
import com.velrano.ddxqdd.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import pl.droidsonroids.gif.GifImageView;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Views without an id print only their class name. Ids above 0 are resolved to resource entry
     * names.
     */
    private static void print(View view, String indent) {
        System.out.println(indent + view.getClass().getName() + (view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : ""));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    /** Job 1, and the README's start command: prints the screen and the messages sent to Unity. */
    @Test
    public void start() throws Exception {
        MainActivity activity = Launch.start();
        ViewGroup content = activity.findViewById(android.R.id.content);
        print(content, "");
        // Child 2 of the content view is the ad layer; child 0 is the UnityPlayer.
        System.out.println("ad layer: " + ((FrameLayout) content.getChildAt(2)).getChildCount() + " view(s)");
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            System.out.println("Unity: " + item.msg);
        }
        UnityPlayer player = (UnityPlayer) content.getChildAt(0);
        assertEquals(3, content.getChildCount());
        assertTrue(((FrameLayout) content.getChildAt(2)).getChildCount() > 0);
        assertNotNull(player.findViewById(R.id.start_page_img));
        GifImageView gif = player.findViewById(R.id.gif1);
        int gifWidth = gif.getDrawable().getIntrinsicWidth();
        // The gif is centred by its left margin. On a 320 px screen that is (320 - 16) / 2 = 152.
        assertEquals(16, gifWidth);
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals((screenWidth - gifWidth) / 2, ((LinearLayout.LayoutParams) gif.getLayoutParams()).leftMargin);

        // The removal runs on the looper, hence the idle before checking.
        activity.HideSplash();
        Launch.idle();
        assertNull(player.findViewById(R.id.start_page_img));
        assertNull(player.findViewById(R.id.gif1));
    }

    @Test
    public void launchBroughtToFrontFinishes() {
        // Launched with FLAG_ACTIVITY_BROUGHT_TO_FRONT, both activities are already finishing
        // after create.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        assertTrue(Robolectric.buildActivity(MainActivity.class, intent).create().get().isFinishing());
        assertTrue(Robolectric.buildActivity(UnityPlayerActivity.class, intent).create().get().isFinishing());
    }

    @Test
    public void uncaughtExceptionReachesSystemHandler() throws Exception {
        List<Throwable> reached = new ArrayList<>();
        // Set before the start, so whatever handler the start installs must still pass uncaught
        // exceptions on to this one.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> reached.add(ex));
        Launch.start();
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        worker.start();
        // join returns only after the worker's uncaught handler has run.
        worker.join();
        assertEquals("boom", reached.get(0).getMessage());
    }

    @Test
    public void lifecycleKeysAndTouchesReachUnity() {
        // Built directly, without Launch.start, so pause, stop and destroy can be driven through
        // the controller.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertTrue(activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        controller.pause().stop().destroy();
        String log = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            // The first word of each UnityPlayer log line is the call forwarded to Unity.
            log += item.msg.split(" ")[0] + ",";
        }
        assertTrue(log, log.contains("start,resume,") && log.contains("pause,stop,destroy,"));
        // Counts occurrences: "a,injectEvent,b,injectEvent," splits into 3 parts, so the count is
        // 2. The key and the touch are each forwarded once.
        assertEquals(2, log.split("injectEvent").length - 1);
    }

    @Test
    public void deviceAndAppInfo() {
        MainActivity activity = Launch.start();
        // Set after the start, so the getters must read the ID at call time.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals(Build.VERSION.RELEASE, UnityPlayerActivity.GetSysVersion());
        // GetApiLev answers the SDK level as text; this sandbox runs level 35.
        assertEquals("35", UnityPlayerActivity.GetApiLev());
        assertEquals("a1b2c3", UnityPlayerActivity.GetAndroidID());
        assertEquals(Build.MODEL, UnityPlayerActivity.GetMobileModel());
        assertEquals(Build.MODEL, UnityPlayerActivity.GetBuffCPU());
        assertEquals("1.0", UnityPlayerActivity.GetAppVersion());
        assertEquals(1, UnityPlayerActivity.getVersionCode());
        assertEquals("official", UnityPlayerActivity.GetChannelDefault());
        // No channel is set, so GetChannel answers empty while the default is "official".
        assertEquals("", UnityPlayerActivity.GetChannel());
        assertEquals("", UnityPlayerActivity.GetMac());
        // The trailing | also accepts an empty answer when there is no address.
        assertTrue(UnityPlayerActivity.GetNetIp().matches("\\d+\\.\\d+\\.\\d+\\.\\d+|"));
        // Only the first argument becomes the app id.
        UnityPlayerActivity.SetWXParams("wx0001", "ignored");
        assertEquals("wx0001", UnityPlayerActivity.GetAPPID());
        assertEquals("wx0001", UnityPlayerActivity.GetWXAppID());
        // The device id is the IMEI where it may be read, else the Android ID.
        assertEquals("", UnityPlayerActivity.GetIMEI());
        assertEquals("a1b2c3", UnityPlayerActivity.GetHDID());
        // Once the permission is granted and a device id exists, both GetIMEI and GetHDID answer
        // it.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("867530900000001");
        assertEquals("867530900000001", UnityPlayerActivity.GetIMEI());
        assertEquals("867530900000001", UnityPlayerActivity.GetHDID());
    }

    @Test
    public void oaidFromMsaAtStart() {
        Launch.start();
        String reported = null;
        // Keeps the last getOaid line. If none was logged, reported stays null and the isEmpty
        // call fails the test.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MiitHelper")) {
            if (item.msg.startsWith("getOaid: ")) {
                reported = item.msg.substring("getOaid: ".length());
            }
        }
        assertFalse(reported.isEmpty());
        assertEquals(reported, UnityPlayerActivity.GetIDFA());
        assertEquals(reported, UnityPlayerActivity.GetOAID());
        String uaid = UnityPlayerActivity.GetUAID();
        // 36 is the length of a hyphenated UUID. The second call must answer the same value.
        assertEquals(36, uaid.length());
        assertEquals(uaid, UnityPlayerActivity.GetUAID());
        // Where the device has no OAID, GetOAID answers the Android ID.
        MyApplication.setIsSupportOaid(false);
        assertEquals(UnityPlayerActivity.GetAndroidID(), UnityPlayerActivity.GetOAID());
    }

    @Test
    public void securitySessionAfterItsDelay() throws Exception {
        Launch.start();
        // Until the delayed request runs, the answer is code 0 with an empty session.
        assertEquals("{\"code\":0,\"session\":\"\"}", UnityPlayerActivity.GetSecuritySession());
        // Advances the main looper 2 s so the delayed request starts. Its answer arrives off the
        // main thread, hence up to 100 polls of 20 ms while code is still 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        JSONObject session = new JSONObject(UnityPlayerActivity.GetSecuritySession());
        for (int i = 0; i < 100 && session.getInt("code") == 0; i++) {
            Thread.sleep(20);
            session = new JSONObject(UnityPlayerActivity.GetSecuritySession());
        }
        assertEquals(10000, session.getInt("code"));
        assertFalse(session.getString("session").isEmpty());
    }

    @Test
    public void reportInfoOnlyWhenAllowed() throws Exception {
        try (Launch.Server server = new Launch.Server(new byte[0])) {
            MainActivity activity = Launch.start();
            Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
            UnityPlayerActivity.ReportInfo();
            Launch.idle();
            // Gives a stray request 300 ms to arrive before checking there was none.
            Thread.sleep(300);
            assertFalse(server.requests.stream().anyMatch(request -> request.startsWith("/Crash/eventsLog")));
            // ReportInfo sends only after SetCanGetDeviceID(true).
            UnityPlayerActivity.SetCanGetDeviceID(true);
            UnityPlayerActivity.ReportInfo();
            Launch.idle();
            // sign is the MD5Encode of the type "100". The channel is empty, as GetChannel
            // answers.
            assertEquals("/Crash/eventsLog?type=100&sign=" + MD5Util.MD5Encode("100", "") + "&device_id=a1b2c3&device_model="
                    + Build.MODEL + "&channel=", server.next("/Crash/eventsLog"));
        }
    }
}
