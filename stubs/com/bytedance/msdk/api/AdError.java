// Stand-in for the Pangle GroMore ad SDK (com.bytedance.msdk): load/show error.
package com.bytedance.msdk.api;

public class AdError {
    public String message;
}
