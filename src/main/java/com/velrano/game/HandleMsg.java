package com.velrano.game;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import com.velrano.game.ad.ADManager;

import org.json.JSONObject;

/**
 * Runs requests from the game side on this handler's looper thread. msg.what picks the action, and
 * msg.obj or the Bundle carries the argument in the type that case casts to.
 */
public class HandleMsg extends Handler
{
    public static final int HANDLER_HINT_MSG = 1;		            //弹窗输出
    public static final int HANDLER_IMAGE_CHOOSE = 2;		        //UNITY获取图像
    public static final int HANDLER_DOWNLOAD_APK = 3;		        //强制更新
    public static final int HANDLER_SHOWVERSION = 4;                //显示版本号
    public static final int HANDLER_SHOWDIALOG = 5;                 //显示对话框
    public static final int HANDLER_CANCELDIALOG = 6;               //关闭对话框
    public static final int HANDLER_OPENWEBVIEW = 8;                //直接打开webview
    public static final int HANDLER_ZHIYIFU = 9;                    //支付宝支付
    public static final int HANDLER_DOWNLOAD_APK_WITH_NAME = 10;		//指定文件名的强制更新
    public static final int HANDLER_INSTALL_APK = 11;		        //安装APK
    public static final int HANDLER_YINLIAN = 12;                   //银联支付
    public static final int HANDLER_SHARE = 13;                     //分享
    public static final int HANDLER_WXLogin = 15;                   //微信登录
    public static final int HANDLER_CHOOSEIMAGE = 16;               //选取图像
    public static final int HANDLER_DELIMAGE = 17;                  //删除选取的图像
    public static final int HANDLER_SHOWAD = 18;                    //加载激励视频广告
    public static final int HANDLER_SHOW_BANNER_AD = 19;            //加载Banner广告
    public static final int HANDLER_SHOW_INTERACTION_AD = 20;       //加载插屏广告
    public static final int HANDLER_HIDE_BANNER_AD = 21;            //隐藏Banner广告
    public static final int HANDLER_SHOW_INFOFLOW_AD = 22;          //加载信息流广告
    public static final int HANDLER_HIDE_INFOFLOW_AD = 23;          //隐藏信息流广告
    public static final int HANDLER_PRELOAD_AD = 24;                //预加载广告
    public static final int HANDLER_SHOW_FULLSCREENVIDEO_AD = 25;   //加载全屏视频广告
    public static final int HANDLER_DELETE_RELOAD_REWARD_AD = 26;   //删除重载激励视频广告
    public static final int HANDLER_SHOW_LAST_WINDOW_AD = 27;       //加载退屏插屏广告
    public static final int HANDLER_HIDE_LAST_WINDOW_AD = 28;       //隐藏退屏插屏广告
    public static final int HANDLER_ADD_CALENDAR_EVENT = 29;        //插入日历事件
    public static final int HANDLER_SAVE_IMG_EVENT = 30;            //保存图像到相册
    public static final int HANDLER_SHAKE_PHONE = 31;               //手机震动提醒
    public static final int HANDLER_JUMPTO_WECHAT = 32;             //跳转到微信
    public static final int HANDLER_OPEN_BROWER = 33;               //用系统浏览器打开
    public static final int HANDLER_REPORT_MOBILE_INFO = 34;        //上报手机Imei Oaid
    public static final int HANDLER_INIT_AD = 35;                   //初始化广告组件

    /**
     * Set by HANDLER_SHOWDIALOG and cleared by HANDLER_CANCELDIALOG; null means no dialog is
     * tracked.
     */
    public static ProgressDialog dialogTips = null; //窗口

    public void handleMessage(Message msg) {
        // Fetched once for every case, so cases that call instance methods on it need an activity
        // instance to exist.
        UnityPlayerActivity activity = UnityPlayerActivity.GetInstance();
        Bundle data = msg.getData();
        switch (msg.what) {
            case HANDLER_HINT_MSG:
                {
                    String mesString = (String) msg.obj;
                    activity.HintMsg(mesString);
                }
                break;
            case HANDLER_SHOWVERSION:
                {
                    String versionString = (String) msg.obj;
                    UnityPlayerActivity.showVersion(versionString);
                }
                break;
            case HANDLER_SHOWDIALOG:
                {
                    HandleMsg.dialogTips = ProgressDialog.show(activity,"提示",
                            "正在获取订单...");
                }
                break;
            case HANDLER_CANCELDIALOG:
                {
                    // The null check makes a cancel with no dialog shown, or a repeated cancel, do
                    // nothing.
                    if (HandleMsg.dialogTips != null)
                    {
                        HandleMsg.dialogTips.dismiss();
                        // Cleared so that a later cancel does not dismiss the same dialog again.
                        HandleMsg.dialogTips = null;
                    }
                }
                break;
            case HANDLER_DOWNLOAD_APK:
            {
                String url = (String) msg.obj;
                // The file name is the URL's last path segment, so a path ending in
                // /files/game.apk gives "game.apk". A URL with no path gives null.
                UnityPlayerActivity.DownLoadApkHint1(Uri.parse(url).getLastPathSegment(), url);
            }
            break;
            case HANDLER_DOWNLOAD_APK_WITH_NAME:
            {
                // 下载apk
                UnityPlayerActivity.DownLoadApkHint1(msg.getData().getString("apkname"), msg.getData().getString("apkurl"));
            }
            break;
            case  HANDLER_INSTALL_APK:
            {
                // 安装apk
                String filePath = (String)msg.obj;
                //判断是否是8.0
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    //先获取是否有安装未知来源应用的权限
                   boolean haveInstallPermission = activity.getPackageManager().canRequestPackageInstalls();
                   // On API 26 and above, installing needs the per-app "install unknown apps"
                   // permission, so the settings screen is opened first.
                   if (!haveInstallPermission) {
                       //没有权限
                       //安装未知来源的权限
                       Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:"+activity.getPackageName()));
                       // Request code 11 identifies this request in the activity's result
                       // callback.
                       intent.putExtra("filePath", filePath);
                       //开启同时获取唤起的结果值
                       activity.startActivityForResult(intent, 11);
                   } else {
                       //有权限，开始安装应用程序
                       UnityPlayerActivity.InstallApk(filePath);
                   }
                }else {
                    // Below API 26 there is no per-app install permission to check.
                    UnityPlayerActivity.InstallApk(filePath);
                }
            }
            break;
            case HANDLER_WXLogin:
                {
                    activity.WXLogin();
                }
                break;
            case HANDLER_SHARE:
                {
                    String info = (String) msg.obj;
                    activity.ShareEx(info);
                }
                break;
            case HANDLER_YINLIAN:
            {
                String responseCode = (String) msg.obj;
            }
            break;
            case HANDLER_OPENWEBVIEW:
            {
                String urlString = (String) msg.obj;
                activity.openAndroidView(urlString);
            }
            break;
            case HANDLER_CHOOSEIMAGE:
                {
                    // 选取图像
                    UnityPlayerActivity.ChooseImageDialog(false);
                }
                break;
            case HANDLER_DELIMAGE:
                {
                    // 删除图像
                    String filename = (String) msg.obj;
                    activity.DelSelectImage(filename);
                }
                break;
            case HANDLER_SHOWAD:
                {
                    // Expects the order number under the Bundle key "AdOrderNum".
                    String orderNum = data.getString("AdOrderNum");
                    ADManager.ShowRewardVideoAD(orderNum);
                }
                break;
            case HANDLER_SHOW_BANNER_AD:
                {
                    // msg.obj must be a JSONObject here; any other type throws ClassCastException.
                    JSONObject jsonObj = (JSONObject)msg.obj;
                    ADManager.ShowBannerAD(jsonObj);
                }
                break;
            case HANDLER_SHOW_INTERACTION_AD:
                {
                    // getInt gives 0 when "codeIndex" is absent.
                    int codeIndex = data.getInt("codeIndex");
                    String id = data.getString("id");
                    // Only the exact string "1" means true. An absent "hasReward" key throws
                    // NullPointerException.
                    boolean hasReward = data.getString("hasReward").equals("1");
                    ADManager.ShowInteractionAD(codeIndex, id, hasReward);
                }
                break;
            case HANDLER_HIDE_BANNER_AD:
                {
                    String id = (String)msg.obj;
                    ADManager.HideBannerAD(id);
                }
                break;
            case HANDLER_SHOW_INFOFLOW_AD:
                {
                    JSONObject jsonObj = (JSONObject)msg.obj;
                    ADManager.ShowInfoFlowAD(jsonObj);
                }
                break;
            case HANDLER_HIDE_INFOFLOW_AD:
                {
                    String id = (String)msg.obj;
                    ADManager.HideInfoFlowAD(id);
                }
                break;
            case HANDLER_PRELOAD_AD:
                {
                    JSONObject jsonObj = (JSONObject)msg.obj;
                    ADManager.PreLoadAD(jsonObj);
                }
                break;
            case HANDLER_DELETE_RELOAD_REWARD_AD:
                {
                    ADManager.DeleteAndReloadRewardVideoAD();
                }
                break;
            case HANDLER_SHOW_LAST_WINDOW_AD:
                {
                    ADManager.ShowLastWindowAD();
                }
                break;
            case HANDLER_HIDE_LAST_WINDOW_AD:
                {
                    ADManager.HideLastWindowAD();
                }
                break;
            case HANDLER_ADD_CALENDAR_EVENT:
                {
                    JSONObject jsonObj = (JSONObject)msg.obj;
                    activity.AddCalendarEvent(jsonObj);
                }
                break;
            case HANDLER_SAVE_IMG_EVENT:
                {
                    String fullname = (String)msg.obj;
                    activity.SaveImgToPhotoAlbums(fullname);
                }
                break;
            case HANDLER_SHAKE_PHONE:
                {
                    activity.ShakePhone();
                }
                break;
            case HANDLER_JUMPTO_WECHAT:
                {
                    activity.JumpWeChat();
                }
                break;
            case HANDLER_OPEN_BROWER:
                {
                    String urlStr = (String)msg.obj;
                    activity.OpenBrower(urlStr);
                }
                break;
            case HANDLER_REPORT_MOBILE_INFO:
                {
                    UnityPlayerActivity.ReportMobileInfo();
                }
                break;
            case HANDLER_INIT_AD:
            {
                String codeId = (String)msg.obj;
                // msg.obj must be a decimal string, so "3" gives 3. Other text throws
                // NumberFormatException, which is not caught here.
                int adType = Integer.parseInt(codeId);
                activity.InitADEx(adType);
            }
            break;
            default:
                break;
        }
        // Runs after every case, including unknown codes; the base Handler implementation does
        // nothing.
        super.handleMessage(msg);
    }
}
