// Stand-in for the TopOn ad SDK (com.anythink): interstitial ad; loads at once, a show shows and closes.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;

public class ATInterstitial {
    private final String mPlacementId;
    private ATInterstitialListener mListener;
    private ATAdInfo mLoaded;

    public ATInterstitial(Context context, String placementId) { mPlacementId = placementId; }

    public void setAdListener(ATInterstitialListener listener) { mListener = listener; }

    public void load() {
        final ATAdInfo info = new ATAdInfo(mPlacementId, mPlacementId, 0, null);
        new Handler(Looper.getMainLooper()).post(() -> {
            mLoaded = info;
            mListener.onInterstitialAdLoaded();
        });
    }

    public void show(Activity activity) {
        if (mLoaded == null) {
            Log.d("ATInterstitial", "show: no loaded ad");
            return;
        }
        ATAdInfo info = mLoaded.newShow();
        mLoaded = null;
        mListener.onInterstitialAdShow(info);
        mListener.onInterstitialAdClose(info);
    }
}
