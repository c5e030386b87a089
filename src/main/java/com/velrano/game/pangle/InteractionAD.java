/*
 * Wraps one interstitial or full-screen ad slot and tracks its lifecycle in mState: Load creates a
 * fresh ad object and requests it, the listener's callbacks move the state to Finish or Error, and
 * Show either plays the ad or defers it until loading finishes. The same listener instance handles
 * both the load result and the display events, so closing, clicking and failures all route back
 * here. On close the game side is notified through UnityMsg and a new ad is preloaded.
 */
package com.velrano.game.pangle;

import android.content.Context;
import android.util.Log;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;
import com.velrano.game.UnityMsg;
import com.velrano.game.UnityPlayerActivity;
import com.velrano.game.ad.ADConstants;
import com.velrano.game.ad.ADManager;

import java.util.UUID;

public class InteractionAD extends BaseAD {

    /**
     * Holds at most one ad object; RemoveSelf destroys it and sets it to null before any
     * replacement.
     */
    private GMInterstitialFullAd mInterstitialAd;
    InteractionADListener mListener;
    private String mMaterial;
    /**
     * Set when Show is called before loading finishes, so LoadSuccess shows the ad as soon as it
     * is cached.
     */
    private boolean mReserve;
    /**
     * Regenerated on every Load.
     */
    private String mCurShowID;
    private boolean mHasReward;
    protected ADConstants.ADState mState;

    @Override
    public void Init(Context context){
        super.Init(context);
        TAG = "Pangle.InteractionAD";
        mMaterial = "";
        mReserve = false;
        mHasReward = false;
        mState = ADConstants.ADState.None;
        mListener = new InteractionADListener(TAG,this);
    }

    public void Load(String codeId) {

        mState = ADConstants.ADState.Load;
        mCodeID = codeId;
        // Destroys any previous ad before the new one is created, so only one ad object is alive
        // at a time.
        RemoveSelf();
        //UUID
        mCurShowID = UUID.randomUUID().toString();

        //创建插全屏广告
        mInterstitialAd= new GMInterstitialFullAd(UnityPlayerActivity.nAppActivity, mCodeID);

        //加载广告并注册请求回调
        mInterstitialAd.loadAd(BuildConfig(), mListener);

        // The slot type follows from the code id: if codeId equals the full-video id the ad counts
        // as FULLAD, any other id as INTERACTION.
        if(mCodeID.equals(ADParam.TOPON_FULLVIDEO_CODE_ID)){
            mADType = ADConstants.ADType.FULLAD;
        }
        else {
            mADType = ADConstants.ADType.INTERACTION;
        }
    }

    public void Show(boolean hasReward){
        mHasReward = hasReward;
        // Any state other than Finish (Load, Error, None, Showing) defers the show instead of
        // calling showAd on an ad that is not ready.
        if(mState != ADConstants.ADState.Finish){
            Log.d(TAG,"没有加载好的广告，先加载");
            //加载完成后再展示
            mReserve = true;
        }
        else{
            Log.d(TAG,"Show");
            mState = ADConstants.ADState.Showing;
            // The display listener is attached just before showing, so display callbacks arrive
            // only for an ad that was actually shown.
            mInterstitialAd.setAdInterstitialFullListener(mListener);
            mInterstitialAd.showAd(UnityPlayerActivity.nAppActivity);
        }
    }

    public void Reload(){
        RemoveSelf();
        // Clears a pending deferred show, so the fresh load does not show on its own unless Show
        // is called again.
        mReserve = false;
        Load(mCodeID);
    }

    public void SetHasReward(boolean hasReward){
        mHasReward = hasReward;
    }

    @Override
    public void Destroy(){
        super.Destroy();
        RemoveSelf();
    }

    @Override
    public void LoadFail(){
        mState = ADConstants.ADState.Error;
    }

    @Override
    public void LoadSuccess(){
        mState = ADConstants.ADState.Finish;
        if(mReserve){
            // Performs the show that was deferred because Show came in while the ad was still
            // loading.
            Show(mHasReward);
        }
    }

    public void RemoveSelf(){
        if(mInterstitialAd != null){
            mInterstitialAd.destroy();
            mInterstitialAd = null;
        }
    }

    public void OnClose() {

        // Only the full-video slot reports the reward flag; for interstitials the message carries
        // just the type.
        if(mCodeID.equals(ADParam.TOPON_FULLVIDEO_CODE_ID)){
            //发送广告关闭
            UnityMsg msg = new UnityMsg(UnityMsg.UnityMsgType.CloseAD);
            msg.Add("type", ADConstants.ADType.FULLAD.ordinal());
            msg.Add("hasReward", mHasReward? 1 : 0);
            msg.Flush();
        }
        else{
            //发送广告关闭
            UnityMsg msg = new UnityMsg(UnityMsg.UnityMsgType.CloseAD);
            msg.Add("type", ADConstants.ADType.INTERACTION.ordinal());
            msg.Flush();
        }

        //预加载广告
        ADManager.PreInteractionAD(mCodeID,0,0);
    }

    public ADConstants.ADState GetState(){
        return mState;
    }

    public String GetMaterial() {
        return mMaterial;
    }

    public void SetMaterial(String material) {
        mMaterial = material;
    }

    @Override
    public GMAdEcpmInfo GetEcpmInfo(){
        // Requires a live ad object; after RemoveSelf or Destroy the field is null.
        return mInterstitialAd.getShowEcpm();
    }

    private GMAdSlotInterstitialFull BuildConfig(){
        return new GMAdSlotInterstitialFull.Builder()
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setImageAdSize(600,600)
                .setVolume(0.5f)
                .setUserID("user123")//用户id
                .setOrientation(1) //设置广告开始播放时的方向
                .build();
    }
}
