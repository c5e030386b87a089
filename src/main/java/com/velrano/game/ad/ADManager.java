/*
 * Static facade that selects one ad backend and forwards every call to it unchanged. Init(Context,
 * int) stores the context and then selects a backend by type: 0 picks pTopAD and 1 picks
 * pPangleAD. Both backends are created and initialized together on the first Init that passes the
 * guards, then reused. Each forwarding method dereferences m_ADAdapter, so calling one before an
 * Init with type 0 or 1 throws NullPointerException.
 */
package com.velrano.game.ad;

import android.content.Context;
import android.widget.FrameLayout;

import com.velrano.game.pangle.PangleADManager;
import com.velrano.game.toponad.TopOnADManager;

import org.json.JSONObject;

public class ADManager {

	static Context m_Context;
	/**
	 * -1 means no type has been chosen yet, so the first Init with any type passes the repeat
	 * check.
	 */
	static int m_CurADType=-1;
	static TopOnADManager pTopAD;
	static PangleADManager pPangleAD;
	static ADAdapter m_ADAdapter;
	public static void Init(int type){

		// Calling Init(int) alone has no effect until Init(Context, int) has stored a context.
		if (m_Context==null)
			return;
		// Re-initializing with the current type is skipped, so backends are not re-selected.
		if (m_CurADType==type)
			return;


	    // The null checks build each backend only once, so later type switches just reassign
	    // m_ADAdapter. For example, Init(0) followed by Init(1) reuses both existing instances.
	    if (pTopAD ==null) {
			pTopAD = new TopOnADManager();
			pTopAD.Init(m_Context);
		}

		if (pPangleAD == null) {
			pPangleAD = new PangleADManager();
			pPangleAD.Init(m_Context);
		}
		m_CurADType = type;
		// A type other than 0 or 1 is still recorded in m_CurADType but leaves m_ADAdapter as it
		// was, possibly null.
		if (m_CurADType == 0) {
			m_ADAdapter = pTopAD;
		}else if (m_CurADType == 1) {
			m_ADAdapter = pPangleAD;
		}
	}
	/**
	 * A new context replaces the stored one, but backends that already exist keep the context they
	 * were first initialized with.
	 */
	public static void Init(Context ctx, int type){

		m_Context = ctx;
		Init(type);
	}
	public static void InitAD(FrameLayout f){
		m_ADAdapter.InitAD(f);
	}
	public static void PreLoadAD(JSONObject adInfo){
		m_ADAdapter.PreLoadAD(adInfo);
	}
	public static void InitSplashAD(FrameLayout f){
		m_ADAdapter.InitSplashAD(f);
	}
	public static void InitBannerAD(FrameLayout container){
		m_ADAdapter.InitBannerAD(container);
	}
	public static void InitInteractionAD(){
		m_ADAdapter.InitInteractionAD();
	}
	public static void InitRewardVideoAD(){
		m_ADAdapter.InitRewardVideoAD();
	}
	public static void InitInfoFlowAD(FrameLayout container){
		m_ADAdapter.InitInfoFlowAD(container);
	}
	public static void ShowSplashAD(int screen_width,int screen_height){
		m_ADAdapter.ShowSplashAD(screen_width,screen_height);
	}
	public static  void HideSplashAD(){
		m_ADAdapter.HideSplashAD();
	}
	public static void ShowBannerAD(JSONObject adInfo){
		m_ADAdapter.ShowBannerAD(adInfo);
	}
	public static void HideBannerAD(String id){
		m_ADAdapter.HideBannerAD(id);
	}
	public static void ShowInfoFlowAD(JSONObject adInfo){
		m_ADAdapter.ShowInfoFlowAD(adInfo);
	}
	public static void HideInfoFlowAD(String id){
		m_ADAdapter.HideInfoFlowAD(id);
	}
	public static void ShowInteractionAD(int codeIndex, String id, boolean hasReward){
		m_ADAdapter.ShowInteractionAD(codeIndex,id,hasReward);
	}
	public static void ShowRewardVideoAD(String order){
		m_ADAdapter.ShowRewardVideoAD(order);
	}
	public static void DeleteAndReloadRewardVideoAD(){
		m_ADAdapter.DeleteAndReloadRewardVideoAD();
	}
	/**
	 * Returns the backend's order string as is.
	 */
	public static String BindRewardVideoOrder(){
		return m_ADAdapter.BindRewardVideoOrder();
	}
	public static void SetUserID(String userid){
		m_ADAdapter.SetUserID(userid);
	}
	public static void HideLastWindowAD(){
		m_ADAdapter.HideLastWindowAD();
	}
	public static void ShowLastWindowAD(){
		m_ADAdapter.ShowLastWindowAD();
	}
	public static void PreInteractionAD(String codeID, int width,int height){
		m_ADAdapter.PreInteractionAD(codeID,width,height);
	}
	public static void Destroy(){
		m_ADAdapter.Destroy();
	}

	/**
	 * Returns the backend's readiness code without interpreting it.
	 */
	public static int  GetAdPrepared(String order){
		return m_ADAdapter.GetAdPrepared(order);
	}
}
