/*
 * Translates ad platform identifiers, given either as names or as small integer codes, into
 * numeric platform IDs. Also holds the enums for ad position, ad kind and ad lifecycle state.
 */
package com.velrano.game.ad;

public class ADConstants {
    public static final boolean DEBUG = true;

    /**
     * These IDs are public, static and not final, so they can be reassigned; both lookups return
     * whatever values they hold at call time.
     */
    public static int PlatformID_CSJ = 15;
    public static int PlatformID_GDT = 8;
    public static int PlatformID_KS = 28;
    /**
     * Name matching is exact and case-sensitive, and an unknown name yields 0; a null name throws
     * NullPointerException at the first equals call.
     */
    static public int GetPlatformID(final String platform){
        if (platform.equals("pangle"))
            return PlatformID_CSJ;
        else if (platform.equals("ks"))
            return PlatformID_KS;
        else if (platform.equals("gdt"))
            return PlatformID_GDT;

        return 0;
    }
    /**
     * Codes 1, 3 and 7 map to the same IDs as "pangle", "gdt" and "ks"; any other code yields 0.
     */
    static public int GetPlatformID(final int platform){
        if (platform==1)
            return PlatformID_CSJ;
        else if (platform==3)
            return PlatformID_GDT;
        else if (platform==7)
            return PlatformID_KS;

        return 0;
    }

    public enum PosType {
        NONE,
        TOP,
        BOTTOM,
    }

    public static enum ADType {
        NONE,
        BANNER, 			//banner广告
        INFOFLOW,           //信息流
        INTERACTION,        //插屏
        REWARDVIDEO, 		//激励视频
        FULLAD,				//全屏广告
        SPLASH,				//开屏
        MAX,
    }

    public enum ADState {
        None,
        Init,
        Load,
        Render,
        Finish,
        Binding,//绑定订单
        Showing,//检测到开始播放广告回调
        ShowEnd,//视频播放结束
        Hiding,
        Error,
        Close,
        Max,

    }


}
