/*
 * Renders native ads into one reusable FrameLayout. createView hands out the same container each
 * time, detached from any old parent, and renderAdView fills it. Only template (express) ads that
 * have a media view are drawn, by placing that view in the container at full width. Other ads
 * leave the container as it was.
 */
package com.velrano.game.toponad;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.ArrayList;
import java.util.List;

public class NativeRender implements ATNativeAdRenderer<CustomNativeAd> {

    public NativeRender(Context context) {
        mContext = context;
        mClickView = new ArrayList<>();
    }

    @Override
    public View createView(Context context, int networkType) {
        if (mDevelopView == null) {
            mDevelopView = new FrameLayout(context);
        }
        mNetworkType = networkType;
        // A view can have only one parent, so the reused container is detached before the SDK
        // attaches it again.
        if (mDevelopView.getParent() != null) {
            ((ViewGroup)mDevelopView.getParent()).removeView(mDevelopView);
        }
        return mDevelopView;
    }

    @Override
    public void renderAdView(View view, CustomNativeAd customNativeAd) {

        // The click list is emptied on every render; getClickView returns this same list object,
        // not a copy.
        mClickView.clear();

        View mediaView = customNativeAd.getAdMediaView();

        if (mediaView == null) {
            Log.d("InfoFlowAD", "渲染失败");
        }
        if (mediaView != null) {
            if (customNativeAd.isNativeExpress()) {
                //当前广告是模板广告，只需要将模板view添加到媒介的容器里即可，不需要对模板view添加点击事件等


                if (mediaView.getParent() != null) {
                    ((ViewGroup)mediaView.getParent()).removeView(mediaView);
                }
                // The media view was detached from any earlier parent and now replaces all
                // children; the cast relies on the view passed in being the FrameLayout from
                // createView.
                FrameLayout container = (FrameLayout) view;
                container.removeAllViews();
                container.addView(mediaView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    public List<View> getClickView(){
        return mClickView;
    }

    Context mContext;
    int mNetworkType;
    View mDevelopView;
    List<View> mClickView;
}
