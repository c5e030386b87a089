// Stand-in for the TopOn ad SDK (com.anythink): status of an ad, with the info of the loaded ad (null when none).
package com.anythink.core.api;

public class ATAdStatusInfo {
    private final ATAdInfo mTopAdInfo;

    public ATAdStatusInfo(ATAdInfo topAdInfo) { mTopAdInfo = topAdInfo; }

    public ATAdInfo getATTopAdInfo() { return mTopAdInfo; }
}
