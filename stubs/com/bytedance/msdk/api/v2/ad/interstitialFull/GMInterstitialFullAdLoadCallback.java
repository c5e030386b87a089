// Stand-in for the Pangle GroMore ad SDK (com.bytedance.msdk): interstitial / full-screen load result.
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import com.bytedance.msdk.api.AdError;

public interface GMInterstitialFullAdLoadCallback {
    void onInterstitialFullAdLoad();
    void onInterstitialFullLoadFail(AdError adError);
    void onInterstitialFullCached();
}
