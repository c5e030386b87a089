// Stand-in for the Pangle GroMore ad SDK (com.bytedance.msdk): banner events.
package com.bytedance.msdk.api.v2.ad.banner;

import com.bytedance.msdk.api.AdError;

public interface GMBannerAdListener {
    void onAdOpened();
    void onAdLeftApplication();
    void onAdClosed();
    void onAdClicked();
    void onAdShow();
    void onAdShowFail(AdError adError);
}
