package com.velrano.game;

import java.util.ArrayList;

public class Constants {
    // 微信AppID，SetWXParams、SwitchWxToLogin会切换
    public static String APP_ID = "YOUR_WX_APP_ID";
    // 微信备用AppID
    public static ArrayList<String> app_reserve_id_list = new ArrayList<String>();
    // 服务器地址
    public static String WEB_URL = "http://game-api.example";
    // 默认广告平台：0 TopOn，1 穿山甲
    public static int DEFAULT_AD_TYPE = 0;
    // 设备安全SDK的appId
    public static String SECURITY_APP_ID = "YOUR_SECURITY_APP_ID";
    // 支付宝授权登录
    public static String ALIPAY_APPID = "YOUR_ALIPAY_APP_ID";
    public static String ALIPAY_PID = "YOUR_ALIPAY_PID";
    public static String ALIPAY_TARGET_ID = "YOUR_ALIPAY_TARGET_ID";
}
