// Stand-in for the TopOn ad SDK (com.anythink): reward video ad; loads at once, a show plays, rewards and closes.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;

import java.util.Map;

public class ATRewardVideoAd {
    private final String mPlacementId;
    private ATRewardVideoExListener mListener;
    private Map<String, Object> mLocalExtra;
    private ATAdInfo mLoaded;

    public ATRewardVideoAd(Context context, String placementId) { mPlacementId = placementId; }

    public void setAdListener(ATRewardVideoExListener listener) { mListener = listener; }

    public void setLocalExtra(Map<String, Object> localExtra) { mLocalExtra = localExtra; }

    public void load() {
        final ATAdInfo info = new ATAdInfo(mPlacementId, mPlacementId, 0, mLocalExtra);
        new Handler(Looper.getMainLooper()).post(() -> {
            mLoaded = info;
            mListener.onRewardedVideoAdLoaded();
        });
    }

    public boolean isAdReady() { return mLoaded != null; }

    public ATAdStatusInfo checkAdStatus() { return new ATAdStatusInfo(mLoaded); }

    public void show(Activity activity) {
        if (mLoaded == null) {
            mListener.onRewardedVideoAdPlayFailed(new AdError("NoAd", "no loaded ad to show"), null);
            return;
        }
        ATAdInfo info = mLoaded.newShow();
        mLoaded = null;
        mListener.onRewardedVideoAdPlayStart(info);
        mListener.onRewardedVideoAdPlayEnd(info);
        mListener.onReward(info);
        mListener.onRewardedVideoAdClosed(info);
    }
}
