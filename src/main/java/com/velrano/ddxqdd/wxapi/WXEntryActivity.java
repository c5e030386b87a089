package com.velrano.ddxqdd.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velrano.game.Constants;
import com.velrano.game.UnityMsg;

// 微信回调: 登录(SendAuth)的结果转给游戏, 分享的结果直接关闭
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXEntryActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "onResp: " + resp.getType() + " " + resp.errCode);
        if (resp instanceof SendAuth.Resp) {
            UnityMsg msg = new UnityMsg(UnityMsg.UnityMsgType.WXLoginRet);
            msg.Add("errCode", resp.errCode);
            msg.Add("code", ((SendAuth.Resp) resp).code);
            msg.Flush();
        }
        finish();
    }
}
