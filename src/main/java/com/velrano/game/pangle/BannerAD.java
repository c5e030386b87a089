/*
 * Manages one banner ad inside a container layout. Load creates a new SDK banner and wires it to a
 * BannerListener, whose callbacks call LoadSuccess, OnShow, OnClick and, on close,
 * remove-and-reload. Show adds the loaded banner's view at the top or bottom of the container. The
 * state moves None → Init → Load → Finish → Showing or Hiding, and Show only adds the view from
 * Finish. A Show that arrives too early sets mReserve, and LoadSuccess then shows the banner
 * itself.
 */
package com.velrano.game.pangle;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;
import com.velrano.game.UnityPlayerActivity;
import com.velrano.game.ad.ADConstants;

public class BannerAD extends WindowAD{

    private FrameLayout mParentLayout;
    private FrameLayout mExpressContainer;
    private GMBannerAd mBannerView;
    private boolean mReserve;
    private BannerListener mListener;

    public BannerAD()
    {
        TAG = "Pangle.BannerAD";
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

    public void Load(){

        Log.d(TAG, "加载广告");
        mState = ADConstants.ADState.Load;

        // Any earlier banner is detached and destroyed before the reference is replaced, so only
        // one banner is held at a time.
        if (mBannerView != null) {
            RemoveSelf();
        }

        mCodeID = ADParam.TOPON_BANNER_CODE_ID;
        // One listener object serves both as the display listener and as the load callback.
        mListener = new BannerListener(TAG, this);
        mBannerView = new GMBannerAd(UnityPlayerActivity.nAppActivity, mCodeID);
        mBannerView.setAdBannerListener(mListener);

        mBannerView.loadAd(BuildConfig(), mListener);

    }


    public void Show()
    {
        if (mExpressContainer == null)
        {
            Log.d(TAG, "mExpressContainer == null");
            return;
        }
        // Outside Finish (still loading, already showing or hidden) the request is only remembered
        // in mReserve, and LoadSuccess carries it out once a load completes. Because Show then
        // leaves Finish, a second Show cannot add the view twice.
        if (mState != ADConstants.ADState.Finish)
        {
            Log.d(TAG, "没有加载好的广告，先加载");
            mReserve = true;
            return;
        }

        // The bottom offset uses 65% of mADHeight. For example, with mADHeight 200 in a container
        // 1920 pixels high, realHeight is 130 and startY is 1790.
        final double realHeight = mADHeight * 0.65;
        if (mPosType == ADConstants.PosType.BOTTOM.ordinal()) {
            final int startY = mExpressContainer.getHeight() - (int) realHeight;
            mBannerView.getBannerView().setY(startY);
        }
        else if (mPosType == ADConstants.PosType.TOP.ordinal()) {
            mBannerView.getBannerView().setY(0);
        }
        else
        {
            mBannerView.getBannerView().setY(0);
        }

        mState = ADConstants.ADState.Showing;
        mExpressContainer.addView(mBannerView.getBannerView());
        Log.d(TAG, "banner show success");
    }

    @Override
    public void Reload() {
        // Clearing mReserve means the freshly loaded banner is not shown by itself, and a later
        // Show is needed.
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
        mBannerView.getBannerView().setVisibility(View.VISIBLE);
    }

    @Override
    public void Hide(){
        if (mBannerView == null) {
            return;
        }
        mState = ADConstants.ADState.Hiding;
        mBannerView.getBannerView().setVisibility(View.INVISIBLE);
    }

    public void RemoveSelf() {
        // A banner only exists while mExpressContainer is set, because its view is removed from
        // that container before the SDK object is destroyed.
        if (mBannerView != null) {
            mExpressContainer.removeView(mBannerView.getBannerView());
            mBannerView.destroy();
            mBannerView = null;
        }
    }

    public void LoadFail() {}

    public void ShowFail() {}

    @Override
    public void LoadSuccess() {

        // If the banner has been removed before this callback arrives, the state stays Load and
        // nothing is shown.
        if (mBannerView == null || mBannerView.getBannerView() == null) {
            return;
        }
        mState = ADConstants.ADState.Finish;
        if (mReserve) {
            Show();
        }
    }

    @Override
    public GMAdEcpmInfo GetEcpmInfo() {
        // Reached from OnShow through GetADInfo, so mBannerView must still exist when the show
        // callback fires.
        return mBannerView.getShowEcpm();
    }

    private GMAdSlotBanner BuildConfig()
    {
        // Requests an image of mADWidth by mADHeight with a close button. BannerListener handles a
        // close by removing the banner and loading a new one.
        return new GMAdSlotBanner.Builder()//创建广告位参数建造类
                .setBannerSize(4)
                .setImageAdSize(mADWidth, mADHeight)
                .setAllowShowCloseBtn(true)
                .build();

    }

    @Override
    public void Destroy()
    {
        super.Destroy();

        // RemoveSelf has to run before the container is cleared, since it removes the view from
        // that container.
        RemoveSelf();

        mParentLayout = null;
        mExpressContainer = null;
    }

}
