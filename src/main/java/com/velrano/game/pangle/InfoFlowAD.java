/*
 * Manages one native template ad inside a container. Load creates a GMUnifiedNativeAd for mCodeID.
 * LoadSuccess receives the loaded ads, keeps the first, binds its listeners and renders it, and
 * the render callback stores the express view through RenderSuccess. Show needs both state Finish
 * and a rendered view, so an early call sets mReserve and is replayed by LoadSuccess or
 * RenderSuccess. Choosing a dislike reason reloads the ad, and Destroy releases the loader, the ad
 * and the view.
 */
package com.velrano.game.pangle;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.nativeAd.TTVideoListener;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;
import com.velrano.game.UIUtils;
import com.velrano.game.UnityPlayerActivity;
import com.velrano.game.ad.ADConstants;

import java.util.List;

public class InfoFlowAD extends WindowAD{

    private FrameLayout mExpressContainer;
    private GMUnifiedNativeAd mUnifiedNativeAd;
    private GMNativeAd mNativeAD;
    private boolean mReserve;

    private View mView;



    /**
     * The size used to add the view in Show. RenderSuccess sets it from mADWidth and mADHeight.
     */
    protected float mViewHeight;
    protected float mViewWidth;

    public InfoFlowAD()
    {
        TAG = "Pangle.InfoFlowAD";
        mADType = ADConstants.ADType.INFOFLOW;
        mReserve = false;
        mState = ADConstants.ADState.None;
    }

    public void Init(Context context, FrameLayout expressContainer)
    {
        // Unlike BannerAD.Init, this leaves mState at None until Load runs.
        super.Init(context);
        mExpressContainer = expressContainer;
    }

    public void Load(){
        mState = ADConstants.ADState.Load;

        // Clears any earlier loader, ad and view first, so each load starts from nothing and no
        // old view stays in the container.
        RemoveSelf();

        // mCodeID is not assigned in this class, so it has to be set through SetCodeID before
        // Load.
        mUnifiedNativeAd = new GMUnifiedNativeAd(UnityPlayerActivity.nAppActivity, mCodeID);
        Log.d(TAG, "加载信息流广告->mADWidth = " + mADWidth + ",mADHeight = " + mADHeight);
        mUnifiedNativeAd.loadAd(BuildConfig(), new NativeNetworkListener(TAG, this));
    }

    public void Show()
    {
        if (mExpressContainer == null) return;

        // An ad that is loaded but not yet rendered already counts as Finish, so this check only
        // catches calls made before a load succeeds, or while the ad is showing or hidden.
        if (mState != ADConstants.ADState.Finish)
        {
            mReserve = true;
            return;
        }

        // The state is already Finish here, so this branch runs only when the loader has been
        // cleared. It then always starts a new Load, because IsLoading is false in Finish.
        if (!IsCanShow())
        {
            Log.d(TAG, "没有加载好的广告，先加载->" + mState);
            mReserve = true;
            if (!IsLoading()) Load();
            return;
        }

        // Between LoadSuccess and the end of rendering there is no view yet. The reserve makes
        // RenderSuccess call Show again.
        if (mView == null){
            Log.d(TAG, "mView == null");
            mReserve = true;
            return;
        }

        Log.d(TAG, "Show信息流广告->mViewWidth = " + mViewWidth + ",mViewHeight = " + mViewHeight);
        mView.setBackgroundColor(Color.parseColor("#ffffff"));
        // BOTTOM puts the view's top edge mViewHeight above the container's bottom, for example
        // 1920 − 300 = 1620. Other positions leave Y as it was.
        if (mPosType == ADConstants.PosType.BOTTOM.ordinal()){
            final int startY = mExpressContainer.getHeight() - (int)mViewHeight;
            mView.setY(startY);
        }
        else if (mPosType == ADConstants.PosType.TOP.ordinal())
        {
            mView.setY(0);
        }

        mState = ADConstants.ADState.Showing;
        
        // The view is added at mViewWidth by mViewHeight cast to int, not at the size reported by
        // the render callback.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int)mViewWidth, (int)mViewHeight);
        mExpressContainer.addView(mView, layoutParams);
    }

    public void Reload() {
        // Also triggered by the dislike callback. Clearing mReserve means the new ad waits for a
        // later Show.
        RemoveSelf();
        mReserve = false;
        Load();
    }


    @Override
    public void Unhide() {
        // Unhide and Hide only change the visibility of an existing view, and both return when
        // there is none.
        if (mView == null) {
            return;
        }
        mState = ADConstants.ADState.Showing;
        mView.setVisibility(View.VISIBLE);
    }

    @Override
    public void Hide(){
        if (mView == null) {
            return;
        }
        mState = ADConstants.ADState.Hiding;
        mView.setVisibility(View.INVISIBLE);
    }

    public void RemoveSelf() {
        // Each resource is destroyed or detached and its reference nulled, so a repeated call does
        // nothing more. mExpressContainer must be set whenever mView exists.
        if (mUnifiedNativeAd != null) {
            mUnifiedNativeAd.destroy();
            mUnifiedNativeAd = null;
        }

        if (mNativeAD != null) {
            mNativeAD.destroy();
            mNativeAD = null;
        }

        if (mView != null) {
            mExpressContainer.removeView(mView);
            mView = null;
        }
    }

    public void LoadFail() {}

    public boolean IsCanShow() {
        // Checks the loader rather than the rendered view; Show checks mView on its own.
        return mUnifiedNativeAd != null && mState == ADConstants.ADState.Finish;
    }

    public boolean IsLoading(){return mState == ADConstants.ADState.Load;}

    @Override
    public void Destroy()
    {
        super.Destroy();

        // RemoveSelf runs before the container is cleared because it detaches the view from that
        // container.
        RemoveSelf();
        mExpressContainer = null;
    }

    public void LoadSuccess(List<GMNativeAd> ads){

        // The slot asks for 3 ads. Only the first is kept and the rest are destroyed at once; with
        // three ads, indices 1 and 2 are destroyed.
        GMNativeAd ad = ads.get(0);
        for (int i = 1; i < ads.size(); i++) {
            ads.get(i).destroy();
        }

        // A null first ad returns with the state still at Load, so nothing is shown and no new
        // load is started here.
        if (ad == null) {
            Log.d(TAG, "ad == null 重新加载。");
            return;
        }

        // Finish is set before rendering, which is why Show also checks mView.
        mState = ADConstants.ADState.Finish;
        mNativeAD = ad;
        bindAdListener(mNativeAD);

        // The render result comes back through the onRenderSuccess callback bound just above.
        ad.render();

        // If rendering has not finished yet, this Show stops at the mView check and keeps the
        // reserve for RenderSuccess.
        if (mReserve) {
            Show();
        }
    }

    @Override
    public void RenderSuccess(View view, float width, float height) {

        // The callback's width and height are not used; layout takes the slot size mADWidth by
        // mADHeight.
        mState = ADConstants.ADState.Finish;

        mView = view;
        mViewWidth = mADWidth;
        mViewHeight = mADHeight;
        // Detached from any parent the SDK gave it, because addView in Show needs a view without a
        // parent.
        UIUtils.removeFromParent(mView);

        if (mReserve) {
            Show();
        }
    }

    private void bindAdListener(GMNativeAd nativeAd) {
        // Called before render() so the render and show callbacks already have listeners.
        bindDislike(nativeAd);
        bindClick(nativeAd);
        bindPlay(nativeAd);
    }

    /**
     * 设置广告的不喜欢回调，用户选择原因后重新加载广告
     *
     * @param ad
     */
    private void bindDislike(GMNativeAd ad) {
        // Only ads that offer a dislike option get this callback.
        if (ad.hasDislike()) {
            ad.setDislikeCallback(UnityPlayerActivity.nAppActivity, new GMDislikeCallback() {
                @Override
                public void onSelected(int position, String value) {
                    Log.d(TAG, "点击 " + value);
                    //用户选择不喜欢原因后，移除广告展示
                    Reload();
                }

                @Override
                public void onCancel() {
                    Log.d(TAG, "dislike 点击了取消");
                }

                @Override
                public void onRefuse() {

                }

                @Override
                public void onShow() {

                }
            });
        }
    }

    private void bindClick(GMNativeAd ad) {
        ad.setNativeAdListener(new GMNativeExpressAdListener() {
            @Override
            public void onAdClick() {
                Log.d(TAG, "onAdClick");
                // Click and show events feed BaseAD's reporting. OnShow also refreshes the cached
                // ECPM info from mNativeAD.
                OnClick();
            }

            @Override
            public void onAdShow() {
                Log.d(TAG, "onAdShow");
                OnShow();
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // A failed render leaves mView null, so a reserved Show stays pending.
                Log.d(TAG, "onRenderFail   code=" + code + ",msg=" + msg);
            }

            @Override
            public void onRenderSuccess(float width, float height) {
                Log.d(TAG, "onRenderSuccess:width="+ width + ",height=" +height);
                Log.d(TAG, "onRenderSuccess:width="+ ad.getImageWidth() + ",height=" +ad.getImageHeight());
                // Passes on the SDK's express view, and RenderSuccess replaces these sizes with
                // the slot size.
                RenderSuccess(ad.getExpressView(),width,height);
            }
        });
    }

    private void bindPlay(GMNativeAd ad) {
        // Video events are only logged and change no state.
        ad.setVideoListener(new TTVideoListener() {
            @Override
            public void onVideoStart() {
                Log.d(TAG, "onVideoStart");
            }

            @Override
            public void onVideoPause() {
                Log.d(TAG, "onVideoPause");
            }

            @Override
            public void onVideoResume() {
                Log.d(TAG, "onVideoResume");
            }

            @Override
            public void onVideoCompleted() {
                Log.d(TAG, "onVideoCompleted");
            }

            @Override
            public void onVideoError(AdError adError) {
                Log.d(TAG, "onVideoError");
            }
        });
    }


    @Override
    public GMAdEcpmInfo GetEcpmInfo() {
        // Read when the show callback fires; mNativeAD is set in LoadSuccess before the ad
        // renders.
        return mNativeAD.getShowEcpm();
    }

    private GMAdSlotNative BuildConfig()
    {
        // The GDT option places the ad logo in the top-right corner, 40 by 13 dp converted to
        // pixels.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(UIUtils.dip2px(UnityPlayerActivity.nAppActivity.getApplicationContext(), 40f),
                UIUtils.dip2px(UnityPlayerActivity.nAppActivity.getApplicationContext(), 13f),
                Gravity.RIGHT | Gravity.TOP);
        GMAdSlotGDTOption.Builder gdtOption = GMAdOptionUtil.getGMAdSlotGDTOption().setNativeAdLogoParams(params);

        return new GMAdSlotNative.Builder()
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setGMAdSlotGDTOption(gdtOption.build())
                .setAdmobNativeAdOptions(GMAdOptionUtil.getAdmobNativeAdOptions())
                .setAdStyleType(1)//期望的广告渲染类型：模板广告
                //以dp为单位
                .setImageAdSize((int) UIUtils.getScreenWidthDp(mContext),0)
                .setAdCount(3)
                .build();

    }

}
