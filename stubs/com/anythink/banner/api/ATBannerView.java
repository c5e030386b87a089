// Stand-in for the TopOn ad SDK (com.anythink): banner view; loads a blank creative at once, shows once loaded and attached.
package com.anythink.banner.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;

public class ATBannerView extends FrameLayout {
    private String mPlacementId = "";
    private ATBannerListener mListener;
    private ATAdInfo mLoaded;
    private ATAdInfo mShowInfo;

    public ATBannerView(Context context) { super(context); }

    public void setPlacementId(String placementId) { mPlacementId = placementId; }

    public void setBannerAdListener(ATBannerListener listener) { mListener = listener; }

    /**
     * Never calls onBannerFailed, unlike the SDK on failed loads.
     */
    public void loadAd() {
        final ATAdInfo info = new ATAdInfo(mPlacementId, mPlacementId, 0, null);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mListener == null) return; // destroyed meanwhile
            View creative = new View(getContext());
            creative.setOnClickListener(v -> {
                if (mListener != null) mListener.onBannerClicked(mShowInfo != null ? mShowInfo : mLoaded);
            });
            removeAllViews();
            addView(creative, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mLoaded = info;
            mShowInfo = null;
            mListener.onBannerLoaded();
            showIfAttached();
        });
    }

    public void destroy() {
        mListener = null;
        mLoaded = null;
        removeAllViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        showIfAttached();
    }

    private void showIfAttached() {
        if (mListener == null || mLoaded == null || mShowInfo != null || !isAttachedToWindow()) return;
        mShowInfo = mLoaded.newShow();
        mListener.onBannerShow(mShowInfo);
    }
}
