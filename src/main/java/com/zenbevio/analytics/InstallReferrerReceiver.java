/*
 * Handles an install referrer broadcast by saving the referrer string to shared preferences, then
 * passes the same intent to another receiver in this app that listens for the same action. The
 * referrer is stored before forwarding begins. Only the first receiver that can be created and run
 * is notified.
 */
package com.zenbevio.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.util.List;

public class InstallReferrerReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // The extra may be absent, giving null; SharedPreferences treats putString with null as
        // removing the key.
        String referrer = intent.getStringExtra("referrer");
        saveInstallReferrerInfo(context, referrer);

        NotifyAdjustReceiver(context, intent);
    }

    private void saveInstallReferrerInfo(Context context, String referrer)
    {
        SharedPreferences prefs = context.getSharedPreferences(PlatformInfo.INSTALL_REFERRER_SHAREDPREF_NAME, 0);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString(PlatformInfo.INSTALL_REFERRER_SHAREDPREF_KEY, referrer);
        // Each broadcast resets this flag to false alongside the new referrer value.
        editor.putBoolean(PlatformInfo.INSTALL_REFERRER_SENT_SHAREDPREF_KEY, false);
        // commit writes synchronously, so the values are saved before any other receiver runs.
        editor.commit();
    }

    private void NotifyAdjustReceiver(Context context, Intent intent)
    {
        Intent query = new Intent("com.android.vending.INSTALL_REFERRER");
        // setPackage limits the lookup to receivers declared in this app's own package.
        query.setPackage(context.getPackageName());
        forwardToReceiver(context, query, intent);
    }

    /**
     * Forwards the received intent to the first other enabled, exported
     * install referrer receiver of this app that can be instantiated.
     */
    private void forwardToReceiver(Context context, Intent query, Intent intent)
    {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> intentReceivers = pm.queryBroadcastReceivers(query, 0);
        for (ResolveInfo intentReceiver : intentReceivers)
        {
            ActivityInfo aInfo = intentReceiver.activityInfo;
            // Skipping this class by name prevents the receiver from calling itself again.
            if (aInfo.enabled && aInfo.exported && !aInfo.name.equals(this.getClass().getName()))
            {
                try
                {
                    Class receiverClass = Class.forName(aInfo.name);
                    // The receiver is built through its public no-argument constructor and called
                    // directly with the same context and intent, not delivered by the system.
                    BroadcastReceiver receiver = (BroadcastReceiver) receiverClass.getConstructor().newInstance();
                    receiver.onReceive(context, intent);
                }
                catch (Exception e) {
                    Log.e("com.zenbevio.analytics.InstallReferrerReceiver", "Failed to find class: " + aInfo.name + " due to " + e.getMessage());
                    // A class that fails to load or construct is logged and skipped, and the
                    // search moves on to the next match.
                    continue;
                }
                // Stops after the first receiver that runs, so at most one other receiver gets the
                // intent.
                break;
            }
        }
    }
}
