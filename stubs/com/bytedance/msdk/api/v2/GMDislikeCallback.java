// Stand-in for the Pangle GroMore ad SDK (com.bytedance.msdk): dislike dialog callback.
package com.bytedance.msdk.api.v2;

public interface GMDislikeCallback {
    void onSelected(int position, String value);
    void onCancel();
    void onRefuse();
    void onShow();
}
