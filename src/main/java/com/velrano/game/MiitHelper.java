package com.velrano.game;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * Device IDs arrive asynchronously through OnSupport, not through the return value of
 * getDeviceIds.
 */
public class MiitHelper implements IIdentifierListener {

    private static String TAG = "MiitHelper";

    private AppIdsUpdater mListener;
    public MiitHelper( AppIdsUpdater callback ){
        mListener = callback;
    }

    /**
     * 调用getDeviceIds()获取OAID/AAID
     */
    public void getDeviceIds(Context cxt){
        // Codes other than the five listed leave the support flag to be set by OnSupport.
        int ret = InitSdk(cxt);
        // 初始化返回错误码时标记为不支持OAID
        if (ret == 1008612) {
            MyApplication.setIsSupportOaid(false);
        } else if (ret == 1008613) {
            MyApplication.setIsSupportOaid(false);
        } else if (ret == 1008611) {
            MyApplication.setIsSupportOaid(false);
        } else if (ret == 1008614) {
            MyApplication.setIsSupportOaid(false);
        } else if (ret == 1008615) {
            MyApplication.setIsSupportOaid(false);
        }
        Log.d(getClass().getSimpleName(), "return value: " + String.valueOf(ret));
    }

    /**
     * 初始化MSA SDK，返回错误码
     */
    private int InitSdk(Context cxt) {
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        // With a null supplier, the listener is never called and the support flag stays unchanged.
        if (supplier == null) {
            return;
        }

        String oaid = supplier.getOAID();
        String vaid = supplier.getVAID();
        String aaid = supplier.getAAID();

        // One "name: value" line per field, for example "OAID: abc\n".
        String idLog = "support: " + (supplier.isSupported() ? "true" : "false") + "\n" + "OAID: " + oaid + "\n" + "VAID: " + vaid + "\n" + "AAID: " + aaid + "\n";

        if (mListener != null)
        {
            mListener.OnIdsAvalid(idLog, oaid);
        }
        // Overwrites any value set by getDeviceIds with the flag reported in this callback.
        MyApplication.setIsSupportOaid(isSupport);
        Log.d(TAG, "return value: " + "setIsSupportOaid " + isSupport);
        Log.d(TAG, "getOaid: " + oaid);
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(@NonNull String ids, String oaidKey);
    }
}
