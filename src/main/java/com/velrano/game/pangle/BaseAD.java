/*
 * Common base for the ad wrappers: it holds the identifiers, context and ad type, and turns show
 * and click events into messages for Unity. On a show, GetADInfo copies the subclass's ECPM info
 * into a CacheADInfo with a fresh UUID, and ReportADInfo sends a ShowAD message. A click sends a
 * ClickAD message built from the same cached info. Init must run first because it creates the
 * cache.
 */
package com.velrano.game.pangle;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.velrano.game.UnityMsg;
import com.velrano.game.ad.ADConstants;

import java.util.UUID;

public abstract class BaseAD {

    // 日志标志
    protected String TAG = "";

    protected String mID = "";
    protected String mCodeID = "";  // 广告ID
    protected Context mContext;
    protected ADConstants.ADType mADType = ADConstants.ADType.NONE;

    protected CacheADInfo mCacheADInfo;

    public void Init(Context context)
    {
        mContext = context;
        mCacheADInfo = new CacheADInfo();
    }

    public void SetID(String id) { mID = id; }

    public String GetID() { return mID; }

    public void SetCodeID(String codeID) { mCodeID = codeID; }

    public void LoadSuccess() {}

    public void LoadFail() {}

    public void RenderSuccess(View view, float width, float height) {}

    // 上报类型：1 展示，2 点击
    public void OnShow() {
        GetADInfo();
        ReportADInfo(1);
    }

    public void OnClick()
    {
        ReportADInfo(2);
    }

    public void Destroy() {}

    /**
     * Subclasses override this. GetADInfo reads fields straight from the result, so it must not be
     * null when OnShow runs.
     */
    public GMAdEcpmInfo GetEcpmInfo() { return null; }

    public void GetADInfo(){

        GMAdEcpmInfo adEcpmInfo = GetEcpmInfo();
        // 广告位ID
        mCacheADInfo.codeID = adEcpmInfo.getAdNetworkRitId();
        // 广告平台ID
        mCacheADInfo.platformID = ADConstants.GetPlatformID(adEcpmInfo.getAdNetworkPlatformName());
        // ecpm
        mCacheADInfo.price = String.format("%.3f", Float.parseFloat(adEcpmInfo.getPreEcpm()) / 100000.0f);
        mCacheADInfo.ecpm = adEcpmInfo.getPreEcpm();
        // 生成uuid
        mCacheADInfo.showID = UUID.randomUUID().toString();
        Log.d(TAG, String.format("GetADInfo: <PlatformName: %s>, ", adEcpmInfo.getAdNetworkPlatformName()));
    }

    public void ReportADInfo(int action){

        // Any action other than 1 is sent as a click.
        UnityMsg msg = new UnityMsg(action == 1 ? UnityMsg.UnityMsgType.ShowAD : UnityMsg.UnityMsgType.ClickAD);
        msg.Add("type", mADType.ordinal());
        msg.Add("price", "" + mCacheADInfo.price);
        msg.Add("currency", "");
        msg.Add("firmID", mCacheADInfo.platformID);
        msg.Add("showid", mCacheADInfo.showID);
        msg.Add("funcid", mID);
        Log.d(TAG, String.format("action:%d, <msg: %s>, <info: %s>", action, msg.toString(), mCacheADInfo.toString()));
        msg.Flush();
    }
}
