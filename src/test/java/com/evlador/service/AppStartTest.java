/*
 * Checks start-up wiring without RunningApp. The application class must have registered the
 * web_view component and exactly seven named Weex modules, with pay mapped to PayModule. The
 * manifest must route the JPush user-service action to JpushService. The launcher intent must
 * resolve to SplashActivity, which then comes up with its skip button.
 */
package com.evlador.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.robolectric.RuntimeEnvironment;

import com.evlador.service.jpush.JpushService;
import com.evlador.service.ui.activity.SplashActivity;
import com.evlador.service.weex.component.WebViewComponent;
import com.evlador.service.weex.module.PayModule;
import com.taobao.weex.WXSDKEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationRegistersTheWeexComponentAndModules() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertEquals(WebViewComponent.class, WXSDKEngine.components.get("web_view"));
        // Compares as sets, so order is ignored, but any extra or missing module name fails the
        // test.
        assertEquals(new HashSet<>(Arrays.asList("custom_navigator", "user_module", "custom_scan", "custom_event",
                "custom_dialog", "custom_loading", "pay")), WXSDKEngine.modules.keySet());
        assertEquals(PayModule.class, WXSDKEngine.modules.get("pay"));
        assertEquals(JpushService.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveService(new Intent("cn.jiguang.user.service.action").setPackage("com.evlador.service"), 0).serviceInfo.name);
    }

    @Test
    public void launcherOpensSplashActivity() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.evlador.service");
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        assertEquals(SplashActivity.class.getName(), info.activityInfo.name);
        // Starts the activity with the resolved launcher intent, and setup drives it to a resumed,
        // visible state as a real launch would.
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class,
                launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name)).setup().get();
        assertTrue(activity.findViewById(R.id.sp_jump_btn) != null);
    }
}
