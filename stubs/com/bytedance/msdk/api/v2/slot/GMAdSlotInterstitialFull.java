// Stand-in for the Pangle GroMore ad SDK (com.bytedance.msdk): interstitial / full-screen slot.
package com.bytedance.msdk.api.v2.slot;

import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotBaiduOption;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;

public class GMAdSlotInterstitialFull {
    public static class Builder {
        public Builder setGMAdSlotBaiduOption(GMAdSlotBaiduOption option) { return this; }
        public Builder setGMAdSlotGDTOption(GMAdSlotGDTOption option) { return this; }
        public Builder setImageAdSize(int width, int height) { return this; }
        public Builder setVolume(float volume) { return this; }
        public Builder setUserID(String userId) { return this; }
        public Builder setOrientation(int orientation) { return this; }
        public GMAdSlotInterstitialFull build() { return new GMAdSlotInterstitialFull(); }
    }
}
