/*
 * Runs one rewarded-video placement for the game through a state machine kept in mState. Init
 * creates the SDK ad and its listener. The game then asks BindOrder or GetAdPrepared whether an ad
 * is available, starts playback with Show(orderNum), and gets ShowAdEnd and ShowAdReward messages
 * back tagged with that order number. Loads set the state to Load, and the listener moves it to
 * Finish, Error or Close. When a video starts, the next ad is requested at once.
 */
package com.velrano.game.toponad;

import android.content.Context;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoExListener;
import com.velrano.game.UnityMsg;
import com.velrano.game.UnityPlayerActivity;
import com.velrano.game.ad.ADConstants;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

public class RewardVideoAD {


    /**
     * Only the ordinals of AdNotEndClose (2) and AdCompleteClose (3) are sent, so reordering these
     * constants changes the values the game receives.
     */
    private enum ShowAdResult{
        CacheError,
        CacheOk,
        AdNotEndClose,//提前退出
        AdCompleteClose,//正常关闭
        AdLoading,//正在加载
        AdReward,//播放完毕，执行奖励
        AdPlayEnd,//播放完毕
        Max
    }
    public  void Init(Context context, String codeID) {
        // Must run before the other methods, which use mRewardVideoAd; the Init state makes
        // BindOrder start a load.
        mState = ADConstants.ADState.Init;
        mCodeID = codeID;
        mRewardVideoAd = new ATRewardVideoAd(UnityPlayerActivity.nAppActivity, mCodeID);
        mRewardVideoAd.setAdListener(new RewardVideoListener());
    }

    public void SetUserID(String userID)
    {
        mUserID = userID;
    }

    public void Show(String orderNum)
    {
        // Cleared before showing, so a PlayEnd from an earlier video cannot mark this one as
        // completed.
        mShowAdEnd=false;
        mOrderNum = orderNum;
        Show();
    }

    public  void  Reload()
    {

        Log.d(TAG, "Reload");
        Load();
    }

    public void DeleteAndReload()
    {
        // Unlike Reload, this sends a request even when a load is already running or an ad is
        // ready.
        Log.d(TAG, "DeleteAndReload");
        LoadNext();
    }

    public int GetAdPrepared(String orderNum)
    {
        // Returns 1 only for the order number last passed to Show and only while an ad is ready.
        // Objects.equals also matches two nulls, so before any Show a null order number with a
        // ready ad gives 1.
        if(mRewardVideoAd != null && Objects.equals(orderNum, mOrderNum)) {
            return mRewardVideoAd.isAdReady() ? 1:0;
        }
        return  0;
    }

    public boolean IsReady()
    {
        return  mRewardVideoAd != null && mRewardVideoAd.isAdReady();
    }

    /**
     * Returns a string code: the ready ad's custom data when one is cached, "1" while loading, "2"
     * after starting a reload from Error, Init, Finish, Close or Showing, and "0" for any other
     * state.
     */
    public String BindOrder()
    {
        if (mRewardVideoAd.isAdReady()) {
            Log.d(TAG, "BindOrder：isAdReady");

            // LoadEx supplies a fresh UUID under user_custom_data for every load.
            String rewardUserCustomData = mRewardVideoAd.checkAdStatus().getATTopAdInfo().getRewardUserCustomData();


            return rewardUserCustomData;
        }else {
            if(mState == ADConstants.ADState.Load){
                Log.d(TAG, "正在加载。。。");
                return "1";
            }else if(mState == ADConstants.ADState.Error|| mState ==  ADConstants.ADState.Init
                || mState == ADConstants.ADState.Finish || mState == ADConstants.ADState.Close ||
                    mState == ADConstants.ADState.Showing){
                Log.d(TAG, "预加载失败。。。");
                // Goes through Load, so state Close with no ready ad starts a new request and
                // returns "2".
                Reload();
                return "2";
            }else{
                Log.d(TAG, "BindOrder:"+mState);
                return "0";
            }
        }
    }

    public void Destroy()
    {
        mRewardVideoAd = null;
    }

    private  void LoadNext()
    {
        Log.d(TAG,"LoadNext：mRewardVideoAd.isAdReady() = " + mRewardVideoAd.isAdReady());
            // Skips Load's guards: the state is forced to Load and a request is sent even if one
            // is in flight.
            mState = ADConstants.ADState.Load;
            LoadEx();

    }
    private  void Load()
    {
        if(mRewardVideoAd == null)
        {
            Log.d(TAG,"mRewardVideoAd = null.");
            return;
        }
        // A second request while one is running is dropped; only a listener callback or Show moves
        // the state out of Load.
        if(mState == ADConstants.ADState.Load){
            Log.d(TAG,"正在加载。。。");
            return;
        }
        if (mRewardVideoAd.isAdReady()) {
            Log.d(TAG,"有加载好的广告...");
            mState = ADConstants.ADState.Finish;
        }else{
            mState = ADConstants.ADState.Load;
            LoadEx();
        }
    }

    private void LoadEx()
    {
        String userdata = UUID.randomUUID().toString();
        Log.d(TAG,"LoadEx->user:" + mUserID  + ",uuid:" + userdata);

        Map<String, Object> extra = new HashMap();
        extra.put("user_id", mUserID);//userid是调用方传过来的
        extra.put("user_custom_data", userdata);//该字段的数据是调用方随机生成的一个字段

        mRewardVideoAd.setLocalExtra(extra);
        mRewardVideoAd.load();
    }
    private void Show()
    {
        Log.d(TAG, "显示广告");
        // Showing lasts until PlayStart's preload sets Load, or a close or play failure sets
        // Close.
        mState = ADConstants.ADState.Showing;
        mRewardVideoAd.show(UnityPlayerActivity.nAppActivity);
    }

    private ATRewardVideoAd mRewardVideoAd;

    private String mCodeID;
    private String mUserID;
    private String mOrderNum;

    private ADConstants.ADState mState;
    private static String TAG = "TopOn.RewardVideoAD";

    private boolean mShowAdEnd;

    private class RewardVideoListener implements ATRewardVideoExListener {
        @Override
        public void onRewardedVideoAdLoaded() {
            Log.d(TAG, "onRewardedVideoAdLoaded2："+mRewardVideoAd.checkAdStatus().getATTopAdInfo().toString());
            mState = ADConstants.ADState.Finish;
        }

        @Override
        public void onRewardedVideoAdFailed(AdError errorCode) {

            Log.d(TAG, "onRewardedVideoAdFailed: " + errorCode.getFullErrorInfo());
            mState = ADConstants.ADState.Error;
        }

        @Override
        public void onRewardedVideoAdPlayStart(ATAdInfo entity)
        {
            Log.d(TAG, "onRewardedVideoAdPlayStart:" + entity.getRewardUserCustomData());
            // The next ad is requested as soon as playback starts, so Showing is replaced by Load
            // while this video plays.
            LoadNext();
        }

        @Override
        public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
            Log.d(TAG, "onRewardedVideoAdPlayEnd");
            mShowAdEnd = true;
        }

        @Override
        public void onRewardedVideoAdPlayFailed(AdError errorCode, ATAdInfo entity) {
            Log.d(TAG, "onRewardedVideoAdPlayFailed:" + errorCode.getFullErrorInfo());
            // A playback failure is reported exactly like a close, so the game gets a ShowAdEnd
            // for this order in either case.
            onRewardedVideoAdClosed(entity);
        }

        @Override
        public void onRewardedVideoAdClosed(ATAdInfo entity) {
            Log.d(TAG, "onRewardedVideoAdClosed");
            mState = ADConstants.ADState.Close;
            // EndType is 3 (AdCompleteClose) if PlayEnd fired since the last Show; otherwise it is
            // 2 (AdNotEndClose), as after an early close or a playback failure.
            int endType = ShowAdResult.AdNotEndClose.ordinal();
            if (mShowAdEnd)
            {
                endType = ShowAdResult.AdCompleteClose.ordinal();
            }

            UnityMsg msg = new UnityMsg(UnityMsg.UnityMsgType.ShowAdEnd);
            msg.Add("EndType",endType);
            msg.Add("orderNum",mOrderNum);
            msg.Flush();
        }

        @Override
        public void onReward(ATAdInfo entity) {
            Log.d(TAG, entity.toString());

            Map extraMap = entity.getExtInfoMap();

            String requestID = "";
            // requestID stays empty when the extra info map is null or has no request_id entry.
            if(extraMap != null && extraMap.containsKey("request_id"))
            {
                requestID = extraMap.get("request_id").toString();
            }
            UnityMsg msg = new UnityMsg(UnityMsg.UnityMsgType.ShowAdReward);
            msg.Add("orderNum",mOrderNum);
            msg.Add("enquiry",entity.getPublisherRevenue().toString());
            msg.Add("firmID", entity.getNetworkFirmId());
            msg.Add("adSourceID", entity.getAdsourceId());
            msg.Add("currency",entity.getCurrency());
            msg.Add("placementID",entity.getNetworkPlacementId());
            msg.Add("requestID",requestID);
            msg.Flush();
        }

        @Override
        public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
            Log.d(TAG, "onRewardedVideoAdPlayClicked");
        }

        @Override
        public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean b) {
            Log.d(TAG, "onDeeplinkCallback");
        }

        @Override
        public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {
            Log.d(TAG, "onDownloadConfirm");
        }

        @Override
        public void onRewardedVideoAdAgainPlayStart(ATAdInfo atAdInfo) {
            Log.d(TAG, "onRewardedVideoAdAgainPlayStart");
        }

        @Override
        public void onRewardedVideoAdAgainPlayEnd(ATAdInfo atAdInfo) {
            Log.d(TAG, "onRewardedVideoAdAgainPlayEnd");
        }

        @Override
        public void onRewardedVideoAdAgainPlayFailed(AdError errorCode, ATAdInfo atAdInfo) {
            Log.d(TAG, "onRewardedVideoAdAgainPlayFailed："+errorCode.toString());
        }

        @Override
        public void onRewardedVideoAdAgainPlayClicked(ATAdInfo atAdInfo) {
            Log.d(TAG, "onRewardedVideoAdAgainPlayClicked");
        }

        @Override
        public void onAgainReward(ATAdInfo atAdInfo) {
            Log.d(TAG, "onAgainReward");
        }
    }
}
