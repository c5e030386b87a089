/*
 * Forwards native (info-flow) ad callbacks from the ad SDK to the game. Impressions and clicks
 * become Unity messages built by the static ReportADInfo and tagged with the owning InfoFlowAD's
 * ID. Video start, end and progress are only logged. Each listener holds a log tag and the
 * InfoFlowAD it reports for.
 */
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
        // The funcid is read from the InfoFlowAD when the event fires, not when the listener is
        // built.
        ReportADInfo(UnityMsg.UnityMsgType.ShowAD, ADConstants.ADType.INFOFLOW, entity, adDelegate.GetID());
    }

    @Override
    public void onAdClicked(ATNativeAdView view, ATAdInfo entity) {
        Log.d(TAG, "native ad onAdClicked:\n" + entity.toString());
        ReportADInfo(UnityMsg.UnityMsgType.ClickAD, ADConstants.ADType.INFOFLOW, entity, adDelegate.GetID());
    }

    // 展示、点击上报给游戏（信息流、Banner、插屏共用）
    static void ReportADInfo(UnityMsg.UnityMsgType msgType, ADConstants.ADType adType, ATAdInfo entity, String funcid) {
        // The ad type is sent as its enum ordinal, so reordering ADConstants.ADType changes the
        // number the game receives; funcid is passed through unchanged.
        UnityMsg msg = new UnityMsg(msgType);
        msg.Add("type", adType.ordinal());
        // Impressions carry the revenue under "price". Any other message type, such as ClickAD,
        // sends it under "enquiry" and adds the ad source ID.
        if (msgType == UnityMsg.UnityMsgType.ShowAD) {
            msg.Add("price", entity.getPublisherRevenue().toString());
        } else {
            msg.Add("enquiry", entity.getPublisherRevenue().toString());
            msg.Add("adSourceID", entity.getAdsourceId());
        }
        msg.Add("currency", entity.getCurrency());
        msg.Add("firmID", entity.getNetworkFirmId());
        msg.Add("showid", entity.getShowId());
        msg.Add("funcid", funcid);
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
