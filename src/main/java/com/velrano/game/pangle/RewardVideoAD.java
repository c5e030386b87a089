/*
 * Drives one rewarded video ad slot through load, order binding and display, and reports its
 * results to Unity. Init stores the code ID and a single listener that serves as both the load
 * callback and the show listener. Load, LoadNext and LoadEx create a fresh GMRewardAd whose custom
 * data carries a random UUID. BindOrder hands that UUID back as an order token once the ad is
 * ready, and Show(String) records the order number that later tags the ShowAdEnd and ShowAdReward
 * messages. mState, mOrderNum, mShowAdEnd and the cached show info are shared between the public
 * calls and the listener callbacks.
 */
package com.velrano.game.pangle;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.velrano.game.UnityMsg;
import com.velrano.game.UnityPlayerActivity;
import com.velrano.game.ad.ADConstants;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class RewardVideoAD {
	
    private static String TAG = "Pangle.RewardVideoAD";
    private GMRewardAd mRewardVideoAd;
    private RewardVideoListener mListener;
    private String mCodeID;
    private String mOrderNum;
    private String mUserID;
    /**
     * Show-time eCPM details are captured here in onRewardedAdShow, before the next load replaces
     * mRewardVideoAd, so the reward message still describes the ad that played.
     */
    private CacheADInfo mRewardVideoInfo = new CacheADInfo();
	private ADConstants.ADState mState;
    /**
     * Only the ordinals are used: AdNotEndClose is 2 and AdCompleteClose is 3, and one of them is
     * sent as EndType when the ad closes.
     */
    private enum ShowAdResult{
		CacheError,
		CacheOk,
		AdNotEndClose,
		AdCompleteClose,
		AdLoading,
		AdReward,
        AdPlayEnd,
    	Max,
    }
	/**
	 * True once onVideoComplete fires for the current show; Show(String) resets it to false.
	 */
	private boolean mShowAdEnd;


    /**
     * Must run before any load, since LoadEx reads mCodeID and passes mListener; the context
     * argument is not used.
     */
    public void Init(Context context,String codeID)
    {
    	mState = ADConstants.ADState.Init;
        mCodeID = codeID;
        mListener = new RewardVideoListener();
    }
    
    public void SetUserID(String userID)
    {
        mUserID = userID;
    }
    
    /**
     * Clears the completion flag and remembers the order number so the close and reward callbacks
     * can echo it to Unity.
     */
    public void Show(String orderNum){
    	mShowAdEnd = false;
    	mOrderNum = orderNum;
    	Show();
    }
    
    public void Reload(){
		Log.d(TAG,"Reload");
		Load();
	}
    
    /**
     * Unlike Reload, this skips the already-loading and already-ready checks in Load and always
     * starts a new request.
     */
    public void DeleteAndReload(){
    	Log.d(TAG,"DeleteAndReload");
    	Destroy();
    	LoadNext();
    }
    
    /**
     * Returns 1 only when an ad exists, is ready and orderNum matches the last shown order, with
     * null matching null; for example, before any Show call mOrderNum is null, so only
     * GetAdPrepared(null) can return 1.
     */
    public int GetAdPrepared(String orderNum)
    {
        if (mRewardVideoAd != null && (orderNum == null ? mOrderNum == null : orderNum.equals(mOrderNum)))
        {
        	if(mRewardVideoAd.isReady()){
        		return 1;
        	}
        	else{
        		return 0;
        	}
        }
        else
        {
            return 0;
        }
    }
    
    /**
     * Returns the ready ad's UUID as an order token, "1" while a load is running, "2" after
     * starting a reload because no ad exists or the state is Error, Init, Finish, Close or
     * Showing, and "0" otherwise. A ready ad with an empty UUID falls through to the state checks.
     */
    public String BindOrder()
    {
    	if(mRewardVideoAd == null){
    		Log.d(TAG,"mRewardVideoAd = null");
    		Reload();
    		return "2";
    	}
    	
    	Log.d(TAG,"BindOrder:mState = " + mState);
    	Log.d(TAG,"BindOrder:isReady = " + mRewardVideoAd.isReady());
    	
        if (mRewardVideoAd.isReady())
        {
        	Log.d(TAG,"BindOrder：isAdReady");
        	String uuid = GetCurUUID();
        	if(!uuid.equals("")){
        		return uuid;
        	}
        }
    	
        if(mState == ADConstants.ADState.Load)
        {
        	Log.d(TAG,"正在加载。。。");
        	return "1";
        }
    	
        if (mState == ADConstants.ADState.Error ||
    		mState == ADConstants.ADState.Init || 
    		mState == ADConstants.ADState.Finish ||
    		mState == ADConstants.ADState.Close ||
    		mState == ADConstants.ADState.Showing)
    	{
            Log.d(TAG,"预加载失败。。。");
            Reload();
            return "2";
    	}
    	
    	return "0";
    }
    
    public void Destroy()
    {
    	if (mRewardVideoAd != null)
    		mRewardVideoAd.destroy();
    	mRewardVideoAd = null;
    }
    
    private void LoadNext()
    {
		mState = ADConstants.ADState.Load;
		LoadEx();
    }
    
    /**
     * Reached through Reload. It does nothing while a load is running, and marks the state Finish
     * instead of reloading when the current ad is already ready.
     */
    private void Load()
    {
		if(mState == ADConstants.ADState.Load)
		{
			Log.d(TAG,"正在加载。。。");
	    	return;
		}
    	
        if(mRewardVideoAd != null && mRewardVideoAd.isReady())
        {
        	Log.d(TAG,"有加载好的广告...");
	    	mState = ADConstants.ADState.Finish;
	    	return;
        }
        
		mState = ADConstants.ADState.Load;
		LoadEx();
    }
    
    /**
     * Each call replaces mRewardVideoAd with a new instance and a new UUID, so GetCurUUID
     * afterwards returns a different token from any that BindOrder handed out earlier.
     */
    private void LoadEx()
    {
    	mRewardVideoAd = new GMRewardAd(UnityPlayerActivity.nAppActivity, mCodeID);
		//加载广告
    	String uuid = UUID.randomUUID().toString();
    	Log.d(TAG,"LoadEx->user:" + mUserID + ",uuid:" + uuid);
    	mRewardVideoAd.loadAd(BuildConfig(mUserID,uuid), mListener);
    }
    
    /**
     * The shared listener is attached here so show callbacks reach the same object that handled
     * loading.
     */
    private void Show()
    {
    	Log.d(TAG,"显示广告");
    	mState = ADConstants.ADState.Showing;
    	mRewardVideoAd.setRewardAdListener(mListener);
    	mRewardVideoAd.showRewardAd(UnityPlayerActivity.nAppActivity);
    }
    
    private String GetCurUUID()
    {	
    	// BuildConfig stores the same UUID under all three keys, so a later key overwriting an
    	// earlier one does not change the result; with no custom data the result is the empty
    	// string.
    	Map<String, String> customData = mRewardVideoAd.getAdSlot().getCustomData();
        String uuid = "";
        if (customData != null) {
            if (customData.containsKey("pangle")) {
                uuid = customData.get("pangle");
            }
            if (customData.containsKey("gdt")) {
                uuid = customData.get("gdt");
            }
            if (customData.containsKey("ks")) {
                uuid = customData.get("ks");
            }
        }
    	
        return uuid;
    }
    
    public boolean IsReady(){
        return mRewardVideoAd != null && mRewardVideoAd.isReady();
    }

    private class RewardVideoListener implements GMRewardedAdLoadCallback,GMRewardedAdListener {
		//视频广告加载回调 start
		@Override
		public void onRewardVideoAdLoad() {
			Log.d(TAG,"onRewardVideoAdLoad");
		}

		@Override
		public void onRewardVideoLoadFail(@NonNull AdError adError) {
			Log.d(TAG,"onRewardedVideoAdFailed: " + adError.message);
			mState = ADConstants.ADState.Error;
		}
		//视频广告缓存回调
		@Override
		public void onRewardVideoCached() {
			// The ad is treated as usable from this point; onRewardVideoAdLoad only logs, so
			// Finish is set here instead.
			mState = ADConstants.ADState.Finish;
			String uuid = GetCurUUID();
			Log.d(TAG,"onRewardVideoCached....缓存成功:" + uuid);
		}
		
		//视频广告展示回调，记录展示信息并预加载下一个
		@Override
		public void onRewardedAdShow() {
			Log.d(TAG,"onRewardedAdShow");

            // The eCPM info must be read before LoadNext swaps mRewardVideoAd for a new, unshown
            // ad.
            GMAdEcpmInfo ecpm = mRewardVideoAd.getShowEcpm();
            mRewardVideoInfo.biddingType = ecpm.getReqBiddingType();
            mRewardVideoInfo.requestID = ecpm.getRequestId();
            mRewardVideoInfo.ecpm = mRewardVideoAd.getShowEcpm().getPreEcpm();
            mRewardVideoInfo.codeID = mRewardVideoAd.getShowEcpm().getAdNetworkRitId();
            mRewardVideoInfo.platformID = ADConstants.GetPlatformID(mRewardVideoAd.getShowEcpm().getAdNetworkPlatformName());
			// Preloads the next ad as soon as this one shows, bypassing the ready check in Load
			// because the current ad is being used up.
			LoadNext();
		}

		@Override
		public void onRewardedAdShowFail(AdError adError) {
			Log.d(TAG,"onRewardedAdShowFail：" + adError.message);
			// A failed show is reported to Unity as a close, so the game still receives ShowAdEnd
			// for the order.
			onRewardedAdClosed();
		}
		
		//视频广告点击回调
		@Override
		public void onRewardClick() {
			Log.d(TAG,"onRewardClick");
		}
		
		//视频广告关闭回调
		@Override
		public void onRewardedAdClosed() {
			Log.d(TAG,"onRewardedAdClosed");
			mState = ADConstants.ADState.Close;
			
			// EndType is 2 unless onVideoComplete set mShowAdEnd during this show, in which case
			// it is 3.
			int endType = ShowAdResult.AdNotEndClose.ordinal();
	        if (mShowAdEnd)
	        {
	        	endType = ShowAdResult.AdCompleteClose.ordinal();
	        }
	        UnityMsg msg = new UnityMsg(UnityMsg.UnityMsgType.ShowAdEnd);
	        msg.Add("EndType", endType);
	        msg.Add("orderNum", mOrderNum);
	        msg.Flush();
		}

		//视频广告播放完毕回调
		@Override
		public void onVideoComplete() {
			Log.d(TAG,"onVideoComplete");
			mShowAdEnd = true;
		}

		@Override
		public void onVideoError() {
			Log.d(TAG,"onVideoError");
		}

		//视频广告奖励回调
		@Override
		public void onRewardVerify(RewardItem rewardItem) {
			Log.d(TAG,"onRewardVerify:" + rewardItem.rewardVerify());
			String enquiry = mRewardVideoInfo.ecpm;
			int firmID = mRewardVideoInfo.platformID;
			String requestID = mRewardVideoInfo.requestID;
	        // A missing requestID is replaced by an empty string, so the message never carries
	        // null for it.
	        if (requestID == null)
	        {
	            requestID = "";
	        }
			UnityMsg msg = new UnityMsg(UnityMsg.UnityMsgType.ShowAdReward);
			msg.Add("orderNum", mOrderNum);
            msg.Add("enquiry",enquiry);
            msg.Add("firmID", firmID);
            msg.Add("adSourceID", mRewardVideoInfo.codeID);
			msg.Add("currency", "");
            msg.Add("placementID", mRewardVideoInfo.codeID);
            msg.Add("requestID", requestID);
            // The cached network placement ID is sent both as adSourceID and placementID;
            // isBidding is 1 when it equals ADParam.BIDDING_CODE_ID, else 0.
            msg.Add("isBidding", mRewardVideoInfo.codeID.equals(ADParam.BIDDING_CODE_ID)?1:0);
            Log.d(TAG,"onRewardVerify:" + msg.toString());
            msg.Flush();
		}

		@Override
		public void onSkippedVideo() {
			Log.d(TAG,"onSkippedVideo");
		}
	}

    /**
     * Mutes playback and attaches the UUID under three custom-data keys, which GetCurUUID later
     * reads back from the ad slot.
     */
    private GMAdSlotRewardVideo BuildConfig(String user,String uuid){
		Map<String, String> map = new HashMap<>();
		map.put("pangle",uuid);
		map.put("gdt",uuid);
		map.put("ks",uuid);
		return new GMAdSlotRewardVideo.Builder()
			.setMuted(true)//静音
			.setVolume(0.0f)//音量0
			.setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
			.setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
			.setCustomData(map)
			.setUserID(user)//用户id
			.setUseSurfaceView(true)//使用SurfaceView播放视频
			.setOrientation(1)//期望视频的播放方向：1为垂直方向
			.build();
    }
}
