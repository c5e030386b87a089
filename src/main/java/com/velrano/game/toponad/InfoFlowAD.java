package com.velrano.game.toponad;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.NativeAd;
import com.velrano.game.UnityPlayerActivity;
import com.velrano.game.ad.ADConstants;

/**
 * A native ad drawn into a shared FrameLayout. A Show before loading finishes sets mReserve, so
 * LoadSuccess shows the ad once it is ready.
 */
public class InfoFlowAD extends WindowAD {

    private FrameLayout mExpressContainer;
    private ATNative mATNative;
    private NativeAd mNativeAD;
    private NativeRender mRender;
    private ATNativeAdView mView;
    private boolean mReserve;

    public InfoFlowAD()
    {
        TAG = "TopOn.InfoFlowAD";
        mADType = ADConstants.ADType.INFOFLOW;
        mReserve = false;
        mState = ADConstants.ADState.None;
    }

    public void Init(Context context, FrameLayout expressContainer)
    {
        super.Init(context);
        mExpressContainer = expressContainer;
        mRender = new NativeRender(context);
    }

    public void Load()
    {
        mState = ADConstants.ADState.Load;

        // Drops any previous request, ad and view first, so only the newest request and view are
        // kept.
        RemoveSelf();

        Log.d(TAG, "加载信息流广告->mADWidth = " + mADWidth + ",mADHeight = " + mADHeight);
        mATNative = new ATNative(UnityPlayerActivity.nAppActivity, mCodeID, new NativeNetworkListener(TAG, this));
        mATNative.makeAdRequest();
    }

    public void Show()
    {
        if (mExpressContainer == null) return;

        if (!IsCanShow())
        {
            Log.d(TAG, "没有加载好的广告，先加载->" + mState);
            mReserve = true;
            // A load already in flight is not restarted. Its LoadSuccess still honours mReserve.
            if (!IsLoading()) Load();
            return;
        }

        if (mView == null) {
            Log.d(TAG, "mView == null");
            return;
        }

        Log.d(TAG, "Show信息流广告->mADWidth = " + mADWidth + ",mADHeight = " + mADHeight);
        mView.setBackgroundColor(Color.parseColor("#ffffff"));
        // BOTTOM pins the view to the container's lower edge, so a height of 1920 with mADHeight
        // 300 gives y = 1620. Other positions leave y untouched.
        if (mPosType == ADConstants.PosType.BOTTOM.ordinal()) {
            mView.setY(mExpressContainer.getHeight() - mADHeight);
        } else if (mPosType == ADConstants.PosType.TOP.ordinal()) {
            mView.setY(0);
        }

        mReserve = false;
        mState = ADConstants.ADState.Showing;
        mExpressContainer.addView(mView, new FrameLayout.LayoutParams(mADWidth, mADHeight));
    }

    @Override
    public void Reload() {
        RemoveSelf();
        mReserve = false;
        Load();
    }

    @Override
    public void Unhide() {
        if (mView == null) {
            return;
        }
        mState = ADConstants.ADState.Showing;
        mView.setVisibility(View.VISIBLE);
    }

    @Override
    public void Hide() {
        if (mView == null) {
            return;
        }
        mState = ADConstants.ADState.Hiding;
        mView.setVisibility(View.INVISIBLE);
    }

    /**
     * After this, mATNative is null, so a LoadSuccess arriving after Destroy returns without
     * creating a view.
     */
    private void RemoveSelf() {
        mATNative = null;

        if (mNativeAD != null) {
            mNativeAD.destroy();
            mNativeAD = null;
        }

        if (mView != null) {
            if (mExpressContainer != null) {
                mExpressContainer.removeView(mView);
            }
            mView = null;
        }
    }

    public boolean IsCanShow() {
        // Requires both a finished load and a live request object.
        return mATNative != null && mState == ADConstants.ADState.Finish;
    }

    public boolean IsLoading() {
        return mState == ADConstants.ADState.Load;
    }

    @Override
    public void LoadSuccess() {
        if (mATNative == null) {
            return;
        }
        NativeAd ad = mATNative.getNativeAd();
        if (ad == null) {
            Log.d(TAG, "ad == null");
            // A success callback without an ad is treated as a failed load.
            LoadFail();
            return;
        }

        mNativeAD = ad;
        mNativeAD.setNativeEventListener(new NativeEventListener(TAG, this));
        mView = new ATNativeAdView(UnityPlayerActivity.nAppActivity);
        // The view is rendered first, and then prepare registers the click view taken from that
        // same render.
        mNativeAD.renderAdView(mView, mRender);
        mNativeAD.prepare(mView, mRender.getClickView());

        mState = ADConstants.ADState.Finish;
        // Carries out a Show that was requested while loading.
        if (mReserve) {
            Show();
        }
    }

    @Override
    public void LoadFail() {
        mState = ADConstants.ADState.Error;
    }

    @Override
    public void Destroy()
    {
        super.Destroy();
        RemoveSelf();
        mExpressContainer = null;
    }
}
