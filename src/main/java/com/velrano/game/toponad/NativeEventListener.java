package com.velrano.game.toponad;

import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventListener;
import com.velrano.game.UnityMsg;
import com.velrano.game.ad.ADConstants;

public class NativeEventListener implements ATNativeEventListener {
    public NativeEventListener(String TAG, InfoFlowAD ad) {
        this.TAG = TAG;
        adDelegate = ad;
    }

    @Override
    public void onAdImpressed(ATNativeAdView view, ATAdInfo entity) {
        Log.d(TAG, "native ad onAdImpressed:\n" + entity.toString());
        UnityMsg msg = new UnityMsg(UnityMsg.UnityMsgType.ShowAD);
        msg.Add("type",ADConstants.ADType.INFOFLOW.ordinal());
        msg.Add("price",entity.getPublisherRevenue().toString());
        msg.Add("currency",entity.getCurrency());
        msg.Add("firmID", entity.getNetworkFirmId());
        msg.Add("showid",entity.getShowId());
        msg.Add("funcid", adDelegate.GetID());
        msg.Flush();
    }

    @Override
    public void onAdClicked(ATNativeAdView view, ATAdInfo entity) {
        Log.d(TAG, "native ad onAdClicked:\n" + entity.toString());


        UnityMsg msg = new UnityMsg(UnityMsg.UnityMsgType.ClickAD);
        msg.Add("type",ADConstants.ADType.INFOFLOW.ordinal());
        msg.Add("enquiry",entity.getPublisherRevenue().toString());
        msg.Add("firmID", entity.getNetworkFirmId());
        msg.Add("adSourceID", entity.getAdsourceId());
        msg.Add("currency",entity.getCurrency());

        msg.Add("showid",entity.getShowId());
        msg.Add("funcid", adDelegate.GetID());

        msg.Flush();


    }


    @Override
    public void onAdVideoStart(ATNativeAdView view) {
        Log.d(TAG, "native ad onAdVideoStart");
    }

    @Override
    public void onAdVideoEnd(ATNativeAdView view) {
        Log.d(TAG, "native ad onAdVideoEnd");
    }

    @Override
    public void onAdVideoProgress(ATNativeAdView view, int progress) {
        Log.d(TAG, "native ad onAdVideoProgress:" + progress);
    }

    protected String TAG;
    protected InfoFlowAD adDelegate;
}
