package com.velrano.game.alipay;

import android.util.Log;

import com.alipay.sdk.app.AuthTask;
import com.velrano.game.Constants;
import com.velrano.game.UnityMsg;
import com.velrano.game.UnityPlayerActivity;

import java.util.Map;

public class AlipayManager {
    private static String TAG = "AlipayManager";
    private static AlipayManager sInstance;

    public static AlipayManager GetInstance() {
        if (sInstance == null) {
            sInstance = new AlipayManager();
        }
        return sInstance;
    }

    /**
     * 支付宝授权登录，结果发给游戏
     */
    public void authV2() {
        final String authInfo = "apiname=com.alipay.account.auth&app_id=" + Constants.ALIPAY_APPID
                + "&app_name=mc&auth_type=AUTHACCOUNT&biz_type=openservice&method=alipay.open.auth.sdk.code.get"
                + "&pid=" + Constants.ALIPAY_PID + "&product_id=APP_FAST_LOGIN&scope=kuaijie&sign_type=RSA2"
                + "&target_id=" + Constants.ALIPAY_TARGET_ID;
        new Thread() {
            @Override
            public void run() {
                Map<String, String> result = new AuthTask(UnityPlayerActivity.nAppActivity).authV2(authInfo, true);
                String authCode = "";
                String resultStr = result.get("result");
                for (String pair : (resultStr == null ? "" : resultStr).split("&")) {
                    if (pair.startsWith("auth_code=")) {
                        authCode = pair.substring("auth_code=".length());
                    }
                }
                Log.d(TAG, "authV2: " + result);
                UnityMsg msg = new UnityMsg(UnityMsg.UnityMsgType.AlipayLoginRet);
                msg.Add("resultStatus", result.get("resultStatus"));
                msg.Add("authCode", authCode);
                msg.Flush();
            }
        }.start();
    }
}
