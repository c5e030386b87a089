// Stand-in for the Pangle GroMore ad SDK (com.bytedance.msdk): splash ad; its creative is a blank View put in the given container (a click on it is the ad's click); it dismisses after its 5 s countdown.
package com.bytedance.msdk.api.v2.ad.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

import java.util.UUID;

public class GMSplashAd {
    private final Activity activity;
    private final String codeId;
    private GMSplashAdListener listener;
    private GMAdEcpmInfo ecpm;
    private boolean destroyed;

    public GMSplashAd(Activity activity, String codeId) { this.activity = activity; this.codeId = codeId; }

    public void setAdSplashListener(GMSplashAdListener listener) { this.listener = listener; }

    public void loadAd(GMAdSlotSplash slot, PangleNetworkRequestInfo info, GMSplashAdLoadCallback callback) {
        ecpm = new GMAdEcpmInfo(codeId, UUID.randomUUID().toString());
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed) callback.onSplashAdLoadSuccess();
        });
    }

    public void showAd(ViewGroup container) {
        View creative = new View(activity);
        creative.setOnClickListener(v -> { if (!destroyed && listener != null) listener.onAdClicked(); });
        container.addView(creative);
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> { if (!destroyed && listener != null) listener.onAdShow(); });
        main.postDelayed(() -> { if (!destroyed && listener != null) listener.onAdDismiss(); }, 5000);
    }

    public GMAdEcpmInfo getShowEcpm() { return ecpm; }

    public void destroy() { destroyed = true; }
}
