package com.velrano.game.toponad;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.velrano.game.UnityMsg;
import com.velrano.game.UnityPlayerActivity;
import com.velrano.game.ad.ADConstants;

public class BannerAD extends WindowAD {

    private FrameLayout mExpressContainer;
    private ATBannerView mBannerView;
    private boolean mReserve;

    public BannerAD()
    {
        TAG = "TopOn.BannerAD";
        mADType = ADConstants.ADType.BANNER;
        mReserve = false;
        mState = ADConstants.ADState.None;
    }

    public void Init(Context context, FrameLayout expressContainer)
    {
        super.Init(context);
        mState = ADConstants.ADState.Init;
        mExpressContainer = expressContainer;
    }

    public void Load()
    {
        Log.d(TAG, "加载广告");
        mState = ADConstants.ADState.Load;

        if (mBannerView != null) {
            RemoveSelf();
        }

        mBannerView = new ATBannerView(UnityPlayerActivity.nAppActivity);
        mBannerView.setPlacementId(mCodeID);
        mBannerView.setBannerAdListener(new BannerListener());
        mBannerView.loadAd();
    }

    public void Show()
    {
        if (mExpressContainer == null)
        {
            Log.d(TAG, "mExpressContainer == null");
            return;
        }
        if (mState != ADConstants.ADState.Finish)
        {
            Log.d(TAG, "没有加载好的广告，先加载");
            mReserve = true;
            return;
        }

        final double realHeight = mADHeight * 0.65;
        if (mPosType == ADConstants.PosType.BOTTOM.ordinal()) {
            mBannerView.setY(mExpressContainer.getHeight() - (int) realHeight);
        } else {
            mBannerView.setY(0);
        }

        mReserve = false;
        mState = ADConstants.ADState.Showing;
        mExpressContainer.addView(mBannerView, new FrameLayout.LayoutParams(mADWidth, (int) realHeight));
        Log.d(TAG, "banner show success");
    }

    @Override
    public void Reload() {
        mReserve = false;
        Load();
    }

    public boolean IsCanShow() {
        return mBannerView != null && mState == ADConstants.ADState.Finish;
    }

    public boolean IsLoading() {
        return mState == ADConstants.ADState.Load;
    }

    @Override
    public void Unhide() {
        if (mBannerView == null) {
            return;
        }
        mState = ADConstants.ADState.Showing;
        mBannerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void Hide() {
        if (mBannerView == null) {
            return;
        }
        mState = ADConstants.ADState.Hiding;
        mBannerView.setVisibility(View.INVISIBLE);
    }

    private void RemoveSelf() {
        if (mBannerView != null) {
            if (mExpressContainer != null) {
                mExpressContainer.removeView(mBannerView);
            }
            mBannerView.destroy();
            mBannerView = null;
        }
    }

    @Override
    public void LoadSuccess() {
        if (mBannerView == null) {
            return;
        }
        mState = ADConstants.ADState.Finish;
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

    private class BannerListener implements ATBannerListener {
        @Override
        public void onBannerLoaded() {
            Log.d(TAG, "onBannerLoaded");
            LoadSuccess();
        }

        @Override
        public void onBannerFailed(AdError adError) {
            Log.d(TAG, "onBannerFailed：" + adError.getFullErrorInfo());
            LoadFail();
        }

        @Override
        public void onBannerClicked(ATAdInfo entity) {
            Log.d(TAG, "onBannerClicked:\n" + entity.toString());
            NativeEventListener.ReportADInfo(UnityMsg.UnityMsgType.ClickAD, mADType, entity, mID);
        }

        @Override
        public void onBannerShow(ATAdInfo entity) {
            Log.d(TAG, "onBannerShow:\n" + entity.toString());
            NativeEventListener.ReportADInfo(UnityMsg.UnityMsgType.ShowAD, mADType, entity, mID);
        }

        @Override
        public void onBannerClose(ATAdInfo entity) {
            Log.d(TAG, "onBannerClose");
            RemoveSelf();
            Reload();
        }
    }
}
