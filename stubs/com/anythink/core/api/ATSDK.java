// Stand-in for the TopOn ad SDK (com.anythink): SDK set-up, logs what the app passes in.
package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

public class ATSDK {
    private static final String TAG = "ATSDK";

    public static void init(Context context, String appId, String appKey) {
        Log.d(TAG, "init appId=" + appId + ", appKey=" + appKey);
    }

    public static void setNetworkLogDebug(boolean debug) {
        Log.d(TAG, "setNetworkLogDebug " + debug);
    }

    public static void integrationChecking(Context context) {
        Log.d(TAG, "integrationChecking: stand-in, no ad networks to check");
    }

    /**
     * Fixed, unlike the SDK's real version name.
     */
    public static String getSDKVersionName() {
        return "stand-in";
    }
}
