/*
 * Adapts the GM mediation ad SDK to the game's ADAdapter interface. Init starts the SDK and asks
 * PangleConfig to wait for remote config, and most show and preload calls return early until
 * PangleConfig.CheckConfig() is true. Banner, info-flow and interaction ads are preloaded into
 * per-key lists in three maps, then removed from those lists when shown. Shown banner and
 * info-flow ads are pushed onto the mWindowAd stack, and each push hides the previous top. One
 * RewardVideoAD is reused for every reward request. Init must run before InitAD, and InitAD before
 * any show call, because later calls dereference the fields these two fill.
 */
package com.velrano.game.pangle;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMConfigUserInfoForSegment;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMPangleOption;
import com.bytedance.msdk.api.v2.GMPrivacyConfig;
import com.velrano.game.UnityPlayerActivity;
import com.velrano.game.ad.ADAdapter;
import com.velrano.game.ad.ADConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PangleADManager implements ADAdapter {
    private Context mContext;
    private Activity mActivity;
    /**
     * Banner and info-flow ads on screen, in show order; the last element is the top one that
     * HideLastWindowAD and ShowLastWindowAD act on.
     */
    private ArrayList<WindowAD> mWindowAd;
    private RewardVideoAD mCurRewardVideoAD;
    private SplashAD mSplashAD;
    /**
     * Keyed by the "codeIndex-width-height" material string and created lazily in PreLoadBannerAD,
     * so it stays null until the first banner preload; show and hide null-check it for that
     * reason.
     */
    private Map<String, ArrayList<BannerAD>> mBannerViewMap; //加载好等待显示的Banner广告缓存
    /**
     * Same key form and lazy creation as the banner cache, filled by PreInfoFlowAD.
     */
    private Map<String, ArrayList<InfoFlowAD>> mInfoFlowViewMap;
    /**
     * Keyed by the code index alone as a string; created by InitInteractionAD, or by
     * PreInteractionAD if that runs first.
     */
    private Map<String, ArrayList<InteractionAD>> mInteractionViewMap;

    private String LOG_TAG = "PangleADManager";

    /**
     * Container passed to every banner and info-flow ad's Init; InitBannerAD and InitInfoFlowAD
     * both assign it, so the later call wins.
     */
    private FrameLayout m_ADLayout;
    /**
     * True while a reward-video order is bound and not yet used; BindRewardVideoOrder refuses to
     * bind again until ShowRewardVideoAD or DeleteAndReloadRewardVideoAD clears it.
     */
    private boolean mOrderBinding;

    @Override
    public void Init(Context context) {
        mContext = context;
        // Takes the activity from a static field on UnityPlayerActivity, which must already be set
        // when Init runs.
        mActivity = UnityPlayerActivity.nAppActivity;
        mWindowAd = new ArrayList<WindowAD>();

        mOrderBinding = false;

        // The SDK must be initialized before LoadConfig, because LoadConfig asks GMMediationAdSdk
        // whether its config has already loaded.
        GMMediationAdSdk.initialize(mContext, buildConfig(mContext));
        PangleConfig.LoadConfig();
        Log.d(LOG_TAG, "AdSdk version: " + GMMediationAdSdk.getSdkVersion());
    }

    @Override
    public void InitAD(FrameLayout adLayout) {
        // InitInteractionAD replaces the interaction map, so any interaction ads preloaded before
        // InitAD are dropped from the cache.
        InitBannerAD(adLayout);
        InitInteractionAD();
        InitRewardVideoAD();
        InitInfoFlowAD(adLayout);
        InitSplashAD(adLayout);
    }

    /**
     * 预加载广告
     *
     * @param jsonData
     *            { "Width":"", "Height":"", "CodeIndex":"", "PreloadCount":"",
     *            "ADType": }
     */
    @Override
    public void PreLoadAD(JSONObject jsonData) {
        // Every key is read with getInt, so a missing or non-numeric field throws JSONException,
        // which is printed and nothing is preloaded. ADType is matched against enum ordinals; an
        // ordinal with no branch, such as splash, does nothing.
        try {
            int width = jsonData.getInt("Width");
            int height = jsonData.getInt("Height");
            int codeIndex = jsonData.getInt("CodeIndex");
            int preloadCount = jsonData.getInt("PreloadCount");
            int adType = jsonData.getInt("ADType");

            if (ADConstants.ADType.BANNER.ordinal() == adType) {
                PreLoadBannerAD(codeIndex, width, height, preloadCount);
            } else if (ADConstants.ADType.INFOFLOW.ordinal() == adType) {
                PreInfoFlowAD(codeIndex, width, height, preloadCount);
            } else if (ADConstants.ADType.INTERACTION.ordinal() == adType) {
                PreInteractionAD(codeIndex, width, height, preloadCount);
            } else if (ADConstants.ADType.REWARDVIDEO.ordinal() == adType) {
                PreRewardVideoAD(codeIndex, width, height, preloadCount);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void InitSplashAD(FrameLayout adLayout) {
        mSplashAD = new SplashAD();
        mSplashAD.Init(mContext, adLayout);
    }

    @Override
    public void InitBannerAD(FrameLayout adLayout) {
        m_ADLayout = adLayout;
    }

    @Override
    public void InitInteractionAD() {
        mInteractionViewMap = new HashMap<String, ArrayList<InteractionAD>>();
    }

    @Override
    public void InitRewardVideoAD() {
        mCurRewardVideoAD = new RewardVideoAD();
        // The reward video is bound to one fixed placement ID; every later reward call goes
        // through this single instance.
        mCurRewardVideoAD.Init(mContext, ADParam.TOPON_REWARD_VIDEO_1_ID);
    }

    @Override
    public void InitInfoFlowAD(FrameLayout adLayout) {
        m_ADLayout = adLayout;
    }

    @Override
    public void ShowSplashAD(int width, int height) {
        // mSplashAD is null before InitSplashAD and after HideSplashAD, so no splash can be shown
        // again until InitSplashAD runs again.
        if (null == mSplashAD) {
            return;
        }

        mSplashAD.SetADWidth(width);
        mSplashAD.SetADHeight(height);

        mSplashAD.SetCodeID(ADParam.TOPON_SPLASH_CODE_ID);
        mSplashAD.Show();
    }

    @Override
    public void HideSplashAD() {
        if (null == mSplashAD) {
            return;
        }
        mSplashAD.Destroy();
        mSplashAD = null;
    }

    /**
     * 显示bannderAD
     *
     * @param jsonData
     *            { "ID":"", "Width":"", "Height":"", "CodeIndex":"", "Pos":"" }
     */
    @Override
    public void ShowBannerAD(JSONObject jsonData) {
        // Width and Height go through getInt, but ID, CodeIndex and Pos are cast directly, so
        // CodeIndex and Pos must be stored as JSON integers and ID as a string. A missing key
        // raises JSONException, which is caught and printed.
        if (!PangleConfig.CheckConfig()) {
            return;
        }
        try {
            int width = jsonData.getInt("Width");
            int height = jsonData.getInt("Height");
            ShowBannerAD((String) jsonData.get("ID"), ((Integer) jsonData.get("CodeIndex")).intValue(),
                    ((Integer) jsonData.get("Pos")).intValue(), width, height);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void HideBannerAD(String name) {
        // Linear search by ID; only the first ad with a matching ID is hidden, and nothing happens
        // if no ID matches.
        for (int i = 0; i < mWindowAd.size(); i++) {
            WindowAD wad = mWindowAd.get(i);
            if (wad.GetID().equals(name) == false) {
                continue;
            }

            // Only when the removed ad is the top of a stack with at least two entries is the ad
            // below unhidden, undoing the hide done when the removed ad was shown. Removing a
            // middle entry changes nothing on screen.
            if (i > 0 && i == mWindowAd.size() - 1) {
                mWindowAd.get(i - 1).Unhide();
            }

            mWindowAd.remove(wad);

            // The ad goes back to its material's cache after Reload if that cache exists and is
            // below PRE_BANNER_MAX_COUNT; otherwise it is destroyed.
            ArrayList<BannerAD> bannerViewList = mBannerViewMap == null ? null : mBannerViewMap.get(wad.GetMaterial());
            if (bannerViewList != null && bannerViewList.size() < ADParam.PRE_BANNER_MAX_COUNT) {
                wad.Reload();
                bannerViewList.add((BannerAD) wad);
            } else {
                wad.Destroy();
            }
            return;
        }
    }

    /**
     * 显示infoflowAD
     *
     * @param jsonData
     *            { "ID":"", "Width":"", "Height":"", "CodeIndex":"", "Pos":"" }
     */
    @Override
    public void ShowInfoFlowAD(JSONObject jsonData) {
        if (!PangleConfig.CheckConfig()) {
            return;
        }
        try {
            int width = jsonData.getInt("Width");
            int height = jsonData.getInt("Height");
            ShowInfoFlowAD((String) jsonData.get("ID"), ((Integer) jsonData.get("CodeIndex")).intValue(),
                    ((Integer) jsonData.get("Pos")).intValue(), width, height);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void HideInfoFlowAD(String name) {
        // Same stack handling as HideBannerAD, but recycles into the info-flow cache, capped by
        // PRE_INFOFLOW_MAX_COUNT.
        for (int i = 0; i < mWindowAd.size(); i++) {
            WindowAD wad = mWindowAd.get(i);
            if (wad.GetID().equals(name) == false) {
                continue;
            }

            if (i > 0 && i == mWindowAd.size() - 1) {
                mWindowAd.get(i - 1).Unhide();
            }

            mWindowAd.remove(wad);

            ArrayList<InfoFlowAD> infoFlowViewList = mInfoFlowViewMap == null ? null : mInfoFlowViewMap.get(wad.GetMaterial());
            if (infoFlowViewList != null && infoFlowViewList.size() < ADParam.PRE_INFOFLOW_MAX_COUNT) {
                wad.Reload();
                infoFlowViewList.add((InfoFlowAD) wad);
            } else {
                wad.Destroy();
            }
            return;
        }
    }

    @Override
    public void ShowInteractionAD(int codeIndex, String name, boolean hasReward) {
        if (!PangleConfig.CheckConfig()) {
            return;
        }

        // codeIndex indexes TOPON_INTERACTION_CODE_ID directly, so an out-of-range index throws;
        // mInteractionViewMap must already exist.
        String codeID = ADParam.TOPON_INTERACTION_CODE_ID[codeIndex];
        String material = "" + codeIndex;

        ArrayList<InteractionAD> interactionViewList = mInteractionViewMap.get(material);
        if (interactionViewList != null && interactionViewList.size() > 0) {
            // Takes the first ad in the Finish state; if none is finished, index 0 is used. The
            // chosen ad is removed from the cache and is not put back by this class.
            int show_index = 0;
            for (int i = 0; i < interactionViewList.size(); i++) {
                InteractionAD ad = interactionViewList.get(i);
                ADConstants.ADState adState = ad.GetState();
                if (adState == ADConstants.ADState.Finish) {
                    show_index = i;
                    break;
                }
            }
            InteractionAD viewData = interactionViewList.remove(show_index);

            viewData.SetID(name);
            // A cached ad that is neither finished nor loading is loaded again before Show.
            if (viewData.GetState() != ADConstants.ADState.Finish && viewData.GetState() != ADConstants.ADState.Load) {
                viewData.Load(codeID);
            }

            viewData.Show(hasReward);

        } else {
            // With no cached ad, a new one is created, loaded and shown at once, and it is never
            // added to the cache.
            InteractionAD noCachedAd = new InteractionAD();
            noCachedAd.SetID(name);
            noCachedAd.Init(mContext);
            noCachedAd.SetCodeID(codeID);
            noCachedAd.Load(codeID);
            noCachedAd.Show(hasReward);
        }
    }

    /**
     * 显示rewardvideo
     */
    @Override
    public void ShowRewardVideoAD(String key) {
        if (!PangleConfig.CheckConfig()) {
            return;
        }
        // Showing consumes the bound order, so clearing the flag lets the next
        // BindRewardVideoOrder bind a new one.
        mOrderBinding = false;
        mCurRewardVideoAD.Show(key);
    }

    @Override
    public void DeleteAndReloadRewardVideoAD() {
        mOrderBinding = false;
        mCurRewardVideoAD.DeleteAndReload();
    }

    @Override
    public String BindRewardVideoOrder() {
        // "0" is returned when config is missing or an order is already bound.
        if(!PangleConfig.CheckConfig()){
            return "0";
        }
        if(mOrderBinding){
            Log.d("BindRewardVideoOrder", "mOrderBinding = true");
            return "0";
        }
        String orderNumber = mCurRewardVideoAD.BindOrder();
        // Results of length 0 or 1, such as "0", count as a failed bind and leave the flag false
        // so the caller can retry.
        if(orderNumber.length() > 1){
            mOrderBinding = true;
        }
        return orderNumber;
    }

    @Override
    public void PreInteractionAD(String codeID, int width, int height) {
        // Maps a code ID string to index 0 or 1 and preloads exactly one ad; any other string is
        // ignored.
        if (ADParam.TOPON_INTERACTION_CODE_ID[0].equals(codeID)) {
            PreInteractionAD(0, width, height, 1);
        } else if (ADParam.TOPON_INTERACTION_CODE_ID[1].equals(codeID)) {
            PreInteractionAD(1, width, height, 1);
        }
    }

    @Override
    public void SetUserID(String userid) {
        mCurRewardVideoAD.SetUserID(userid);
    }

    @Override
    public void HideLastWindowAD() {
        if (mWindowAd.size() > 0) {
            mWindowAd.get(mWindowAd.size() - 1).Hide();
        }
    }

    @Override
    public void ShowLastWindowAD() {
        if (mWindowAd.size() > 0) {
            mWindowAd.get(mWindowAd.size() - 1).Unhide();
        }
    }

    private void PreLoadBannerAD(int codeIndex, int width, int height, int preloadCount) {
        if (!PangleConfig.CheckConfig()) {
            return;
        }
        if (null == mBannerViewMap) {
            mBannerViewMap = new HashMap<String, ArrayList<BannerAD>>();
        }

        // -1 selects the default count and 0 skips preloading.
        if (preloadCount == -1) {
            preloadCount = ADParam.PRE_BANNER_COUNT;
        }
        if (preloadCount == 0) {
            return;
        }
        // Example: codeIndex 2 at 640x100 gives "2-640-100"; ShowBannerAD and HideBannerAD build
        // the same key to find this list.
        String code = codeIndex + "-" + width + "-" + height;

        ArrayList<BannerAD> bannerViewList = mBannerViewMap.get(code);
        if (bannerViewList == null) {
            bannerViewList = new ArrayList<BannerAD>();
        }

        // The cap is checked only before the loop, so a list just below it still grows by the full
        // preloadCount.
        if (bannerViewList.size() >= ADParam.PRE_BANNER_MAX_COUNT) {
            return;
        }

        for (int i = 0; i < preloadCount; i++) {
            BannerAD bannerView = new BannerAD();
            bannerViewList.add(bannerView);
            bannerView.Init(mContext, m_ADLayout);
            // Every banner uses the single TOPON_BANNER_CODE_ID; codeIndex only changes the cache
            // key.
            bannerView.SetCodeID(ADParam.TOPON_BANNER_CODE_ID);
            bannerView.SetADWidth(width);
            bannerView.SetADHeight(height);
            bannerView.SetMaterial(code);
            bannerView.Load();
        }

        // Also stores a newly created list, which is not yet in the map.
        mBannerViewMap.put(code, bannerViewList);
    }

    private void PreInfoFlowAD(int codeIndex, int width, int height, int preloadCount) {
        if (!PangleConfig.CheckConfig()) {
            return;
        }
        if (null == mInfoFlowViewMap) {
            mInfoFlowViewMap = new HashMap<String, ArrayList<InfoFlowAD>>();
        }
        if (preloadCount == -1) {
            preloadCount = ADParam.PRE_INFOFLOW_COUNT;
        }
        if (preloadCount == 0) {
            return;
        }

        String code = codeIndex + "-" + width + "-" + height;

        ArrayList<InfoFlowAD> infoFlowViewList = mInfoFlowViewMap.get(code);
        if (infoFlowViewList == null) {
            infoFlowViewList = new ArrayList<InfoFlowAD>(preloadCount);
        }

        if (infoFlowViewList.size() >= ADParam.PRE_INFOFLOW_MAX_COUNT) {
            return;
        }

        for (int i = 0; i < preloadCount; i++) {
            InfoFlowAD infoFlowView = new InfoFlowAD();
            infoFlowViewList.add(infoFlowView);
            infoFlowView.Init(mContext, m_ADLayout);
            // Unlike banners, info-flow ads pick their code ID by codeIndex, so the index must be
            // in range for TOPON_INFOFLOW_CODE_ID.
            infoFlowView.SetCodeID(ADParam.TOPON_INFOFLOW_CODE_ID[codeIndex]);
            infoFlowView.SetADWidth(width);
            infoFlowView.SetADHeight(height);
            infoFlowView.SetMaterial(code);
            infoFlowView.Load();
        }

        mInfoFlowViewMap.put(code, infoFlowViewList);
    }

    private void PreInteractionAD(int codeIndex, int width, int height, int preloadCount) {
        if (!PangleConfig.CheckConfig()) {
            return;
        }

        if (null == mInteractionViewMap) {
            mInteractionViewMap = new HashMap<String, ArrayList<InteractionAD>>();
        }
        if (preloadCount == -1) {
            preloadCount = ADParam.PRE_INTERACTION_COUNT;
        }
        if (preloadCount == 0) {
            return;
        }

        // Width and height play no part for interaction ads; the cache key and code ID depend only
        // on codeIndex.
        String key = "" + codeIndex;
        String codeID = ADParam.TOPON_INTERACTION_CODE_ID[codeIndex];

        ArrayList<InteractionAD> interactionViewList = mInteractionViewMap.get(key);
        if (interactionViewList == null) {
            interactionViewList = new ArrayList<InteractionAD>(preloadCount);
        }

        if (interactionViewList.size() >= ADParam.PRE_INTERACTION_MAX_COUNT) {
            return;
        }

        for (int i = 0; i < preloadCount; i++) {
            InteractionAD interactionView = new InteractionAD();
            interactionViewList.add(interactionView);
            interactionView.Init(mContext);
            interactionView.SetCodeID(codeID);
            interactionView.SetMaterial(key);
            interactionView.Load(codeID);
        }

        mInteractionViewMap.put(key, interactionViewList);
    }

    private void PreRewardVideoAD(int codeIndex, int width, int height, int preloadCount) {
        if (!PangleConfig.CheckConfig()) {
            return;
        }
        // codeIndex, size and preloadCount are ignored for reward video; it reloads only when not
        // ready.
        if (mCurRewardVideoAD.IsReady()) {
            return;
        }
        mCurRewardVideoAD.Reload();
    }

    private void ShowBannerAD(String name, int codeIndex, int postype, int width, int height) {

        // Built exactly as in PreLoadBannerAD so the lookup hits the preloaded list.
        String material = codeIndex + "-" + width + "-" + height;

        // 优先取可显示的缓存，其次取加载中的，否则取第一个
        ArrayList<BannerAD> bannerViewList = mBannerViewMap == null ? null : mBannerViewMap.get(material);
        // The selected ad is removed from the cache, which is refilled only by PreLoadAD or by
        // HideBannerAD returning an ad.
        if (bannerViewList != null && bannerViewList.size() > 0) {

            int show_index = -1;
            for (int i = 0; i < bannerViewList.size(); i++) {
                BannerAD ad = bannerViewList.get(i);
                if (ad.IsCanShow()) {
                    show_index = i;
                    break;
                }
            }

            if (show_index == -1) {
                for (int i = 0; i < bannerViewList.size(); i++) {
                    BannerAD ad = bannerViewList.get(i);
                    if (ad.IsLoading()) {
                        show_index = i;
                        break;
                    }
                }
            }
            if (show_index == -1) {
                show_index = 0;
            }

            BannerAD viewData = bannerViewList.remove(show_index);
            ShowBannerAD(viewData, name, postype);
        } else {
            // With no cache for this key, a fresh banner is loaded and shown at once; it gets no
            // material.
            BannerAD noCachedAd = new BannerAD();
            noCachedAd.Init(mContext, m_ADLayout);
            noCachedAd.SetCodeID(ADParam.TOPON_BANNER_CODE_ID);
            noCachedAd.SetADWidth(width);
            noCachedAd.SetADHeight(height);

            noCachedAd.Load();
            ShowBannerAD(noCachedAd, name, postype);
        }
    }

    private void ShowBannerAD(BannerAD ad, String name, int postype) {
        // The current top must be hidden before the new ad is pushed; the other order would hide
        // the new ad itself.
        HideLastWindowAD();
        ad.SetID(name);
        ad.SetPosType(postype);
        ad.Show();
        mWindowAd.add(ad);
    }

    private void ShowInfoFlowAD(String name, int codeIndex, int posType, int width, int height) {
        String material = codeIndex + "-" + width + "-" + height;

        ArrayList<InfoFlowAD> infoFlowViewList = mInfoFlowViewMap == null ? null : mInfoFlowViewMap.get(material);
        if (infoFlowViewList != null && infoFlowViewList.size() > 0) {
            int index = -1;
            for (int i = 0; i < infoFlowViewList.size(); i++) {
                InfoFlowAD ad = infoFlowViewList.get(i);
                if (ad.IsCanShow()) {
                    index = i;
                    break;
                }
            }
            if (index == -1) {
                for (int i = 0; i < infoFlowViewList.size(); i++) {
                    InfoFlowAD ad = infoFlowViewList.get(i);
                    if (ad.IsLoading()) {
                        index = i;
                        break;
                    }
                }
            }
            if (index == -1) {
                index = 0;
            }

            InfoFlowAD viewData = infoFlowViewList.remove(index);
            ShowInfoFlowAD(viewData, name, posType);
        } else {

            InfoFlowAD noCachedAd = new InfoFlowAD();

            noCachedAd.Init(mContext, m_ADLayout);
            noCachedAd.SetCodeID(ADParam.TOPON_INFOFLOW_CODE_ID[codeIndex]);
            noCachedAd.SetADWidth(width);
            noCachedAd.SetADHeight(height);

            noCachedAd.Load();
            ShowInfoFlowAD(noCachedAd, name, posType);
        }
    }

    private void ShowInfoFlowAD(InfoFlowAD ad, String key, int posType) {
        HideLastWindowAD();
        ad.SetID(key);
        ad.SetPosType(posType);
        ad.Show();
        mWindowAd.add(ad);
    }

    /**
     * rewardvideo是否准备好
     */
    @Override
    public int GetAdPrepared(String name) {
        // Any nonzero result from the reward video is reported as 1, otherwise 0.
        if (mCurRewardVideoAD.GetAdPrepared(name) != 0) {
            return 1;
        }
        return 0;
    }

    private GMAdConfig buildConfig(Context context) {
        GMConfigUserInfoForSegment userInfoForSegment = new GMConfigUserInfoForSegment();

        GMAdConfig.Builder builder = new GMAdConfig.Builder();
        Map<String, Object> localExtra = new HashMap<>();

        // App ID and name come from ADParam, the publisher device ID from getAndroidId, and debug
        // and ADN test modes are turned on.
        return builder.setAppId(ADParam.TOPON_APPID)
                .setAppName(ADParam.TOPON_APPNAME)
                .setDebug(true)// 打开debug模式
                .setPublisherDid(getAndroidId(context))
                .setOpenAdnTest(true)
                .setConfigUserInfoForSegment(userInfoForSegment)
                .setPangleOption(new GMPangleOption.Builder()
                        .setIsPaid(false)
                        .setTitleBarTheme(1)
                        .setAllowShowNotify(true) // 是否允许sdk展示通知栏提示
                        .setAllowShowPageWhenScreenLock(true)// 是否在锁屏场景支持展示广告落地页
                        .setDirectDownloadNetworkType(4, 3)// 允许直接下载的网络状态集合
                        .setIsUseTextureView(true)// 使用TextureView控件播放视频
                        .setNeedClearTaskReset()
                        .setKeywords("")
                        .build())
                .setPrivacyConfig(new GMPrivacyConfig() {
                    @Override
                    public String getMacAddress() {
                        return "";
                    }

                    // Tells the SDK it may read phone state.
                    @Override
                    public boolean isCanUsePhoneState() {
                        return true;
                    }
                })
                .setLocalExtra(localExtra)
                .build();
    }

    /**
     * Returns null when the lookup throws; the exception is printed rather than passed on.
     */
    public String getAndroidId(Context context) {
        String id = null;
        try {
            id = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return id;
    }

    @Override
    public void Destroy() {
        // Shown ads, the splash and the reward video are destroyed first, then every cached ad,
        // and finally the config callback is unregistered.
        if (mWindowAd != null) {
            int len = mWindowAd.size();
            for (int i = 0; i < len; i++) {
                WindowAD windowAd = mWindowAd.get(i);
                if (windowAd != null) {
                    windowAd.Destroy();
                }
            }
            mWindowAd.clear();
            mWindowAd = null;
        }

        if (mSplashAD != null) {
            mSplashAD.Destroy();
            mSplashAD = null;
        }

        if (mCurRewardVideoAD != null) {
            mCurRewardVideoAD.Destroy();
            mCurRewardVideoAD = null;
        }

        // Arrays.asList lets one loop walk all three caches; null maps are skipped because the
        // banner and info-flow maps exist only after a preload.
        for (Map<String, ? extends ArrayList<? extends BaseAD>> cache : Arrays.asList(mBannerViewMap, mInfoFlowViewMap, mInteractionViewMap)) {
            if (cache != null) for (ArrayList<? extends BaseAD> ads : cache.values()) for (BaseAD ad : ads) ad.Destroy();
        }

        PangleConfig.Destroy();
    }

}
