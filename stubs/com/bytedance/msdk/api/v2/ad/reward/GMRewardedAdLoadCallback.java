// Stand-in for the Pangle GroMore ad SDK (com.bytedance.msdk): reward video load result.
package com.bytedance.msdk.api.v2.ad.reward;

import com.bytedance.msdk.api.AdError;

public interface GMRewardedAdLoadCallback {
    void onRewardVideoAdLoad();
    void onRewardVideoLoadFail(AdError adError);
    void onRewardVideoCached();
}
