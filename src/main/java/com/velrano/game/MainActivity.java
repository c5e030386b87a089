package com.velrano.game;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velrano.ddxqdd.R;
import com.velrano.game.ad.ADManager;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

@SuppressLint("NewApi")
public class MainActivity extends UnityPlayerActivity
{
    /**
     * Assigned in the constructor, so it refers to the most recently created instance.
     */
    public static MainActivity nMainActivity;
	public MainActivity(){
		
		nMainActivity = this;
	}

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideBottomUIMenu();
        }
    }

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		int flag = getIntent().getFlags();
		// An instance launched with FLAG_ACTIVITY_BROUGHT_TO_FRONT finishes at once. It skips the
		// splash ad, the start page and the loading animation.
		if ((flag & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0)
		{
			Log.i("UnityPlayerActivity", "onCreate with flag FLAG_ACTIVITY_BROUGHT_TO_FRONT");
			finish();
			return;
		}

        // Order matters. The loading view is added after the start page, so it is drawn above it,
        // and RemoveStartPage takes both away.
        hideBottomUIMenu();
        ShowSplashAD();
        ShowStartPage();
        ShowGifAni();
	}

	private View logoView = null;
    private View loadingView = null;
	private ImageView imageView = null;
	private boolean isUnityLoaded = false;
	public void ShowStartPage(){
		LayoutInflater inflater = LayoutInflater.from(this);
		logoView = inflater.inflate(getResources().getIdentifier("start_page", "layout", getPackageName()),null);
		int id = logoView.getResources().getIdentifier("start_page_img", "id", getPackageName());
		imageView = logoView.findViewById(id);
		imageView.setImageResource(R.drawable.start_page_img);
		mUnityPlayer.addView(logoView);
		
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}
	public void RemoveStartPage(){
		if(logoView!=null){
			mUnityPlayer.removeView(logoView);
			logoView = null;
		}
        if (loadingView!=null) {
            mUnityPlayer.removeView(loadingView);
            loadingView = null;
        }
	}
	/**
	 * Safe to call from a non-UI thread, because the flag update and the view removal are posted
	 * to the UI thread.
	 */
	public void HideSplash(){
        try{
			Log.d("HideSplash", "HideSplash1");
			runOnUiThread(new Runnable() {
				public void run(){
					isUnityLoaded = true;
					Log.d("HideSplash", "HideSplash2");
					RemoveStartPage();
				}
			});
		}catch(Exception e){
			e.printStackTrace();
		}
	} 

	private void ShowGifAni(){
		LayoutInflater inflater = LayoutInflater.from(this);
        loadingView = inflater.inflate(getResources().getIdentifier("activity_gif", "layout", getPackageName()),null);
        int id = loadingView.getResources().getIdentifier("gif1", "id", getPackageName());
        GifImageView gif1 = loadingView.findViewById(id);
        try {
            // If the asset cannot be opened, the loading view is still added, just without the
            // GIF.
            AssetFileDescriptor afd = getAssets().openFd("loadingGif.gif");
            GifDrawable gifDrawable = new GifDrawable(afd);
            // A loop count of 10000 keeps the animation running for as long as loading lasts.
            gifDrawable.setLoopCount(10000);
            gifDrawable.setSpeed(1.5f);
            gif1.setImageDrawable(gifDrawable);
            int picWidth = gifDrawable.getIntrinsicWidth();
            int picHeight = gifDrawable.getIntrinsicHeight();
            Log.d("LoadGif","picWidth："+picWidth+",picHeight"+ picHeight);

            //获取设备屏幕的宽和高
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int windowWidth = dm.widthPixels;
            int windowHeight = dm.heightPixels;
            Log.d("LoadGif","windowWidth："+windowWidth+",windowHeight"+ windowHeight);

            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,1);
            // The margins centre the GIF and keep its bottom 100 px above the screen edge. For a
            // 1080x1920 screen and a 300x200 GIF: 390 px on each side and a 1620 px top margin.
            layoutParam.setMargins((windowWidth-picWidth)/2, (windowHeight-100-picHeight), (windowWidth-picWidth)/2, 100);
            gif1.setLayoutParams(layoutParam);
        } catch (IOException e) {
            e.printStackTrace();
        }
        mUnityPlayer.addView(loadingView);
        // Assumes the inflated layout root has a background; otherwise getBackground returns null.
        loadingView.getBackground().setAlpha(0);
	}

	private void ShowSplashAD(){
        DisplayMetrics d = getResources().getDisplayMetrics();
        int windowWidth = d.widthPixels;
        int windowHeight = d.heightPixels;

        ADManager.ShowSplashAD(windowWidth, windowHeight);
    }

    @Override
    protected void onResume()
    {
        // Hides the navigation bar again on every return to the foreground, as well as on focus
        // gain.
        hideBottomUIMenu();
        super.onResume();
    }

    @Override
    protected void onDestroy()
    {

        super.onDestroy();
    }

}
