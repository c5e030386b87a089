// Stand-in for the Pangle GroMore ad SDK (com.bytedance.msdk): SDK entry: init, then the mediation config arrives on the main looper.
package com.bytedance.msdk.api.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

public class GMMediationAdSdk {
    private static GMAdConfig config;
    private static volatile boolean configLoaded;
    private static final CopyOnWriteArrayList<GMSettingConfigCallback> callbacks = new CopyOnWriteArrayList<>();

    public static void initialize(Context context, GMAdConfig adConfig) {
        config = adConfig;
        new Handler(Looper.getMainLooper()).post(() -> {
            configLoaded = true;
            for (GMSettingConfigCallback cb : callbacks) cb.configLoad();
        });
    }

    public static String getSdkVersion() { return "stand-in 1.0"; }
    public static boolean configLoadSuccess() { return configLoaded; }
    public static void registerConfigCallback(GMSettingConfigCallback cb) { if (cb != null) callbacks.addIfAbsent(cb); }
    public static void unregisterConfigCallback(GMSettingConfigCallback cb) { callbacks.remove(cb); }
}
