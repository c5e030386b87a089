// Stand-in for the Pangle GroMore ad SDK (com.bytedance.msdk): one loaded native express ad; its creative is a blank View, shown once attached to a window.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.nativeAd.TTVideoListener;
import com.bytedance.msdk.api.v2.GMDislikeCallback;

public class GMNativeAd {
    private final GMAdEcpmInfo ecpm;
    private final View view;
    private GMNativeExpressAdListener listener;
    private boolean destroyed;

    GMNativeAd(Context context, GMAdEcpmInfo ecpm) {
        this.ecpm = ecpm;
        view = new View(context);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                if (!destroyed && listener != null) listener.onAdShow();
            }
            @Override public void onViewDetachedFromWindow(View v) {}
        });
    }

    public boolean hasDislike() { return false; }
    public void setDislikeCallback(Activity activity, GMDislikeCallback callback) {}
    public void setNativeAdListener(GMNativeExpressAdListener listener) { this.listener = listener; }
    public void setVideoListener(TTVideoListener listener) {}

    public void render() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed && listener != null) listener.onRenderSuccess(view.getWidth(), view.getHeight());
        });
    }

    public View getExpressView() { return view; }
    public int getImageWidth() { return view.getWidth(); }
    public int getImageHeight() { return view.getHeight(); }
    public GMAdEcpmInfo getShowEcpm() { return ecpm; }
    public void destroy() { destroyed = true; }
}
