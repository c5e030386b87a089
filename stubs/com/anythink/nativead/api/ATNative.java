// Stand-in for the TopOn ad SDK (com.anythink): native ad loader; a request loads one native ad at once.
package com.anythink.nativead.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;

public class ATNative {
    private final Context mContext;
    private final String mPlacementId;
    private final ATNativeNetworkListener mListener;
    private NativeAd mLoaded;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        mContext = context;
        mPlacementId = placementId;
        mListener = listener;
    }

    public void makeAdRequest() {
        final NativeAd ad = new NativeAd(mContext, new ATAdInfo(mPlacementId, mPlacementId, 0, null));
        new Handler(Looper.getMainLooper()).post(() -> {
            mLoaded = ad;
            mListener.onNativeAdLoaded();
        });
    }

    /** The loaded ad, handed out once (null when none is loaded). */
    public NativeAd getNativeAd() {
        NativeAd ad = mLoaded;
        mLoaded = null;
        return ad;
    }
}
