package com.velrano.game;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ApkUpdate {
    private static String TAG = "ApkUpdate";

    /**
     * Downloads on a new thread into the app's files directory under apkName, replacing any file
     * of that name, then hands it on for install. The key only labels the log lines.
     */
    public void DownLoadApkWithName(final Activity activity, final String apkName, final int key, final String url) {
        new Thread() {
            @Override
            public void run() {
                File file = new File(activity.getFilesDir(), apkName);
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // The streams are closed by try-with-resources before disconnect runs in the
                    // finally block.
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "download " + key + " failed: " + e);
                    // On any failure no install is attempted, and a partly written file may remain
                    // under apkName.
                    return;
                }
                Log.d(TAG, "download " + key + " finished: " + file);
                UnityPlayerActivity.InstallUpdateFile(file.getAbsolutePath());
            }
        }.start();
    }

    public void InstallApk(Activity activity, String path) {
        // The authority must match a FileProvider declared as "<package>.fileprovider", and the
        // path must lie in a directory it exposes. Otherwise getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI. NEW_TASK allows the start to
        // stand apart from the caller's task.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
