package com.velrano.game;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.UUID;

public class Util {
    private static String TAG = "Util";

    public static String GetSysVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String GetApiLev() {
        return "" + Build.VERSION.SDK_INT;
    }

    public static String GetAndroidID() {
        // Needs UnityPlayerActivity.nAppActivity to be non-null, as do the other lookups that read
        // it.
        return Settings.Secure.getString(UnityPlayerActivity.nAppActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Only the interface named wlan0 counts. Bytes become upper-case hex joined by colons, so
     * {0x0A, 0x1B} gives "0A:1B". Returns "" if no such interface has an address, or on error.
     */
    public static String GetMac() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                if (!nif.getName().equalsIgnoreCase("wlan0") || mac == null) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Falls back to the Android ID whenever the IMEI lookup yields "".
     */
    public static String GetDeviceID() {
        String imei = GetIMEI();
        return imei.isEmpty() ? GetAndroidID() : imei;
    }

    /**
     * Returns "" without READ_PHONE_STATE, when the platform reports no ID, or when it refuses
     * with SecurityException. It never returns null.
     */
    public static String GetIMEI() {
        Context context = UnityPlayerActivity.nAppActivity;
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String GetMobileModel() {
        return Build.MODEL;
    }

    /**
     * Returns the first non-loopback IPv4 address in interface enumeration order, which need not
     * be the active network. Returns "" if there is none.
     */
    public static String GetNetIp() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String GetOAID() {
        return MyApplication.oaid;
    }

    public static String GetOAIDOrAndroidID() {
        return MyApplication.isSupportOaid ? GetOAID() : GetAndroidID();
    }

    /**
     * Created once as a random UUID and stored under "uaid" in the "data" preferences, so it stays
     * stable until app data is cleared. commit writes synchronously.
     */
    public static String GetUAID() {
        SharedPreferences sp = UnityPlayerActivity.nAppActivity.getSharedPreferences("data", Context.MODE_PRIVATE);
        String uaid = sp.getString("uaid", "");
        if (uaid.isEmpty()) {
            uaid = UUID.randomUUID().toString();
            sp.edit().putString("uaid", uaid).commit();
        }
        return uaid;
    }

    public static String GetAppVersion() {
        try {
            Context context = UnityPlayerActivity.nAppActivity;
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * A return of 0 means the package lookup failed.
     */
    public static int GetVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * null, empty input and an encoding failure all yield "". Encoding is form-style, so a space
     * becomes "+".
     */
    public static String toURLEncoded(String str) {
        if (str == null || str.isEmpty()) {
            return "";
        }
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (Exception e) {
            Log.d(TAG, "toURLEncoded error: " + str);
            return "";
        }
    }

    public static byte[] getImage(String path) throws IOException {
        // The buffer is sized from the file length up front. readFully throws EOFException if
        // fewer bytes are there when reading.
        byte[] data = new byte[(int) new File(path).length()];
        DataInputStream in = new DataInputStream(new FileInputStream(path));
        try {
            in.readFully(data);
        } finally {
            in.close();
        }
        return data;
    }

    /**
     * The media row is inserted first and then written. If writing fails, the row is deleted again
     * so no empty entry is left. The name is always "IMG_<millis>.png" with PNG type, whatever the
     * bytes are.
     */
    public static void SavePicToPhotoAlbums(Context context, byte[] data, String title) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, title);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            out.write(data);
            Log.d(TAG, "SavePicToPhotoAlbums: " + uri);
        } catch (Exception e) {
            Log.e(TAG, "SavePicToPhotoAlbums failed: " + e);
            if (uri != null)
                context.getContentResolver().delete(uri, null, null);
        }
    }

    /**
     * Returns the full printed stack trace, including causes, as one string.
     */
    public static String GetErrorInfoFromException(Exception e) {
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }
}
