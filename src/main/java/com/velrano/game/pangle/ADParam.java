/*
 * Static ad configuration: app identifiers, code IDs for each ad format, a bidding ID, preload and
 * per-ad cache counts, and app and splash IDs for the individual networks. All fields are public,
 * static and non-final, so any code can overwrite them at run time.
 */
package com.velrano.game.pangle;

public class ADParam {

    /**
     * 【穿山甲】代码位id
     */
    public static String TOPON_APPID = "YOUR_PANGLE_APP_ID";
    public static String TOPON_APPKEY = "YOUR_TOPON_APP_KEY";
    public static String TOPON_APPNAME = "点点消钱多多";     //APP名称
    /**
     * Each format that uses an array holds two code IDs, and callers choose one by index.
     */
    public static String[] TOPON_INFOFLOW_CODE_ID = new String[] {"947622312", "947622308"};       // 信息流广告强起ID
    public static String[] TOPON_INTERACTION_CODE_ID = new String[] {"947622309", "947622311"};    //插屏广告强起ID
    public static String TOPON_REWARD_VIDEO_1_ID = "947622310";                                    //激励广告强起ID
    public static String TOPON_SPLASH_CODE_ID = "887668752";                                //开屏广告强起ID
    public static String TOPON_BANNER_CODE_ID = "";                                         // banner广告强起ID
    /**
     * Copied from the second interaction ID when the class loads, so later changes to
     * TOPON_INTERACTION_CODE_ID do not reach this field.
     */
    public static String TOPON_FULLVIDEO_CODE_ID = TOPON_INTERACTION_CODE_ID[1];            //插屏视频广告强起ID

    // 竞价ID
    public static String BIDDING_CODE_ID = "947622315";

    // 预加载广告个数
    public static int PRE_BANNER_COUNT = 1;
    public static int PRE_INFOFLOW_COUNT = 1;
    public static int PRE_INTERACTION_COUNT = 1;
    // 单个广告最大缓存数
    public static int PRE_BANNER_MAX_COUNT = 1;
    public static int PRE_INFOFLOW_MAX_COUNT = 1;
    public static int PRE_INTERACTION_MAX_COUNT = 0;

    /**
     * 【聚合开屏广告】id
     */
    public static String TOPON_TT_SPLASH_SOURCE_ID = "1140264";                         //头条开屏广告强起ID
    public static String TOPON_GDT_SPLASH_SOURCE_ID = "395200";                             //广点通开屏广告强起ID
    public static String TOPON_KS_SPLASH_SOURCE_ID = "361805";                              //快手开屏广告强起ID

    /**
     * 【开屏广告】应用在不同广告平台上的appid
     */
    public static String TTSDK_APPID = "YOUR_TT_APP_ID";
    public static String TTSDK_SPLASH_CODE_ID = "887655029";
    public static String GDTSDK_APPID = "YOUR_GDT_APP_ID";
    public static String GDTSDK_SPLASH_CODE_ID = "1092578890082746";
    public static String KSSDK_APPID = "YOUR_KS_APP_ID";
    public static String KSSDK_SPLASH_CODE_ID = "5554000047";

}
