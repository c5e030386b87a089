/*
 * Loads and shows a splash ad inside the FrameLayout passed to Init, and reports ad events to a
 * web endpoint. Show only starts a load. A per-load SplashADListener calls LoadSuccess, which
 * displays the ad in the container, while Destroy clears the container and releases the ad.
 */
package com.velrano.game.pangle;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.velrano.game.Constants;
import com.velrano.game.HttpGetThread;
import com.velrano.game.MD5Util;
import com.velrano.game.UnityPlayerActivity;
import com.velrano.game.Util;
import com.velrano.game.ad.ADConstants;

public class SplashAD extends BaseAD{
	
    /**
     * Load timeout in milliseconds: 4 * 1000 is 4000, passed to the slot builder.
     */
    private static int LOAD_TIMEOUT = 4 * 1000;
    
    private GMSplashAd mSplashAd;
    
    private FrameLayout mExpressContainer;
    
    protected int mADWidth;
    
    protected int mADHeight;
    
    public void Init(Context context,FrameLayout container)
	{
        super.Init(context);
    	TAG = "Pangle.SplashAD";
    	mADType = ADConstants.ADType.SPLASH;
        //初始化广告视图
        mExpressContainer = container;
    }

	/**
	 * Each call creates a new GMSplashAd and listener, replacing any earlier instance; the network
	 * request info comes from the fixed ADParam app and splash code IDs.
	 */
	public void Load() {
        Log.d(TAG,"Load");
        PangleNetworkRequestInfo info = new PangleNetworkRequestInfo(ADParam.TTSDK_APPID,ADParam.TTSDK_SPLASH_CODE_ID);
        SplashADListener listener = new SplashADListener(TAG,this);
        mSplashAd = new GMSplashAd(UnityPlayerActivity.nAppActivity, mCodeID);
        mSplashAd.setAdSplashListener(listener);
        mSplashAd.loadAd(BuildConfig(),info,listener);
	}

	/**
	 * Display is deferred: the ad appears only when the load succeeds and LoadSuccess runs.
	 */
	public void Show() {
		Load();
	}
	
	@Override
	public void Destroy() {
        super.Destroy();

        //FrameLayout视图回收
        if (mExpressContainer != null) {
            mExpressContainer.removeAllViews();
        }

        if(mSplashAd != null){
        	mSplashAd.destroy();
        	mSplashAd = null;
        }
	}
	
    public void SetADWidth(int width) {
        mADWidth = width;
    }

    public void SetADHeight(int height)
    {
        mADHeight = height;
    }

	@Override
	public void LoadSuccess() {
		Log.d(TAG,"LoadSuccess");
		// Needs Load to have set mSplashAd and Init to have set the container.
		mSplashAd.showAd(mExpressContainer);
	}

	@Override
	public GMAdEcpmInfo GetEcpmInfo() {
		return mSplashAd.getShowEcpm();
	}
	
	/**
	 * Sends one GET request on a new HttpGetThread. The type is the SPLASH ordinal as a string,
	 * and the sign is an MD5 of the URL-encoded type.
	 */
	@Override
	public void ReportADInfo(int action){
		Log.d(TAG,"ECPM:" + mCacheADInfo.ecpm);
		String type = ADConstants.ADType.SPLASH.ordinal() + "";
		String url = Constants.WEB_URL + "/Crash/adeventsLog";
		url += "?type=" + type;
		url += "&price=" + mCacheADInfo.price;
		url += "&platform=" + mCacheADInfo.codeID;
		url += "&showid=" + mCacheADInfo.showID;
		url += "&action=" + action;
		url += "&sign=" + MD5Util.MD5Encode(Util.toURLEncoded(type), "");
		url += "&device_id=" + Util.GetDeviceID();
		url += "&device_model=" + Util.GetMobileModel();
		Log.d(TAG,url);
		new HttpGetThread(url).start();
	}

    /**
     * The ad size comes from SetADWidth and SetADHeight, which must be called before Load to take
     * effect.
     */
    private GMAdSlotSplash BuildConfig(){
    	return new GMAdSlotSplash.Builder()
				.setImageAdSize(mADWidth,mADHeight)
				.setTimeOut(LOAD_TIMEOUT)
				.setSplashButtonType(1)
				.setDownloadType(1)
				.build();
    }

}
