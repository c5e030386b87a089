/*
 * Gathers device, battery, storage, memory, network, cellular and permission readings from
 * UnityPlayer.currentActivity and returns them to the caller as JSON strings. getAllData collects
 * the changing readings and getAllStaticData the fixed ones; each catches its own exceptions and
 * returns whatever keys were written before the failure. A second path fetches the Play Store
 * install referrer once, through InstallReferrerServiceConnection, and stores it in a
 * shared-preferences file along with a sent flag. getInstallReferrer, setInstallReferrerSent and
 * getInstallReferrerSent read and write that file. Every method reaches the system through
 * UnityPlayer.currentActivity, so an activity must be current when any of them is called.
 */
package com.zenbevio.analytics;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatformInfo {
    private static String TAG = "UNITY_PLATFORMINFO";
    /**
     * Placeholder for operator code and name when the SIM is not ready or a slot cannot be
     * queried.
     */
    private static final String NOT_AVAILABLE = "Not Available";
    /**
     * Written as both code and name for a slot that has no active subscription.
     */
    private static final String SIM_NOT_ACTIVE = "SimCard Inactive";
    //keys of the install referrer bundle returned by the Play Store
    private static final String KEY_INSTALL_REFERRER = "install_referrer";
    private static final String KEY_INSTALL_BEGIN_TIMESTAMP = "install_begin_timestamp_seconds";
    private static final String KEY_REFERRER_CLICK_TIMESTAMP = "referrer_click_timestamp_seconds";
    /**
     * Signal strength reported for a registered cell whose subtype is not one of the four handled
     * classes.
     */
    private static final int DEFAULT_SIGNALSTRENGTH_DBM = Integer.MIN_VALUE;
    /**
     * Returned by isConnectedToVPN without the network-state permission; also compared against the
     * result of getSimCount and used as the raw value when there is no active network.
     */
    private static final int PERMISSION_NOT_GRANTED = -1;
    /**
     * Written as cellular_network_raw when the active network is Wi-Fi.
     */
    private static final int DEFAULT_RAW_VALUE = -1;

    /**
     * Preferences file shared by initialize, InstallReferrerServiceConnection and the three
     * referrer accessors below.
     */
    public static final String INSTALL_REFERRER_SHAREDPREF_NAME = "com.zenbevio.install_referrer";
    public static final String INSTALL_REFERRER_SHAREDPREF_KEY = "install_referrer";
    public static final String INSTALL_REFERRER_PLAY_SHAREDPREF_KEY = "play_install_referrer";
    public static final String INSTALL_BEGIN_PLAY_SHAREDPREF_KEY = "play_install_begin";
    public static final String REFERRER_CLICK_PLAY_SHAREDPREF_KEY = "play_referrer_click";
    /**
     * False until setInstallReferrerSent is called; onServiceConnected resets it to false each
     * time it stores a fresh referrer.
     */
    public static final String INSTALL_REFERRER_SENT_SHAREDPREF_KEY = "install_referrer_sent";


    /**
     * Starts the referrer lookup only when the Play key is absent. Both the success path and the
     * failure path in the connection write that key, so after one completed attempt later calls do
     * nothing.
     */
    public static void initialize() {
        SharedPreferences sp = UnityPlayer.currentActivity
               .getSharedPreferences(INSTALL_REFERRER_SHAREDPREF_NAME, 0);

        if (!sp.contains(INSTALL_REFERRER_PLAY_SHAREDPREF_KEY)) {
            // The instance is not kept here; the constructor binds it as the service callback, and
            // that binding holds it until onServiceConnected unbinds it.
            new InstallReferrerServiceConnection();
        }
    }

    public static String getAllData(){
        JSONObject obj = new JSONObject();
        try {
            ArrayList<String> names = new ArrayList<>();
            ArrayList<String> op = new ArrayList<>();
            // Fills op and names in parallel, one entry per SIM slot, or a single entry from
            // TelephonyManager.
            getNetworkOperatorInfo(op, names);
            // Writes battery_temperature, battery_level and battery_status; the two puts further
            // down replace the first two keys with values computed the same way.
            getBatteryInfo(obj);
            // Adds no keys when ACCESS_NETWORK_STATE is not granted.
            getNetworkType(obj);
            getCellularInfo(obj);

            obj.put("network_operator_names", new JSONArray(names));
            obj.put("network_operator", new JSONArray(op));
            obj.put("sim_operator_name", getSimOperatorName());
            // Serialised as 1 or 0 rather than a JSON boolean, the same way as the vpn_connection
            // value.
            obj.put("airplane_mode", isAirplaneModeTurnedOn() ? 1 : 0);
            obj.put("battery_temperature", getBatteryTemperature());
            obj.put("battery_level", getBatteryLevel());
            obj.put("available_storage", getAvailableStorage());
            obj.put("vpn_connection", isConnectedToVPN());
            obj.put("device_orientation", getDeviceOrientation());
            // The same list also appears in getAllStaticData, so both payloads carry it.
            obj.put("user_granted_permissions", new JSONArray(getUserGrantedPermissions()));
        } catch (Exception exception) {
            Log.e(TAG, "Exception occurred while getting all data " + exception.getMessage());
        }
        // Any exception above stops the puts at that point, so the string may hold only the keys
        // written before it.
        return obj.toString();
    }

    /**
     * Readings that do not change while the app runs: storage and RAM in KiB, plus the permissions
     * the app asks for and the ones it holds.
     */
    public static String getAllStaticData() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("device_storage_capacity", getTotalStorageCapacity());
            obj.put("device_ram", getTotalDeviceRAM());
            obj.put("requested_permissions", new JSONArray(Arrays.asList(getRequestedPermissions())));
            obj.put("user_granted_permissions", new JSONArray(getUserGrantedPermissions()));
        } catch (Exception exception) {
            Log.e(TAG, "Exception occurred while getting static infromation" + exception.getMessage());
        }

        return obj.toString();
    }

    /**
     * Adds six summary.* entries from Debug.MemoryInfo.getMemoryStats, in the units that API
     * reports, to estimate this process's memory use. getMemoryStats needs API 23, so older
     * devices get -1.
     */
    public static long getUsedRAM(){
        // Calculate on a best effort basis.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return -1;
        }
        ActivityManager manager = (ActivityManager) UnityPlayer.currentActivity.
                                                            getSystemService(Context.
                                                            ACTIVITY_SERVICE);
        android.os.Debug.MemoryInfo[] memoryInfoArray =
                                                    manager.getProcessMemoryInfo(
                                                        new int[]{android.os.Process.myPid()}
                                                    );
        // Only one pid was passed, so the result array has exactly one entry.
        android.os.Debug.MemoryInfo memoryInfo = memoryInfoArray[0];
        Map<String, String> memoryStats = memoryInfo.getMemoryStats();
        return Integer.parseInt(memoryStats.get("summary.java-heap")) +
               Integer.parseInt(memoryStats.get("summary.native-heap")) +
               Integer.parseInt(memoryStats.get("summary.graphics")) +
               Integer.parseInt(memoryStats.get("summary.stack")) +
               Integer.parseInt(memoryStats.get("summary.code")) +
               Integer.parseInt(memoryStats.get("summary.private-other"));
    }

    /**
     * Returns 1 when a VPN network is connected or connecting, 0 when it is not or none exists,
     * and -1 when the network-state permission is missing.
     */
    public static int isConnectedToVPN() {
        if (hasPermission("android.permission.ACCESS_NETWORK_STATE")) {
            ConnectivityManager cm = (ConnectivityManager) UnityPlayer.
                                                         currentActivity.
                                                         getSystemService(
                                                           Context.CONNECTIVITY_SERVICE);
            NetworkInfo vpnInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_VPN);
            return vpnInfo != null && vpnInfo.isConnectedOrConnecting() ? 1 : 0;
        } else {
            return PERMISSION_NOT_GRANTED;
        }
    }

    /**
     * totalMem is in bytes; the long division by 1024 happens before the widening to float, so the
     * result is whole KiB. For example, 4294967296 bytes gives 4194304.
     */
    public static float getTotalDeviceRAM() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) UnityPlayer.currentActivity.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.totalMem / 1024;
    }

    /**
     * Total size of the data partition in KiB, found as block size times block count. The
     * long-based StatFs getters need API 18, so older devices get -1.
     */
    public static float getTotalStorageCapacity(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            long totalBytes = stat.getBlockSizeLong() * stat.getBlockCountLong();
            return totalBytes / 1024;
        }
        return -1;
    }

    /**
     * Registering a null receiver for ACTION_BATTERY_CHANGED registers nothing and returns the
     * last sticky battery intent. This gives the current values without a listener.
     */
    private static void getBatteryInfo(JSONObject obj) throws JSONException {
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

        Intent batteryStatus = UnityPlayer.currentActivity.registerReceiver(null, ifilter);
        int temperature = batteryStatus.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int batteryScale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

        // The extra is in tenths of a degree, so a reading of 312 becomes 31.2.
        obj.put("battery_temperature", temperature / 10f);
        // The cast makes this floating-point division: a level of 45 on a scale of 100 gives 0.45,
        // not 0.
        obj.put("battery_level", (float)level/batteryScale);

        // Any status code outside these five leaves battery_status out of the object.
        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                obj.put("battery_status", "Charging");
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                obj.put("battery_status", "Discharging");
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                obj.put("battery_status", "Full");
                break;
            case BatteryManager.BATTERY_STATUS_UNKNOWN:
                obj.put("battery_status", "Unknown");
                break;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                obj.put("battery_status", "NotCharging");
                break;
            default:
                break;
        }
    }

    /**
     * Reads the same sticky intent as getBatteryInfo and returns the temperature in degrees, for
     * example 287 becomes 28.7.
     */
    public static float getBatteryTemperature() {
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Intent batteryStatus = UnityPlayer.currentActivity.registerReceiver(null, ifilter);
        return (batteryStatus.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1) / 10f);
    }

    /**
     * Both extras are read into floats, so the division is fractional, for example 80 / 100 gives
     * 0.8.
     */
    public static float getBatteryLevel() {
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Intent batteryStatus = UnityPlayer.currentActivity.registerReceiver(null, ifilter);
        float batteryLevel = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        float batteryScale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        return batteryLevel / batteryScale;
    }

    /**
     * Public wrapper that returns only the four cell arrays as a JSON string, or "{}" if filling
     * them throws.
     */
    public static String getCellularInfo() {
        JSONObject obj = new JSONObject();
        try {
            getCellularInfo(obj);
        } catch (Exception exception) {
            Log.e(TAG, "Exception occurred while getting cellular data " + exception.getMessage());
        }
        return obj.toString();
    }

    /**
     * Writes four parallel arrays (type, dBm, cell id, area code), with one slot per registered
     * cell in the order getAllCellInfo returns them. Below API 17, without either location
     * permission, with a null list or with no registered cell, it writes the same four keys as
     * empty arrays, so callers always see them.
     */
    @TargetApi(17)
    private static void getCellularInfo(JSONObject obj) throws JSONException {
        String cellType[];
        int cellSignalStrength[],  cellCid[], cellLac[];
        int count = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 &&
           (hasPermission("android.permission.ACCESS_COARSE_LOCATION") ||
            hasPermission("android.permission.ACCESS_FINE_LOCATION"))) {
            final List<CellInfo> cellInfo = getTelephonyManager().getAllCellInfo();
            if (cellInfo != null) {
                // First pass only counts registered cells so the arrays can be sized exactly. For
                // example, five reported cells with one registered LTE cell give arrays of length
                // 1.
                int i = 0;
                for(CellInfo info: cellInfo) {
                    if(info.isRegistered()) {
                        i += 1;
                    }
                }
                count = i;
                if( count > 0 ) {
                    cellType = new String[count];
                    cellSignalStrength = new int[count];
                    cellCid = new int[count];
                    cellLac = new int[count];

                    // Second pass must use the same isRegistered filter as the count; otherwise i
                    // would not match the array length.
                    i = 0;
                    for (CellInfo info : cellInfo) {
                        if( info.isRegistered() ) {
                            // Each subtype reports its identity under different getters: LTE uses
                            // CI and TAC, CDMA uses base station and network id, and GSM and WCDMA
                            // use CID and LAC.
                            if (info instanceof CellInfoGsm) {
                                cellType[i] = "GSM";
                                cellSignalStrength[i] =
                                        ((CellInfoGsm) info).getCellSignalStrength().getDbm();
                                cellCid[i] =
                                        ((CellInfoGsm) info).getCellIdentity().getCid();
                                cellLac[i] =
                                        ((CellInfoGsm) info).getCellIdentity().getLac();
                            }
                            else if (info instanceof CellInfoLte) {
                                cellType[i] = "LTE";
                                cellSignalStrength[i] =
                                        ((CellInfoLte) info).getCellSignalStrength().getDbm();
                                cellCid[i] =
                                        ((CellInfoLte) info).getCellIdentity().getCi();
                                cellLac[i] =
                                        ((CellInfoLte) info).getCellIdentity().getTac();
                            }
                            else if (info instanceof CellInfoCdma) {
                                cellType[i] = "CDMA";
                                cellSignalStrength[i] =
                                        ((CellInfoCdma) info).getCellSignalStrength().getDbm();
                                cellCid[i] =
                                        ((CellInfoCdma) info).getCellIdentity().getBasestationId();
                                cellLac[i] =
                                        ((CellInfoCdma) info).getCellIdentity().getNetworkId();
                            }
                            else if (info instanceof CellInfoWcdma) {
                                cellType[i] = "WCDMA";
                                cellSignalStrength[i] =
                                        ((CellInfoWcdma) info).getCellSignalStrength().getDbm();
                                cellCid[i] =
                                        ((CellInfoWcdma) info).getCellIdentity().getCid();
                                cellLac[i] =
                                        ((CellInfoWcdma) info).getCellIdentity().getLac();
                            } else {
                                cellType[i] = "";
                                cellSignalStrength[i] = DEFAULT_SIGNALSTRENGTH_DBM;
                                cellCid[i] = -1;
                                cellLac[i] = -1;
                            }
                            i++;
                        }
                    }

                    obj.put("cell_type", new JSONArray(cellType));
                    obj.put("cell_signal_strength", new JSONArray(cellSignalStrength));
                    obj.put("cell_cid", new JSONArray(cellCid));
                    obj.put("cell_lac", new JSONArray(cellLac));
                    // Returns early so the empty-array fallback below does not overwrite the
                    // filled arrays.
                    return;
                }
            }
        }
        obj.put("cell_type", new JSONArray());
        obj.put("cell_signal_strength", new JSONArray());
        obj.put("cell_cid", new JSONArray());
        obj.put("cell_lac", new JSONArray());
    }

    /**
     * Binds to the Play Store referrer service from its constructor and handles the reply in
     * onServiceConnected. Every outcome either stores data under the Play key or leaves that key
     * absent so that initialize tries again.
     */
    private static class InstallReferrerServiceConnection implements ServiceConnection {
        // In this class we create a connection to the Android Play Store Install Referrer
        // Service. In the onServiceConnected method we get the following install referrer
        // data from the Play Store directly:
        //    - install_referrer - the install referrer
        //    - install_begin_timestamp_seconds - the Play Store time stamp of when the
        //      install for the app that requested install referrer was begun
        //    - referrer_click_timestamp_seconds -  the Play Store time stamp of when the
        //      campaign link was clicked
        //
        // We collect all this data and write it to the com.zenbevio.install_referrer
        // shared prefs, as well as mark that the install referrer has not been sent
        // to the server. The getInstallReferrer() method will then return this
        // install referrer data to the app.

        private static final String SERVICE_NAME = "com.google.android.finsky.externalreferrer."
                                                    + "GetInstallReferrerService";
        private static final String SERVICE_PACKAGE_NAME = "com.android.vending";
        private static final String SERVICE_ACTION_NAME = 
                                        "com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE";
        /**
         * Minimum versionCode of the Play Store package accepted by isPlayStoreCompatible.
         */
        private static final int    PLAY_STORE_MIN_APP_VER = 80837300;

        /**
         * Set only in onServiceConnected; nothing reads it before then.
         */
        private IGetInstallReferrerService mService = null;
        /**
         * Field initializers run before the constructor body, so the application context is ready
         * when the bind is attempted.
         */
        private Context mApplicationContext = UnityPlayer.currentActivity.getApplicationContext();

        /**
         * Binds only if the explicit intent resolves to a service inside the Play Store package
         * and the installed version is new enough. A successful bind returns at once and waits for
         * the callback; every other non-exception path ends by storing an empty referrer.
         */
        private InstallReferrerServiceConnection() {
            try {
                Intent intent = new Intent(SERVICE_ACTION_NAME);
                intent.setComponent(new ComponentName(SERVICE_PACKAGE_NAME, SERVICE_NAME));
                PackageManager pm = mApplicationContext.getPackageManager();
                // Resolving first shows whether the Play Store exports the service, before any
                // bind is tried.
                List<ResolveInfo> res = pm.queryIntentServices(intent, 0);
                if (res != null && !res.isEmpty()) {
                    ResolveInfo resolveInfo = res.get(0);
                    if(resolveInfo.serviceInfo != null) {
                        String sPackageName = resolveInfo.serviceInfo.packageName;
                        String sClassName = resolveInfo.serviceInfo.name;
                        // A Play Store that is missing or too old comes here and logs; a null
                        // serviceInfo skips the log. Both cases then fall through to storing the
                        // empty referrer.
                        if (SERVICE_PACKAGE_NAME.equals(sPackageName) && sClassName != null &&
                           isPlayStoreCompatible()) {
                               Intent serviceIntent = new Intent(intent);
                               // When bindService returns false, no callback will come, so
                               // execution falls through and records the empty referrer.
                               if(mApplicationContext.bindService(serviceIntent, this,
                                              Context.BIND_AUTO_CREATE)) {
                                   return;
                               }
                        } else {
                            Log.w(TAG, "Play Store missing or incompatible. Version 8.3.73" +
                                  " or later required.");
                        }
                    }
                }

                SharedPreferences sp = mApplicationContext.getSharedPreferences(
                                                 INSTALL_REFERRER_SHAREDPREF_NAME, 0);
                SharedPreferences.Editor editor = sp.edit();
                // Store an empty referrer so the lookup is not started again
                editor.putString(INSTALL_REFERRER_PLAY_SHAREDPREF_KEY, "");
                editor.commit();
            } catch (Exception e) {
                Log.w(TAG, e.getMessage());
            }
        }

        /**
         * Compares the Play Store's versionCode with the minimum; false when the package is not
         * installed.
         */
        private boolean isPlayStoreCompatible() {
            PackageManager pm = mApplicationContext.getPackageManager();
            try {
                PackageInfo pi = pm.getPackageInfo(SERVICE_PACKAGE_NAME, PackageManager.GET_META_DATA);
                return pi.versionCode >= PLAY_STORE_MIN_APP_VER;
            } catch (PackageManager.NameNotFoundException e) {
            }
            return false;
        }

        /**
         * Makes a synchronous call to the bound service with this app's package name and stores
         * the referrer string and both timestamps from the returned bundle.
         */
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = IGetInstallReferrerService.Stub.asInterface(service);

            Bundle b = new Bundle();
            b.putString("package_name", mApplicationContext.getApplicationContext().getPackageName());
            try {
                Bundle resultBundle = mService.getInstallReferrer(b);

                SharedPreferences sp = mApplicationContext.getSharedPreferences(
                                                 INSTALL_REFERRER_SHAREDPREF_NAME, 0);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(INSTALL_REFERRER_PLAY_SHAREDPREF_KEY,
                                 resultBundle.getString(
                                 KEY_INSTALL_REFERRER));
                editor.putLong(INSTALL_BEGIN_PLAY_SHAREDPREF_KEY,
                               resultBundle.getLong(KEY_INSTALL_BEGIN_TIMESTAMP));
                editor.putLong(REFERRER_CLICK_PLAY_SHAREDPREF_KEY,
                               resultBundle.getLong(KEY_REFERRER_CLICK_TIMESTAMP));
                // A newly stored referrer is marked unsent, so getInstallReferrerSent reports
                // false until setInstallReferrerSent is called.
                editor.putBoolean(INSTALL_REFERRER_SENT_SHAREDPREF_KEY, false);
                editor.commit();
            } catch (RemoteException e) {
                Log.w(TAG, "RemoteException getting install referrer information");
            } finally {
                // Unbind to prevent a service connection leak.
                mApplicationContext.unbindService(this);
            }
        }

        /**
         * Left empty because onServiceConnected unbinds as soon as it finishes.
         */
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    /**
     * Builds JSON from the stored values: strings default to "" and timestamps to -1 when absent.
     * Until the asynchronous lookup finishes, the Play fields keep those defaults.
     */
    public static String getInstallReferrer() {
        SharedPreferences sp = UnityPlayer.currentActivity
                               .getSharedPreferences(INSTALL_REFERRER_SHAREDPREF_NAME, 0);
        JSONObject obj = new JSONObject();
        try {
            obj.put(INSTALL_REFERRER_SHAREDPREF_KEY,
                              sp.getString(INSTALL_REFERRER_SHAREDPREF_KEY, ""));
            obj.put(INSTALL_REFERRER_PLAY_SHAREDPREF_KEY,
                              sp.getString(INSTALL_REFERRER_PLAY_SHAREDPREF_KEY, ""));
            obj.put(INSTALL_BEGIN_PLAY_SHAREDPREF_KEY,
                              sp.getLong(INSTALL_BEGIN_PLAY_SHAREDPREF_KEY, -1));
            obj.put(REFERRER_CLICK_PLAY_SHAREDPREF_KEY,
                              sp.getLong(REFERRER_CLICK_PLAY_SHAREDPREF_KEY, -1));
        } catch (Exception e) {
            Log.e(TAG, "Exception occurred while getting network type " + e.getMessage());
        }

        return obj.toString();
    }

    /**
     * Marks the stored referrer as delivered; onServiceConnected clears this again only when a
     * lookup completes.
     */
    public static void setInstallReferrerSent() {
        SharedPreferences sp = UnityPlayer.currentActivity
                               .getSharedPreferences(INSTALL_REFERRER_SHAREDPREF_NAME, 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(INSTALL_REFERRER_SENT_SHAREDPREF_KEY, true);
        editor.commit();
    }

    /**
     * False when the flag has never been written.
     */
    public static boolean getInstallReferrerSent() {
        SharedPreferences sp = UnityPlayer.currentActivity
                               .getSharedPreferences(INSTALL_REFERRER_SHAREDPREF_NAME, 0);
        return sp.getBoolean(INSTALL_REFERRER_SENT_SHAREDPREF_KEY, false);
    }

    /**
     * Space left on the data partition in KiB. For example, a 4096-byte block size with 1000000
     * free blocks gives 4096000000 bytes, which is 4000000.
     */
    private static long getAvailableStorage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            long bytesAvailable = stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
            return bytesAvailable / 1024;
        }
        return -1;
    }

    private static TelephonyManager getTelephonyManager() {
        return (TelephonyManager) UnityPlayer.currentActivity.
                                              getSystemService(Context.TELEPHONY_SERVICE);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    private static SubscriptionManager getSubscriptionManager() {
       return (SubscriptionManager) UnityPlayer.currentActivity.
                                    getSystemService(
                                      Context.TELEPHONY_SUBSCRIPTION_SERVICE);
    }

    /**
     * Reports the SIM operator only when the SIM state is READY; any other state gives the Not
     * Available placeholder.
     */
    private static String getSimOperatorName() {
        TelephonyManager tm = getTelephonyManager();
        return tm.getSimState() == TelephonyManager.SIM_STATE_READY ?
                                        tm.getSimOperatorName() :
                                           NOT_AVAILABLE;
    }

    /**
     * Asks PackageManager whether this app's package holds the named permission.
     */
    private static boolean hasPermission(String permission) {
        PackageManager pm = UnityPlayer.currentActivity.getPackageManager();
        String packageName = UnityPlayer.currentActivity.getPackageName();
        int result = pm.checkPermission(permission, packageName);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * From API 23, getPhoneCount returns the number of slots without needing a permission. On API
     * 22, the active subscription count is used, but only when READ_PHONE_STATE is granted. In
     * every other case the result is -1.
     */
    private static int getSimCount() {
        int currentApiVersion = Build.VERSION.SDK_INT;
        int simCount = -1;
        if (currentApiVersion >= Build.VERSION_CODES.M) {
            TelephonyManager tm = getTelephonyManager();
            simCount = tm.getPhoneCount();
        } else if (currentApiVersion >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            if(hasPermission("android.permission.READ_PHONE_STATE")) {
                SubscriptionManager sm = getSubscriptionManager();
                simCount = sm.getActiveSubscriptionInfoCount();
            }
        }
        return simCount;
    }

    /**
     * Falls back to an empty array only when the package lookup throws.
     */
    private static String[] getRequestedPermissions() {
        PackageInfo packageInfo;
        String[] requestedPermissions = new String[]{};
        try {
            packageInfo = UnityPlayer.currentActivity.getPackageManager().getPackageInfo(UnityPlayer.currentActivity.getPackageName(), PackageManager.GET_PERMISSIONS);
            requestedPermissions = packageInfo.requestedPermissions;
        } catch (Exception e) {
            Log.d(TAG, "Unable to get the package name : " + e.getMessage());
        }
        return requestedPermissions;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    private static String[] getNetworkOperatorAndNameForSlot(int slotId) {
        String operatorName = NOT_AVAILABLE;
        String operatorCode = NOT_AVAILABLE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (hasPermission("android.permission.READ_PHONE_STATE")) {
                SubscriptionManager sm = getSubscriptionManager();
                SubscriptionInfo si = sm.getActiveSubscriptionInfoForSimSlotIndex(slotId);
                if (si != null) {
                    // Each part is padded to three digits, so an MCC of 310 and an MNC of 26 give
                    // "310026".
                    operatorCode = String.format("%03d%03d", si.getMcc(), si.getMnc());
                    operatorName = si.getCarrierName().toString();
                } else {
                    operatorCode = operatorName = SIM_NOT_ACTIVE;
                }
            } else if (slotId == 0){
                TelephonyManager tm = getTelephonyManager();
                operatorCode = tm.getNetworkOperator();
                operatorName = tm.getNetworkOperatorName();
            }
        }
        return new String []{ operatorCode, operatorName };
    }

    /**
     * Appends to op and names in step, so index i of each list describes the same slot.
     */
    private static void getNetworkOperatorInfo(List<String> op, List<String> names) {
        int simCount = getSimCount();

        if (simCount != PERMISSION_NOT_GRANTED && simCount > 0) {
            for (int i = 0; i < simCount; i++) {
                String[] operatorAndName = getNetworkOperatorAndNameForSlot(i);
                op.add(operatorAndName[0]);
                names.add(operatorAndName[1]);
            }
        } else {
            //The permission is not granted or the device doesn't have sim.
            op.add(getTelephonyManager().getNetworkOperator());
            names.add(getTelephonyManager().getNetworkOperatorName());
        }
    }

    /**
     * Writes network_type and two raw integers. Wi-Fi and no-network each write fixed values; a
     * mobile network writes the TelephonyManager subtype. Any other active type writes only
     * active_network_raw, and no permission writes nothing.
     */
    private static void getNetworkType(JSONObject obj) {
        int networkType;
        String value;

        try {
            if (hasPermission("android.permission.ACCESS_NETWORK_STATE")) {
                ConnectivityManager cm = (ConnectivityManager) UnityPlayer.currentActivity.
                                                               getSystemService(
                                                                 Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                if ( activeNetwork != null ) {
                    networkType = activeNetwork.getType();
                    obj.put("active_network_raw", networkType);
                    if ( networkType == ConnectivityManager.TYPE_WIFI) {
                        // name() gives the constant's identifier, "WIFI", not the label stored in
                        // the enum.
                        value = NetworkConnection.WIFI.name();
                        obj.put("network_type", value);
                        // No cellular network type for Wi-Fi
                        obj.put("cellular_network_raw", DEFAULT_RAW_VALUE);

                    } else if ( networkType == ConnectivityManager.TYPE_MOBILE) {
                        // Replaces the connectivity type with the radio subtype code, which
                        // getNetworkTypeMapping turns into a generation label.
                        networkType = getTelephonyManager().getNetworkType();
                        value = getNetworkTypeMapping(networkType);
                        obj.put("network_type", value);
                        // Send int as internal value for cellular network
                        obj.put("cellular_network_raw", networkType);
                    }
                } else {
                    // Without an active network both raw values are -1 and network_type is
                    // NOT_CONNECTED.
                    obj.put("network_type", NetworkConnection.NOT_CONNECTED.name());
                    obj.put("active_network_raw", PERMISSION_NOT_GRANTED);
                    obj.put("cellular_network_raw", PERMISSION_NOT_GRANTED);
                }
            }
        } catch (Exception exception) {
            Log.e(TAG, "Exception occurred while getting network type " + exception.getMessage());
        }
    }

    /**
     * Reads the airplane-mode setting with a default of 0, so a missing setting counts as off.
     */
    private static boolean isAirplaneModeTurnedOn() {
        int isEnabled = Settings.System.getInt(UnityPlayer.currentActivity.getContentResolver(),
              Settings.Global.AIRPLANE_MODE_ON, 0);
        return isEnabled != 0;
    }

    /**
     * Combines the configuration's portrait or landscape flag with the display rotation to pick a
     * label from Orientation.
     */
    private static String getDeviceOrientation() {
        WindowManager wm = (WindowManager) UnityPlayer.currentActivity.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int orientation = display.getRotation();
        if (UnityPlayer.currentActivity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT) {
            // In portrait, rotation 0 is upright and 180 is upside down; 90, 270 or any other
            // value gives Unknown.
            switch (orientation) {
                case Surface.ROTATION_90:
                case Surface.ROTATION_270:
                default:
                    return Orientation.Unknown.value;
                case Surface.ROTATION_0:
                    return Orientation.Portrait.value;
                case Surface.ROTATION_180:
                    return Orientation.PortraitUpsideDown.value;
            }
        } else {
            // Any configuration other than portrait is treated as landscape: rotations 0 and 90
            // give LandscapeLeft, and 180 and 270 give LandscapeRight.
            switch (orientation) {
                default:
                    return Orientation.Unknown.value;
                case Surface.ROTATION_0:
                case Surface.ROTATION_90:
                    return Orientation.LandscapeLeft.value;
                case Surface.ROTATION_180:
                case Surface.ROTATION_270:
                    return Orientation.LandscapeRight.value;
            }
        }

    }

    /**
     * Walks requestedPermissions and requestedPermissionsFlags as parallel arrays and keeps each
     * name whose GRANTED bit is set. If anything throws, the list so far is returned after
     * logging.
     */
    private static List<String> getUserGrantedPermissions() {
        List<String> userGrantedPermissions = new ArrayList<>();
        try {
            PackageInfo packageInfo = UnityPlayer.currentActivity
                    .getPackageManager()
                    .getPackageInfo(UnityPlayer.currentActivity.getPackageName(),
                            PackageManager.GET_PERMISSIONS);
            for (int arrayIndex = 0; arrayIndex < packageInfo.requestedPermissions.length; arrayIndex++) {
                if ((packageInfo.requestedPermissionsFlags[arrayIndex] &
                        PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0) {
                    userGrantedPermissions.add(packageInfo.requestedPermissions[arrayIndex]);
                }
            }
        } catch (Exception e) {
            Log.e(TAG,
                    "Exception occurred while looking up the granted permissions list");
        }
        return userGrantedPermissions;
    }

    /**
     * Groups TelephonyManager radio codes into 2G, 3G or LTE labels; any code not listed,
     * including unknown, gives "Unknown".
     */
    private static String getNetworkTypeMapping(int type) {
        switch (type){
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "LTE";
            default:
                return "Unknown";
        }
    }

    /**
     * getNetworkType serialises these through name(); the network label is stored but not read
     * anywhere in the class.
     */
    private enum NetworkConnection {
        WIFI("Wi-Fi"),
        MOBILE("Mobile-Network"),
        NOT_CONNECTED("No Network");
        private String network;

        NetworkConnection(String network) {
            this.network = network;
        }
    }

    /**
     * getDeviceOrientation returns value, which here matches each constant's name.
     */
    private enum Orientation {
        Unknown("Unknown"),
        Portrait("Portrait"),
        PortraitUpsideDown("PortraitUpsideDown"),
        LandscapeLeft("LandscapeLeft"),
        LandscapeRight("LandscapeRight");
        private String value;

        Orientation(String value) {
            this.value = value;
        }
    }
}
