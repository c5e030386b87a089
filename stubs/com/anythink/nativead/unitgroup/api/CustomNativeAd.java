// Stand-in for the TopOn ad SDK (com.anythink): native ad content; an express (template) ad whose creative is a blank View.
package com.anythink.nativead.unitgroup.api;

import android.content.Context;
import android.view.View;

public class CustomNativeAd {
    private final View mMediaView;

    public CustomNativeAd(Context context) { mMediaView = new View(context); }

    public View getAdMediaView() { return mMediaView; }

    public boolean isNativeExpress() { return true; }
}
