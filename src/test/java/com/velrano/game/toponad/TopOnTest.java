package com.velrano.game.toponad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerView;
import com.anythink.nativead.api.ATNativeAdView;
import com.velrano.game.Launch;
import com.velrano.game.MD5Util;
import com.velrano.game.MainActivity;
import com.velrano.game.UnityPlayerActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * Runs under Robolectric. Pos values for window(): 1 puts the ad at the layer's top (y 0), 2 at
 * its bottom (y = layer height − ad height).
 */
@RunWith(RobolectricTestRunner.class)
public class TopOnTest {
    private static final int TOP = 1, BOTTOM = 2;

    /**
     * The ad layer is the content view's third child (index 2). A view added ahead of it would
     * make every test here read the wrong layer.
     */
    private static FrameLayout layer(MainActivity activity) {
        return (FrameLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(2);
    }

    /**
     * The arguments run adType, index, width, height, count, but the JSON takes them in another
     * order. So preload(1, 0, 600, 200, 1) sends Width 600, Height 200, CodeIndex 0, PreloadCount
     * 1 and ADType 1.
     */
    private static void preload(int adType, int index, int width, int height, int count) {
        UnityPlayerActivity.PreloadAD(String.format("{\"Width\":%d,\"Height\":%d,\"CodeIndex\":%d,\"PreloadCount\":%d,\"ADType\":%d}", width, height, index, count, adType));
        settle();
    }

    /** Runs the main looper, and the info-flow's load end, posted 1 s later. */
    private static void settle() {
        Launch.idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * window("b1", 0, 600, 200, BOTTOM) gives
     * {"ID":"b1","Width":600,"Height":200,"CodeIndex":0,"Pos":2}. The hide calls take that same
     * ID.
     */
    private static String window(String id, int index, int width, int height, int pos) {
        return String.format("{\"ID\":\"%s\",\"Width\":%d,\"Height\":%d,\"CodeIndex\":%d,\"Pos\":%d}", id, width, height, index, pos);
    }

    /** Runs only the bridge call's message (after an idle): what it shows at once, before any load ends. */
    private static void step() {
        // The stub banner posts its load end to this looper, so that load end stays queued after
        // this one task.
        shadowOf(Looper.getMainLooper()).runOneTask();
    }

    /**
     * Only direct children are collected, in child order. The earliest added comes first, and the
     * visibility checks rely on that.
     */
    private static <T extends View> List<T> views(FrameLayout layer, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (int i = 0; i < layer.getChildCount(); i++) {
            if (type.isInstance(layer.getChildAt(i))) found.add(type.cast(layer.getChildAt(i)));
        }
        return found;
    }

    @Test
    public void rewardVideo() throws Exception {
        Launch.start();
        UnityPlayerActivity.SetUserInfo("u1");
        // ADType 4 is the reward video. step() runs the preload's message but not the load it
        // starts.
        UnityPlayerActivity.PreloadAD("{\"Width\":0,\"Height\":0,\"CodeIndex\":0,\"PreloadCount\":1,\"ADType\":4}");
        step();
        // While that load is pending the bind answers "1". Once the load ends it answers a
        // 36-character order, the length of a UUID string.
        assertEquals("1", UnityPlayerActivity.BindRewardVideoOrder());
        Launch.idle();
        String userData = UnityPlayerActivity.BindRewardVideoOrder();
        assertEquals(36, userData.length());
        assertEquals(0, UnityPlayerActivity.GetAdPrepared("A1"));
        UnityPlayerActivity.ShowAd("0", "A1");
        Launch.idle();
        assertEquals("A1", Launch.await("ShowAdReward").getString("orderNum"));
        assertEquals("A1", Launch.await("ShowAdEnd").getString("orderNum"));
        assertEquals(3, Launch.await("ShowAdEnd").getInt("EndType")); // AdCompleteClose
        // This matches the stub's ATAdInfo.toString: the bound order reaches the ad as its custom
        // data. Reordering those fields in toString breaks this check.
        assertTrue(ShadowLog.getLogsForTag("TopOn.RewardVideoAD").stream().anyMatch(item -> item.msg.contains("userId=u1, userCustomData=" + userData)));
        // the next ad loaded at the show: ready for the order shown last
        assertEquals(1, UnityPlayerActivity.GetAdPrepared("A1"));
        assertEquals(0, UnityPlayerActivity.GetAdPrepared("A2"));
    }

    @Test
    public void rewardVideoShownBeforeAnyLoadEndsUnrewarded() throws Exception {
        Launch.start();
        // There is no PreloadAD in this test. The show finds no loaded ad, yet it still ends with
        // ShowAdEnd.
        UnityPlayerActivity.ShowAd("0", "early");
        Launch.idle();
        assertEquals("early", Launch.await("ShowAdEnd").getString("orderNum"));
        assertEquals(2, Launch.await("ShowAdEnd").getInt("EndType")); // AdNotEndClose
    }

    /** A new process (its own sandbox: fresh statics): Unity shows a banner and an info-flow ad without preloading any. */
    @Test
    @Config(instrumentedPackages = "com.velrano.game.toponad")
    public void windowAdsShownWithoutPreload() {
        FrameLayout layer = layer(Launch.start());
        UnityPlayerActivity.ShowBannerAd(window("b0", 0, 600, 200, TOP));
        UnityPlayerActivity.ShowInfoFlowAd(window("f0", 0, 500, 300, BOTTOM));
        // This uses settle(), not idle(), because the info-flow ad's load ends 1 s later.
        settle();
        assertEquals(1, views(layer, ATBannerView.class).size());
        assertEquals(View.VISIBLE, views(layer, ATNativeAdView.class).get(0).getVisibility());
        UnityPlayerActivity.HideInfoFlowAd("f0");
        UnityPlayerActivity.HideBannerAd("b0");
        settle();
        // Both hidden ads leave the layer rather than just turning invisible.
        assertEquals(0, views(layer, ATBannerView.class).size() + views(layer, ATNativeAdView.class).size());
    }

    @Test
    public void boundOrderAnswersZeroUntilDeleteAndReload() throws Exception {
        Launch.start();
        preload(4, 0, 0, 0, 1);
        String first = UnityPlayerActivity.BindRewardVideoOrder();
        assertEquals(36, first.length());
        // While an order is bound, a second bind answers "0", not a new order.
        assertEquals("0", UnityPlayerActivity.BindRewardVideoOrder());
        UnityPlayerActivity.DeleteAndReloadRewardVideoAD();
        Launch.idle();
        String next = UnityPlayerActivity.BindRewardVideoOrder();
        assertEquals(36, next.length());
        assertNotEquals(first, next);
        assertTrue(Launch.messages("ShowAdEnd").isEmpty()); // reloaded, not played
        UnityPlayerActivity.DeleteAndReloadRewardVideoAD(); // the manager outlives the test: leave no order bound
        Launch.idle();
    }

    @Test
    public void bannerShownHiddenRecycledOrDestroyed() throws Exception {
        FrameLayout layer = layer(Launch.start());
        preload(1, 0, 600, 200, 1);
        UnityPlayerActivity.ShowBannerAd(window("b1", 0, 600, 200, BOTTOM));
        step();
        ATBannerView banner = views(layer, ATBannerView.class).get(0);
        // At BOTTOM the banner's bottom edge meets the layer's, so y = layer height − 130.
        assertEquals(layer.getHeight() - 130, banner.getY(), 0);
        // The requested 600x200 is laid out 600 wide and 130 high. Info-flow ads keep their
        // requested size.
        assertEquals("600x130", banner.getLayoutParams().width + "x" + banner.getLayoutParams().height);
        Launch.idle();
        // ShowAD gives type 1 for a banner; info-flow reports 2.
        assertEquals(1, Launch.await("ShowAD").getInt("type"));
        assertEquals("b1", Launch.await("ShowAD").getString("funcid"));
        UnityPlayerActivity.HideBannerAd("b1");
        Launch.idle();
        assertEquals(0, views(layer, ATBannerView.class).size());
        // recycled (the cache was empty): the next banner of that size shows at once
        UnityPlayerActivity.ShowBannerAd(window("b2", 0, 600, 200, TOP));
        step();
        assertEquals(1, views(layer, ATBannerView.class).size());
        // with the cache full again, a hidden banner is destroyed: one ready banner, the next must load
        preload(1, 0, 600, 200, 1);
        UnityPlayerActivity.HideBannerAd("b2");
        Launch.idle();
        UnityPlayerActivity.ShowBannerAd(window("b3", 0, 600, 200, TOP));
        Launch.idle();
        UnityPlayerActivity.ShowBannerAd(window("b4", 0, 600, 200, TOP));
        step();
        // b3 took the one preloaded banner, so b4 has to load. A single step adds no second view.
        assertEquals(1, views(layer, ATBannerView.class).size());
    }

    @Test
    public void newestWindowAdHiddenShowsTheOneBelow() {
        FrameLayout layer = layer(Launch.start());
        // PreloadCount is 2 at CodeIndex 1, which gives each of the two windows below a banner.
        preload(1, 1, 320, 100, 2);
        UnityPlayerActivity.ShowBannerAd(window("w1", 1, 320, 100, TOP));
        UnityPlayerActivity.ShowBannerAd(window("w2", 1, 320, 100, BOTTOM));
        Launch.idle();
        List<ATBannerView> banners = views(layer, ATBannerView.class);
        // Only the newest window ad is visible, even though w1 sits at TOP and w2 at BOTTOM. The
        // older one stays in the layer, invisible.
        assertEquals(View.INVISIBLE, banners.get(0).getVisibility());
        assertEquals(View.VISIBLE, banners.get(1).getVisibility());
        // An unknown ID leaves every banner and its visibility as it was.
        UnityPlayerActivity.HideBannerAd("unknown");
        Launch.idle();
        assertEquals(banners, views(layer, ATBannerView.class));
        assertEquals(View.INVISIBLE, banners.get(0).getVisibility());
        UnityPlayerActivity.HideBannerAd("w2");
        Launch.idle();
        assertEquals(List.of(banners.get(0)), views(layer, ATBannerView.class));
        // Removing the newest ad turns the one below back to VISIBLE.
        assertEquals(View.VISIBLE, banners.get(0).getVisibility());
    }

    @Test
    public void infoFlow() throws Exception {
        FrameLayout layer = layer(Launch.start());
        preload(2, 0, 500, 300, 1);
        UnityPlayerActivity.ShowInfoFlowAd(window("f1", 0, 500, 300, TOP));
        step();
        ATNativeAdView view = views(layer, ATNativeAdView.class).get(0);
        assertEquals(0, view.getY(), 0);
        // The requested 500x300 is kept, unlike the banner's 130 height.
        assertEquals("500x300", view.getLayoutParams().width + "x" + view.getLayoutParams().height);
        assertEquals(2, Launch.await("ShowAD").getInt("type"));
        assertEquals("f1", Launch.await("ShowAD").getString("funcid"));
        ((ViewGroup) view.getChildAt(0)).getChildAt(0).performClick();
        assertEquals("f1", Launch.await("ClickAD").getString("funcid"));
        UnityPlayerActivity.HideInfoFlowAd("f1");
        settle();
        assertEquals(0, views(layer, ATNativeAdView.class).size());
        // recycled, then destroyed once the cache is full, as banners
        UnityPlayerActivity.ShowInfoFlowAd(window("f2", 0, 500, 300, BOTTOM));
        step();
        // At BOTTOM, y = layer height − 300, the ad's height.
        assertEquals(layer.getHeight() - 300, views(layer, ATNativeAdView.class).get(0).getY(), 0);
        preload(2, 0, 500, 300, 1);
        UnityPlayerActivity.HideInfoFlowAd("f2");
        UnityPlayerActivity.ShowInfoFlowAd(window("f3", 0, 500, 300, TOP));
        settle();
        UnityPlayerActivity.ShowInfoFlowAd(window("f4", 0, 500, 300, TOP));
        step();
        assertEquals(1, views(layer, ATNativeAdView.class).size());
    }

    @Test
    public void interstitialClosesForItsType() throws Exception {
        Launch.start();
        UnityPlayerActivity.ShowIneractionAd("0", "i1", "0");
        Launch.idle();
        assertEquals("i1", Launch.await("ShowAD").getString("funcid"));
        assertEquals(3, Launch.await("CloseAD").getInt("type")); // INTERACTION
        // This call differs from i1 in the first and third arguments. CloseAD then carries type 5
        // and hasReward 1.
        UnityPlayerActivity.ShowIneractionAd("1", "i2", "1");
        Launch.idle();
        assertEquals(5, Launch.await("CloseAD").getInt("type")); // FULLAD, the full-screen video code
        assertEquals(1, Launch.await("CloseAD").getInt("hasReward"));
    }

    @Test
    public void splashShowAndClickReported() throws Exception {
        // This ANDROID_ID is the device_id that both event URLs must carry.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        try (Launch.Server server = new Launch.Server(new byte[0])) {
            MainActivity activity = Launch.start();
            String head = "/Crash/adeventsLog?type=6&price=0.0&platform=15&showid=";
            // The expected sign is computed with MD5Util.MD5Encode("6", ""), not written as a
            // fixed string.
            String tail = "&sign=" + MD5Util.MD5Encode("6", "") + "&device_id=a1b2c3&device_model=" + Build.MODEL;
            String shown = server.next("/Crash/adeventsLog");
            // action=1 is the show. The 36-character show id is captured, and the click below must
            // reuse it.
            Matcher m = Pattern.compile(Pattern.quote(head) + "([-0-9a-f]{36})&action=1" + Pattern.quote(tail)).matcher(shown);
            assertTrue(shown, m.matches());
            // The splash is child 0 of the ad layer. Clicking it sends action=2 with the same show
            // id.
            layer(activity).getChildAt(0).performClick();
            assertEquals(head + m.group(1) + "&action=2" + tail, server.next("/Crash/adeventsLog"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the countdown ends: HideSplashAD
            // The end of the countdown leaves the layer empty.
            assertEquals(0, layer(activity).getChildCount());
        }
    }

    @Test
    public void initAdSwitchesAdapter() {
        FrameLayout layer = layer(Launch.start());
        UnityPlayerActivity.InitAD("1");
        Launch.idle();
        // This is counted after the switch, so only the banner's own view is added to it.
        int before = layer.getChildCount();
        UnityPlayerActivity.ShowBannerAd(window("p1", 0, 360, 120, TOP));
        Launch.idle();
        assertEquals(before + 1, layer.getChildCount());
        assertEquals(View.class, layer.getChildAt(before).getClass()); // Pangle's GMBannerAd creative
        UnityPlayerActivity.HideBannerAd("p1");
        UnityPlayerActivity.InitAD("0"); // also leaves the default adapter to the other tests
        preload(1, 2, 360, 120, 1);
        UnityPlayerActivity.ShowBannerAd(window("p2", 2, 360, 120, TOP));
        Launch.idle();
        // Back on TopOn, p2's banner takes the place of p1's view, so the count is again before +
        // 1.
        assertEquals(before + 1, layer.getChildCount());
        assertEquals(ATBannerView.class, layer.getChildAt(before).getClass());
    }
}
