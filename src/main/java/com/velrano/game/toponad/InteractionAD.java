package com.velrano.game.toponad;

import android.content.Context;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.velrano.game.UnityMsg;
import com.velrano.game.UnityPlayerActivity;
import com.velrano.game.ad.ADConstants;
import com.velrano.game.ad.ADManager;
import com.velrano.game.pangle.ADParam;
import com.velrano.game.pangle.BaseAD;

public class InteractionAD extends BaseAD {

    private ATInterstitial mInterstitialAd;
    private String mMaterial;
    private boolean mReserve;
    private boolean mHasReward;
    /**
     * The load state this class reads and writes.
     */
    protected ADConstants.ADState mState;

    @Override
    public void Init(Context context) {
        super.Init(context);
        TAG = "TopOn.InteractionAD";
        mMaterial = "";
        mReserve = false;
        mHasReward = false;
        mState = ADConstants.ADState.None;
    }

    /**
     * The full-video code ID makes this a FULLAD, and any other ID an INTERACTION. Each call
     * replaces the previous ATInterstitial with a fresh one.
     */
    public void Load(String codeId) {
        mState = ADConstants.ADState.Load;
        mCodeID = codeId;

        if (mCodeID.equals(ADParam.TOPON_FULLVIDEO_CODE_ID)) {
            mADType = ADConstants.ADType.FULLAD;
        } else {
            mADType = ADConstants.ADType.INTERACTION;
        }

        mInterstitialAd = new ATInterstitial(UnityPlayerActivity.nAppActivity, mCodeID);
        mInterstitialAd.setAdListener(new InteractionListener());
        mInterstitialAd.load();
    }

    public void Show(boolean hasReward) {
        mHasReward = hasReward;
        // This does not start a load. It only records the request, so the next LoadSuccess shows
        // the ad with the stored hasReward.
        if (mState != ADConstants.ADState.Finish) {
            Log.d(TAG, "没有加载好的广告，先加载");
            //加载完成后再展示
            mReserve = true;
        } else {
            Log.d(TAG, "Show");
            mReserve = false;
            mState = ADConstants.ADState.Showing;
            mInterstitialAd.show(UnityPlayerActivity.nAppActivity);
        }
    }

    public ADConstants.ADState GetState() {
        return mState;
    }

    public void SetMaterial(String material) {
        mMaterial = material;
    }

    @Override
    public void LoadSuccess() {
        mState = ADConstants.ADState.Finish;
        if (mReserve) {
            // Passes the stored flag so the reward choice survives the wait.
            Show(mHasReward);
        }
    }

    @Override
    public void LoadFail() {
        // Clears the reward flag but keeps mReserve, so a later successful load still shows the
        // ad.
        mHasReward = false;
        mState = ADConstants.ADState.Error;
    }

    private void OnClose() {
        mState = ADConstants.ADState.Close;
        //发送广告关闭
        UnityMsg msg = new UnityMsg(UnityMsg.UnityMsgType.CloseAD);
        // hasReward is sent only for the full-video ad.
        if (mCodeID.equals(ADParam.TOPON_FULLVIDEO_CODE_ID)) {
            msg.Add("type", ADConstants.ADType.FULLAD.ordinal());
            msg.Add("hasReward", mHasReward ? 1 : 0);
        } else {
            msg.Add("type", ADConstants.ADType.INTERACTION.ordinal());
        }
        msg.Flush();

        //预加载广告
        ADManager.PreInteractionAD(mCodeID, 0, 0);
    }

    private class InteractionListener implements ATInterstitialListener {
        @Override
        public void onInterstitialAdLoaded() {
            Log.d(TAG, "onInterstitialAdLoaded");
            LoadSuccess();
        }

        @Override
        public void onInterstitialAdLoadFail(AdError adError) {
            Log.d(TAG, "onInterstitialAdLoadFail:\n" + adError.getFullErrorInfo());
            LoadFail();
        }

        @Override
        public void onInterstitialAdClicked(ATAdInfo entity) {
            Log.d(TAG, "onInterstitialAdClicked:\n" + entity.toString());
            NativeEventListener.ReportADInfo(UnityMsg.UnityMsgType.ClickAD, mADType, entity, mID);
        }

        @Override
        public void onInterstitialAdShow(ATAdInfo entity) {
            Log.d(TAG, "onInterstitialAdShow:\n" + entity.toString());
            NativeEventListener.ReportADInfo(UnityMsg.UnityMsgType.ShowAD, mADType, entity, mID);
        }

        @Override
        public void onInterstitialAdClose(ATAdInfo entity) {
            Log.d(TAG, "onInterstitialAdClose");
            OnClose();
        }
    }
}
