// Stand-in for the Pangle GroMore ad SDK (com.bytedance.msdk): interstitial / full-screen ad; a show closes right away.
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;

import java.util.UUID;

public class GMInterstitialFullAd {
    private final String codeId;
    private GMInterstitialFullAdListener listener;
    private GMAdEcpmInfo ecpm;
    private boolean ready;
    private boolean destroyed;

    public GMInterstitialFullAd(Activity activity, String codeId) { this.codeId = codeId; }

    public void loadAd(GMAdSlotInterstitialFull slot, GMInterstitialFullAdLoadCallback callback) {
        ecpm = new GMAdEcpmInfo(codeId, UUID.randomUUID().toString());
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) return;
            callback.onInterstitialFullAdLoad();
            ready = true;
            callback.onInterstitialFullCached();
        });
    }

    public void setAdInterstitialFullListener(GMInterstitialFullAdListener listener) { this.listener = listener; }

    public void showAd(Activity activity) {
        if (!ready) return;
        ready = false;
        GMInterstitialFullAdListener l = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (l == null) return;
            l.onInterstitialFullShow();
            l.onInterstitialFullClosed();
        });
    }

    public GMAdEcpmInfo getShowEcpm() { return ecpm; }

    public void destroy() { destroyed = true; }
}
