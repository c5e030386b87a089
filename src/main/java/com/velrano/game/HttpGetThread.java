package com.velrano.game;

import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;

public class HttpGetThread extends Thread {
    private static String TAG = "HttpGetThread";
    private String mUrl;

    public HttpGetThread(String url) {
        mUrl = url;
    }

    @Override
    public void run() {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            Log.d(TAG, "GET " + mUrl + " -> " + conn.getResponseCode());
            conn.disconnect();
        } catch (Exception e) {
            Log.e(TAG, "GET " + mUrl + " failed: " + e);
        }
    }
}
