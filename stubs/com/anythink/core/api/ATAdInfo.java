// Stand-in for the TopOn ad SDK (com.anythink): info of a loaded ad and of each show of it, from what the app passed in.
package com.anythink.core.api;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ATAdInfo {
    private final String mNetworkPlacementId;
    private final String mAdsourceId;
    private final int mNetworkFirmId;
    private final String mUserId;
    private final String mUserCustomData;
    private final String mShowId;
    private final Map<String, Object> mExtInfo;

    /** Made at load: the ad's ids, the local extra set before the load ("user_id", "user_custom_data"), a new request id. */
    public ATAdInfo(String networkPlacementId, String adsourceId, int networkFirmId, Map<String, Object> localExtra) {
        this(networkPlacementId, adsourceId, networkFirmId, extra(localExtra, "user_id"),
                extra(localExtra, "user_custom_data"), "", new HashMap<String, Object>());
        mExtInfo.put("request_id", UUID.randomUUID().toString());
    }

    private ATAdInfo(String networkPlacementId, String adsourceId, int networkFirmId, String userId,
                     String userCustomData, String showId, Map<String, Object> extInfo) {
        mNetworkPlacementId = networkPlacementId;
        mAdsourceId = adsourceId;
        mNetworkFirmId = networkFirmId;
        mUserId = userId;
        mUserCustomData = userCustomData;
        mShowId = showId;
        mExtInfo = extInfo;
    }

    /** The info of one show of this loaded ad: the same values and a new show id. */
    public ATAdInfo newShow() {
        return new ATAdInfo(mNetworkPlacementId, mAdsourceId, mNetworkFirmId, mUserId, mUserCustomData,
                UUID.randomUUID().toString(), mExtInfo);
    }

    private static String extra(Map<String, Object> localExtra, String key) {
        Object value = localExtra == null ? null : localExtra.get(key);
        return value == null ? "" : value.toString();
    }

    public String getNetworkPlacementId() { return mNetworkPlacementId; }

    public String getAdsourceId() { return mAdsourceId; }

    public int getNetworkFirmId() { return mNetworkFirmId; }

    public String getRewardUserCustomData() { return mUserCustomData; }

    public String getShowId() { return mShowId; }

    /** The app passes no price in, so the revenue is 0. */
    public Double getPublisherRevenue() { return 0.0; }

    public String getCurrency() { return "CNY"; }

    public Map<String, Object> getExtInfoMap() { return mExtInfo; }

    @Override
    public String toString() {
        return "ATAdInfo{networkFirmId=" + mNetworkFirmId + ", networkPlacementId=" + mNetworkPlacementId
                + ", adsourceId=" + mAdsourceId + ", showId=" + mShowId + ", publisherRevenue=" + getPublisherRevenue()
                + ", currency=" + getCurrency() + ", userId=" + mUserId + ", userCustomData=" + mUserCustomData
                + ", extInfo=" + mExtInfo + "}";
    }
}
