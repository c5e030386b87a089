// Stand-in for the Pangle GroMore ad SDK (com.bytedance.msdk): ecpm info of a loaded ad (Pangle network, no bid price known).
package com.bytedance.msdk.api;

public class GMAdEcpmInfo {
    private final String ritId, requestId;

    public GMAdEcpmInfo(String ritId, String requestId) { this.ritId = ritId; this.requestId = requestId; }
    public String getAdNetworkRitId() { return ritId; }
    public String getAdNetworkPlatformName() { return "pangle"; }
    public String getPreEcpm() { return "0"; }
    public String getRequestId() { return requestId; }
    public int getReqBiddingType() { return 0; }
}
