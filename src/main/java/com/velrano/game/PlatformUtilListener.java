/*
 * Receives game messages, with one callback per delivery thread.
 */
package com.velrano.game;

public interface PlatformUtilListener {
    abstract void OnMsgMainThread(int messageType, String str);
    abstract void OnMsgUIThread(int messageType, String str);
}
