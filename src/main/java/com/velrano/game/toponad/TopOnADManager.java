/*
 * Connects the ATSDK ad library to the game's ADAdapter interface. Init starts the SDK. InitAD
 * then sets up the splash, reward-video, layout and interaction cache. JSON requests are routed by
 * ad type into preload and show paths. Banner and info-flow ads are cached in lists keyed by a
 * "codeIndex-width-height" material string, and interaction ads by code index alone. Show calls
 * take a ready or loading cached ad, or build a fresh one. Shown banner and info-flow ads form a
 * stack in mWindowAd: each new one hides the previous top, and hiding one may unhide the one below
 * and return it to its cache.
 */
package com.velrano.game.toponad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

import com.anythink.core.api.ATSDK;
import com.velrano.game.UnityPlayerActivity;
import com.velrano.game.ad.ADAdapter;
import com.velrano.game.ad.ADConstants;
import com.velrano.game.pangle.ADParam;
import com.velrano.game.pangle.BaseAD;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TopOnADManager implements ADAdapter {
    private String LOG_TAG = "TopOnADManager";
    private Context mContext;
    private Activity mActivity;
    private FrameLayout m_ADLayout;
    private RewardVideoAD mCurRewardVideoAD;
    private SplashAD mSplashAD;
    /**
     * Stack of banner and info-flow ads on screen; the last element is the topmost. Interaction
     * ads are never added here.
     */
    private ArrayList<WindowAD> mWindowAd;
    /**
     * Set once BindRewardVideoOrder gets a real order ID, and cleared by ShowRewardVideoAD and
     * DeleteAndReloadRewardVideoAD, so only one order is bound per shown video.
     */
    private boolean mOrderBinding;

    /**
     * Idle preloaded banners keyed by material string; hidden banners are recycled back into the
     * list for their key.
     */
    private Map<String, ArrayList<BannerAD>> mBannerViewMap;
    private Map<String, ArrayList<InfoFlowAD>> mInfoFlowViewMap;
    /**
     * Keyed by the code index as a string, e.g. "1", unlike the banner and info-flow keys.
     */
    private Map<String, ArrayList<InteractionAD>> mInteractionViewMap;

    @Override
    public void Init(Context context) {
        mContext = context;
        // The activity comes from UnityPlayerActivity's static field, not from the context passed
        // in.
        mActivity = UnityPlayerActivity.nAppActivity;
        mWindowAd = new ArrayList<>();
        mOrderBinding = false;

        ATSDK.setNetworkLogDebug(true);
        Log.d(LOG_TAG, "TopOn SDK version: " +  ATSDK.getSDKVersionName());
        // Must run before any ad object is created or loaded, since all of them are built with
        // mContext.
        ATSDK.init(mContext, ADParam.TOPON_APPID, ADParam.TOPON_APPKEY);

        ATSDK.integrationChecking(context);
    }

    @Override
    public void InitAD(FrameLayout layout)
    {
        // Banner and info-flow init both only store the layout into the shared m_ADLayout.
        // Preloads and shows need it set first, so InitAD must precede them.
        InitBannerAD(layout);
        InitInteractionAD();
        InitRewardVideoAD();
        InitInfoFlowAD(layout);
        InitSplashAD(layout);
    }

    @Override
    public void PreLoadAD(JSONObject jsonObject)
    {
        try {
            // All five keys are required; if any is missing, getInt throws, the exception is
            // logged below and nothing is preloaded.
            int width = jsonObject.getInt("Width");
            int height = jsonObject.getInt("Height");
            int codeIndex = jsonObject.getInt("CodeIndex");
            int preloadCount = jsonObject.getInt("PreloadCount");
            int adType = jsonObject.getInt("ADType");

            // ADType arrives as the enum's ordinal. Any other value, splash included, is silently
            // ignored.
            if(ADConstants.ADType.BANNER.ordinal() == adType)
            {
                PreLoadBannerAD(codeIndex , width, height, preloadCount);
            }
            else if(ADConstants.ADType.INFOFLOW.ordinal() == adType)
            {
                PreInfoFlowAD(codeIndex, width, height, preloadCount);
            }
            else if(ADConstants.ADType.INTERACTION.ordinal() == adType)
            {
                PreInteractionAD(codeIndex, width, height, preloadCount);
            }
            else if(ADConstants.ADType.REWARDVIDEO.ordinal() == adType)
            {
                PreRewardVideoAD(codeIndex, width, height, preloadCount);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void PreInteractionAD(String CodeID, int Width, int Height)
    {
        // Maps a code ID string back to slot 0 or 1 and preloads exactly one ad; an ID matching
        // neither slot does nothing.
        if(TextUtils.equals(CodeID, ADParam.TOPON_INTERACTION_CODE_ID[0]))
        {
            PreInteractionAD(0, Width, Height, 1);
        }
        else if(TextUtils.equals(CodeID, ADParam.TOPON_INTERACTION_CODE_ID[1]))
        {
            PreInteractionAD(1, Width, Height, 1);
        }
    }

    @Override
    public void SetUserID(String uid) {
        // Requires InitRewardVideoAD to have run, since mCurRewardVideoAD is only created there.
        mCurRewardVideoAD.SetUserID(uid);
    }

    @Override
    public void InitSplashAD(FrameLayout layout)
    {
        // A new SplashAD is built on each call, and it is bound to the layout given here.
        mSplashAD = new SplashAD();
        mSplashAD.Init(mContext, layout);
    }

    @Override
    public void InitBannerAD(FrameLayout layout)
    {
        m_ADLayout = layout;
    }

    @Override
    public void InitInteractionAD()
    {
        mInteractionViewMap = new HashMap<String, ArrayList<InteractionAD>>();
    }

    @Override
    public void InitRewardVideoAD()
    {
        mCurRewardVideoAD = new RewardVideoAD();
        mCurRewardVideoAD.Init(mContext, ADParam.TOPON_REWARD_VIDEO_1_ID);
    }

    @Override
    public void InitInfoFlowAD(FrameLayout layout)
    {
        m_ADLayout = layout;
    }

    @Override
    public void ShowSplashAD(int Width, int Height)
    {
        if(mSplashAD == null)
        {
            return;
        }

        // Size and code ID are set on every call, before Show, so a reused splash object picks up
        // the latest dimensions.
        mSplashAD.SetADWidth(Width);
        mSplashAD.SetADHeight(Height);
        mSplashAD.SetCodeID(ADParam.TOPON_SPLASH_CODE_ID);
        mSplashAD.Show();
    }

    @Override
    public void HideSplashAD()
    {
        if(mSplashAD == null)
        {
            return;
        }
        mSplashAD.Destroy();
        // Cleared after destroying, so later Show and Hide calls return early until InitSplashAD
        // runs again.
        mSplashAD = null;
    }

    @Override
    public void ShowBannerAD(JSONObject jsonObject) {
        try {
            int Width = jsonObject.getInt("Width");
            int Height = jsonObject.getInt("Height");
            // "ID" must be a string and "CodeIndex" and "Pos" ints for these casts. Only
            // JSONException from missing keys is caught here.
            ShowBannerAD((String)jsonObject.get("ID"), (int)jsonObject.get("CodeIndex"), (int)jsonObject.get("Pos"), Width, Height);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void HideBannerAD(String AdID) {
        // Linear search by ID; only the first match is handled, because of the break.
        for(int i = 0; i < mWindowAd.size(); i++){
            WindowAD windowAD = mWindowAd.get(i);
            if(windowAD.GetID().equals(AdID)){
                // show the window ad below this one again
                if( i > 0 && i == mWindowAd.size() - 1) {
                    mWindowAd.get(i - 1).Unhide();
                }
                mWindowAd.remove(windowAD);

                // recycle
                ArrayList<BannerAD> bannerList = mBannerViewMap == null ? null : mBannerViewMap.get(windowAD.GetMaterial());
                // A full cache destroys the ad. Otherwise it is reloaded and appended, so a later
                // show with the same key can reuse it.
                if(bannerList == null || bannerList.size() >= ADParam.PRE_BANNER_MAX_COUNT){
                    windowAD.Destroy();
                } else {
                    windowAD.Reload();
                    bannerList.add((BannerAD)windowAD);
                }

                break;
            }
        }
    }

    @Override
    public void ShowInfoFlowAD(JSONObject jsonObject) {
        try {
            int Width = jsonObject.getInt("Width");
            int Height = jsonObject.getInt("Height");
            ShowInfoFlowAD((String)jsonObject.get("ID"), (int)jsonObject.get("CodeIndex"), (int)jsonObject.get("Pos"), Width, Height);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void HideInfoFlowAD(String AdID) {
        // Same stack and recycle logic as HideBannerAD, but against the info-flow cache and its
        // own max count.
        for(int i = 0; i < mWindowAd.size(); i++){
            WindowAD windowAD = mWindowAd.get(i);
            if(windowAD.GetID().equals(AdID)){
                // show the window ad below this one again
                if( i > 0 && i == mWindowAd.size() - 1) {
                    mWindowAd.get(i - 1).Unhide();
                }
                mWindowAd.remove(windowAD);

                // recycle
                ArrayList<InfoFlowAD> infoFlowList = mInfoFlowViewMap == null ? null : mInfoFlowViewMap.get(windowAD.GetMaterial());
                if(infoFlowList == null || infoFlowList.size() >= ADParam.PRE_INFOFLOW_MAX_COUNT){
                    windowAD.Destroy();
                } else {
                    windowAD.Reload();
                    infoFlowList.add((InfoFlowAD)windowAD);
                }

                break;
            }
        }
    }

    @Override
    public void ShowInteractionAD(int CodeIndex, String ID, boolean hasReward) {
        // Uses the same key form as PreInteractionAD, so width and height play no part. A
        // CodeIndex outside TOPON_INTERACTION_CODE_ID throws.
        String materialKey = "" + CodeIndex;
        String codeID = ADParam.TOPON_INTERACTION_CODE_ID[CodeIndex];
        ArrayList<InteractionAD> interactionADS = mInteractionViewMap.get(materialKey);
        // Prefers the first cached ad in Finish state and otherwise falls back to index 0. The
        // chosen ad is removed and never returned to the cache.
        if(interactionADS != null && interactionADS.size() > 0){
            int readyIndex = -1;
            for(int i = 0; i < interactionADS.size(); i++) {
                if(interactionADS.get(i).GetState() == ADConstants.ADState.Finish){
                   readyIndex = i;
                   break;
                }
            }
            if(readyIndex == -1) {
                readyIndex = 0;
            }
            InteractionAD interactionAD = interactionADS.remove(readyIndex);
            interactionAD.SetID(ID);
            // Starts a load only if the ad has neither finished nor is loading, so a ready or
            // in-flight ad is not requested twice.
            if(interactionAD.GetState() != ADConstants.ADState.Finish &&  interactionAD.GetState() !=ADConstants.ADState.Load){
                interactionAD.Load(codeID);
            }
            interactionAD.Show(hasReward);
        }
        else
        {
            // With nothing cached, a fresh ad is built, loaded and shown at once; it gets no
            // material key.
            InteractionAD interactionAD = new InteractionAD();
            interactionAD.SetID(ID);
            interactionAD.Init(mContext);
            interactionAD.SetCodeID(codeID);
            interactionAD.Load(codeID);
            interactionAD.Show(hasReward);
        }
    }

    @Override
    public void ShowRewardVideoAD(String AdID) {
        // Reset so the next BindRewardVideoOrder reaches the ad again for this showing.
        mOrderBinding = false;
        mCurRewardVideoAD.Show(AdID);
    }

    @Override
    public void DeleteAndReloadRewardVideoAD() {
        mOrderBinding = false;
        mCurRewardVideoAD.DeleteAndReload();
    }

    @Override
    public String BindRewardVideoOrder()
    {
        // While a bind is outstanding, "0" is returned without calling BindOrder.
        if(mOrderBinding)
        {
            Log.d("BindRewardVideoOrder", "mOrderBinding = true");
            return "0";
        }

        String orderID = mCurRewardVideoAD.BindOrder();
        // Only a result longer than one character counts as a bound order, so a one-character
        // reply such as "0" leaves the flag clear and a retry is allowed.
        if(orderID.length() > 1) {
            mOrderBinding = true;
        }
        return orderID;
    }

    @Override
    public void HideLastWindowAD() {
        // Does nothing on an empty stack.
        if(mWindowAd.size() > 0) {
            mWindowAd.get(mWindowAd.size() - 1).Hide();
        }
    }

    @Override
    public void ShowLastWindowAD() {
        if(mWindowAd.size() > 0) {
            mWindowAd.get(mWindowAd.size() - 1).Unhide();
        }
    }

    /**
     * The map is created even when count turns out to be 0. A count of -1 means the default
     * PRE_BANNER_COUNT.
     */
    private void PreLoadBannerAD(int index, int width, int height, int count){
        if(mBannerViewMap == null){
            mBannerViewMap = new HashMap<String, ArrayList<BannerAD>>();
        }

        if(count == -1){
            count = ADParam.PRE_BANNER_COUNT;
        }

        if(count == 0){
            return;
        }

        // E.g. index 0, width 600, height 150 gives key "0-600-150"; show calls must build the
        // same key to find these ads.
        String materialKey = index + "-" + width + "-" + height;
        ArrayList<BannerAD> preLoadArray = mBannerViewMap.get(materialKey);
        if(preLoadArray == null){
            preLoadArray = new ArrayList<BannerAD>();
        }

        // The cap is checked once, before adding, so a whole batch is added whenever the list is
        // below it. With size 2, max 3 and count 2, the list reaches 4.
        if(preLoadArray.size() >= ADParam.PRE_BANNER_MAX_COUNT){
            return;
        }

        // Every banner uses the single TOPON_BANNER_CODE_ID; index only affects the key. Each ad
        // is added to the list before Init and Load.
        for(int i = 0; i < count; i++){
            BannerAD bannerAD = new BannerAD();
            preLoadArray.add(bannerAD);
            bannerAD.Init(mContext, m_ADLayout);
            bannerAD.SetCodeID(ADParam.TOPON_BANNER_CODE_ID);
            bannerAD.SetADWidth(width);
            bannerAD.SetADHeight(height);
            bannerAD.SetMaterial(materialKey);
            bannerAD.Load();
        }

        // Needed when the list was newly created above; for an existing list it re-puts the same
        // object.
        mBannerViewMap.put(materialKey, preLoadArray);
    }

    private void PreInfoFlowAD(int index, int width, int height, int count)
    {
        if(mInfoFlowViewMap == null){
            mInfoFlowViewMap = new HashMap<String, ArrayList<InfoFlowAD>>();
        }

        if(count == -1){
            count = ADParam.PRE_INFOFLOW_COUNT;
        }

        if(count == 0){
            return;
        }
        String materialKey = index + "-" + width+ "-" + height;
        ArrayList<InfoFlowAD> preLoadArray = mInfoFlowViewMap.get(materialKey);
        if(preLoadArray == null){
            preLoadArray = new ArrayList<InfoFlowAD>(count);
        }

        if(preLoadArray.size() >= ADParam.PRE_INFOFLOW_MAX_COUNT){
            return;
        }

        for(int i = 0; i < count; i++){
            InfoFlowAD infoFlowAD = new InfoFlowAD();
            preLoadArray.add(infoFlowAD);
            infoFlowAD.Init(mContext, m_ADLayout);
            // Unlike banners, info-flow ads pick their code ID by index, so index must be within
            // TOPON_INFOFLOW_CODE_ID.
            infoFlowAD.SetCodeID(ADParam.TOPON_INFOFLOW_CODE_ID[index]);
            infoFlowAD.SetADWidth(width);
            infoFlowAD.SetADHeight(height);
            infoFlowAD.SetMaterial(materialKey);
            infoFlowAD.Load();
        }
        mInfoFlowViewMap.put(materialKey, preLoadArray);
    }

    private void PreInteractionAD(int index, int width, int height, int count)
    {
        if(mInteractionViewMap == null){
            mInteractionViewMap = new HashMap<String, ArrayList<InteractionAD>>();
        }

        if(count == -1){
            count = ADParam.PRE_INTERACTION_COUNT;
        }

        if(count == 0){
            return;
        }

        // Width and height are ignored for interaction ads; only the index forms the key and picks
        // the code ID.
        String materialKey = "" + index;
        String codeID = ADParam.TOPON_INTERACTION_CODE_ID[index];
        ArrayList<InteractionAD> preLoadArray = mInteractionViewMap.get(materialKey);
        if(preLoadArray == null){
            preLoadArray = new ArrayList<InteractionAD>(count);
        }

        if(preLoadArray.size() >= ADParam.PRE_INTERACTION_MAX_COUNT){
            return;
        }

        for(int i = 0; i < count; i++){
            InteractionAD interactionAD = new InteractionAD();
            preLoadArray.add(interactionAD);
            interactionAD.Init(mContext);
            interactionAD.SetCodeID(codeID);
            interactionAD.SetMaterial(materialKey);
            interactionAD.Load(codeID);
        }

        mInteractionViewMap.put(materialKey, preLoadArray);
    }

    /**
     * All parameters are ignored; there is one reward video object, reloaded only when it is not
     * already ready.
     */
    private void PreRewardVideoAD(int index, int width, int height, int count)
    {
        if(mCurRewardVideoAD.IsReady()){
            return;
        }

        mCurRewardVideoAD.Reload();
    }

    private void ShowBannerAD(String Id, int index, int position, int width, int height)
    {
        String materialKey = index + "-" + width + "-" + height;
        // Selection order: the first ad that IsCanShow, else the first still loading, else index
        // 0. The chosen ad is removed so it cannot be handed out twice.
        ArrayList<BannerAD> preLoadArray = mBannerViewMap == null ? null : mBannerViewMap.get(materialKey);
        if( preLoadArray != null && preLoadArray.size() > 0){
            int showIndex = -1;
            for(int i = 0; i < preLoadArray.size(); i++) {
                BannerAD bannerAD = preLoadArray.get(i);
                if (bannerAD.IsCanShow()) {
                    showIndex = i;
                    break;
                }
            }
            if(showIndex == -1){
                for(int i = 0; i < preLoadArray.size(); i++) {
                    BannerAD bannerAD = preLoadArray.get(i);
                    if (bannerAD.IsLoading()) {
                        showIndex = i;
                        break;
                    }
                }
            }

            ShowBannerAD(preLoadArray.remove(showIndex != -1 ? showIndex : 0), Id, position);
        }
        else {
            // With no cache hit, a fresh banner is built and loaded without SetMaterial, so hiding
            // it later destroys it instead of recycling.
            BannerAD bannerAD = new BannerAD();
            bannerAD.Init(mContext, m_ADLayout);
            bannerAD.SetCodeID(ADParam.TOPON_BANNER_CODE_ID);
            bannerAD.SetADWidth(width);
            bannerAD.SetADHeight(height);
            bannerAD.Load();

            ShowBannerAD(bannerAD, Id, position);
        }
    }

    private void ShowBannerAD(BannerAD bannerAD, String Id, int position)
    {
        // Hides the current top before pushing, so only the newest window ad stays visible.
        HideLastWindowAD();
        bannerAD.SetID(Id);
        bannerAD.SetPosType(position);
        bannerAD.Show();
        mWindowAd.add(bannerAD);
    }

    private void ShowInfoFlowAD(String Id, int index, int position, int width, int height)
    {
        String materialKey = index + "-" + width+ "-" + height;
        ArrayList<InfoFlowAD> preLoadArray = mInfoFlowViewMap == null ? null : mInfoFlowViewMap.get(materialKey);
        if( preLoadArray != null && preLoadArray.size() > 0){
            int showIndex = -1;
            for(int i = 0; i < preLoadArray.size(); i++) {
                InfoFlowAD infoFlowAD = preLoadArray.get(i);
                if (infoFlowAD.IsCanShow()) {
                    showIndex = i;
                    break;
                }
            }
            if(showIndex == -1){
                for(int i = 0; i < preLoadArray.size(); i++) {
                    InfoFlowAD infoFlowAD = preLoadArray.get(i);
                    if (infoFlowAD.IsLoading()) {
                        showIndex = i;
                        break;
                    }
                }
            }

            ShowInfoFlowAD(preLoadArray.remove(showIndex != -1 ? showIndex : 0), Id, position);
        }
        else {
            InfoFlowAD infoFlowAD = new InfoFlowAD();
            infoFlowAD.Init(mContext, m_ADLayout);
            infoFlowAD.SetCodeID(ADParam.TOPON_INFOFLOW_CODE_ID[index]);
            infoFlowAD.SetADWidth(width);
            infoFlowAD.SetADHeight(height);
            infoFlowAD.Load();

            ShowInfoFlowAD(infoFlowAD, Id, position);
        }
    }

    private void ShowInfoFlowAD(InfoFlowAD infoFlowAD, String Id, int position)
    {
        HideLastWindowAD();
        infoFlowAD.SetID(Id);
        infoFlowAD.SetPosType(position);
        infoFlowAD.Show();
        mWindowAd.add(infoFlowAD);
    }

    @Override
    public int GetAdPrepared(String Id) {
        // Any nonzero result from the reward video is reported as 1.
        return mCurRewardVideoAD.GetAdPrepared(Id) == 0 ? 0 : 1;
    }

    @Override
    public void Destroy(){
        // Tears down in order: window ads, splash, reward video, then every cached preloaded ad.
        if(mWindowAd != null){
            for(int i = 0; i < mWindowAd.size(); i++){
                WindowAD windowAD = mWindowAd.get(i);
                if(windowAD != null){
                    windowAD.Destroy();
                }
            }
            mWindowAd.clear();
            mWindowAd = null;
        }

        if(mSplashAD != null){
            mSplashAD.Destroy();
            mSplashAD = null;
        }

        // reward video ad
        if(mCurRewardVideoAD != null){
            mCurRewardVideoAD.Destroy();
            mCurRewardVideoAD = null;
        }

        // Arrays.asList over the three maps lets one loop destroy all cached ad types through
        // BaseAD; null maps are skipped.
        for (Map<String, ? extends ArrayList<? extends BaseAD>> cache : Arrays.asList(mBannerViewMap, mInfoFlowViewMap, mInteractionViewMap)) {
            if (cache != null) for (ArrayList<? extends BaseAD> ads : cache.values()) for (BaseAD ad : ads) ad.Destroy();
        }
    }
}
