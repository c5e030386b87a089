/*
 * Receives the result of a native feed ad request and hands a non-empty list of loaded ads to its
 * InfoFlowAD. A null or empty list and a failed request are only logged, so the delegate is not
 * told in those cases.
 */
package com.velrano.game.pangle;

import android.util.Log;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;

import java.util.List;

public class NativeNetworkListener implements GMNativeAdLoadCallback {

    protected InfoFlowAD adDelegate;
    protected String TAG;
    public NativeNetworkListener(String tag,InfoFlowAD delegate) {
        TAG = tag;
        adDelegate = delegate;
    }

    @Override
    public void onAdLoaded(List<GMNativeAd> ads) {
        //feed广告请求成功回调
        Log.d(TAG,"onNativeAdLoaded");

        // Guards the delegate, which only ever gets a non-empty list.
        if (ads == null || ads.isEmpty()) {
            Log.e(TAG,"on FeedAdLoaded: ad is null!");
            return;
        }
        adDelegate.LoadSuccess(ads);
    }

    @Override
    public void onAdLoadedFail(AdError adError) {
        //feed广告请求失败回调
        Log.d(TAG,"onAdLoadedFial, " + adError.message);
    }

    private void loadSuccess() {
    }
}
