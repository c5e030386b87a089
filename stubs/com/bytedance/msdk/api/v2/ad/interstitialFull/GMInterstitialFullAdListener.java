// Stand-in for the Pangle GroMore ad SDK (com.bytedance.msdk): interstitial / full-screen events.
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;

public interface GMInterstitialFullAdListener {
    void onInterstitialFullClick();
    void onInterstitialFullShow();
    void onInterstitialFullShowFail(AdError adError);
    void onInterstitialFullClosed();
    void onVideoComplete();
    void onVideoError();
    void onSkippedVideo();
    void onAdOpened();
    void onRewardVerify(RewardItem rewardItem);
    void onAdLeftApplication();
}
