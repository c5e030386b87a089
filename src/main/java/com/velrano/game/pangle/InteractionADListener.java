/*
 * Receives both the load callbacks and the display callbacks for one InteractionAD and forwards
 * the ones that change state to it. A cached ad reports success, a load failure marks the delegate
 * as Error and clears its reward flag, and a failed show triggers a fresh load with a deferred
 * show. Clicks, displays and closes are passed on, while the video, reward and leave-app events
 * are only logged.
 */
package com.velrano.game.pangle;

import android.util.Log;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;

public class InteractionADListener implements GMInterstitialFullAdLoadCallback,
        GMInterstitialFullAdListener {

    protected InteractionAD adDelegate;
    protected String TAG;

    public InteractionADListener(String tag,InteractionAD delegate) {
        TAG = tag;
        adDelegate = delegate;
    }

    @Override
    public void onInterstitialFullAdLoad() {
        //插全屏广告加载结果回调
        Log.d(TAG,"onInterstitialFullAdLoad");
    }

    @Override
    public void onInterstitialFullLoadFail(AdError error) {
        //插全屏广告加载失败回调
        Log.d(TAG,"onInterstitialFullLoadFail:\n" + error.message);
        // A failed load cannot pay out a reward, so the flag is cleared before the state becomes
        // Error.
        adDelegate.SetHasReward(false);
        adDelegate.LoadFail();
    }

    @Override
    public void onInterstitialFullCached() {
        //插全屏广告缓存成功回调
        Log.d(TAG,"onInterstitialFullCached....缓存成功！");
        // Caching, not the earlier load callback, is what marks the ad as ready to show.
        adDelegate.LoadSuccess();
    }

    @Override
    public void onInterstitialFullClick() {
        //插全屏视频广告点击回调
        Log.d(TAG,"onInterstitialFullClick");
        adDelegate.OnClick();
    }

    @Override
    public void onInterstitialFullShow() {
        //插全屏广告展示
        Log.d(TAG,"onInterstitialFullShow");
        adDelegate.OnShow();

    }


    //插全屏广告展示失败回调
    @Override
    public void onInterstitialFullShowFail(AdError error) {
        Log.d(TAG,"onInterstitialShowFail:" + error.message);
        // Reload destroys the failed ad and starts a new load; Show then finds the state at Load
        // and defers, so the new ad plays once cached, without a reward.
        adDelegate.Reload();
        adDelegate.Show(false);
    }

    @Override
    public void onInterstitialFullClosed() {
        //插全屏广告关闭回调
        Log.d(TAG,"onInterstitialFullClosed");
        // Leads to the close message and the preload of the next ad.
        adDelegate.OnClose();
    }

    @Override
    public void onVideoComplete() {
        //视频广告播放完毕
        Log.d(TAG,"onVideoComplete");

    }

    @Override
    public void onVideoError() {
        //视频广告播放失败
        Log.d(TAG,"onVideoError");

    }

    @Override
    public void onSkippedVideo() {
        //视频广告跳过
        Log.d(TAG,"onSkippedVideo");

    }

    @Override
    public void onAdOpened() {
        //视频广告：点击打开
        Log.d(TAG,"onAdOpened");

    }

    @Override
    public void onRewardVerify(RewardItem rewardItem) {
        // Only logged; the reward flag comes from the caller of Show, not from this callback.
        Log.d(TAG,"onRewardVerify");
    }

    @Override
    public void onAdLeftApplication() {
        Log.d(TAG,"onAdLeftApplication");
    }

}
