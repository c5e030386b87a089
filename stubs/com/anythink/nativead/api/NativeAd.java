// Stand-in for the TopOn ad SDK (com.anythink): a loaded native ad; impression when its view is attached, click on its creative.
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.List;

public class NativeAd {
    private final CustomNativeAd mCustomAd;
    private final ATAdInfo mInfo;
    private ATAdInfo mShowInfo;
    private ATNativeEventListener mListener;

    NativeAd(Context context, ATAdInfo info) {
        mCustomAd = new CustomNativeAd(context);
        mInfo = info;
    }

    public void setNativeEventListener(ATNativeEventListener listener) { mListener = listener; }

    public void renderAdView(ATNativeAdView view, ATNativeAdRenderer<CustomNativeAd> renderer) {
        View content = renderer.createView(view.getContext(), mInfo.getNetworkFirmId());
        renderer.renderAdView(content, mCustomAd);
        view.removeAllViews();
        view.addView(content);
    }

    public void prepare(final ATNativeAdView view, List<View> clickViews) {
        View.OnClickListener click = v -> {
            if (mListener != null) mListener.onAdClicked(view, mShowInfo != null ? mShowInfo : mInfo);
        };
        mCustomAd.getAdMediaView().setOnClickListener(click);
        if (clickViews != null) {
            for (View v : clickViews) v.setOnClickListener(click);
        }
        if (view.isAttachedToWindow()) {
            impress(view);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                impress(view);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void destroy() { mListener = null; }

    private void impress(ATNativeAdView view) {
        if (mShowInfo != null || mListener == null) return;
        mShowInfo = mInfo.newShow();
        mListener.onAdImpressed(view, mShowInfo);
    }
}
