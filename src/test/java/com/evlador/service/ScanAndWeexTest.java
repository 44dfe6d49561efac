/*
 * Robolectric tests that drive the code scanner, typed-code entry, the Weex page host and the
 * bridge modules its scripts call, all against the in-process backend reachable as `backend`. Most
 * tests log in, open a page through page(), fetch a module from that page's WXSDKInstance by its
 * registered name and call it the way a script would. They then check the next started screen, a
 * toast, the global events recorded on the instance, or the values pushed into answers. The same
 * callback serves as both success and failure handler, so a result is identified only by its
 * position in answers.
 */
package com.evlador.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evlador.service.ui.activity.LoginActivity;
import com.evlador.service.ui.activity.WebViewActivity;
import com.evlador.service.ui.activity.WeexPageActivity;
import com.evlador.service.weex.WeexManager;
import com.evlador.service.weex.WeexPageParams;
import com.evlador.service.weex.component.WebViewComponent;
import com.evlador.service.weex.module.CustomDialogModule;
import com.evlador.service.weex.module.CustomEvent;
import com.evlador.service.weex.module.CustomLoading;
import com.evlador.service.weex.module.CustomNavigator;
import com.evlador.service.weex.module.CustomScan;
import com.evlador.service.weex.module.PayModule;
import com.evlador.service.weex.module.UserModule;
import com.evlador.service.wxapi.WXPayEntryActivity;
import com.evlador.service.zxing.InputCodeActivity;
import com.evlador.service.zxing.ScanActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixrotra.baselibrary.entity.UserModel;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.dom.WXDomObject;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.Backend;
import cn.jiguang.share.android.api.PlatActionListener;

/** Scanning and typing codes, the Weex page host and the modules its pages call. */
@RunWith(RobolectricTestRunner.class)
public class ScanAndWeexTest extends RunningApp {
    /**
     * Collects, in call order, every value handed to the answer callback; JUnit builds a new test
     * object per test method, so each test starts with it empty.
     */
    private final List<Object> answers = new ArrayList<>();
    /**
     * Passed as both the success and the failure callback of every module call, so a later
     * assertion can tell outcomes apart only by index, e.g. answers.get(0) is the first value
     * delivered.
     */
    private final JSCallback answer = answers::add;

    /**
     * The "type" extra picks the scanner mode; these tests use "main" (look the code up and open
     * its page), "once" (return the code as an activity result) and "series" (keep scanning and
     * raise events).
     */
    private static Intent scan(String type) {
        return new Intent(RuntimeEnvironment.getApplication(), ScanActivity.class).putExtra("type", type);
    }

    private static WeexPageActivity page(String name, String bar) {
        WeexPageParams params = new WeexPageParams();
        params.setName(name);
        params.setBar(bar);
        params.setTitle("页面");
        params.setUrl("https://weex.service.example/app/" + name + ".weex");
        return open(WeexPageActivity.class, new Intent(RuntimeEnvironment.getApplication(), WeexPageActivity.class).putExtra("params", params));
    }

    private static WXSDKInstance instance(WeexPageActivity page) {
        return page.getWXSDKInstance();
    }

    /**
     * An unknown code only toasts and leaves the scanner open for another try. A known code opens
     * the page the backend maps it to, with the code and the battery id in the query, and then
     * finishes the scanner.
     */
    @Test
    public void scannedMainCodeOpensItsWeexPageAndAnUnknownOneResumes() {
        loggedIn();
        ScanActivity scanner = open(ScanActivity.class, scan("main"));
        scanner.onScanQRCodeSuccess("999999999999");
        // The lookup finishes asynchronously, so the toast is read only after pending work has
        // run.
        settle();
        assertEquals("无效的二维码", toast());
        assertFalse(scanner.isFinishing());
        scanner.onScanQRCodeSuccess("100000000001");
        settle();
        WeexPageParams params = (WeexPageParams) nextScreen().getSerializableExtra("params");
        assertEquals("https://weex-service.example/app/battery/detail.weex", params.getUrl());
        assertEquals("电池详情", params.getTitle());
        assertEquals("100000000001", params.getQuery().getString("qrcode"));
        assertEquals(1, params.getQuery().getIntValue("battery_id"));
        assertTrue(scanner.isFinishing());
    }

    /**
     * In "once" mode the scanned text comes back under the "code" result extra. In "series" mode,
     * opened from the module, each scan adds one global event to the calling page and the scanner
     * stays open until its back button is tapped.
     */
    @Test
    public void scanOnceReturnsTheCodeAndSeriesFiresScanBack() throws Exception {
        loggedIn();
        ScanActivity once = open(ScanActivity.class, scan("once"));
        once.onScanQRCodeSuccess("ABC");
        assertEquals("ABC", shadowOf(once).getResultIntent().getStringExtra("code"));

        WeexPageActivity page = page("stock.index", "1");
        ((CustomScan) instance(page).getModule("custom_scan")).openScan(JSON.parseObject("{'type':'series'}"), answer, answer);
        ScanActivity series = open(ScanActivity.class, nextScreen());
        series.onScanQRCodeSuccess("A1");
        series.onScanQRCodeSuccess("A2");
        // Two scans give two events; index 1 is the later one and carries "A2" under the key
        // "QrCode".
        assertEquals(2, instance(page).globalEvents.size());
        assertEquals("scanBack", instance(page).globalEvents.get(1).name);
        assertEquals("A2", instance(page).globalEvents.get(1).params.get("QrCode"));
        tap(series, "返回");
        assertTrue(series.isFinishing());
    }

    /**
     * Native graphics mode gives real pixel data, so the chosen pictures can actually be decoded.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void picturesFromTheGalleryAreDecodedAfterOneWithNoCodeAndTheTorchToggles() throws Exception {
        loggedIn();
        BitMatrix matrix = new QRCodeWriter().encode("100000000002", BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // Each set module of the 200×200 matrix becomes a black pixel and every other pixel
        // becomes white, giving a picture holding the code.
        for (int x = 0; x < 200; x++) for (int y = 0; y < 200; y++) bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "code.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ScanActivity scanner = open(ScanActivity.class, scan("main"));
        // The torch button's label shows the next action, so two clicks bring it back to "打开闪光灯".
        click(scanner, R.id.scanUI_lightPowerBtn);
        assertEquals("关闭闪光灯", text(scanner, R.id.scanUI_lightPowerBtn));
        click(scanner, R.id.scanUI_lightPowerBtn);
        assertEquals("打开闪光灯", text(scanner, R.id.scanUI_lightPowerBtn));

        File blank = new File(RuntimeEnvironment.getApplication().getCacheDir(), "blank.png");
        try (FileOutputStream out = new FileOutputStream(blank)) {
            // A freshly created bitmap is left unpainted and holds no code, so picking it must not
            // leave the scanner.
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The blank picture is chosen before the real one, which shows that one failed decode does
        // not stop a later pick from opening its page.
        for (File chosen : new File[]{blank, picture}) {
            click(scanner, R.id.tv_select_phone);
            Intent pick = shadowOf(scanner).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            shadowOf(scanner).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
        }
        settle();
        WeexPageParams params = (WeexPageParams) nextScreen().getSerializableExtra("params");
        assertEquals("100000000002", params.getQuery().getString("qrcode"));
        // A page opened from a gallery code gets bar "0", so it has no title bar.
        assertEquals("0", params.getBar());
    }

    /**
     * Each character is pressed on its own keypad key, found by resource name, e.g. '7' resolves
     * "codeInputUI_keyboard07"; the settle() call afterwards lets the automatic submit finish.
     */
    private static void typeCode(InputCodeActivity input, String code) {
        for (char c : code.toCharArray()) {
            int id = input.getResources().getIdentifier("codeInputUI_keyboard0" + c, "id", input.getPackageName());
            input.findViewById(id).performClick();
        }
        settle();
    }

    /**
     * Twelve digits fill every box from numTx01 to numTx12 and submit on their own, without a
     * submit tap. An unknown code toasts with the server status and empties the boxes, while a
     * known one opens its page and finishes the input screen.
     */
    @Test
    public void typedCodeSubmitsAndAnUnknownOneIsCleared() {
        loggedIn();
        InputCodeActivity input = open(InputCodeActivity.class, new Intent(RuntimeEnvironment.getApplication(), InputCodeActivity.class).putExtra("type", "main"));
        typeCode(input, "123456789012");
        assertEquals("无效的二维码 : 404", toast());
        assertEquals("", text(input, R.id.codeInputUI_numTx12));
        assertEquals("", text(input, R.id.codeInputUI_numTx01));
        typeCode(input, "100000000001");
        WeexPageParams params = (WeexPageParams) nextScreen().getSerializableExtra("params");
        assertEquals("100000000001", params.getQuery().getString("qrcode"));
        assertTrue(input.isFinishing());
        // This screen is opened with no "type" extra; its back button still closes it.
        InputCodeActivity left = open(InputCodeActivity.class);
        tap(left, "返回");
        assertTrue(left.isFinishing());
    }

    /**
     * Rendering registers the instance in WeexManager under the page name and pushes that name
     * onto PagesList. The hardware back key is handed to the script as a "pageBack" global event,
     * and the activity does not finish.
     */
    @Test
    public void weexPageRendersRegistersShowsItsBarAndBackFiresPageBack() {
        loggedIn();
        WeexPageActivity withBar = page("lease.index", "1");
        assertTrue(withBar.findViewById(com.ixrotra.baselibrary.R.id.ll_basetitle).isShown());
        assertEquals(instance(withBar), WeexManager.getWeexManager().getWeexEntity("lease.index"));
        assertEquals("lease.index", WeexManager.getWeexManager().PagesList.peek());
        assertEquals("https://weex.service.example/app/lease.index.weex", instance(withBar).getBundleUrl());
        withBar.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("pageBack", instance(withBar).globalEvents.get(0).name);
        assertFalse(withBar.isFinishing());

        WeexPageActivity noBar = page("stock.index", "0");
        assertFalse(noBar.findViewById(com.ixrotra.baselibrary.R.id.ll_basetitle).isShown());
    }

    /**
     * goRemote opens another Weex page, and goLocal maps a route name to a native screen.
     * closePage, destroy(name) and destroyScan each finish a different target: the calling page,
     * the page registered under that name, and an open scanner.
     */
    @Test
    public void navigatorOpensPagesClosesThemAndSetsTheTitle() throws Exception {
        loggedIn();
        WeexPageActivity page = page("help.index", "1");
        CustomNavigator navigator = (CustomNavigator) instance(page).getModule("custom_navigator");
        navigator.goRemote(JSON.parseObject("{'name':'help.detail','url':'https://weex.service.example/app/help/detail.weex','bar':'1'}"), answer, answer);
        assertEquals("help.detail", ((WeexPageParams) nextScreen().getSerializableExtra("params")).getName());
        navigator.goLocal("help_center_detail", JSON.parseObject("{'type':'帮助','params':'https://example.com/help'}"), answer, answer);
        Intent help = nextScreen();
        assertEquals(WebViewActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("帮助", help.getStringExtra("type"));
        navigator.goLocal("unknown", new JSONObject(), answer, answer);
        // Across the three navigations above, the callback received true and then false.
        assertEquals(true, answers.get(0));
        assertEquals(false, answers.get(1));
        navigator.setTitle("新标题");
        assertEquals("新标题", text(page, com.ixrotra.baselibrary.R.id.tv_basetitle_title));

        ScanActivity scanner = open(ScanActivity.class, scan("once"));
        navigator.destroyScan();
        assertTrue(scanner.isFinishing());
        WeexPageActivity other = page("other.index", "1");
        navigator.destroy("other.index");
        assertTrue(other.isFinishing());
        // The "login" route also clears the stored user, so read() returns null afterwards.
        navigator.goLocal("login", null, answer, answer);
        Intent login = nextScreen();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertNull(UserModel.getInstance().read());
        navigator.closePage();
        assertTrue(page.isFinishing());
    }

    /**
     * Every answer comes from the stored UserModel: the websocket token equals the login token,
     * and updateRechargeStatus writes recharge type 1 back to it. call() opens the dialer with a
     * "tel:" URI and does not place the call.
     */
    @Test
    public void userModuleAnswersFromTheStoredUser() throws Exception {
        loggedIn();
        WeexPageActivity page = page("me.index", "1");
        UserModule user = (UserModule) instance(page).getModule("user_module");
        assertTrue(user.isLogin());
        assertEquals(UserModel.getInstance().read().getToken(), user.getToken());
        assertEquals(UserModel.getInstance().read().getToken(), user.getWsToken());
        assertEquals(Backend.MOBILE, user.getUserInfo().getString("mobile"));
        user.updateRechargeStatus();
        assertEquals(1, UserModel.getInstance().read().getUser().getRecharge_type());
        assertTrue(user.getStatusBarHeight().getTitleHeight() > 0);
        user.call("4000000000");
        Intent dial = nextScreen();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }

    /**
     * The scanner is started for a result, and the "code" extra of that result becomes the
     * module's callback value.
     */
    @Test
    public void scanModuleReturnsASingleCodeThroughTheActivityResult() throws Exception {
        loggedIn();
        WeexPageActivity page = page("stock.index", "1");
        ((CustomScan) instance(page).getModule("custom_scan")).openScan(JSON.parseObject("{'type':'once'}"), answer, answer);
        Intent scanIntent = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals("once", scanIntent.getStringExtra("type"));
        shadowOf(page).receiveResult(scanIntent, Activity.RESULT_OK, new Intent().putExtra("code", "C42"));
        assertEquals("C42", answers.get(0));
    }

    /**
     * The target "all" reaches every live page, while a page name reaches only that page, so the
     * first page holds 1 event and the second holds 2.
     */
    @Test
    public void eventModuleFiresGlobalEventsToAllPagesOrOne() throws Exception {
        loggedIn();
        WeexPageActivity first = page("first.index", "1");
        WeexPageActivity second = page("second.index", "1");
        CustomEvent events = (CustomEvent) instance(first).getModule("custom_event");
        events.fireGlobalEvent("all", JSON.parseObject("{'name':'refresh','data':{'n':1}}"));
        events.fireGlobalEvent("second.index", JSON.parseObject("{'name':'only','data':{}}"));
        assertEquals(1, instance(first).globalEvents.size());
        assertEquals(2, instance(second).globalEvents.size());
        assertEquals("only", instance(second).globalEvents.get(1).name);
        events.log("written");
    }

    /**
     * Both confirm-style dialogs answer through the same callback: the untitled one's "确定" yields
     * "confirm", and the titled one's single button, labelled by its "confirm" field, yields
     * "cancel". Sharing to WeChat, with or without an image, reports an error containing "not
     * installed" because WeChat is not present.
     */
    @Test
    public void dialogModuleAsksShowsSharesAndUploadsAPicture() throws Exception {
        loggedIn();
        WeexPageActivity page = page("shop.index", "1");
        CustomDialogModule dialogs = (CustomDialogModule) instance(page).getModule("custom_dialog");
        dialogs.showNoTitleDialog("确定删除？", answer, answer);
        clickButton(ShadowDialog.getLatestDialog(), "确定");
        dialogs.showTitleDialog(JSON.parseObject("{'title':'提示','confirm':'知道了','content':'内容'}"), answer, answer);
        clickButton(ShadowDialog.getLatestDialog(), "知道了");
        assertEquals("confirm", answers.get(0));
        assertEquals("cancel", answers.get(1));
        dialogs.showToast("已保存", answer, answer);
        assertEquals("已保存", toast());

        dialogs.showShareDialog(JSON.parseObject("{'text':'t','title':'邀请','imgUrl':'" + backend.base + "files/shop.png','url':'https://example.com'}"), answer, answer);
        clickButton(ShadowDialog.getLatestDialog(), "微信");
        assertTrue(((String) answers.get(2)).contains("not installed"));
        dialogs.showShareDialog(JSON.parseObject("{'text':'t','title':'邀请','url':'https://example.com'}"), answer, answer);
        clickButton(ShadowDialog.getLatestDialog(), "微信");
        assertTrue(((String) answers.get(3)).contains("not installed"));
        // The listener that holds the share result is read by reflection; its onError answers an
        // empty string.
        PlatActionListener shared = ReflectionHelpers.getField(dialogs, "mPlatActionListener");
        shared.onError(null, 9, 40009, null);
        assertEquals("", answers.get(4));

        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        // The file holds three text bytes and is not a real image, and the backend receives
        // exactly those bytes.
        java.nio.file.Files.write(picture.toPath(), "png".getBytes());
        assertArrayEquals("png".getBytes(), uploadFromTheGallery(page, picture));
        dialogs.showSelectImgDialog("上传门头照", answer, answer);
        clickItem(ShadowDialog.getLatestDialog(), 1);
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        // A content URI with no matching media row answers the "pick again" message as the last
        // callback value.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/404")));
        assertEquals("获取图片失败,请重新选择!", answers.get(answers.size() - 1));
    }

    /** Picks the picture in the page's select-image dialog; what the backend then serves at the URL the page got. */
    private byte[] uploadFromTheGallery(WeexPageActivity page, File picture) throws Exception {
        // The camera and storage permissions are granted first, so the dialog can go straight to
        // the gallery; item 1 is the gallery choice.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The upload answers asynchronously, so the count taken beforehand marks the index where
        // its URL will arrive.
        int before = answers.size();
        ((CustomDialogModule) instance(page).getModule("custom_dialog")).showSelectImgDialog("上传门头照", answer, answer);
        clickItem(ShadowDialog.getLatestDialog(), 1);
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitUntil(() -> answers.size() > before, Duration.ofSeconds(10));
        String url = (String) answers.get(before);
        assertTrue(url, url.startsWith(backend.base + "files/"));
        // The key into the backend's stored files is the URL with base + "files/" removed, e.g.
        // base + "files/a1" gives "a1".
        return backend.files.get(url.substring((backend.base + "files/").length()));
    }

    /**
     * 800×600 random pixels with seed 1 make a JPEG at quality 100 that is large and the same on
     * every run. The upload must still begin with the JPEG start marker 0xFF 0xD8 and be smaller
     * than the original, which shows it was re-encoded before sending.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void dialogModuleCompressesAJpegFromTheGalleryAndUploadsIt() throws Exception {
        loggedIn();
        WeexPageActivity page = page("shop.index", "1");
        int[] noise = new int[800 * 600];
        java.util.Random random = new java.util.Random(1);
        for (int i = 0; i < noise.length; i++) noise[i] = 0xFF000000 | random.nextInt(0x1000000);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(noise, 800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        byte[] uploaded = uploadFromTheGallery(page, picture);
        assertEquals((byte) 0xFF, uploaded[0]);
        assertEquals((byte) 0xD8, uploaded[1]);
        assertTrue(uploaded.length < picture.length());
    }

    /**
     * Calling show twice and close once must leave no dialog showing, so a second show cannot
     * leave an extra dialog open.
     */
    @Test
    public void loadingModuleShowsAndCloses() throws Exception {
        WeexPageActivity page = page("x.index", "1");
        CustomLoading loading = (CustomLoading) instance(page).getModule("custom_loading");
        loading.show("1");
        loading.show("1");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        loading.close();
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing));
    }

    /**
     * An invalid Alipay sign, and an empty order, each answer "fail"; the first attempt may take
     * up to 20 seconds. Calling WeChat pay twice only toasts that WeChat is missing, and a later
     * successful response to WXPayEntryActivity delivers "success" exactly once and closes that
     * activity.
     */
    @Test
    public void payModuleAnswersUnpaidFromAlipayAndHearsWechatsResult() throws Exception {
        WeexPageActivity page = page("pay.index", "1");
        PayModule pay = (PayModule) instance(page).getModule("pay");
        pay.aliPay(JSON.parseObject("{'sign':'app_id=1&sign=x'}"), answer);
        waitUntil(() -> !answers.isEmpty(), Duration.ofSeconds(20));
        assertEquals("fail", answers.get(0));
        pay.aliPay(JSON.parseObject("{}"), answer);
        waitUntil(() -> answers.size() > 1, Duration.ofSeconds(5));
        assertEquals("fail", answers.get(1));
        answers.clear();

        pay.wxPay(JSON.parseObject("{'appid':'a','partnerid':'p','prepayid':'w','package':'Sign=WXPay','noncestr':'n','timestamp':1,'sign':'s'}"), answer);
        pay.wxPay(JSON.parseObject("{'appid':'a','partnerid':'p','prepayid':'w','package':'Sign=WXPay','noncestr':'n','timestamp':1,'sign':'s'}"), answer);
        assertEquals("没有安装微信", toast());
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).create().get();
        PayResp resp = new PayResp();
        resp.errCode = 0;
        entry.onResp(resp);
        settle();
        assertEquals(Collections.singletonList("success"), answers);
        assertTrue(entry.isFinishing());
    }

    @Test
    public void webViewComponentLoadsItsUrl() {
        WeexPageActivity page = page("web.index", "1");
        // The component is built by hand on the page's instance, so no Weex rendering is needed
        // before its host WebView exists.
        WebViewComponent web = new WebViewComponent(instance(page), new WXDomObject(), null);
        assertNotNull(web.getHostView());
        web.setUrl("https://example.com/page");
        assertEquals("https://example.com/page", shadowOf(web.getHostView()).getLastLoadedUrl());
    }
}
