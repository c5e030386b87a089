/*
 * Declares the operations an ad backend provides, so callers can drive any backend through this
 * one type. The operations cover setup with a context and a view container, preloading from a JSON
 * description, and setup, show and hide for splash, banner, info-flow and interstitial ads. They
 * also cover reward video playback, binding a reward order, user ID assignment, a "last window"
 * ad, and teardown.
 */
package com.velrano.game.ad;

import android.content.Context;
import android.widget.FrameLayout;

import org.json.JSONObject;

public interface ADAdapter {
    public abstract void Init(Context ctx);
    public abstract void InitAD(FrameLayout container);
    public abstract void PreLoadAD(JSONObject ad);
    public abstract void InitSplashAD(FrameLayout container);
    public abstract void InitBannerAD(FrameLayout container);
    public abstract void InitInteractionAD();
    public abstract void InitRewardVideoAD();
    public abstract void InitInfoFlowAD(FrameLayout container);
    public abstract void ShowSplashAD(int screen_width, int screen_height);
    public abstract void HideSplashAD();
    public abstract void ShowBannerAD(JSONObject ad);
    public abstract void HideBannerAD(String posid);
    public abstract void ShowInfoFlowAD(JSONObject ad);
    public abstract void HideInfoFlowAD(String posid);
    public abstract void ShowInteractionAD(int codeIndex, String posid, boolean hasReward);
    public abstract void ShowRewardVideoAD(String adinfo);
    public abstract void DeleteAndReloadRewardVideoAD();
    public abstract String BindRewardVideoOrder();
    public abstract void SetUserID(String userid);
    public abstract void HideLastWindowAD();
    public abstract void ShowLastWindowAD();
    /**
     * Sizes the interstitial for the given position ID in advance, separately from
     * ShowInteractionAD.
     */
    public abstract void PreInteractionAD(String posid, int width, int height);
    public abstract void Destroy();
    /**
     * Reports readiness for a position ID as an int, whose meaning each implementation defines.
     */
    public abstract int GetAdPrepared(String posid);
}
