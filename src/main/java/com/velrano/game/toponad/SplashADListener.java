package com.velrano.game.toponad;

import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAdListener;
import com.anythink.splashad.api.IATSplashEyeAd;
import com.velrano.game.Constants;
import com.velrano.game.HttpGetThread;
import com.velrano.game.MD5Util;
import com.velrano.game.Util;
import com.velrano.game.ad.ADConstants;
import com.velrano.game.ad.ADManager;

public class SplashADListener  implements ATSplashAdListener {


    public SplashADListener(String TAG,SplashAD ad)
    {
        this.TAG = TAG;
        adDelegate = ad;
    }

    @Override
    public void onAdLoaded(boolean isTimeout) {
        Log.d(TAG,"onAdLoaded---------");
        adDelegate.LoadSuccess();
    }

    @Override
    public void onNoAdError(AdError adError) {
        Log.d(TAG,"onNoAdError---------:" + adError.printStackTrace());
        ADManager.HideSplashAD();
    }

    @Override
    public void onAdShow(ATAdInfo entity) {
        Log.d(TAG,"onAdShow:\n" + entity.toString());
        reportMobileInfo(entity,"1");
    }

    @Override
    public void onAdClick(ATAdInfo entity) {
        Log.d(TAG,"onAdClick:\n" + entity.toString());
        reportMobileInfo(entity,"2");
    }

    @Override
    public void onAdDismiss(ATAdInfo entity, IATSplashEyeAd iatSplashEyeAd) {
        Log.d(TAG,"onAdDismiss:\n" + entity.toString());
        ADManager.HideSplashAD();
    }

    @Override
    public void onAdLoadTimeout() {
        Log.d(TAG,"onAdLoadTimeout");
        ADManager.HideSplashAD();
    }

    private void reportMobileInfo(ATAdInfo entity,String action)
    {
        String type = "" + ADConstants.ADType.SPLASH.ordinal();
        String url = Constants.WEB_URL + "/Crash/adeventsLog";

        double _price = entity.getPublisherRevenue();

        String _currency = entity.getCurrency();

        String _showid = entity.getShowId();
        double _money = _price;
        if(_currency != null && _currency.equals("USD"))
        {
            _money *= 6.4;
        }
        url = url + "?type="  + type;
        url = url + "&price=" + _money;
        url = url + "&platform=" + entity.getNetworkFirmId();
        url = url + "&showid=" + _showid;
        url = url + "&action=" + action;



        String _sign = Util.toURLEncoded(type);
        String _md5 = MD5Util.MD5Encode(_sign,"");
        url = url + "&sign="  + _md5;
        url = url + "&device_id=" + Util.GetDeviceID();
        url = url + "&device_model=" + Util.GetMobileModel();

        Log.d(TAG,url);

        HttpGetThread httpGetThread = new HttpGetThread(url);
        httpGetThread.start();
    }
    protected String TAG;
    protected SplashAD adDelegate;
}
