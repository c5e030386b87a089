// Stand-in for the Pangle GroMore ad SDK (com.bytedance.msdk): reward video slot; keeps its custom data.
package com.bytedance.msdk.api.v2.slot;

import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotBaiduOption;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;

import java.util.Map;

public class GMAdSlotRewardVideo {
    private Map<String, String> customData;

    public Map<String, String> getCustomData() { return customData; }

    public static class Builder {
        private Map<String, String> customData;

        public Builder setMuted(boolean muted) { return this; }
        public Builder setVolume(float volume) { return this; }
        public Builder setGMAdSlotGDTOption(GMAdSlotGDTOption option) { return this; }
        public Builder setGMAdSlotBaiduOption(GMAdSlotBaiduOption option) { return this; }
        public Builder setCustomData(Map<String, String> data) { customData = data; return this; }
        public Builder setUserID(String userId) { return this; }
        public Builder setUseSurfaceView(boolean use) { return this; }
        public Builder setOrientation(int orientation) { return this; }
        public GMAdSlotRewardVideo build() { GMAdSlotRewardVideo s = new GMAdSlotRewardVideo(); s.customData = customData; return s; }
    }
}
