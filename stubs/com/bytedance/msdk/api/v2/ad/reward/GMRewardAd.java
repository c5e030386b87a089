// Stand-in for the Pangle GroMore ad SDK (com.bytedance.msdk): reward video ad; a show plays to the end, verifies the reward and closes;
// a show with no loaded ad fails.
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

import java.util.UUID;

public class GMRewardAd {
    private final String codeId;
    private GMAdSlotRewardVideo slot;
    private GMRewardedAdListener listener;
    private GMAdEcpmInfo ecpm;
    private boolean ready;
    private boolean destroyed;

    public GMRewardAd(Activity activity, String codeId) { this.codeId = codeId; }

    public void loadAd(GMAdSlotRewardVideo slot, GMRewardedAdLoadCallback callback) {
        this.slot = slot;
        ecpm = new GMAdEcpmInfo(codeId, UUID.randomUUID().toString());
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) return;
            callback.onRewardVideoAdLoad();
            ready = true;
            callback.onRewardVideoCached();
        });
    }

    public boolean isReady() { return ready; }

    public void setRewardAdListener(GMRewardedAdListener listener) { this.listener = listener; }

    public void showRewardAd(Activity activity) {
        if (!ready) {
            if (listener != null) listener.onRewardedAdShowFail(new AdError());
            return;
        }
        ready = false;
        GMRewardedAdListener l = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (l == null) return;
            l.onRewardedAdShow();
            l.onVideoComplete();
            l.onRewardVerify(() -> true);
            l.onRewardedAdClosed();
        });
    }

    public GMAdEcpmInfo getShowEcpm() { return ecpm; }

    public GMAdSlotRewardVideo getAdSlot() { return slot; }

    public void destroy() { destroyed = true; }
}
