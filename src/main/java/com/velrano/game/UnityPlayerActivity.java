/*
 * Hosts the Unity game view and bridges it to Android, WeChat, Alipay, ads, calendar, clipboard
 * and app-update features. onCreate sets the Unity player as content and stacks a web layer and an
 * ad layer above it. It then stores the activity and a message handler in static fields, which
 * every static entry point needs, so none of them may run before onCreate. Most entry points post
 * a Message code to that handler, while the rest call utilities directly. Work that needs a
 * runtime permission is parked in a field and resumed by onPermissionsGranted, keyed by request
 * code 0 to 3. Image picking runs from the dialog through onActivityResult and optional cropping
 * to SaveBmpAndReturn, which writes the file and notifies the game.
 */
package com.velrano.game;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bytedance.hume.readapk.HumeSDK;
import com.velrano.game.ad.ADManager;
import com.velrano.game.alipay.AlipayManager;
import com.velrano.game.calendar.CalendarEvent;
import com.velrano.game.calendar.CalendarMgr;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the permission callback so that results forwarded by onRequestPermissionsResult come
 * back here, keyed by the request code each request was built with.
 */
public class UnityPlayerActivity extends Activity implements PermissionsUtil.IPermissionsCallback
{
	private static String TAG 					 = "UnityPlayerActivity";
	// 微信客户端最低支持的API版本
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
	/**
	 * Created in onCreate after the early-exit check, so it stays null for an instance that
	 * finished at once; the start, stop, pause, resume and destroy callbacks test for that.
	 */
	protected UnityPlayer  mUnityPlayer          = null;
    /**
     * Non-null only while a page opened by openAndroidView is showing; removeWebView destroys it
     * and sets it back to null.
     */
    private WebView 	   m_webView  			 = null;
	private ImageView      m_imageView           = null;
	/**
	 * Empty vertical layout added after the web view in m_webLayout, so it draws above the page;
	 * it is removed together with the web view.
	 */
	private LinearLayout   topLayout             = null;
	/**
	 * Full-screen overlay added after the Unity view, so any web page shown in it covers the game.
	 */
	private FrameLayout    m_webLayout           = null;
	/**
	 * Added after m_webLayout, so ads draw above both the game and any web page; ADManager
	 * receives it as its container.
	 */
	private FrameLayout    m_ADLayout            = null;
	/**
	 * Static handle read by every static entry point and by the dialogs; it is assigned near the
	 * end of onCreate, so those methods need onCreate to have run first.
	 */
	public 	static UnityPlayerActivity nAppActivity 		= null;
	/**
	 * Maps the download keys made by DownLoadApkHint1 to APK names; nothing in this class removes
	 * entries.
	 */
	private static HashMap<Integer, String> apkMap_Info = new HashMap<Integer, String>();
	/**
	 * Position in Constants.app_reserve_id_list that SwitchWxToLogin tries next; it only
	 * increases.
	 */
	private static int curWXIDIndex              = 0;
    private static boolean isDownloadApkEnd 	 = false; //新包是否手动下载完成
    /**
     * Starts at 1 and grows by one with each image SaveBmpAndReturn saves. While it is non-zero,
     * picked or shot images are scaled and saved under numbered names. The crop branches in
     * onActivityResult run only when it is 0.
     */
    private static int selectImageIndex          = 1;
	/**
	 * Created in onCreate; static entry points post Message codes to it instead of doing the work
	 * on the caller's thread.
	 */
	private static HandleMsg handler             = null;
	/**
	 * Holds the most recent permission request; each new request replaces it, and
	 * onRequestPermissionsResult forwards results to whichever one is current.
	 */
	private static PermissionsUtil permissionsUtil = null;
    /**
     * Event waiting for calendar permission: AddCalendarEvent fills it, addCalendarEvent consumes
     * and clears it, and while it is set new calendar requests are ignored.
     */
    private CalendarEvent  mCalendarEvent        = null;
	/**
	 * Output URI of the crop intent, always small.jpg on external storage; the previous file is
	 * deleted before each new crop, and request codes 4 and 5 read it back.
	 */
	public  static Uri          uritempFile      = null;
	public  static ProgressDialog dialogTips     = null;
	/**
	 * APK path for a pending install; InstallUpdateFile also saves it in SharedPreferences so
	 * request code 11 can recover it if this static has been lost.
	 */
	private static String installFileName 		 = null;
	/**
	 * Directory given by ChooseImage; SaveBmpAndReturn writes the chosen image into it, so
	 * ChooseImage has to come before any save.
	 */
	private static String unityWritePath 		 = null;
	/**
	 * Cached result of Util.GetNetIp, filled on the first GetNetIp call that returns non-null.
	 */
	private static String ipAddr 				 = null;
	/**
	 * Gate for ReportMobileInfo; it stays false until the startup permissions are granted on API
	 * 28 or lower, or until SetCanGetDeviceID sets it.
	 */
	private static boolean isCanGetDeviceID      = false;
	/**
	 * Path given to SaveImgToPhotoAlbums, kept in a field because the save may only happen later,
	 * in the permission callback for code 3.
	 */
	private String curImgFilePath = null;
    protected void onCreate( Bundle savedInstanceState )
    {
    	Log.d(TAG, getLocalClassName() + ":onCreate");
        // Installed before any other setup so crashes during start-up are logged too; the handler
        // then passes each exception on to the previous default handler.
        Thread.setDefaultUncaughtExceptionHandler(uncaughtExceptionHandler);
    	// requestWindowFeature has to be called before any content is added, so it comes before
    	// super.onCreate and setContentView.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // 通过 getFlags() 方法获取当前 Intent 附加的 Flags 并进行判断，如果当前 FLAG 包含了 ACTIVITY_BROUGHT_TO_FRONT，说明力图重新启动应用。
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            Log.d(TAG, "onCreate with flag FLAG_ACTIVITY_BROUGHT_TO_FRONT");
            // A launch that only brings an existing task forward finishes here and skips all later
            // setup, leaving mUnityPlayer, the overlays and the statics untouched by this
            // instance.
            finish();
            return;
		}

        // The log file name comes from the package name, e.g. package a.b gives a.b_log.txt.
        FileUtil.CreateLogFile(getPackageName() + "_log.txt");
        // keep screen on
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Runtime permissions exist from API 23 on; request code 1 leads to device reporting when
        // granted and to closing the app when denied.
        if(Build.VERSION.SDK_INT >= 23){
            permissionsUtil = PermissionsUtil.with(this)
                    .requestCode(1)
                    .isDebug(true)
                    .permissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request();
        }

        mUnityPlayer = new UnityPlayer( this );
        // The Unity view becomes the base content; the layers added with addContentView below
        // stack on top of it in the order they are added.
        setContentView( mUnityPlayer );
        mUnityPlayer.requestFocus();
        // Switches the window to immersive full screen so the game uses the whole display.
        hideBottomUIMenu();

        m_webLayout = new FrameLayout( this );
		addContentView(m_webLayout,  new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		m_ADLayout  = new FrameLayout(this);
		addContentView(m_ADLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		// The handler and the static instance are set only after the views exist, so static entry
		// points that reach the layouts find them ready.
		handler = new HandleMsg();
		nAppActivity  = this;

		// The ad manager gets the top layer as its container, so ads can cover both the game and
		// the web view.
		ADManager.InitAD(m_ADLayout);
		// Returns at once while isCanGetDeviceID is false; in that case the report is sent later,
		// when the grant for code 1 calls ReportInfo.
		ReportMobileInfo();
    }
	/**
	 * Reinitialises the ad manager with a new type and attaches it again to the same ad layer.
	 */
	public void InitADEx(int type){
		ADManager.Init(type);
		ADManager.InitAD(m_ADLayout);
    }
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults){
		// The current PermissionsUtil turns the raw result into a call to onPermissionsGranted or
		// onPermissionsDenied on this activity.
		permissionsUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onPermissionsGranted(int requestCode, @NonNull String... permissions) {
		// Resumes the work that was waiting for permission, chosen by the code used when the
		// request was made: 0 image dialog, 1 device reporting, 2 calendar event, 3 album save.
		switch (requestCode){
			case 0: //选图标
				// Passing true skips the permission branch of ChooseImageDialog and shows the
				// picker dialog directly.
				ChooseImageDialog(true);
				break;
			case 1:
				// Device-ID reporting is switched on only up to API 28; on newer versions this
				// grant does nothing more.
				if(Build.VERSION.SDK_INT <=28){
					SetCanGetDeviceID(true);
					ReportInfo();
				}
				break;
			case 2:
				addCalendarEvent();
				break;
			case 3:
				saveImgToPhotoAlbums();
				break;
		}
	}

	@Override
	public void onPermissionsDenied(int requestCode, @NonNull String... permissions) {
		switch (requestCode){
			// Only denial of the start-up permissions (code 1) closes the app; denials for the
			// other codes are ignored.
			case 1:
				nAppActivity.finish();
				System.exit(0);
				break;
		}
	}

    @Override protected void onNewIntent(Intent intent)
    {
    // To support deep linking, we need to make sure that the client can get access to
    // the last sent intent. The clients access this through a JNI api that allows them
    // to get the intent set on launch. To update that after launch we have to manually
    // replace the intent with the one caught here.
        setIntent(intent);
    }

    @Override protected void onDestroy ()
    {
       
        // Null for an instance that finished early in onCreate because it was launched with
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT.
        if(mUnityPlayer != null)
            mUnityPlayer.destroy();
        super.onDestroy();
    }

    @Override protected void onPause()
    {
        super.onPause();
        if(mUnityPlayer != null)
        	mUnityPlayer.pause();
    }
    
    /**
     * Captured when the activity object is built, before onCreate replaces the default handler, so
     * it holds the previous handler and the chain below cannot call itself.
     */
    final private Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    final private Thread.UncaughtExceptionHandler uncaughtExceptionHandler = new Thread.UncaughtExceptionHandler() {
    	 public void uncaughtException(Thread thread, Throwable ex) {
			// Logs the crash and then delegates, so the usual crash handling still runs after the
			// log entry.
			Log.e("TestMyApplication", "Uncaught exception is: ", ex);
			if (defaultHandler != null)
				defaultHandler.uncaughtException(thread, ex);
    	     }
    };

    @Override protected void onResume()
    {
        super.onResume();
        if(mUnityPlayer != null)
        	mUnityPlayer.resume();
    }

    @Override protected void onStart()
    {
        super.onStart();
        if(mUnityPlayer != null)
        	mUnityPlayer.start();
    }

    @Override protected void onStop()
    {
        super.onStop();
        if(mUnityPlayer != null)
        	mUnityPlayer.stop();
    }

    // Low memory warnings are forwarded to Unity; onTrimMemory forwards the critical level as well.

    @Override public void onLowMemory()
    {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @Override public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        // Only the running-critical trim level is passed to Unity as low memory; all other levels
        // just reach the base class.
        if (level == Application.TRIM_MEMORY_RUNNING_CRITICAL)
        {
            mUnityPlayer.lowMemory();
        }
    }

    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    // this will dispatch all keypresses to the view
    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Multi-key events go straight to Unity; every other key event takes the normal Activity
        // route, which ends in onKeyDown and onKeyUp below when no view consumes it.
        if(event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            return mUnityPlayer.injectEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }
   
    public static UnityPlayerActivity GetInstance(){
    	// Null until onCreate has stored the instance.
    	return nAppActivity;
    }
   
   /****** 客户端点击弹出提示******/
   public void HintMsg(String msg){
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

	/**
	 * 隐藏底部导航栏，沉浸式全屏
	 */
	protected void hideBottomUIMenu() {
		// API 12 to 18 set a plain system UI visibility value on the decor view. API 19 and up set
		// hide-navigation, fullscreen and immersive-sticky flags on the window, lay the content
		// out full screen and make the status bar colour 0.
		if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
			getWindow().getDecorView().setSystemUiVisibility(View.GONE);
		} else if (Build.VERSION.SDK_INT >= 19) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			WindowManager.LayoutParams params = window.getAttributes();
			params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			window.setAttributes(params);
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(0);
		}
	}

	static public void AlipayLogin(){
		AlipayManager.GetInstance().authV2();
    }
	/**
	 * The channel comes from HumeSDK reading the installed package; GetChannelDefault reads the
	 * manifest meta-data instead.
	 */
	static public String GetChannel(){
		String desc = HumeSDK.getChannel(nAppActivity);
		HumeSDK.getVersion();
		return desc;  
    }

	static public String GetChannelDefault(){
		String desc = "";
		try {
		ApplicationInfo a = nAppActivity.getPackageManager().getApplicationInfo(nAppActivity.getPackageName(), PackageManager.GET_META_DATA);
		// A missing meta-data bundle or key throws here and is caught, so the method returns the
		// empty string.
		desc = a.metaData.get("UMENG_CHANNEL").toString();
		}catch(Exception e){
		e.printStackTrace();
		}
		return desc;
	}

	/**
	 * The getters from here on return whatever the Util call on their own line returns; go by that
	 * call, not by the getter name.
	 */
	static public String GetSysVersion(){
		return Util.GetSysVersion();
    }
	static public String GetApiLev(){
		return Util.GetApiLev();
    }

	static public String GetAndroidID(){
		return Util.GetAndroidID();
    }
	static public String GetMac(){
		return Util.GetMac();  
    }
	static public String GetHDID(){
		return Util.GetDeviceID();
    }
	static public String GetMobileModel(){
		return Util.GetMobileModel();
    }

	static public String GetBuffCPU(){
		return Util.GetMobileModel();
    }
	static public String GetOAID(){
		return Util.GetOAIDOrAndroidID();
    }

	static public String GetUAID(){
		return Util.GetUAID();
	}

	static public String GetIDFA(){
		return Util.GetOAID();
    }

	static public String GetNetIp(){
		// The address is looked up once and cached; a null result is not cached, so the next call
		// tries the lookup again.
		if(ipAddr == null)
			ipAddr = Util.GetNetIp();
		return ipAddr;
    }
	static public String GetIMEI(){
		return Util.GetIMEI();
    }

	static public String GetAPPID(){
			// Returns the current WeChat app id, which SetWXParams and SwitchWxToLogin can change
			// at run time.
			return Constants.APP_ID;
    }

	static public void WeChatLogin(){
	    // The API is created with the current APP_ID; the login itself is not sent here but posted
	    // to the handler as HANDLER_WXLogin.
	    IWXAPI api = WXAPIFactory.createWXAPI(nAppActivity,Constants.APP_ID);
	    if(!api.isWXAppInstalled())
		{
		    ToShowToast("您还未安装微信客户端");
		    return;
		}
	    Message message = new Message();
	    message.what = HandleMsg.HANDLER_WXLogin;
	    handler.sendMessage(message);
	}

	static public void RestartApp(){
		Intent intent = nAppActivity.getPackageManager().getLaunchIntentForPackage(nAppActivity.getPackageName());
		PendingIntent restartIntent = PendingIntent.getActivity(nAppActivity, 0, intent, PendingIntent.FLAG_ONE_SHOT);
		//退出程序
		AlarmManager mgr = (AlarmManager) nAppActivity.getSystemService(Context.ALARM_SERVICE);
		// AlarmManager keeps the one-shot launch intent after this process ends, so the app starts
		// again about 200 ms after it exits below.
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 200, restartIntent); // 200毫秒后重启应用
		nAppActivity.finish();
		System.exit(0);
		android.os.Process.killProcess(0);
    }

	static public void ExistApp(){
		Log.e("bug", "Main close");
		// This Handler binds to the calling thread's Looper, so the caller needs one; the shutdown
		// then runs 500 ms later on that thread.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				nAppActivity.finish();
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			}
		}, 500);
    }
	static public String GetAppVersion(){
		return Util.GetAppVersion();
    }
	static public int getVersionCode(){
		return Util.GetVersionCode(GetInstance());
    }
	static public void OpenWeChat(){
		IWXAPI api = WXAPIFactory.createWXAPI(nAppActivity, null);
		// Requires the WeChat client and a client API level of at least
		// TIMELINE_SUPPORTED_VERSION; otherwise a toast is posted and nothing opens.
		boolean wxSupported = api.isWXAppInstalled() && api.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION;
		if(!wxSupported)
		{
			ToShowToast("微信客户端未安装");
			return;
		}
		Log.d("userLogin","OpenWeChat");
		Intent intent = new Intent();
		// Opens WeChat by naming its launcher activity explicitly, so no chooser appears.
		ComponentName cmp = new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");
		intent.setAction(Intent.ACTION_VIEW);
		intent.setComponent(cmp);
		nAppActivity.startActivity(intent);
    }
	static public int CheckApkInstalled(String pack_name){
		// Returns 1 or 0 instead of a boolean for the caller on the game side.
		if(CheckAppInstalledUtil.isInstalled(nAppActivity, pack_name))
		{
			Log.d("ApkInstall","true");
			return 1;
		}
		else{
			Log.d("ApkInstall","false");
			return 0;
		}
    }

	static public void OpenApp(String pack_name){
		// Does nothing when the package is not installed.
		if(CheckAppInstalledUtil.isInstalled(nAppActivity, pack_name))
		{
			CheckAppInstalledUtil.openApp(nAppActivity, pack_name);
		}
    }
	static public void StartScanQRCode(){
		nAppActivity.ScanQRCode();
    }
	static public int GetAppInstalled(String pack_name){
		// Besides returning 1, getIsPackageInstall launches the package whenever it has a launch
		// intent, so this check also opens the app.
		return getIsPackageInstall(nAppActivity, pack_name);
    }
	static public void ToDownLoadApk(String url){
		Message message = new Message();
		message.what = HandleMsg.HANDLER_DOWNLOAD_APK;
		message.obj = url;
		handler.sendMessage(message);
    }

	static public void InstallUpdateFile(String url){
		installFileName = url;
		// The path is also written to SharedPreferences "data" under eliminate-fullapk with a
		// blocking commit, so it is stored before the install message is posted; request code 11
		// reads it back from there.
		SharedPreferences.Editor editor = nAppActivity.getSharedPreferences("data", MODE_PRIVATE).edit();
		editor.putString("eliminate-fullapk", url);
		editor.commit();
		Message message=new Message();
		message.what = HandleMsg.HANDLER_INSTALL_APK;
		message.obj = url;
		handler.sendMessage(message);
    }
	/**
	 * Name and URL travel in the message Bundle under the keys apkname and apkurl.
	 */
	static public void DownloadApkWithName(String name, String url){
		Message msg = new Message();

		Bundle bundle = new Bundle();
		bundle.putString("apkname", name);
		bundle.putString("apkurl", url);

		msg.what = HandleMsg.HANDLER_DOWNLOAD_APK_WITH_NAME;
		msg.setData(bundle);
		handler.sendMessage(msg);
	};

	static public void InstallApk(String filepath){
		ApkUpdate apkUpdate = new ApkUpdate();
		apkUpdate.InstallApk(nAppActivity, filepath);
	};
    /****** 客户端点击弹出提示结束执行unity 注册接口******/


    /****** 新的安卓SDK手动下载新包******/
	static public void DownLoadApkHint1(String apkname, String url){
		// Each download gets key 10 plus the current map size; since entries are never removed
		// here, keys stay distinct: the first download gets 10, the third gets 12.
		// isDownloadApkEnd is reset before the download starts.
		ApkUpdate apkUpdate = new ApkUpdate();
		//生成下载编号
		int key = 10 + apkMap_Info.size();
		apkMap_Info.put(key,apkname);
		isDownloadApkEnd = false;
		apkUpdate.DownLoadApkWithName(nAppActivity, apkname, key, url);
	}
	/****** 发给unity消息处理******/
	static public void ChooseImage(String bytes_name){
		Message message = new Message();
		message.what = HandleMsg.HANDLER_CHOOSEIMAGE;
		handler.sendMessage(message);
		// The path is stored after posting, but it is only read when SaveBmpAndReturn runs after
		// an activity result, so the order does not matter.
		unityWritePath = bytes_name;
    }
	static public void CancelChooseImage(String bytes_name){
		Message message = new Message();
		message.what = HandleMsg.HANDLER_DELIMAGE;
		// Posts the file name with HANDLER_DELIMAGE; DelSelectImage resolves such names under
		// getFilesDir().
		message.obj = bytes_name;
		handler.sendMessage(message);
    }
	static public void ShowVersion(String version){
		Message message = new Message();
		message.what = HandleMsg.HANDLER_SHOWVERSION;
		message.obj = version;
		handler.sendMessage(message);
    }
	static public void ToShowToast(String msg){
		Message message = new Message();
		message.what = HandleMsg.HANDLER_HINT_MSG;
		message.obj = msg;
		handler.sendMessage(message);
    }
	static public void SetWXParams(String app, String app_id){
		Log.d("setWXParams","app, " + app);
		// Only the first argument becomes Constants.APP_ID; every later WeChat call that creates
		// its API with APP_ID uses it.
		Constants.APP_ID = app;
    }
	static public void AddWXReserveID(String app_id){
		Log.d("addWXReserveID","app, " + app_id);
		// Appends to the reserve list that SwitchWxToLogin works through in order.
		Constants.app_reserve_id_list.add(app_id);
    }
	static public void SwitchWxToLogin(){
		// Tries one reserve id per call: with two reserve ids, the first call logs in with id 0,
		// the second with id 1, and later calls do nothing.
		if(curWXIDIndex < Constants.app_reserve_id_list.size())
		{
			Constants.APP_ID = Constants.app_reserve_id_list.get(curWXIDIndex);
			curWXIDIndex ++;
			WeChatLogin();
		}
    }
	static public void Share2Wechat(String param_json) throws JSONException {
		// Same installed check as WeChatLogin; Share posts the same HANDLER_SHARE message without
		// this check.
		IWXAPI api = WXAPIFactory.createWXAPI(nAppActivity,Constants.APP_ID);
		if (!api.isWXAppInstalled())
		{
			ToShowToast("您还未安装微信客户端");
			return;
		}
		Message message = new Message();
		message.what = HandleMsg.HANDLER_SHARE;
		message.obj = param_json;
		handler.sendMessage(message);
    }
	static public String IsInstallWeChat(){
		IWXAPI api = WXAPIFactory.createWXAPI(nAppActivity, null);
		// Same client and API-level test as OpenWeChat, returned as the string "true" or "false".
		boolean wxSupported = api.isWXAppInstalled() && api.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION;
		if(wxSupported)
			return "true";
		else
			return "false";
    }
	static public void OpenWebView(String url){
		Message message = new Message();
		message.what = HandleMsg.HANDLER_OPENWEBVIEW;
		message.obj = url;
		handler.sendMessage(message);
    }
	static public void UseBrownStartUrl(String url){
		try{
			// Any failure, such as no activity able to open the URL, is caught and ignored.
			Intent intent = new Intent("android.intent.action.VIEW");
			intent.setData(Uri.parse(url));
			nAppActivity.startActivity(intent);
		}
		catch(Exception e)
		{
		}
    }

	/****** 发给unity消息处理结束******/
 
		
    /*** **************内部方法********************/
    /***       选图标方法    */
	static public void ChooseImageDialog(boolean agree){
        // With agree false on API 23 and up, only camera and storage permissions are requested
        // under code 0, and the grant calls back here with true. Below API 23 the dialog shows at
        // once.
        if(!agree && Build.VERSION.SDK_INT >= 23){
            permissionsUtil = PermissionsUtil.with(nAppActivity)
                    .requestCode(0)
                    .isDebug(true)
                    .permissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request();
            return;
        }

		CharSequence[] items = { "手机相册", "手机拍照","取消" };
		new AlertDialog.Builder(nAppActivity).setTitle("选择图片").setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				// Item index chooses the request code: album starts request 0, camera starts
				// request 1, and the third item only closes the dialog.
				if (item == 0) {
				    Log.d("xiangce", "手机选图");
					Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					nAppActivity.startActivityForResult(intent, 0);

				} else if(item == 1){
					Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera writes its photo to temp.jpg on external storage through the
					// app's FileProvider authority; the request-code-1 branch of onActivityResult
					// reads that same path.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(nAppActivity, nAppActivity.getPackageName()+".fileprovider", new File(Environment.getExternalStorageDirectory(), "temp.jpg")));

					nAppActivity.startActivityForResult(intent, 1);
				}
			}
		}).create().show();
	}
    static public  void showVersion(String version) {
    	// Shows the version in a dialog whose single button only dismisses it.
    	AlertDialog.Builder builder = new AlertDialog.Builder(GetInstance());
	     builder.setTitle("提示");
	     builder.setMessage("当前版本号"+version);
	     builder.setNegativeButton("取消",
	          new DialogInterface.OnClickListener() {

	       public void onClick(DialogInterface dialog,
	         int whichButton) {
	        dialog.cancel();
	       }
	     });

	     AlertDialog alert = builder.create();
	     alert.show();
    }
    
   /***     检测软件也否安装    */
   private static int  getIsPackageInstall(Context context,String pkgName){
         // Returns 1 when getPackageInfo finds the package and also launches it if it has a launch
         // intent; any exception, including the one for an unknown package, gives 0.
         int resp = 0;
         try {
             PackageInfo info = context.getPackageManager().getPackageInfo(pkgName, 0);
             if(info != null){
                 resp = 1;// isInstalled
                 Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
                 if (launchIntent != null) {
                     context.startActivity(launchIntent);
                 }
             }
             return resp;
         } catch (Exception e) {
            e.printStackTrace();
            resp = 0; //not installed
        }
        return resp;
     }         
    
    
    /**
     * 官方SDK登录接口
     */
	public void WXLogin() {
		IWXAPI wxApi;
		String restr;

    	wxApi = WXAPIFactory.createWXAPI(nAppActivity, Constants.APP_ID);

		// Math.random() lies in [0, 1), so num lies between 1 and 10000; the state becomes e.g.
		// "4821wx".
		int num = (int)(Math.random()*10000+1);
    	restr = String.valueOf(num);
		restr = restr + "wx";
		final SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = restr;
		// The response is not a return value; the WeChat SDK delivers it to its own callback
		// handler.
		wxApi.sendReq(req);
    }

	/**
	 * 震动
	 */
	public void ShakePhone() {
		// Vibrates once for 500 ms.
		Vibrator vib = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
		vib.vibrate(500);
	}

	/**
	 * 跳转到微信
	 */
	public void JumpWeChat() {
		// Unlike OpenWeChat, this starts WeChat as a new task with the launcher action and request
		// code 0, which shares the album branch of onActivityResult; a result without data ends
		// early there.
		IWXAPI api = WXAPIFactory.createWXAPI(nAppActivity, null);
		boolean wxSupported = api.isWXAppInstalled() && api.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION;
		if (!wxSupported) {
			ToShowToast("微信客户端未安装");
			return;
		}

		Log.d("userLogin", "OpenWeChat");
		Intent intent = new Intent();
		ComponentName cmp=new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setComponent(cmp);
		startActivityForResult(intent, 0);
	}

	/**
	 * 打开浏览器
	 * @param url
	 */
	public void OpenBrower(String url) {
		// Unlike UseBrownStartUrl, nothing here catches a failure of startActivity.
		Intent webIntent = new Intent();
		webIntent.setAction(Intent.ACTION_VIEW);
		webIntent.setData(Uri.parse(url));
		startActivity(webIntent);
	}

	/**删除图片
	 *@param strFile
	 */
	public void DelSelectImage(String strFile) {
		// The name is taken relative to the app's private files directory.
		FileUtil.DeleteFile(getFilesDir() + "/" + strFile);
	}

	/**
	 * 分享
	 * @param bundle
	 */
	public void WeChatShare(JSONObject bundle) {
		try {
			// shareImg is treated as a full path without extension, e.g. "/data/x/pic" becomes
			// "/data/x/pic.png".
			String strFile = bundle.getString("shareImg") + ".png";
	        Bitmap bitmap = BitmapFactory.decodeFile(strFile);
	         
	        WXImageObject imgObj = new WXImageObject(bitmap);
	  
	        WXMediaMessage msg = new WXMediaMessage(imgObj);
	        msg.title = bundle.getString("title");
	        msg.description = bundle.getString("des");
	         
	        // The thumbnail is always 256x256, whatever the source aspect ratio.
	        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 256, 256, true);
	        // The full bitmap is recycled once the thumbnail exists, so no later step may read it.
	        bitmap.recycle();
	        msg.setThumbImage(thumbBmp);
	  
	        SendMessageToWX.Req req = new SendMessageToWX.Req();
	        req.message = msg;
	        // The scene value is the one ShareEx put into the bundle: 0 for target 1 and 1 for
	        // target 2.
	        req.scene = bundle.getInt("scene");
	        req.transaction = "123456";
	          
	        IWXAPI wxApi = WXAPIFactory.createWXAPI(nAppActivity, Constants.APP_ID);
	        wxApi.sendReq(req);
        }catch(Exception ex){
        	ToShowToast(Util.GetErrorInfoFromException(ex));
        } 
	}
	 
    /********* android 调用拍照相册       *************/	
   	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
   		// Dispatches on request code: 0 album pick, 1 camera, 4 and 5 crop output, 11 a second
   		// install attempt; 6, 8 and 10 are accepted and ignored.
   		Log.e("onActivityResult", "requestCode::" + requestCode);
       if (requestCode == 0) {
           Log.e("xiangce", "选取图片返回");
           // The album branch does not check resultCode; a pick without data or without a URI
           // simply returns.
           if (data == null) {
               Log.e("xiangce", "data == null");

               return;
           }
           Uri selectedImage = data.getData();

           if (selectedImage == null) {
               Log.e("xiangce", "selectedImage == null");
               return;
           }
           String imagePath = selectedImage.toString();
           Log.d(TAG, "xiangce:" + imagePath);

           // The content URI is turned into a file path so its size can be checked and the file
           // decoded directly.
           String picPath = FileUtil.GetPath(nAppActivity, selectedImage);
           Log.d(TAG, "xiangce: " + picPath);
           File imgFile = new File(picPath);
           Log.e("xiangce", "path=" + picPath + ":" + selectImageIndex);
           long fileSize = 0;
           try {
			   fileSize = FileUtil.GetFileSize(imgFile);
		   } catch (Exception e) {
			   e.printStackTrace();
		   }
		   // Non-zero index: scale and save directly; index 0: send the picked file to the system
		   // crop activity instead.
		   if (selectImageIndex != 0)
           {
               // Only files above 2048 KB are subsampled; e.g. 3,072,000 bytes is 3000 KB and
               // takes this path, while 1,500 KB decodes at full size.
               if(fileSize/1024 > 2048)
               {
                   BitmapFactory.Options options = new BitmapFactory.Options();
                   // The first pass decodes only the bounds, filling outWidth and outHeight
                   // without allocating pixels.
                   options.inJustDecodeBounds = true;
                   Bitmap bitmap_pic = BitmapFactory.decodeFile(picPath, options);
                   options.inJustDecodeBounds = false;
                   int w = options.outWidth;
                   int h = options.outHeight;
                   int hh = 800;
                   int ww = 480;
                   int be = 1;

                   // The sample factor aims at about 480 wide for landscape or 800 high for
                   // portrait: a 4000x3000 image gives (int)(4000/480) = 8. Square images and
                   // images already within bounds keep 1.
                   if (w > h && w > ww)
                   {
                       be = (int) (options.outWidth / (float) ww);
                   } else if (w < h && h > hh)
                   {
                       be = (int) (options.outHeight / (float) hh);

                   }
                   if (be <= 0)

                       be = 1;
                   options.inSampleSize = be;

                   // The second pass decodes with the sample factor; a null result is skipped, so
                   // nothing is saved or reported.
                   bitmap_pic = BitmapFactory.decodeFile(picPath, options);
                   if(bitmap_pic != null)
                       SaveBmpAndReturn(bitmap_pic);
               }else if(FileUtil.IsExists(picPath))
               {
                   // Files up to 2048 KB are decoded at full size once their path exists.
                   Bitmap bitmap_bmp = BitmapFactory.decodeFile(picPath);
                   SaveBmpAndReturn(bitmap_bmp);
               }
           } else {

              // The crop output file is always the same, so the previous one is deleted before it
              // is reused.
              if (uritempFile != null) {
                   String oldPath = FileUtil.GetPath(nAppActivity, uritempFile);
                   FileUtil.DeleteFile(oldPath);
               }
               // Asks the system crop activity for a 240x240 square written to small.jpg; its
               // result comes back as request code 4.
               Intent intent = new Intent("com.android.camera.action.CROP");
               intent.setDataAndType(FileUtil.GetImageContentUri(nAppActivity, imgFile), "image/*");
               intent.putExtra("crop", "true");
               intent.putExtra("aspectX", 1);// 指定x方向宽高比为1(代表正方形)
               intent.putExtra("aspectY", 1);// 指定Y方向宽高比为1
               intent.putExtra("outputX", 240);// 裁剪大小为240像素
               intent.putExtra("outputY", 240);
               intent.putExtra("return-data", true);
               uritempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/small.jpg");
               intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
               intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
               startActivityForResult(intent, 4);
           }
       }else if (requestCode == 1) { // 拍照返回
       	// The camera branch checks resultCode because the photo goes to temp.jpg, not into data.
       	if (resultCode != RESULT_OK) {  //无效取消返回
   		    return;
   	    }
           // Same file the camera intent was given as EXTRA_OUTPUT.
           File f = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
           Log.i("NekoTest", "startPhotoZoom" + selectImageIndex);
           long fileSize = 0;
           try {
			   fileSize = FileUtil.GetFileSize(f);
		   }catch (Exception e){
           	e.printStackTrace();
		   }
		   // Same size rule and sampling as the album branch; at index 0 the photo goes to
		   // StartPhotoZoom, whose result returns as code 5.
		   if (selectImageIndex != 0)
           {
               if(fileSize/1024 > 2048)
               {
                   BitmapFactory.Options options = new BitmapFactory.Options();
                   options.inJustDecodeBounds = true;
                   Bitmap bitmap_pic = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/temp.jpg", options);
                   options.inJustDecodeBounds = false;
                   int w = options.outWidth;
                   int h = options.outHeight;
                   int hh = 800;
                   int ww = 480;
                   int be = 1;

                   if (w > h && w > ww)
                   {
                       be = (int) (options.outWidth / (float) ww);
                   } else if (w < h && h > hh)
                   {
                       be = (int) (options.outHeight / (float) hh);

                   }
                   if (be <= 0)

                       be = 1;
                   options.inSampleSize = be;

                   bitmap_pic = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/temp.jpg", options);
                   if(bitmap_pic != null)
                       SaveBmpAndReturn(bitmap_pic);
               }else{
                   Bitmap bitmap_bmp = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/temp.jpg");
                   SaveBmpAndReturn(bitmap_bmp);
               }
           } else {
               StartPhotoZoom(f);
           }
       }else if (requestCode == 4) {

           // Crop results from the album (4) and the camera (5) are handled the same way:
           // small.jpg is read through the content resolver and saved.
           if (uritempFile != null) {
               String oldPath = FileUtil.GetPath(nAppActivity, uritempFile);
               File fout = new File(oldPath);
               // No output file means the crop produced nothing, e.g. when the user backed out, so
               // there is nothing to save.
               if (!fout.exists()) {
                   return;
               }
               Log.e("uritempFile", "图片存在");

               // try-with-resources closes the stream even when decoding fails.
               try (InputStream in = nAppActivity.getContentResolver().openInputStream(uritempFile)) {
                   Bitmap bitmap = BitmapFactory.decodeStream(in);
                   if (bitmap != null) {
                       SaveBmpAndReturn(bitmap);
                   }
               } catch (IOException e) {
                   e.printStackTrace();
               }
           }
       } else if (requestCode == 5) {
           if (uritempFile != null) {
               String oldPath = FileUtil.GetPath(nAppActivity, uritempFile);
               File fout = new File(oldPath);
               if (!fout.exists()) {
                   return;
               }
               Log.e("uritempFile", "图片存在");

               try (InputStream in = nAppActivity.getContentResolver().openInputStream(uritempFile)) {
                   Bitmap bitmap = BitmapFactory.decodeStream(in);
                   if (bitmap != null) {
                       SaveBmpAndReturn(bitmap);
                   }
               } catch (IOException e) {
                   e.printStackTrace();
               }
           }
       } else if (requestCode == 6){
       } else if (requestCode == 8){
       } else if(requestCode == 10){
       }
       else if(requestCode == 11) {
           // On RESULT_OK the install is retried with the stored path; if the static is null, as
           // after a process restart, it comes from SharedPreferences, and it is the empty string
           // when nothing was stored.
           if(resultCode == RESULT_OK) {
               if (installFileName == null) {
				   SharedPreferences shareData = getSharedPreferences("data", MODE_PRIVATE);
				   installFileName = shareData.getString("eliminate-fullapk","");
               }
               InstallApk(installFileName);
           }
       }
    }

	/**
	 * Same crop setup as the album branch, but the result comes back as request code 5.
	 */
	public void StartPhotoZoom(File f) {
		System.out.println(f);
		Log.i("NekoTest", "File:" + f);
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(FileUtil.GetImageContentUri(nAppActivity, f), "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);// 指定x方向宽高比为1(代表正方形)
		intent.putExtra("aspectY", 1);// 指定Y方向宽高比为1
		intent.putExtra("outputX", 240);// 裁剪大小为240像素
		intent.putExtra("outputY", 240);
		intent.putExtra("return-data", true);
		if (uritempFile != null) {
			String oldPath = FileUtil.GetPath(nAppActivity, uritempFile);
			FileUtil.DeleteFile(oldPath);
		}
		uritempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/small.jpg");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, 5);
	}

	/**
	 * Scales, compresses and writes the bitmap into unityWritePath, tells the game the file name
	 * through ChooseImgReturn, and raises selectImageIndex so the next save gets a new name.
	 */
	public void SaveBmpAndReturn(Bitmap bitmap) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;

		String strFileName = "MyIcon.png";

		if (selectImageIndex != 0)
        {
           // Names follow the index, e.g. MyIcon_3.jpg when selectImageIndex is 3.
           strFileName = "MyIcon_" + selectImageIndex + ".jpg";
           Log.d("tag", "error test 1");
           int newWidth = bitmap.getWidth();
           int newHeight = bitmap.getHeight();
           // The scale fits the image within 1024x720 without ever enlarging it: 2048x1080 gives
           // min(1, 0.5, 0.667) = 0.5 and so 1024x540, while 800x600 keeps scale 1.
           float scale = Math.min(1f, Math.min(1024f / newWidth, 720f / newHeight));
           newWidth = Math.round(newWidth * scale);
           newHeight = Math.round(newHeight * scale);
           bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
           Log.d("sdk大小", bitmap.getByteCount() + ",w=" + newWidth + ",h=" + newHeight);

        }
		try {
			int quality = 100;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, quality, baos);
			// Each round encodes at the current quality and then lowers it by 10, so the first
			// round repeats 100 and the loop stops at 0 at the latest. Example: 100 too big, 100
			// again too big, 90 fits; the file below is then written with quality 80.
			while ((baos.toByteArray().length) / 1024 > 100 && quality > 0) {
				// 循环判断如果压缩后图片是否大于100kb,大于继续压缩
				baos.reset();// 重置baos即清空baos
				bitmap.compress(
						Bitmap.CompressFormat.PNG,
						quality, baos);// 按当前质量压缩，把压缩后的数据存放到baos中
				quality -= 10;
			}
			// unityWritePath comes from ChooseImage; the target name is fixed here, so a later
			// save with the same index overwrites the file.
			String savepath = unityWritePath + "/" + strFileName;
			File file = new File(savepath);
			FileOutputStream fOut = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, quality, fOut);
			fOut.flush();
			fOut.close();

            // Only numbered saves notify the game; index 0 only logs.
            if(selectImageIndex != 0)
            {
                UnityMsg msg = new UnityMsg(UnityMsg.UnityMsgType.ChooseImgReturn);
                msg.Add("imgname", strFileName);
                msg.Flush();
                Log.i("xiangce1", savepath + "已经保存");
            }else{
                Log.i("xiangce2", savepath + "已经保存");
            }
            selectImageIndex = selectImageIndex + 1;

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void openAndroidView(final String url){
		// WebView objects have to be created and used on the UI thread, so all setup runs there.
		runOnUiThread(new Runnable(){
			public void run(){
				Log.d("weburl", url);
				// Any earlier page is removed first, so at most one web view is attached at a
				// time.
				if(m_webView != null)
				{
					removeWebView();
				}
				Map<String, String> extraHeaders = new HashMap<String, String>();
				extraHeaders.put("Referer", "http://dev-host.example");
				extraHeaders.put("Referer", "http://game-api.example");

				m_webView = new WebView(nAppActivity);
				// Enables JavaScript, file access, automatic image loading and zoom controls for
				// the page.
				m_webView.getSettings().setJavaScriptEnabled(true);
				m_webView.getSettings().setAllowFileAccess(true);

				m_webView.getSettings().setLoadsImagesAutomatically(true);

				m_webView.getSettings().setSupportZoom(true);
				m_webView.getSettings().setBuiltInZoomControls(true);

				m_webView.loadUrl(url, extraHeaders);
				m_webView.requestFocus();

				m_webView.setWebViewClient(new WebViewClient(){
					@Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url){
                    	Uri uri = Uri.parse(url);
						Log.d("weburl", "uri.getScheme()=" + uri.getScheme());
						Log.d("weburl", "urlString=" + url);
                		if(uri == null || !uri.getScheme().equals("close")){
	                        try{
	                        	if((url.startsWith("weixin://") || url.startsWith("alipays://") || url.startsWith("mailto:") || url.startsWith("tel:")|| url.startsWith("dianping://"))){
	                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	                                startActivity(intent);
	                                removeWebView();
	                                return true;
	                            }
                        	}catch(Exception e) {
                          // If starting the external activity throws, returning false leaves the
                          // URL to the WebView's default handling.
                          return false;
                        	}
	                         Map<String, String> extraHeaders = new HashMap<String, String>();
							 extraHeaders.put("Referer", "http://dev-host.example");
							 extraHeaders.put("Referer", "http://game-api.example");
	                         view.loadUrl(url, extraHeaders);
	                         return true;
                		}else{
                			removeWebView();
                			return true;
                		}
                    }
					public void onPageFinished(WebView view, String url) {
						super.onPageFinished(view, url);
						Log.d("weburl", "onPageFinished");
					}
				});

				// topLayout is added after the web view, so it sits above the page in the same
				// frame.
				topLayout = new LinearLayout(nAppActivity);
				topLayout.setOrientation(LinearLayout.VERTICAL);
				m_webLayout.addView(m_webView);
				m_webLayout.addView(topLayout);
			}
		});
	}
	
	public void removeWebView(){
		// Expects m_webView to be set; openAndroidView checks for that before calling, and the URL
		// handler calls it only for the page it belongs to.
		m_webLayout.removeView(m_webView);
		m_webLayout.removeView(topLayout);
		m_webView.destroy();
		m_webView = null;
	}

	public void ShareEx(String jsonStr){
		try {
			JSONObject bundle = new JSONObject(jsonStr);
			int target = bundle.getInt("target");
			// Read up front only so that a missing shareImg key fails here as a JSONException and
			// is logged.
			bundle.getString("shareImg");
			// Target 1 becomes scene 0 and target 2 becomes scene 1 before WeChatShare; any other
			// target shares nothing.
			if(target == 1) {
			    Log.d(TAG, "Share___3");
				bundle.put("scene", 0);
				WeChatShare(bundle);
			}
			else if(target == 2)
			{
				bundle.put("scene", 1);
				WeChatShare(bundle);
			}
		} catch (JSONException e) {
		    Log.d(TAG, "Share___2");
			e.printStackTrace();
		}
	}

    private void addCalendarEvent(){
        // Nothing is pending when the event JSON failed to parse, so the grant then adds nothing
        // and reports nothing.
        if(mCalendarEvent == null){
            return;
        }

        Log.d(TAG, "addCalendarEvent");
        int res = CalendarMgr.addCalendarEvent(GetInstance().getApplicationContext(), mCalendarEvent);
        // A result of 0 counts as success; either way the code goes to the game as
        // AddRemainderRet, and clearing the field afterwards lets a new event be accepted.
        if(res == 0){
            ToShowToast("授权成功");
        }else{
            ToShowToast("授权失败");
        }

        UnityMsg msg = new UnityMsg(UnityMsg.UnityMsgType.AddRemainderRet);
        msg.Add("result", res);
        msg.Flush();
        mCalendarEvent = null;
    }

    private void saveImgToPhotoAlbums(){
        try {
            // Reads the file as bytes and hands them to Util with an empty name argument; read or
            // write errors are only logged.
            byte[] imgBytes = Util.getImage(curImgFilePath);
            Util.SavePicToPhotoAlbums(getApplicationContext(), imgBytes, "");
        } catch (IOException e) {
            e.printStackTrace();
        }
	}

	public void AddCalendarEvent(JSONObject bundle) {
        // Ignores the call while an earlier event still waits for permission.
        if(mCalendarEvent != null){
            return;
        }

        // Every key is required; a missing one throws, is logged, and leaves mCalendarEvent null.
        try {
            mCalendarEvent = new CalendarEvent(bundle.getString("title"),
                    bundle.getString("desc"),
                    bundle.getString("location"),
                    bundle.getLong("startTime"),
                    bundle.getLong("endTime"),
                    bundle.getInt("advanceTime"),
                    null);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // From API 23 the event waits for calendar permission under code 2; older versions add it
        // at once.
        if(Build.VERSION.SDK_INT >= 23){
            permissionsUtil = PermissionsUtil.with(nAppActivity)
                    .requestCode(2)
                    .isDebug(true)
                    .permissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
                    .request();
        }else {
            addCalendarEvent();
        }
    }

	public void SaveImgToPhotoAlbums(String filePath) {
        // Stored before the permission request because the grant for code 3 reads the path from
        // this field.
        curImgFilePath = filePath;
        if(Build.VERSION.SDK_INT >= 23){
            permissionsUtil = PermissionsUtil.with(nAppActivity)
                    .requestCode(3)
                    .isDebug(true)
                    .permissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request();
        }else {
            saveImgToPhotoAlbums();
        }
    }

	// Pass any events not handled by (unfocused) views straight to UnityPlayer
    @Override public boolean onKeyDown(int keyCode, KeyEvent event)     { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onKeyUp(int keyCode, KeyEvent event)       { return mUnityPlayer.injectEvent(event); }
    /**
     * Touch and other motion events not consumed by views go straight to the Unity player.
     */
    @Override public boolean onTouchEvent(MotionEvent event)            { return mUnityPlayer.injectEvent(event); }
    /*API12*/ public boolean onGenericMotionEvent(MotionEvent event)    { return mUnityPlayer.injectEvent(event); }

	static public void Share(String param_json){
		// Posts the share JSON without the WeChat installed check that Share2Wechat performs.
		Message message = new Message();
		message.obj = param_json;
		message.what = HandleMsg.HANDLER_SHARE;
		handler.sendMessage(message);
		Log.d(TAG, "Share___1");
	}
	static public void SetUserInfo(String userid){
		Log.d(TAG, "userId:" + userid);
		ADManager.SetUserID(userid);
	}
	static public void ShowAd(String... ad_id){
		Message message = new Message();
		// With two or more ids, the first two go into the Bundle as SDKID and AdOrderNum; with
		// fewer the message carries no data.
		if (ad_id.length >= 2){
			Bundle bundle = new Bundle();
			bundle.putString("SDKID", ad_id[0]);
			bundle.putString("AdOrderNum", ad_id[1]);
			message.setData(bundle);
		}
		message.what = HandleMsg.HANDLER_SHOWAD;
		handler.sendMessage(message);
    }
	static public void ShowBannerAd(String JsonStr){
		Message message = new Message();
		try {
			// The JSON is parsed on the caller's thread; invalid JSON is logged and nothing is
			// posted.
			message.obj = new JSONObject(JsonStr);
			message.what = HandleMsg.HANDLER_SHOW_BANNER_AD;
			handler.sendMessage(message);
		} catch (JSONException e) {
			e.printStackTrace();
		}
  	}
	
	static public void HideBannerAd(String param) {
		Message message = new Message();
		message.what = HandleMsg.HANDLER_HIDE_BANNER_AD;
		message.obj = param;
		handler.sendMessage(message);
	}

	static public void ShowInfoFlowAd(String JsonStr){
		Message message = new Message();
		try {
			message.obj = new JSONObject(JsonStr);
			message.what = HandleMsg.HANDLER_SHOW_INFOFLOW_AD;
			handler.sendMessage(message);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	static public void HideInfoFlowAd(String mposid) {
		Message msg = new Message();
		msg.what = HandleMsg.HANDLER_HIDE_INFOFLOW_AD;
		msg.obj = mposid;
		handler.sendMessage(msg);
	}
		
	static public void ShowIneractionAd(String... ad_id){
		Message message = new Message();
			Bundle bundle = new Bundle();
			// Needs at least three arguments; fewer throw ArrayIndexOutOfBoundsException, and a
			// non-numeric first one throws NumberFormatException before anything is posted.
			bundle.putInt("codeIndex", Integer.parseInt(ad_id[0]));
			bundle.putString("id", ad_id[1]);
			bundle.putString("hasReward", ad_id[2]);
			message.setData(bundle);
		message.what = HandleMsg.HANDLER_SHOW_INTERACTION_AD;
		handler.sendMessage(message);
	}
	static public String BindRewardVideoOrder(){
		return ADManager.BindRewardVideoOrder();
	}
	static public void PreloadAD(String param1){
		Message message = new Message();
		try {
			// Invalid JSON is logged and no preload message is posted.
			message.obj = new JSONObject(param1);
			message.what = HandleMsg.HANDLER_PRELOAD_AD;
			handler.sendMessage(message);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	static public int GetAdPrepared(String id){
		return ADManager.GetAdPrepared(id);
	}
	static public void DeleteAndReloadRewardVideoAD(){
		Message message = new Message();
		message.what = HandleMsg.HANDLER_DELETE_RELOAD_REWARD_AD;
		handler.sendMessage(message);
	}
	static public String GetSecuritySession(){
		return SecurityHelper.GetSession();
	}
	static public String GetWXAppID(){return Constants.APP_ID;}

	// Reads the share id following "shareid" from the first clipboard items.
    static public String GetClipboardContext() {
        ClipboardManager cmb = (ClipboardManager) nAppActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        if(null == cmb) return "";
        ClipData clpData = cmb.getPrimaryClip();
        if(clpData == null) return "";
        // At most the first five clip items are scanned, e.g. 8 items gives count 5.
        int count = clpData.getItemCount() > 5 ? 5 : clpData.getItemCount();
        for(int i=0; i<count; i++){
            ClipData.Item it = clpData.getItemAt(i);
            if (null == it) {continue;}
            CharSequence des = it.getText();
            if (null == des) {continue;}
            String desStr = des.toString();
			String keyStr = "shareid";
            // The first item containing the key wins, and within that item the last occurrence is
            // used.
            int index = desStr.lastIndexOf(keyStr);
            if (index != -1) {
                // skip the key and the separator after it
                String shareID = desStr.substring(Math.min(index + keyStr.length() + 1, desStr.length()));
                // Text "abc shareid=AB12" yields "AB12"; if the text ends right after "shareid",
                // Math.min keeps the index in range and the result is empty.
                return shareID;
            }
        }

        return "";
    }

    static public void ClearClipboardContext() {
        ClipboardManager cmb = (ClipboardManager) nAppActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Clears the clipboard by replacing its content with an empty plain-text clip.
        ClipData clip = ClipData.newPlainText("Label", "");
        if (null == clip) return;
        cmb.setPrimaryClip(clip);
    }
	
	static public void AddCalendarEvent(String param_json)
	{
		Message message = new Message();
		try {
			// Invalid JSON is logged and no calendar message is posted.
			message.obj = new JSONObject(param_json);
			message.what = HandleMsg.HANDLER_ADD_CALENDAR_EVENT;
			handler.sendMessage(message);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	static public void SavePicToPhotoAlbums(String filePath)
	{
		Message message = new Message();
		message.what = HandleMsg.HANDLER_SAVE_IMG_EVENT;
		message.obj = filePath;
		handler.sendMessage(message);
	}

	static public void ShakePhoneOnece()
	{
		Message message = new Message();
		message.what = HandleMsg.HANDLER_SHAKE_PHONE;
		handler.sendMessage(message);
	}

	public void OnBackClicked()
	{
		Log.d("tag","BackClick");
		// Sends OnBackBtnClick with result 1 to the game.
		UnityMsg msg = new UnityMsg(UnityMsg.UnityMsgType.OnBackBtnClick);
		msg.Add("result", 1);
		msg.Flush();
	}
	
	static public void JumpToWeChat()
	{
		Message message = new Message();
		message.what = HandleMsg.HANDLER_JUMPTO_WECHAT;
		handler.sendMessage(message);
	}
	
	static public void OpenBrowerURL(String url)
	{
		Message message = new Message();
		message.what = HandleMsg.HANDLER_OPEN_BROWER;
		message.obj = url;
		handler.sendMessage(message);
	}

	static public void SetCanGetDeviceID(boolean b){
		isCanGetDeviceID = b;
	}
	static public void ReportInfo(){
		// Returns quietly if called before onCreate has created the handler.
		if(handler == null) return;
		Message message = new Message();
		message.what = HandleMsg.HANDLER_REPORT_MOBILE_INFO;
		handler.sendMessage(message);
	}

	static public void ReportMobileInfo(){
		// Returns until the device-ID flag is set by the permission grant or by SetCanGetDeviceID.
		boolean canSend = isCanGetDeviceID;
        if(!canSend){
            return;
        }

        String strUrl = Constants.WEB_URL +"/Crash/eventsLog";
        strUrl    = strUrl + "?type=";
        int type = 100;
        strUrl    = strUrl + type;
        strUrl    = strUrl + "&sign=";

        // The sign is the MD5 of the URL-encoded type string, so for type 100 it is the MD5 of
        // "100".
        String signstr  = "" + type;
        signstr  = Util.toURLEncoded(signstr);
        signstr  = MD5Util.MD5Encode(signstr,"");

        strUrl          =  strUrl + signstr;
        strUrl          =  strUrl + "&device_id=";
        // Device id, model and channel are appended exactly as returned, with no URL encoding.
        strUrl          =  strUrl + Util.GetDeviceID();
        strUrl          =  strUrl + "&device_model=";
        strUrl          =  strUrl + Util.GetMobileModel();
        strUrl          =  strUrl + "&channel=";
        strUrl          =  strUrl + GetChannel();

        // The request runs on its own HttpGetThread, so this method returns before any response
        // arrives.
        new HttpGetThread(strUrl).start();
        Log.d(TAG, "reportMobileInfo:" + strUrl);
	}

	static public String CheckAliPayInstalled(){
		Log.d("checkAliPayInstalled","checkAliPayInstalled");
		Uri uri = Uri.parse("alipays://platformapi/startApp");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		ComponentName componentName = intent.resolveActivity(nAppActivity.getPackageManager());
		if(componentName!=null){ // 说明系统中存在这个activity
			return "1";
		}else {
			return "0";
		}
	}

	static public void SendMessage(){

	}
	static public void InitAD(String id){
		Message msgObj = new Message();
		msgObj.what = HandleMsg.HANDLER_INIT_AD;
		msgObj.obj = id;
		handler.sendMessage(msgObj);
	}
	private void ScanQRCode()
	{

	}
	/**
	 * 空实现
	 */
	static public void HideLastWindowAD(){}

	/**
	 * 空实现
	 */
	static public void ShowLastWindowAD(){}

}
