/*
 * Initializes a device-security SDK and, once it reports success, waits a fixed delay, then
 * fetches a session on a background thread and stores it in a static field. Init must run first;
 * until a session arrives, GetSession returns JSON with code 0 and an empty session. Control runs
 * from Init to the init callback, then the countdown timer, then GetSecuritySession.
 */
package com.velrano.game;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;

import net.security.device.api.SecurityDevice;
import net.security.device.api.SecurityInitListener;
import net.security.device.api.SecuritySession;

import org.json.JSONException;
import org.json.JSONObject;

public class SecurityHelper {
    private static String TAG = "SecurityHelper";
    /**
     * Milliseconds between a successful init and the session fetch, so 2000 gives a 2 second wait.
     */
    private static long sDelayGetSession = 2000;

    /**
     * Written by the fetch thread and read by GetSession; it stays null until the first fetch
     * completes.
     */
    private static SecuritySession sSecuritySession;

    public static void Init(Context context, String appid)
    {
        SecurityDevice.getInstance().init(context, appid, new MSecurityInitListener());
    }

    public static String GetSession() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", sSecuritySession != null ? sSecuritySession.code : 0);
            jsonObject.put("session", sSecuritySession != null ? sSecuritySession.session : "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return  jsonObject.toString();
    }

    private static void GetSecuritySession() {
        new Thread() {
            @Override
            public void run() {
                // The result is stored before its code is checked, so GetSession also reports
                // sessions with a non-10000 code.
                sSecuritySession = SecurityDevice.getInstance().getSession();
                if (sSecuritySession != null) {
                    if (10000 == sSecuritySession.code) {
                        // session 合法
                        Log.d(TAG, "session obtained");
                        SendToAppServer(sSecuritySession.session);
                    } else {
                        // session 不合法
                        Log.e(TAG, "getSession error, code: " + sSecuritySession.code);
                    }
                } else {
                    Log.e(TAG, "getSession is null.");
                }
            }
        }.start();
    }

    static class MSecurityInitListener implements SecurityInitListener {

        @Override
        public void onInitFinish(int code) {
            Log.d(TAG, "SecurityHelper init:" + code);
            if (10000 == code) {
                // sdk init success
                new MCountDownTimer(sDelayGetSession).start();
            }
        }
    }

    static class MCountDownTimer extends CountDownTimer {

        public MCountDownTimer(long millisInFuture) {
            // Passing the duration as the tick interval as well makes the timer a one-shot delay
            // that ends in onFinish.
            super(millisInFuture, millisInFuture);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            GetSecuritySession();
        }
    }

    private static void SendToAppServer(String session) {
        // TODO 将session传到自有的服务器进行校验
    }
}
