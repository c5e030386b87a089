// Stand-in for the device-security service (net.security.device.api): the init callback.
package net.security.device.api;

public interface SecurityInitListener {
    void onInitFinish(int code);
}
