package com.velrano.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Vibrator;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.alipay.sdk.app.AuthTask;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.velrano.ddxqdd.wxapi.WXEntryActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

    /**
     * Bridge calls post their UI work, so each toast or dialog is checked only after
     * Launch.idle().
     */
    @Test
    public void toastAndVersionDialog() {
        Launch.start();
        UnityPlayerActivity.ToShowToast("领取成功");
        Launch.idle();
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        UnityPlayerActivity.ShowVersion("1.2.3");
        Launch.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("当前版本号1.2.3", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void weChatWithoutTheApp() throws Exception {
        Launch.start();
        // There is no WeChat app on the test device, so each WeChat entry point ends in a toast
        // instead.
        assertEquals("false", UnityPlayerActivity.IsInstallWeChat());
        UnityPlayerActivity.WeChatLogin();
        Launch.idle();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        UnityPlayerActivity.OpenWeChat();
        Launch.idle();
        assertEquals("微信客户端未安装", ShadowToast.getTextOfLatestToast());
        // Reset so the next assertion cannot pass on the previous toast's text.
        ShadowToast.reset();
        UnityPlayerActivity.JumpToWeChat();
        Launch.idle();
        assertEquals("微信客户端未安装", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        UnityPlayerActivity.Share2Wechat("{\"target\":1}");
        Launch.idle();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());

        // Share decodes the picture and hands it to the SDK's sendReq, which refuses it without WeChat.
        MainActivity activity = (MainActivity) UnityPlayerActivity.GetInstance();
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", new File(activity.getCacheDir(), "shot.png"));
        ShadowToast.reset();
        // The JSON gives the path without ".png", while the file above is written with it.
        UnityPlayerActivity.Share("{\"target\":2,\"shareImg\":\"" + activity.getCacheDir() + "/shot\",\"title\":\"t\",\"des\":\"d\"}");
        Launch.idle();
        // No toast means Share got past the installed check. The refusal shows only in the SDK's
        // log.
        assertNull(ShadowToast.getTextOfLatestToast());
        List<ShadowLog.LogItem> sdkLog = ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10");
        assertEquals("sendReq failed for wechat app signature check failed", sdkLog.get(sdkLog.size() - 1).msg);
    }

    @Test
    public void switchWeChatIdsInTurn() {
        Launch.start();
        UnityPlayerActivity.SetWXParams("wxMain", "");
        UnityPlayerActivity.AddWXReserveID("wxReserve1");
        UnityPlayerActivity.AddWXReserveID("wxReserve2");
        // Each switch moves to the next reserve ID. Once the list runs out, the last one stays.
        UnityPlayerActivity.SwitchWxToLogin();
        assertEquals("wxReserve1", Constants.APP_ID);
        UnityPlayerActivity.SwitchWxToLogin();
        assertEquals("wxReserve2", Constants.APP_ID);
        UnityPlayerActivity.SwitchWxToLogin();
        assertEquals("wxReserve2", Constants.APP_ID);
    }

    @Test
    public void weChatLoginAnswerReachesGame() throws Exception {
        Launch.start();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp(); // as the SDK hands it on from WeChat's answer
        resp.errCode = 0;
        resp.code = "021Code";
        entry.onResp(resp);
        // Waits for the message of that type to reach the game.
        JSONObject msg = Launch.await("WXLoginRet");
        assertEquals(0, msg.getInt("errCode"));
        assertEquals("021Code", msg.getString("code"));
        assertTrue(entry.isFinishing());
    }

    @Test
    public void alipayLoginResultReachesGame() throws Exception {
        Launch.start();
        // With no preset result, the answer is resultStatus 6001 with an empty authCode.
        UnityPlayerActivity.AlipayLogin();
        JSONObject msg = Launch.await("AlipayLoginRet");
        assertEquals("6001", msg.getString("resultStatus"));
        assertEquals("", msg.getString("authCode"));
        Map<String, String> signedIn = new HashMap<>();
        signedIn.put("resultStatus", "9000");
        signedIn.put("result", "success=true&auth_code=A1B2&result_code=200&user_id=2088");
        AuthTask.setResult(signedIn);
        UnityPlayerActivity.AlipayLogin();
        // The second answer arrives asynchronously, so poll up to 100 × 50 ms = 5 s for it before
        // reading.
        for (int i = 0; i < 100 && Launch.messages("AlipayLoginRet").size() < 2; i++) {
            Thread.sleep(50);
        }
        assertEquals("A1B2", Launch.await("AlipayLoginRet").getString("authCode"));
        // Clears the preset so other tests get the default answer again.
        AuthTask.setResult(null);
    }

    @Test
    public void alipayInstalledWhenSomethingOpensItsScheme() {
        MainActivity activity = Launch.start();
        // Detection depends on something handling the alipays scheme, not on any package being
        // installed.
        assertEquals("0", UnityPlayerActivity.CheckAliPayInstalled());
        ComponentName alipay = new ComponentName("com.eg.android.AlipayGphone", "com.alipay.mobile.quinox.SchemeLauncherActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("alipays");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(alipay);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(alipay, filter);
        assertEquals("1", UnityPlayerActivity.CheckAliPayInstalled());
    }

    @Test
    public void otherAppsInstalledAndOpened() throws Exception {
        MainActivity activity = Launch.start();
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        shadowOf(activity.getPackageManager()).installPackage(other);
        ComponentName main = new ComponentName("com.example.other", "com.example.other.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, launcher);

        assertEquals(1, UnityPlayerActivity.CheckApkInstalled("com.example.other"));
        assertEquals(0, UnityPlayerActivity.CheckApkInstalled("com.example.missing"));
        // GetAppInstalled also launches the app when it is present. For a missing package it
        // starts nothing.
        assertEquals(1, UnityPlayerActivity.GetAppInstalled("com.example.other"));
        assertEquals(main, shadowOf(activity).getNextStartedActivity().getComponent());
        UnityPlayerActivity.OpenApp("com.example.other");
        assertEquals(main, shadowOf(activity).getNextStartedActivity().getComponent());
        assertEquals(0, UnityPlayerActivity.GetAppInstalled("com.example.missing"));
        UnityPlayerActivity.OpenApp("com.example.missing");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void webViewOpensAndCloses() {
        MainActivity activity = Launch.start();
        // Child 1 of the content view is the layer the WebView is added to.
        FrameLayout webLayer = (FrameLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(1);
        UnityPlayerActivity.OpenWebView("https://game-api.example/notice");
        Launch.idle();
        WebView webView = (WebView) webLayer.getChildAt(0);
        assertEquals("https://game-api.example/notice", shadowOf(webView).getLastLoadedUrl());
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Ordinary links load in the same WebView.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://game-api.example/next"));
        assertEquals("https://game-api.example/next", shadowOf(webView).getLastLoadedUrl());
        assertTrue(client.shouldOverrideUrlLoading(webView, "close://done"));
        assertEquals(0, webLayer.getChildCount());

        UnityPlayerActivity.OpenWebView("https://game-api.example/pay");
        Launch.idle();
        webView = (WebView) webLayer.getChildAt(0);
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "weixin://wap/pay?prepayid=1"));
        assertEquals(0, webLayer.getChildCount());
        Intent wechat = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, wechat.getAction());
        assertEquals(Uri.parse("weixin://wap/pay?prepayid=1"), wechat.getData());
    }

    @Test
    public void browserOpensUrl() {
        MainActivity activity = Launch.start();
        UnityPlayerActivity.OpenBrowerURL("https://game-api.example/a");
        Launch.idle();
        UnityPlayerActivity.UseBrownStartUrl("https://game-api.example/b");
        Set<Uri> opened = new HashSet<>();
        // The order of the two starts is not asserted, so they are compared as a set.
        for (Intent intent = shadowOf(activity).getNextStartedActivity(); intent != null; intent = shadowOf(activity).getNextStartedActivity()) {
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            opened.add(intent.getData());
        }
        assertEquals(Set.of(Uri.parse("https://game-api.example/a"), Uri.parse("https://game-api.example/b")), opened);
    }

    @Test
    public void clipboardShareId() {
        MainActivity activity = Launch.start();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("", UnityPlayerActivity.GetClipboardContext());
        clipboard.setPrimaryClip(ClipData.newPlainText("", "快来玩 shareid:8848"));
        // Only the ID after "shareid:" is returned, so "快来玩 shareid:8848" gives "8848".
        assertEquals("8848", UnityPlayerActivity.GetClipboardContext());
        UnityPlayerActivity.ClearClipboardContext();
        // Clearing leaves an empty clip rather than removing it.
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("", UnityPlayerActivity.GetClipboardContext());
    }

    @Test
    public void shakeBackAndPlatformUtil() throws Exception {
        MainActivity activity = Launch.start();
        UnityPlayerActivity.ShakePhoneOnece();
        Launch.idle();
        // One shake vibrates for 500 ms.
        assertEquals(500, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        activity.OnBackClicked();
        assertEquals(1, Launch.await("OnBackBtnClick").getInt("result"));

        List<String> got = new ArrayList<>();
        PlatformUtil util = new PlatformUtil();
        util.SetPlatformListener(new PlatformUtilListener() {
            public void OnMsgMainThread(int messageType, String str) {
            }

            public void OnMsgUIThread(int messageType, String str) {
                got.add(messageType + ":" + str);
            }
        });
        // Delivered synchronously to OnMsgUIThread, so the list is checked straight away.
        util.SendMessageToGame(7, "hello");
        assertEquals(List.of("7:hello"), got);
        util.SendTipGame("网络异常");
        assertEquals("网络异常", Launch.await("Tip").getString("text"));
    }
}
