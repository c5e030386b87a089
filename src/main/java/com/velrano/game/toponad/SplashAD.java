/*
 * Loads and shows a splash ad into a container supplied by the game. Each Load, and Show, which
 * only calls Load, creates a new ATSplashAd with request info for a configured network source, the
 * preset width and height, and a SplashADListener. A ready ad is shown at once. Otherwise it is
 * requested, and the listener's onAdLoaded calls LoadSuccess to show it in the same container.
 */
package com.velrano.game.toponad;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import com.anythink.core.api.ATMediationRequestInfo;
import com.anythink.network.toutiao.TTATRequestInfo;
import com.anythink.splashad.api.ATSplashAd;
import com.velrano.game.UnityPlayerActivity;
import com.velrano.game.pangle.ADParam;
import com.velrano.game.pangle.BaseAD;

import java.util.HashMap;
import java.util.Map;

public class SplashAD extends BaseAD{

    public void Init(Context context,FrameLayout nativeContainer)
    {
        super.Init(context);
        mExpressContainer = nativeContainer;
    }
    public void Load() {
        Log.d(TAG, "Load");

        ATMediationRequestInfo openAdRequestInfo = new TTATRequestInfo(ADParam.TTSDK_APPID, ADParam.TTSDK_SPLASH_CODE_ID, true);

        openAdRequestInfo.setAdSourceId(ADParam.TOPON_TT_SPLASH_SOURCE_ID);

        // LOAD_TIMEOUT of 5000 ms bounds the request; on timeout the listener hides the splash.
        mSplashAd = new ATSplashAd(UnityPlayerActivity.nAppActivity,mCodeID,openAdRequestInfo, new SplashADListener(TAG,this), LOAD_TIMEOUT);

        Map<String, Object> localMap = new HashMap();
        // Width and height stay 0 until SetADWidth and SetADHeight are called, so set them before
        // Load.
        localMap.put("key_width", mADWidth);
        localMap.put("key_height", mADHeight);
        mSplashAd.setLocalExtra(localMap);

        if(mSplashAd.isAdReady()){
            Log.d(TAG,"SplashAd is ready to show.");

            mSplashAd.show(UnityPlayerActivity.nAppActivity,mExpressContainer);
        } else {
            Log.d(TAG,"SplashAd isn't ready to show, start to request.");
            mSplashAd.loadAd();
        }

        ATSplashAd.checkSplashDefaultConfigList(mContext, mCodeID, null);
    }


    public void Show()
    {
        Load();
    }

    public void Destroy()
    {
        super.Destroy();
        // Removes any shown splash view from the container before releasing the SDK ad.
        if(mExpressContainer != null)
            mExpressContainer.removeAllViews();
        if(mSplashAd != null)
        {
            mSplashAd.onDestory();
            mSplashAd = null;
        }
    }


    public void SetADWidth(int width) {mADWidth = width;}
    public void SetADHeight(int height) {mADHeight = height;}
    public void LoadSuccess(){
        Log.d(TAG,"LoadSuccess");
        mSplashAd.show(UnityPlayerActivity.nAppActivity,mExpressContainer);
    }

    ATSplashAd mSplashAd;
    private FrameLayout mExpressContainer;
    protected int mADWidth;
    protected int mADHeight;
    private static int LOAD_TIMEOUT = 5000;
    private static String TAG = "TopOn.SplashAD";
}
