// Stand-in for the Pangle GroMore ad SDK (com.bytedance.msdk): video events of a native ad.
package com.bytedance.msdk.api.nativeAd;

import com.bytedance.msdk.api.AdError;

public interface TTVideoListener {
    void onVideoStart();
    void onVideoPause();
    void onVideoResume();
    void onVideoCompleted();
    void onVideoError(AdError adError);
}
