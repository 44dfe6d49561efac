/*
 * Robolectric tests drive the splash, intro, login and forgotten-password screens against the
 * backend inherited from RunningApp. Each test checks the outcome through the next started Intent,
 * the last toast, the backend's state and the stored preferences. The splash tests store the
 * current version code before opening it, except the one that expects the intro. Most also grant
 * the splash permissions so it gets past its permission step. Values the app writes through SpUtil
 * are read back here through the same SpUtil object.
 */
package com.evlador.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.evlador.service.ui.activity.FirstLoadActivity;
import com.evlador.service.ui.activity.ForgetPwdActivity;
import com.evlador.service.ui.activity.LoginActivity;
import com.evlador.service.ui.activity.SplashActivity;
import com.ixrotra.baselibrary.entity.UserModel;
import com.ixrotra.baselibrary.net.RetrofitManager;
import com.ixrotra.baselibrary.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.evlador.service.sp.SerializableUtils;
import com.evlador.service.sp.SplashConstants;
import com.ixrotra.baselibrary.entity.BannerEntity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import androidx.viewpager.widget.ViewPager;
import backend.Backend;
import cn.jpush.android.api.JPushInterface;

/** Start-up, the intro, login and the forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends RunningApp {
    /**
     * The denial sent in a test must match this list in order and length, and the result array
     * built from it does.
     */
    private static final String[] SPLASH_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Storing the running build's version code makes the splash treat this start as a repeat.
     * Without it the splash goes to the intro, as the first test shows.
     */
    private static void sameVersionAsLastStart() {
        SpUtil.INSTANCE.saveValue(RuntimeEnvironment.getApplication(), "versionCode", BuildConfig.VERSION_CODE);
    }

    @Test
    public void splashOnANewVersionShowsTheIntro() {
        open(SplashActivity.class);
        assertEquals(FirstLoadActivity.class.getName(), nextScreen().getComponent().getClassName());
        // The default 0 is an Int, so SpUtil reads the key with getInt. The check therefore
        // expects an Int stored under versionCode.
        assertEquals(BuildConfig.VERSION_CODE, SpUtil.INSTANCE.get(RuntimeEnvironment.getApplication(), "versionCode", 0));
    }

    @Test
    public void splashWithoutPermissionsStays() {
        sameVersionAsLastStart();
        SplashActivity splash = open(SplashActivity.class);
        int[] denied = new int[SPLASH_PERMISSIONS.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // Sends the denial back under the request code the splash actually used, with one
        // PERMISSION_DENIED entry per permission.
        splash.onRequestPermissionsResult(shadowOf(splash).getLastRequestedPermission().requestCode, SPLASH_PERMISSIONS, denied);
        // The condition never holds, so the test waits the whole five seconds. This gives any
        // delayed step time to show its toast or leave the screen before the checks run.
        waitUntil(() -> false, Duration.ofSeconds(5));
        assertEquals("权限异常", toast());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void splashWhenLoggedInRefreshesTheProfileBindsPushAndOpensMain() {
        sameVersionAsLastStart();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(SPLASH_PERMISSIONS);
        loggedIn();
        // With the cached profile removed, the check below can only pass if the splash writes a
        // fresh profile containing the mobile number.
        SpUtil.INSTANCE.remove(RuntimeEnvironment.getApplication(), "user_info");
        open(SplashActivity.class);
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, Duration.ofSeconds(5));
        assertTrue(SpUtil.prefs.getString("user_info", "").contains(Backend.MOBILE));
        // Push binding is checked on the backend: the shop's push targets must contain this
        // device's JPush registration ID.
        assertTrue(backend.shop(Backend.MOBILE).pushTargets.contains(JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication())));
        assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    @Test
    public void splashShowsTheCachedAdvertWithItsCountdownAndSkip() throws Exception {
        sameVersionAsLastStart();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(SPLASH_PERMISSIONS);
        // Seeds the advert cache. It writes a one-byte picture file and a serialized BannerEntity
        // whose save path points at that file, stored in the splash folder under its fixed file
        // name.
        File picture = new File(SplashConstants.SPLASH_PATH, "splash_1");
        picture.getParentFile().mkdirs();
        Files.write(picture.toPath(), new byte[]{1});
        BannerEntity advert = new BannerEntity(1, backend.base + "files/splash.png", null);
        advert.setSavePath(picture.getPath());
        SerializableUtils.writeObject(advert, SerializableUtils.getSerializableFile(SplashConstants.SPLASH_PATH, SplashConstants.SPLASH_FILE_NAME).getPath());
        SplashActivity splash = open(SplashActivity.class);
        waitUntil(() -> splash.findViewById(R.id.sp_jump_btn).isShown(), Duration.ofSeconds(3));
        assertTrue(text(splash, R.id.sp_jump_btn).endsWith(" 跳过"));
        click(splash, R.id.sp_jump_btn);
        assertEquals(LoginActivity.class.getName(), nextScreen().getComponent().getClassName());
        // Deletes the cached advert so later splash tests do not find it. This only runs when
        // every assertion above passed.
        new File(SplashConstants.SPLASH_PATH, SplashConstants.SPLASH_FILE_NAME).delete();
    }

    @Test
    public void splashLeftWithBackOpensNothingLater() {
        sameVersionAsLastStart();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(SPLASH_PERMISSIONS);
        // Back is pressed, and then the activity goes through pause, stop and destroy. nextScreen
        // can only stay null after the wait if nothing scheduled earlier still starts a screen.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        waitUntil(() -> false, Duration.ofSeconds(5));
        assertNull(nextScreen());
    }

    @Test
    public void introButtonOnTheLastPageGoesToLogin() {
        FirstLoadActivity intro = open(FirstLoadActivity.class);
        // The button starts hidden. Paging to index 2 must show it with a real height, and settle
        // lets layout run before that is measured.
        assertFalse(intro.findViewById(R.id.firstLoadUI_commitBtn).isShown());
        ((ViewPager) intro.findViewById(R.id.viewPager)).setCurrentItem(2);
        settle();
        assertTrue(intro.findViewById(R.id.firstLoadUI_commitBtn).isShown());
        assertTrue(intro.findViewById(R.id.firstLoadUI_commitBtn).getHeight() > 0);
        click(intro, R.id.firstLoadUI_commitBtn);
        assertEquals(LoginActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    @Test
    public void loginButtonIsEnabledOnlyWhileBothFieldsHoldText() {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.userMobile, Backend.MOBILE);
        assertFalse(login.findViewById(R.id.login).isEnabled());
        // Three spaces count as no password, so the button stays disabled until a non-blank
        // character is typed.
        type(login, R.id.userPassword, "   ");
        assertFalse(login.findViewById(R.id.login).isEnabled());
        type(login, R.id.userPassword, "x");
        assertTrue(login.findViewById(R.id.login).isEnabled());
    }

    @Test
    public void loginWithAWrongPasswordShowsTheBackendsMessage() {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.userMobile, Backend.MOBILE);
        type(login, R.id.userPassword, "wrong");
        click(login, R.id.login);
        assertEquals("账号或密码错误", toast());
        // A rejected login must start no screen at all.
        assertNull(nextScreen());
    }

    @Test
    public void loginStoresTheUserBindsPushAndOpensMain() {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.userMobile, Backend.MOBILE);
        type(login, R.id.userPassword, Backend.PASSWORD);
        click(login, R.id.login);
        waitUntil(login::isFinishing, Duration.ofSeconds(5));
        assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());
        // The user is read back through UserModel, and the stored token must be one the backend
        // issued.
        UserModel stored = UserModel.getInstance().read();
        assertEquals(Backend.MOBILE, stored.getUser().getMobile());
        assertTrue(backend.tokens.containsKey(stored.getToken()));
        assertTrue(SpUtil.prefs.getString("user_info", "").contains("城东换电站"));
        assertTrue(backend.shop(Backend.MOBILE).pushTargets.contains(JPushInterface.getRegistrationID(login)));
    }

    @Test
    public void forgottenPasswordIsResetWithTheCodeSent() {
        ForgetPwdActivity forget = open(ForgetPwdActivity.class);
        // With no number typed, asking for a code only gives a toast. After a code is sent, the
        // code button's text changes and the voice-code button is disabled.
        assertFalse(forget.findViewById(R.id.nextBtn).isEnabled());
        click(forget, R.id.getAuthCode);
        assertEquals("请输入手机号", toast());
        type(forget, R.id.userMobileForget, Backend.MOBILE);
        click(forget, R.id.getAuthCode);
        assertTrue(text(forget, R.id.getAuthCode).endsWith("s后重发"));
        assertFalse(forget.findViewById(R.id.getVoiceCode).isEnabled());

        // A made-up code is tried first, so the later success shows that the backend checks the
        // code.
        type(forget, R.id.authCode, "000000");
        type(forget, R.id.new_pass, "newpass1");
        type(forget, R.id.new_pass_to, "newpass1");
        click(forget, R.id.nextBtn);
        assertEquals("验证码错误", toast());

        // Uses the code the backend recorded as sent to this number.
        type(forget, R.id.authCode, backend.smsCodes.get(Backend.MOBILE));
        click(forget, R.id.nextBtn);
        assertEquals("密码修改成功", toast());
        Intent next = nextScreen();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Logs in through the Retrofit service with the new password and blocks for the first
        // reply. A token in that reply shows the backend stored the change.
        assertNotNull(RetrofitManager.INSTANCE.getService().login(Backend.MOBILE, "newpass1").blockingFirst().getData().getToken());
    }
}
