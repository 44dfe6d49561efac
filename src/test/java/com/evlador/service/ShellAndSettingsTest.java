/*
 * Robolectric tests for the main shell, settings, logout and the login and pay passwords, run
 * against the in-process backend held as `backend`. Each test logs in first and then checks
 * effects on both sides: stored preferences and the current user on the device, and the push
 * targets, tokens, downloads and passwords recorded by the backend. Several steps finish
 * asynchronously, so the tests poll with waitUntil before asserting.
 */
package com.evlador.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evlador.service.sp.SerializableUtils;
import com.evlador.service.sp.SplashConstants;
import com.evlador.service.sp.SplashDownLoadService;
import com.evlador.service.ui.activity.EditLoginPwdActivity;
import com.evlador.service.ui.activity.EditPayPwdActivity;
import com.evlador.service.ui.activity.LoginActivity;
import com.evlador.service.ui.activity.SettingActivity;
import com.evlador.service.ui.activity.WebViewActivity;
import com.evlador.service.ui.fragment.MeFragment;
import com.evlador.service.zxing.ScanActivity;
import com.ixrotra.baselibrary.entity.BannerEntity;
import com.ixrotra.baselibrary.entity.UserModel;
import com.ixrotra.baselibrary.net.RetrofitManager;
import com.ixrotra.baselibrary.net.exception.ApiException;
import com.ixrotra.baselibrary.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import backend.Backend;
import cn.jpush.android.api.JPushInterface;

/** The main shell, settings, logout and the two passwords. */
@RunWith(RobolectricTestRunner.class)
public class ShellAndSettingsTest extends RunningApp {

    @Test
    public void mainStoresConstantsReportsTheChannelOnceAndFetchesTheSplashAdvert() throws Exception {
        loggedIn();
        // Removing the stored constants makes MainActivity fetch them again, so the poll below
        // shows that the fetch happened.
        SpUtil.INSTANCE.remove(RuntimeEnvironment.getApplication(), "const");
        open(MainActivity.class);
        waitUntil(() -> !SpUtil.prefs.getString("const", "").isEmpty(), Duration.ofSeconds(5));
        assertTrue(JSON.parseObject(SpUtil.prefs.getString("const", "")).containsKey("FrontConstant"));
        // The channel is reported once, recorded as one download entry; after the second open at
        // the end of the test the count is still 1.
        assertEquals(1, backend.downloads.size());
        assertEquals("xiaomi", backend.downloads.get(0).getString("channel"));

        // The splash download service is only requested by MainActivity; the test takes that
        // intent and runs the service itself with flags 0 and start id 1.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SplashConstants.DOWNLOAD_SPLASH, service.getAction());
        File stored = new File(SplashConstants.SPLASH_PATH, SplashConstants.SPLASH_FILE_NAME);
        // The old serialized entry is deleted, so the poll can only succeed once a new one has
        // been written.
        stored.delete();
        Robolectric.buildService(SplashDownLoadService.class, service).create().startCommand(0, 1);
        waitUntil(() -> SerializableUtils.readObject(stored) != null, Duration.ofSeconds(5));
        BannerEntity splash = (BannerEntity) SerializableUtils.readObject(stored);
        assertTrue(new File(splash.getSavePath()).length() > 0);
        assertEquals("myWallet", splash.getAction().getString("route"));

        open(MainActivity.class);
        assertEquals(1, backend.downloads.size());
    }

    @Test
    public void mainOffersANewerVersion() {
        loggedIn();
        // A version code one above the running build counts as newer, and the dialog title is
        // built as "发现新版本 V" plus version_name.
        backend.appVersion.put("version_code", BuildConfig.VERSION_CODE + 1);
        backend.appVersion.put("version_name", "3.0.4");
        open(MainActivity.class);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null, Duration.ofSeconds(5));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 V3.0.4", ((TextView) dialog.findViewById(com.ixrotra.baselibrary.R.id.dialog_title)).getText().toString());
    }

    /**
     * The third tab selects its icon and shows MeFragment, and "扫码" starts the scanner in "main"
     * mode. The first back press only toasts, and a second back press finishes the activity.
     */
    @Test
    public void mainTabsScanAndBackTwiceToExit() {
        loggedIn();
        MainActivity main = open(MainActivity.class);
        click(main, R.id.layout_tab3);
        assertTrue(main.findViewById(R.id.iv_tab3).isSelected());
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MeFragment && f.isVisible()));
        tap(main, "扫码");
        Intent scan = nextScreen();
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("main", scan.getStringExtra("type"));

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", toast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void settingsShowsAndClearsTheCacheAndOpensTheAgreement() throws Exception {
        loggedIn();
        new File(RuntimeEnvironment.getApplication().getCacheDir(), "old").createNewFile();
        // 4096 bytes in the cache show as "4.0KB"; after clearing, the label reads "0K".
        java.nio.file.Files.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "old").toPath(), new byte[4096]);
        SettingActivity settings = open(SettingActivity.class);
        assertEquals("当前版本 V3.0.3", row(settings.findViewById(R.id.version)));
        assertEquals("清除缓存 4.0KB", row(settings.findViewById(R.id.cache_size_tv)));
        click(settings, R.id.cache_size_tv);
        assertEquals("清除缓存成功", toast());
        assertEquals("0K", text(settings, R.id.cache_size_tv));
        click(settings, R.id.relative_agreement);
        WebViewActivity agreement = open(WebViewActivity.class, nextScreen());
        // The agreement text arrives asynchronously, so the test waits until it contains an
        // expected phrase.
        waitUntil(() -> text(agreement, R.id.article_tv).contains("双方权利"), Duration.ofSeconds(5));
        assertEquals("租点服务协议", text(agreement, com.ixrotra.baselibrary.R.id.tv_basetitle_title));
    }

    @Test
    public void logoutUnbindsPushEndsTheSessionAndOpensLogin() {
        loggedIn();
        String pushId = JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication());
        // The device's push id is registered with the shop first, so the test can see logout
        // unbind it.
        backend.shop(Backend.MOBILE).pushTargets.add(pushId);
        String token = UserModel.getInstance().getToken();
        SettingActivity settings = open(SettingActivity.class);
        click(settings, R.id.login_out);
        // The confirm button's resource id is spelled "dialog_comfirm".
        ShadowDialog.getLatestDialog().findViewById(com.ixrotra.baselibrary.R.id.dialog_comfirm).performClick();
        waitUntil(() -> UserModel.getInstance().read() == null, Duration.ofSeconds(5));
        settle();
        assertFalse(backend.shop(Backend.MOBILE).pushTargets.contains(pushId));
        assertFalse(backend.tokens.containsKey(token));
        assertNull(UserModel.getInstance().read());
        Intent login = nextScreen();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Login opens with FLAG_ACTIVITY_CLEAR_TASK set, so the screens from the old session are
        // cleared from the task.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    /**
     * Submit stays disabled until the fields are filled. After a successful change the app returns
     * to login, and a login call with the new password returns data.
     */
    @Test
    public void changedLoginPasswordIsTheOneThatLogsIn() {
        loggedIn();
        EditLoginPwdActivity edit = open(EditLoginPwdActivity.class);
        assertFalse(edit.findViewById(R.id.submit).isEnabled());
        type(edit, R.id.moblie, Backend.MOBILE);
        type(edit, R.id.new_pass, "changed1");
        type(edit, R.id.new_pass_to, "changed1");
        click(edit, R.id.submit);
        assertEquals("修改成功", toast());
        assertEquals(LoginActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertNotNull(RetrofitManager.INSTANCE.getService().login(Backend.MOBILE, "changed1").blockingFirst().getData());
    }

    @Test
    public void changedPayPasswordIsTheOneAWithdrawalAccepts() {
        loggedIn();
        EditPayPwdActivity edit = open(EditPayPwdActivity.class);
        assertFalse(edit.findViewById(R.id.nextBtn).isEnabled());
        type(edit, R.id.user_mobile, Backend.MOBILE);
        click(edit, R.id.getAuthCode);
        // The SMS code is whatever the backend recorded for this mobile when the code button was
        // tapped.
        type(edit, R.id.auth_code, backend.smsCodes.get(Backend.MOBILE));
        type(edit, R.id.new_pass, "112233");
        type(edit, R.id.new_pass_to, "112233");
        click(edit, R.id.nextBtn);
        assertEquals("修改支付密码成功", toast());
        assertTrue(edit.isFinishing());
        // A withdrawal with the old pay password must fail with the server's "wrong pay password"
        // message, and the same withdrawal with the new password must succeed.
        try {
            RetrofitManager.INSTANCE.getService().withDraw("1", "10", Backend.PAY_PASSWORD).blockingFirst();
            throw new AssertionError("the old pay password must be refused");
        } catch (ApiException e) {
            assertEquals("支付密码错误", e.getMessage());
        }
        assertTrue(RetrofitManager.INSTANCE.getService().withDraw("1", "10", "112233").blockingFirst().getStatus());
    }
}
