// Stand-in for the Alipay sign-in SDK (com.alipay.sdk.app.AuthTask): no Alipay here, so the user "cancels" unless a test sets a result.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    private static Map<String, String> sResult;

    public AuthTask(Activity activity) {
    }

    // Only a test sets the answer.
    public static void setResult(Map<String, String> result) {
        sResult = result;
    }

    /**
     * Shows no Alipay sign-in, unlike the real SDK.
     */
    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        if (sResult != null) {
            return sResult;
        }
        Map<String, String> cancelled = new HashMap<String, String>();
        cancelled.put("resultStatus", "6001");
        cancelled.put("memo", "用户取消");
        cancelled.put("result", "");
        return cancelled;
    }
}
