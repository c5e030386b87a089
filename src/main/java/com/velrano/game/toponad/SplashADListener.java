/*
 * Handles splash ad callbacks. A load result shows the ad through the owning SplashAD, while a
 * no-fill error, dismissal or load timeout hides the splash through ADManager. Impressions and
 * clicks are reported to the game server as an HTTP GET, built by reportADInfo and sent on its own
 * HttpGetThread.
 */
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
        // isTimeout is not checked, so an ad that loads after the timeout is still shown.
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
        reportADInfo(entity,"1");
    }

    @Override
    public void onAdClick(ATAdInfo entity) {
        Log.d(TAG,"onAdClick:\n" + entity.toString());
        reportADInfo(entity,"2");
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

    /**
     * The action is "1" for an impression and "2" for a click; type is the SPLASH ordinal as text.
     */
    private void reportADInfo(ATAdInfo entity,String action)
    {
        String type = "" + ADConstants.ADType.SPLASH.ordinal();
        String url = Constants.WEB_URL + "/Crash/adeventsLog";

        double price = entity.getPublisherRevenue();

        String currency = entity.getCurrency();

        String showId = entity.getShowId();
        double money = price;
        // Revenue in USD is multiplied by 6.4, and any other or missing currency is sent
        // unchanged; for example, 0.5 USD is reported as price=3.2.
        if(currency != null && currency.equals("USD"))
        {
            money *= 6.4;
        }
        url = url + "?type="  + type;
        url = url + "&price=" + money;
        url = url + "&platform=" + entity.getNetworkFirmId();
        url = url + "&showid=" + showId;
        url = url + "&action=" + action;



        // The sign covers only the URL-encoded type value, hashed by MD5Util with an empty second
        // argument.
        String sign = Util.toURLEncoded(type);
        String md5 = MD5Util.MD5Encode(sign,"");
        url = url + "&sign="  + md5;
        url = url + "&device_id=" + Util.GetDeviceID();
        url = url + "&device_model=" + Util.GetMobileModel();

        Log.d(TAG,url);

        // The request runs on its own thread, so the callback returns without waiting for the
        // server.
        new HttpGetThread(url).start();
    }
    protected String TAG;
    protected SplashAD adDelegate;
}
