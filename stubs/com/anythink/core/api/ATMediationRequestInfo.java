// Stand-in for the TopOn ad SDK (com.anythink): an ad network's own ids for a request (network, placement, adsource).
package com.anythink.core.api;

public abstract class ATMediationRequestInfo {
    protected int mNetworkFirmId;
    protected String mNetworkPlacementId = "";
    protected String mAdSourceId = "";

    public void setAdSourceId(String adSourceId) { mAdSourceId = adSourceId; }

    public int getNetworkFirmId() { return mNetworkFirmId; }

    public String getNetworkPlacementId() { return mNetworkPlacementId; }

    public String getAdSourceId() { return mAdSourceId; }
}
