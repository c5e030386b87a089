/*
 * Bridges splash SDK callbacks to the SplashAD that created it. A load success asks it to show the
 * ad, show and click events are forwarded to it, and load failure, timeout, skip and dismiss all
 * hide the splash through ADManager.
 */
package com.velrano.game.pangle;

import android.util.Log;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.velrano.game.ad.ADManager;

public class SplashADListener implements GMSplashAdLoadCallback, GMSplashAdListener{
	
    protected String TAG;
	
    protected SplashAD adDelegate;
    
	public SplashADListener(String tag,SplashAD ad) {
		TAG = tag;
		adDelegate = ad;
	}

	@Override
	public void onSplashAdLoadSuccess() {
		Log.d(TAG,"onSplashAdLoadSuccess---------");
		// SplashAD.LoadSuccess displays the ad in its container.
		adDelegate.LoadSuccess();
	}

	@Override
	public void onSplashAdLoadFail(AdError adError) {
		Log.d(TAG,"onSplashAdLoadFail---------:" + adError.message);
		ADManager.HideSplashAD();
	}

	@Override
	public void onAdLoadTimeout() {
		Log.d(TAG,"onAdLoadTimeout");
		ADManager.HideSplashAD();
	}

	@Override
	public void onAdShow() {
		Log.d(TAG,"onAdShow");
		adDelegate.OnShow();
	}

	@Override
	public void onAdShowFail(AdError adError) {
		// A show failure is only logged and does not hide the splash.
		Log.d(TAG,"onAdShowFail");
	}

	@Override
	public void onAdClicked() {
		Log.d(TAG,"onAdClick");
		adDelegate.OnClick();
	}

	@Override
	public void onAdSkip() {
		Log.d(TAG,"onAdSkip");
		ADManager.HideSplashAD();
	}

	@Override
	public void onAdDismiss() {
		Log.d(TAG,"onAdDismiss");
		ADManager.HideSplashAD();
	}
}
