// Stand-in for the TopOn ad SDK (com.anythink): splash ad; loads at once, shows a blank creative in the given container (a click on it is the ad's click); it dismisses after its 5 s countdown.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATMediationRequestInfo;

import java.util.Map;

public class ATSplashAd {
    private static final String TAG = "ATSplashAd";
    private final String mPlacementId;
    private final ATMediationRequestInfo mRequestInfo;
    private ATSplashAdListener mListener;
    private Map<String, Object> mLocalExtra;
    private ATAdInfo mLoaded;

    /**
     * This stub ignores fetchAdTimeout, so it never calls onAdLoadTimeout or onAdLoaded(true); the
     * TopOn SDK reports a load that runs past that timeout.
     */
    public ATSplashAd(Context context, String placementId, ATMediationRequestInfo requestInfo,
                      ATSplashAdListener listener, int fetchAdTimeout) {
        mPlacementId = placementId;
        mRequestInfo = requestInfo;
        mListener = listener;
    }

    public static void checkSplashDefaultConfigList(Context context, String placementId, Map<String, Object> localExtra) {
        Log.d(TAG, "checkSplashDefaultConfigList " + placementId);
    }

    public void setLocalExtra(Map<String, Object> localExtra) { mLocalExtra = localExtra; }

    public boolean isAdReady() { return mLoaded != null; }

    public void loadAd() {
        final ATAdInfo info = mRequestInfo != null
                ? new ATAdInfo(mRequestInfo.getNetworkPlacementId(), mRequestInfo.getAdSourceId(), mRequestInfo.getNetworkFirmId(), mLocalExtra)
                : new ATAdInfo(mPlacementId, mPlacementId, 0, mLocalExtra);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mListener == null) return; // destroyed meanwhile
            mLoaded = info;
            mListener.onAdLoaded(false);
        });
    }

    public void show(Activity activity, ViewGroup container) {
        if (mLoaded == null || mListener == null) {
            Log.d(TAG, "show: no loaded ad");
            return;
        }
        final ATAdInfo info = mLoaded.newShow();
        mLoaded = null;
        View creative = new View(activity);
        creative.setOnClickListener(v -> { if (mListener != null) mListener.onAdClick(info); });
        container.addView(creative, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mListener.onAdShow(info);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (mListener != null) mListener.onAdDismiss(info, null); // not destroyed meanwhile
        }, 5000);
    }

    public void onDestory() {
        mListener = null;
        mLoaded = null;
    }
}
