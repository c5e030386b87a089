// Stand-in for the Pangle GroMore ad SDK (com.bytedance.msdk): called when the mediation config arrives.
package com.bytedance.msdk.api.v2;

public interface GMSettingConfigCallback {
    void configLoad();
}
