package com.zenbevio.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;
import com.velrano.game.Launch;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class PlatformInfoTest {
    /**
     * The install-referrer broadcast action that the receivers below are registered for.
     */
    private static final String REFERRER = "com.android.vending.INSTALL_REFERRER";

    /** The device's process memory, which Robolectric leaves null. */
    @Implements(ActivityManager.class)
    public static class ProcessMemory extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo info = new Debug.MemoryInfo();
            info.dalvikPrivateDirty = 3000;
            return new Debug.MemoryInfo[] {info};
        }
    }

    /** Other referrer receivers, listed after the plug-in's own (by name). */
    public static class Closed extends BroadcastReceiver {
        /**
         * This list is static and shared by all three receivers, and each entry is
         * "ClassName:referrer". Nothing here clears it.
         */
        static final List<String> got = new ArrayList<>();

        @Override
        public void onReceive(Context context, Intent intent) {
            got.add(getClass().getSimpleName() + ":" + intent.getStringExtra("referrer"));
        }
    }

    public static class Forwarded extends Closed {}

    public static class Later extends Closed {}

    /**
     * Returns the app's own PackageInfo as the shadow holds it; the tests edit its permissions in
     * place.
     */
    private static PackageInfo own(Activity activity) {
        return shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
    }

    /** Job 25: device data (battery, RAM, storage, LTE, a VPN, a granted permission). */
    @Test
    @Config(shadows = ProcessMemory.class)
    public void deviceData() throws Exception {
        Activity activity = Launch.start();
        // Level 40 of scale 50 gives battery_level 0.8. Temperature 312 is in tenths of a degree,
        // so 31.2. Both travel as floats, hence 0.800000011920929 and 31.200000762939453 in the
        // JSON.
        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 40).putExtra("scale", 50)
                .putExtra("temperature", 312).putExtra("status", BatteryManager.BATTERY_STATUS_CHARGING));
        ActivityManager.MemoryInfo ram = new ActivityManager.MemoryInfo();
        // 3 GiB is 3221225472 bytes. The static data reports 3145728, the same amount in KiB.
        ram.totalMem = 3L << 30;
        shadowOf(activity.getSystemService(ActivityManager.class)).setMemoryInfo(ram);
        // This registers 1000 blocks, 400 free and 300 available, at Robolectric's 4096-byte
        // block. Capacity is 1000 × 4096 / 1024 = 4000 KiB and available is 300 × 4096 / 1024 =
        // 1200 KiB. The 400 free blocks appear in no value.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 400, 300);
        TelephonyManager telephony = activity.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setSimOperatorName("CMCC");
        // NETWORK_TYPE_LTE is 13, which is the cellular_network_raw below.
        shadowOf(telephony).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        // Index 1 assumes ACCESS_NETWORK_STATE is the second permission the manifest requests.
        own(activity).requestedPermissionsFlags[1] |= PackageInfo.REQUESTED_PERMISSION_GRANTED; // ACCESS_NETWORK_STATE
        // A connected VPN gives vpn_connection 1. That needs ACCESS_NETWORK_STATE among the
        // requested permissions.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_VPN,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_VPN, 0, true, true));

        String cells = "\"cell_type\":[],\"cell_signal_strength\":[],\"cell_cid\":[],\"cell_lac\":[]";
        String granted = "\"user_granted_permissions\":[\"android.permission.ACCESS_NETWORK_STATE\"]";
        // The data is compared as one string, so the key order is fixed too. The SIM name shows up
        // only as sim_operator_name, while the operator lists still say "SimCard Inactive".
        assertEquals("{\"battery_temperature\":31.200000762939453,\"battery_level\":0.800000011920929,\"battery_status\":\"Charging\","
                + "\"active_network_raw\":0,\"network_type\":\"LTE\",\"cellular_network_raw\":13," + cells + ","
                + "\"network_operator_names\":[\"SimCard Inactive\"],\"network_operator\":[\"SimCard Inactive\"],\"sim_operator_name\":\"CMCC\","
                + "\"airplane_mode\":0,\"available_storage\":1200,\"vpn_connection\":1,\"device_orientation\":\"Portrait\"," + granted + "}",
                PlatformInfo.getAllData());
        // The static data lists every requested permission in manifest order, then the granted
        // list.
        assertEquals("{\"device_storage_capacity\":4000,\"device_ram\":3145728,\"requested_permissions\":"
                + new JSONArray(own(activity).requestedPermissions) + "," + granted + "}", PlatformInfo.getAllStaticData());
        assertEquals("{" + cells + "}", PlatformInfo.getCellularInfo());
        assertEquals(1, PlatformInfo.isConnectedToVPN());
        assertEquals(3000, PlatformInfo.getUsedRAM());
        assertEquals(0.8f, PlatformInfo.getBatteryLevel(), 0);
        assertEquals(31.2f, PlatformInfo.getBatteryTemperature(), 0);
        assertEquals(3145728, PlatformInfo.getTotalDeviceRAM(), 0);
        assertEquals(4000, PlatformInfo.getTotalStorageCapacity(), 0);
    }

    /** A phone held in landscape: its display turned a quarter one way or the other. */
    @Test
    @Config(qualifiers = "land")
    public void landscapeOrientation() throws Exception {
        Activity activity = Launch.start();
        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)); // getAllData reads the battery first
        Display display = activity.getSystemService(WindowManager.class).getDefaultDisplay();
        // ROTATION_90 reads as LandscapeLeft and ROTATION_270 as LandscapeRight.
        shadowOf(display).setRotation(Surface.ROTATION_90);
        assertEquals("LandscapeLeft", new JSONObject(PlatformInfo.getAllData()).getString("device_orientation"));
        shadowOf(display).setRotation(Surface.ROTATION_270);
        assertEquals("LandscapeRight", new JSONObject(PlatformInfo.getAllData()).getString("device_orientation"));
    }

    /** An app that doesn't ask for ACCESS_NETWORK_STATE gets -1 for the VPN. */
    @Test
    public void vpnNeedsNetworkState() {
        Activity activity = Launch.start();
        // With no permissions requested, the app no longer asks for ACCESS_NETWORK_STATE.
        own(activity).requestedPermissions = new String[0];
        assertEquals(-1, PlatformInfo.isConnectedToVPN());
    }

    /** The Play Store (past 8.3.73) with its referrer service. */
    private static void installPlayStore(Activity activity) {
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.versionCode = 81582300;
        pm.installPackage(store);
        ComponentName service = new ComponentName(store.packageName, "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        // The component and its bind action are added, so the app's bind to the referrer service
        // resolves.
        pm.addServiceIfNotPresent(service);
        pm.addIntentFilterForService(service, new IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));
        // Every bind to that component gets this stub, and its answer echoes the package_name the
        // app sent.
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(service, new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle getInstallReferrer(Bundle request) {
                Bundle answer = new Bundle();
                answer.putString("install_referrer", "utm_source=play&for=" + request.getString("package_name"));
                answer.putLong("install_begin_timestamp_seconds", 1700000100);
                answer.putLong("referrer_click_timestamp_seconds", 1700000000);
                return answer;
            }
        });
    }

    /** Job 25: initialize stores the Play Store's referrer answer. */
    @Test
    public void playStoreReferrer() {
        installPlayStore(Launch.start());
        PlatformInfo.initialize();
        Launch.idle();
        // install_referrer is empty because nothing was broadcast. The Play answer shows the app
        // sent its own package, and both timestamps pass through unchanged.
        assertEquals("{\"install_referrer\":\"\",\"play_install_referrer\":\"utm_source=play&for=com.velrano.ddxqdd\","
                + "\"play_install_begin\":1700000100,\"play_referrer_click\":1700000000}", PlatformInfo.getInstallReferrer());
        // Storing the Play referrer does not mark it sent.
        assertFalse(PlatformInfo.getInstallReferrerSent());
        PlatformInfo.setInstallReferrerSent();
        assertTrue(PlatformInfo.getInstallReferrerSent());
    }

    /** Without the Play Store an empty Play referrer is stored, so a later initialize doesn't ask again. */
    @Test
    public void noPlayStore() throws Exception {
        Activity activity = Launch.start();
        PlatformInfo.initialize();
        // The empty Play referrer is already stored without any idle.
        assertTrue(activity.getSharedPreferences(PlatformInfo.INSTALL_REFERRER_SHAREDPREF_NAME, 0).contains("play_install_referrer"));
        installPlayStore(activity);
        PlatformInfo.initialize();
        Launch.idle();
        assertEquals("", new JSONObject(PlatformInfo.getInstallReferrer()).getString("play_install_referrer"));
    }

    private static void addReceiver(Activity activity, Class<?> receiver, boolean exported) {
        ComponentName component = new ComponentName(activity, receiver);
        // Only exported receivers may get the forwarded referrer, so Closed is left unexported.
        shadowOf(activity.getPackageManager()).addReceiverIfNotPresent(component).exported = exported;
        shadowOf(activity.getPackageManager()).addIntentFilterForReceiver(component, new IntentFilter(REFERRER));
    }

    /** Job 26: a referrer broadcast is stored (not sent) and forwarded to the first other exported receiver only. */
    @Test
    public void referrerBroadcast() throws Exception {
        Activity activity = Launch.start();
        addReceiver(activity, Closed.class, false);
        addReceiver(activity, Forwarded.class, true);
        addReceiver(activity, Later.class, true);
        // The flag is set first, so the check below proves that the broadcast clears it.
        PlatformInfo.setInstallReferrerSent();
        activity.sendBroadcast(new Intent(REFERRER).putExtra("referrer", "utm_source=ads"));
        Launch.idle();
        assertEquals("utm_source=ads", new JSONObject(PlatformInfo.getInstallReferrer()).getString("install_referrer"));
        assertFalse(PlatformInfo.getInstallReferrerSent());
        assertEquals("[Forwarded:utm_source=ads]", Closed.got.toString());
    }
}
