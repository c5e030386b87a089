/*
 * Uses the same container handling as NativeRender: createView returns one reusable FrameLayout,
 * detached from any previous parent, and records the network type. renderAdView only clears the
 * click list and adds no ad content to the view.
 */
package com.velrano.game.toponad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.ArrayList;
import java.util.List;

public class NativeRender2 implements ATNativeAdRenderer<CustomNativeAd> {

    public NativeRender2(Context context) {
        mContext = context;
        mClickView = new ArrayList<>();
    }

    @Override
    public View createView(Context context, int networkType) {
        // The container is created once, with the first context passed in, and is reused for every
        // later call.
        if (mDevelopView == null) {
            mDevelopView = new FrameLayout(context);
        }
        mNetworkType = networkType;
        if (mDevelopView.getParent() != null) {
            ((ViewGroup)mDevelopView.getParent()).removeView(mDevelopView);
        }
        return mDevelopView;
    }

    @Override
    public void renderAdView(View view, CustomNativeAd customNativeAd) {

        mClickView.clear();



    }

    public List<View> getClickView(){
        return mClickView;
    }

    Context mContext;
    int mNetworkType;
    View mDevelopView;
    List<View> mClickView;
}
