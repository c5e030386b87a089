package com.velrano.game;

import android.app.Application;
import android.support.annotation.NonNull;
import android.util.Log;

import com.velrano.game.ad.ADManager;

public class MyApplication extends Application {
    private static String TAG = "MyApplication";
    static boolean isSupportOaid = true;
    static String oaid = "";

    @Override
    public void onCreate() {
        super.onCreate();
        ADManager.Init(this, Constants.DEFAULT_AD_TYPE);
        new MiitHelper(new MiitHelper.AppIdsUpdater() {
            @Override
            public void OnIdsAvalid(@NonNull String ids, String oaidKey) {
                Log.d(TAG, "OnIdsAvalid: " + ids);
                oaid = oaidKey;
            }
        }).getDeviceIds(this);
        SecurityHelper.Init(this, Constants.SECURITY_APP_ID);
    }

    public static void setIsSupportOaid(boolean isSupport) {
        isSupportOaid = isSupport;
    }
}
