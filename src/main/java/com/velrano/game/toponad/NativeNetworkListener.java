/*
 * Relays native ad load results to the owning InfoFlowAD. A failure calls LoadFail at once, while
 * a success reaches LoadSuccess one second later, on the thread that delivered the load callback.
 */
package com.velrano.game.toponad;

import android.os.Handler;
import android.util.Log;

import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNativeNetworkListener;

public class NativeNetworkListener implements ATNativeNetworkListener {

    public NativeNetworkListener(String TAG,InfoFlowAD ad)
    {
        this.TAG = TAG;
        adDelegate = ad;
    }
    @Override
    public void onNativeAdLoaded() {
        Log.d(TAG,"onNativeAdLoaded");


        Runnable runnableUi=new  Runnable(){
            public void run() {
                loadSuccess();
            }
        };
        // new Handler() binds to the current thread's Looper, so this callback must arrive on a
        // thread that has one.
        new Handler().postDelayed(runnableUi,1000);
    }

    private void loadSuccess(){
        adDelegate.LoadSuccess();
    }

    @Override
    public void onNativeAdLoadFail(AdError adError) {
        Log.d(TAG,"onNativeAdLoadFail, " + adError.printStackTrace());
        adDelegate.LoadFail();
    }

    protected  String TAG;
    protected InfoFlowAD adDelegate;
}
