package com.velrano.game.pangle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velrano.game.Constants;
import com.velrano.game.Launch;
import com.velrano.game.MD5Util;
import com.velrano.game.MainActivity;
import com.velrano.game.UnityPlayerActivity;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLog;

/** Pangle GroMore adapter (type 1), reached as Unity reaches it: the start (TopOn by default), then InitAD("1"). */
@RunWith(RobolectricTestRunner.class)
public class PangleTest {
    /**
     * Hex digits and hyphens, 36 long: the shape of a UUID. Hyphen positions are not checked.
     */
    private static final String UUID = "[0-9a-f-]{36}";

    /**
     * Child 2 of the content view is the ad layer.
     */
    private static FrameLayout adLayer(MainActivity activity) {
        return (FrameLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(2);
    }

    /**
     * The start picks TopOn by default; InitAD("1") then switches to Pangle.
     */
    private static FrameLayout startPangle() {
        MainActivity activity = Launch.start();
        UnityPlayerActivity.InitAD("1");
        Launch.idle();
        return adLayer(activity);
    }

    private static String ad(String pairs) {
        // Every request carries a 600 x 100 size and CodeIndex 0; pairs adds the fields each test
        // needs.
        return "{\"Width\":600,\"Height\":100,\"CodeIndex\":0," + pairs + "}";
    }

    @Test
    public void rewardVideoRewardsTheShownOrder() throws Exception {
        startPangle();
        // Set before preloading, so the load log carries the user.
        UnityPlayerActivity.SetUserInfo("player7");
        UnityPlayerActivity.PreloadAD(ad("\"PreloadCount\":1,\"ADType\":4"));
        Launch.idle();
        assertTrue(ShadowLog.getLogsForTag("Pangle.RewardVideoAD").stream().anyMatch(log -> log.msg.startsWith("LoadEx->user:player7,")));
        // One preloaded ad gives one order. With none left to bind, the next call answers "0".
        String order = UnityPlayerActivity.BindRewardVideoOrder();
        assertTrue(order, order.matches(UUID));
        assertEquals("0", UnityPlayerActivity.BindRewardVideoOrder());
        // The reward and end messages must carry this same order.
        UnityPlayerActivity.ShowAd("1", order);
        Launch.idle();
        JSONObject reward = Launch.messages("ShowAdReward").get(0);
        assertEquals(order, reward.getString("orderNum"));
        assertEquals("0", reward.getString("enquiry"));
        assertEquals(15, reward.getInt("firmID"));
        assertEquals(ADParam.TOPON_REWARD_VIDEO_1_ID, reward.getString("placementID"));
        assertTrue(reward.getString("requestID").matches(UUID));
        assertEquals(0, reward.getInt("isBidding"));
        JSONObject end = Launch.messages("ShowAdEnd").get(0);
        assertEquals(order, end.getString("orderNum"));
        assertEquals(3, end.getInt("EndType"));
        // The next ad has loaded: prepared for the order just shown, not for another.
        assertEquals(1, UnityPlayerActivity.GetAdPrepared(order));
        assertEquals(0, UnityPlayerActivity.GetAdPrepared("another"));
        String next = UnityPlayerActivity.BindRewardVideoOrder();
        assertTrue(next.matches(UUID) && !next.equals(order));
        // Discards the bound ad and loads another, giving a fresh order without playing anything.
        UnityPlayerActivity.DeleteAndReloadRewardVideoAD();
        Launch.idle();
        String fresh = UnityPlayerActivity.BindRewardVideoOrder();
        assertTrue(fresh.matches(UUID) && !fresh.equals(next));
        assertEquals(1, Launch.messages("ShowAdEnd").size()); // reloaded, not played again
    }

    @Test
    public void rewardVideoShownBeforeItLoadedEndsUnrewarded() throws Exception {
        startPangle();
        UnityPlayerActivity.PreloadAD(ad("\"PreloadCount\":1,\"ADType\":4"));
        // Shown before the looper ran, so the preload has not finished.
        UnityPlayerActivity.ShowAd("1", "early");
        Launch.idle();
        JSONObject end = Launch.messages("ShowAdEnd").get(0);
        assertEquals("early", end.getString("orderNum"));
        assertEquals(2, end.getInt("EndType")); // AdNotEndClose
        assertTrue(Launch.messages("ShowAdReward").isEmpty());
    }

    /** The config comes once per process, on the main looper's turn after MyApplication.onCreate. A Pangle build (DEFAULT_AD_TYPE 1)
     *  started in a new process (its own sandbox: fresh statics; application made at the launch), Unity asking before that turn. */
    @Test
    @Config(instrumentedPackages = "com.velrano.game.pangle")
    @LazyApplication(LazyApplication.LazyLoad.ON)
    public void bindAnswersZeroBeforeTheConfigHasLoaded() {
        // Set before the build so the lazily created application picks Pangle.
        Constants.DEFAULT_AD_TYPE = 1;
        Robolectric.buildActivity(MainActivity.class).create().start().resume();
        // The config has not come yet, so no order can be bound. After the looper's turn the
        // answer changes.
        assertEquals("0", UnityPlayerActivity.BindRewardVideoOrder());
        Launch.idle();
        assertEquals("2", UnityPlayerActivity.BindRewardVideoOrder());
    }

    @Test
    public void bannerShowsAndHides() {
        FrameLayout layer = startPangle();
        UnityPlayerActivity.PreloadAD(ad("\"PreloadCount\":1,\"ADType\":1"));
        Launch.idle();
        // The layer may already hold other views, so only the change is compared.
        int before = layer.getChildCount();
        UnityPlayerActivity.ShowBannerAd(ad("\"ID\":\"banner7\",\"Pos\":2"));
        Launch.idle();
        assertEquals(before + 1, layer.getChildCount());
        UnityPlayerActivity.HideBannerAd("banner7");
        Launch.idle();
        assertEquals(before, layer.getChildCount());
    }

    @Test
    public void infoFlowShowsReportsAndHides() throws Exception {
        FrameLayout layer = startPangle();
        UnityPlayerActivity.PreloadAD(ad("\"PreloadCount\":1,\"ADType\":2"));
        Launch.idle();
        int before = layer.getChildCount();
        UnityPlayerActivity.ShowInfoFlowAd(ad("\"ID\":\"flow7\",\"Pos\":1"));
        Launch.idle();
        assertEquals(before + 1, layer.getChildCount());
        JSONObject shown = Launch.await("ShowAD");
        assertEquals(2, shown.getInt("type"));
        assertEquals("0.000", shown.getString("price"));
        assertEquals(15, shown.getInt("firmID"));
        assertEquals("flow7", shown.getString("funcid"));
        assertTrue(shown.getString("showid").matches(UUID));
        UnityPlayerActivity.HideInfoFlowAd("flow7");
        Launch.idle();
        assertEquals(before, layer.getChildCount());
    }

    @Test
    public void interstitialCloseTellsRewardOnlyForFullVideo() throws Exception {
        startPangle();
        // A first argument of "1" gets a close with hasReward. With "0" the close carries no
        // hasReward field.
        UnityPlayerActivity.ShowIneractionAd("1", "full7", "1");
        Launch.idle();
        JSONObject full = Launch.await("CloseAD");
        assertEquals(5, full.getInt("type"));
        assertEquals(1, full.getInt("hasReward"));
        UnityPlayerActivity.ShowIneractionAd("0", "inter7", "1");
        Launch.idle();
        // Index 1 is the second close, from the "0" call.
        JSONObject inter = Launch.messages("CloseAD").get(1);
        assertEquals(3, inter.getInt("type"));
        assertFalse(inter.has("hasReward"));
    }

    /** Unity switched to Pangle; MainActivity launched again in the same process keeps it, so its start shows the Pangle splash. */
    @Test
    public void splashReportsShowAndClickThenHides() throws Exception {
        startPangle();
        // Set before the second start, because the splash report carries device_id.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        try (Launch.Server server = new Launch.Server(new byte[0])) {
            MainActivity again = Launch.start();
            FrameLayout layer = adLayer(again);
            assertEquals(1, layer.getChildCount());
            String shown = server.next("/Crash/adeventsLog");
            // showid sits between other parameters, so the pattern needs an & after it.
            String showid = shown.replaceAll(".*&showid=([^&]*)&.*", "$1");
            // action is 1 for the show and 2 for the click. sign is the MD5Encode of the type "6".
            String report = "/Crash/adeventsLog?type=6&price=0.000&platform=" + ADParam.TOPON_SPLASH_CODE_ID + "&showid=" + showid + "&action=";
            String device = "&sign=" + MD5Util.MD5Encode("6", "") + "&device_id=a1b2c3&device_model=" + Build.MODEL;
            assertTrue(showid.matches(UUID));
            assertEquals(report + 1 + device, shown);
            layer.getChildAt(0).performClick();
            assertEquals(report + 2 + device, server.next("/Crash/adeventsLog"));
            // Five seconds of looper time let the splash's delayed removal run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertEquals(0, layer.getChildCount());
        }
    }
}
