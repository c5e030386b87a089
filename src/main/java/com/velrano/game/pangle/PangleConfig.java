/*
 * Tracks, in one static flag, whether the mediation SDK's remote config is available, which gates
 * ad loading. LoadConfig sets the flag at once if the SDK already has config, otherwise it
 * registers a callback that sets it when config arrives. CheckConfig reads the flag.
 */
package com.velrano.game.pangle;

import android.util.Log;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;

public class PangleConfig {
    private static String TAG = "PangleConfig";
    private static GMSettingConfigCallback mSettingConfigCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            Log.d(TAG,"load ad 在config 回调中加载广告");
            ConfigLoadSuccess();
        }
    };

    private static void ConfigLoadSuccess(){
        mHasConfig = true;
    }

    /**
     * Only ever set to true; Destroy does not reset it.
     */
    private static boolean mHasConfig = false;

    public static void LoadConfig(){
        if(GMMediationAdSdk.configLoadSuccess()) {
            Log.d(TAG,"load ad 当前config配置存在，直接加载广告");
            ConfigLoadSuccess();
        }else {
            Log.d(TAG,"load ad 当前config配置不存在，正在请求config配置....");
            GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }

    public static boolean CheckConfig(){
        return mHasConfig;
    }

    public static void Destroy(){
        GMMediationAdSdk.unregisterConfigCallback(mSettingConfigCallback);
        mSettingConfigCallback = null;
    }
}
