// Stand-in for the MSA OAID device-id service (com.bun.miitmdid): answers with ids made once for this device.
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.UUID;

public class MdidSdkHelper {
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        listener.OnSupport(true, new IdSupplier() {
            public boolean isSupported() { return true; }
            public String getOAID() { return UUID.nameUUIDFromBytes(("oaid" + androidId).getBytes()).toString(); }
            public String getVAID() { return UUID.nameUUIDFromBytes(("vaid" + androidId).getBytes()).toString(); }
            public String getAAID() { return UUID.nameUUIDFromBytes(("aaid" + androidId).getBytes()).toString(); }
        });
        return 0;
    }
}
