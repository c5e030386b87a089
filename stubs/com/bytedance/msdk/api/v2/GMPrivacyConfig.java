// Stand-in for the Pangle GroMore ad SDK (com.bytedance.msdk): privacy settings the app supplies.
package com.bytedance.msdk.api.v2;

public abstract class GMPrivacyConfig {
    public abstract String getMacAddress();
    public abstract boolean isCanUsePhoneState();
}
