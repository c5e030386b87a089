// Stand-in for the Pangle GroMore ad SDK (com.bytedance.msdk): Pangle fallback network info for a splash load.
package com.bytedance.msdk.adapter.pangle;

public class PangleNetworkRequestInfo {
    public PangleNetworkRequestInfo(String appId, String codeId) {}
}
