// Stand-in for the Hume channel reader (com.bytedance.hume.readapk.HumeSDK): this build's APK carries no channel block.
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {
    public static String getChannel(Context context) {
        return "";
    }

    public static String getVersion() {
        return "stand-in";
    }
}
