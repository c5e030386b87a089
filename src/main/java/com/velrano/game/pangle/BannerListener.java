/*
 * Receives the banner SDK's load and display callbacks and forwards each one to its BannerAD. A
 * close removes the banner and starts a fresh load.
 */
package com.velrano.game.pangle;

import android.util.Log;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdListener;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback;

public class BannerListener extends ADListener implements GMBannerAdListener, GMBannerAdLoadCallback {

    /**
     * These fields hide the inherited ones of the same names. The constructor fills only these, so
     * the inherited fields keep the values set by ADListener's no-argument constructor.
     */
    protected String TAG;
    protected BannerAD adDelegate;

    public BannerListener(String tag, BannerAD adDelegate)
    {
        this.TAG = tag;
        this.adDelegate = adDelegate;
    }

    @Override
    public void onAdOpened() {
        Log.d(TAG, "onAdOpened");
    }

    @Override
    public void onAdLeftApplication() {
        Log.d(TAG, "onAdLeftApplication");
    }

    @Override
    public void onAdClosed() {
        Log.d(TAG, "onBannerClose");
        // The banner is removed first so the closed view is detached and destroyed. Reload then
        // clears the pending-show flag, so the new banner is loaded but not shown.
        adDelegate.RemoveSelf();
        adDelegate.Reload();
    }

    @Override
    public void onAdClicked() {
        Log.d(TAG,"onBannerClicked");
        adDelegate.OnClick();
    }

    @Override
    public void onAdShow() {
        Log.d(TAG,"onBannerShow");
        adDelegate.OnShow();
    }

    @Override
    public void onAdShowFail(AdError adError) {
        Log.d(TAG,"onAdShowFail："+adError.message);
        adDelegate.ShowFail();
    }

    @Override
    public void onAdFailedToLoad(AdError adError) {
        Log.d(TAG,"onAdFailedToLoad："+adError.message);
        adDelegate.LoadFail();
    }

    @Override
    public void onAdLoaded() {
        Log.d(TAG,"onBannerLoaded");
        adDelegate.LoadSuccess();
    }

}
