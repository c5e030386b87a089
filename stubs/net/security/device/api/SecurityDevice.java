// Stand-in for the device-security service (net.security.device.api): init succeeds, each session is a new token.
package net.security.device.api;

import android.content.Context;

import java.util.UUID;

public class SecurityDevice {
    public static final int CODE_SUCCESS = 10000;
    private static final SecurityDevice sInstance = new SecurityDevice();
    private String mAppId;

    public static SecurityDevice getInstance() {
        return sInstance;
    }

    public void init(Context context, String appId, SecurityInitListener listener) {
        mAppId = appId;
        listener.onInitFinish(CODE_SUCCESS);
    }

    public SecuritySession getSession() {
        return mAppId == null ? null : new SecuritySession(CODE_SUCCESS, mAppId + "-" + UUID.randomUUID());
    }
}
