// Stand-in for the Pangle GroMore ad SDK (com.bytedance.msdk): banner ad; its creative is a blank View, shown once attached to a window.
package com.bytedance.msdk.api.v2.ad.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;

import java.util.UUID;

public class GMBannerAd {
    private final Activity activity;
    private final String codeId;
    private GMBannerAdListener listener;
    private GMAdEcpmInfo ecpm;
    private View view;
    private boolean destroyed;

    public GMBannerAd(Activity activity, String codeId) { this.activity = activity; this.codeId = codeId; }

    public void setAdBannerListener(GMBannerAdListener listener) { this.listener = listener; }

    public void loadAd(GMAdSlotBanner slot, GMBannerAdLoadCallback callback) {
        ecpm = new GMAdEcpmInfo(codeId, UUID.randomUUID().toString());
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) return;
            view = new View(activity);
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    if (listener != null) listener.onAdShow();
                }
                @Override public void onViewDetachedFromWindow(View v) {}
            });
            callback.onAdLoaded();
        });
    }

    public View getBannerView() { return view; }

    public GMAdEcpmInfo getShowEcpm() { return ecpm; }

    public void destroy() { destroyed = true; }
}
