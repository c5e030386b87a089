// Stand-in for the Pangle GroMore ad SDK (com.bytedance.msdk): native ad loader.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import java.util.Collections;
import java.util.UUID;

public class GMUnifiedNativeAd {
    private final Context context;
    private final String codeId;
    private boolean destroyed;

    public GMUnifiedNativeAd(Context context, String codeId) { this.context = context; this.codeId = codeId; }

    public void loadAd(GMAdSlotNative slot, GMNativeAdLoadCallback callback) {
        GMNativeAd ad = new GMNativeAd(context, new GMAdEcpmInfo(codeId, UUID.randomUUID().toString()));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed) callback.onAdLoaded(Collections.singletonList(ad));
        });
    }

    public void destroy() { destroyed = true; }
}
