package com.velrano.game;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.util.Log;

import java.util.ArrayList;

public class PermissionsUtil {
    private static String TAG = "PermissionsUtil";
    private Activity mActivity;
    private int mRequestCode;
    private boolean mIsDebug;
    private String[] mPermissions = new String[0];

    public static PermissionsUtil with(Activity activity) {
        PermissionsUtil util = new PermissionsUtil();
        util.mActivity = activity;
        return util;
    }

    public PermissionsUtil requestCode(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    public PermissionsUtil isDebug(boolean isDebug) {
        mIsDebug = isDebug;
        return this;
    }

    public PermissionsUtil permissions(String... permissions) {
        mPermissions = permissions;
        return this;
    }

    public PermissionsUtil request() {
        ArrayList<String> needs = new ArrayList<String>();
        for (String permission : mPermissions) {
            if (mActivity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                needs.add(permission);
            }
        }
        if (mIsDebug) {
            Log.d(TAG, "request " + mRequestCode + ", not granted: " + needs);
        }
        if (needs.isEmpty()) {
            ((IPermissionsCallback) mActivity).onPermissionsGranted(mRequestCode, mPermissions);
        } else {
            mActivity.requestPermissions(needs.toArray(new String[0]), mRequestCode);
        }
        return this;
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != mRequestCode) {
            return;
        }
        ArrayList<String> denied = new ArrayList<String>();
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (mIsDebug) {
            Log.d(TAG, "result " + requestCode + ", denied: " + denied);
        }
        IPermissionsCallback callback = (IPermissionsCallback) mActivity;
        if (denied.isEmpty()) {
            callback.onPermissionsGranted(requestCode, permissions);
        } else {
            callback.onPermissionsDenied(requestCode, denied.toArray(new String[0]));
        }
    }

    public interface IPermissionsCallback {
        void onPermissionsGranted(int requestCode, @NonNull String... permissions);
        void onPermissionsDenied(int requestCode, @NonNull String... permissions);
    }
}
