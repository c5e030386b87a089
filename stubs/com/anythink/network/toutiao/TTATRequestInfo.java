// Stand-in for the TopOn ad SDK (com.anythink): request info for the Toutiao (Pangle, network firm 15) ad network.
package com.anythink.network.toutiao;

import com.anythink.core.api.ATMediationRequestInfo;

public class TTATRequestInfo extends ATMediationRequestInfo {
    public TTATRequestInfo(String appId, String slotId, boolean personalTemplate) {
        mNetworkFirmId = 15;
        mNetworkPlacementId = slotId;
    }
}
