/*
 * Stand-in for JShare (not served by the registries here), a share service that hands over to the
 * QQ and WeChat apps of the device, which is not rebuilt: those apps are not on this device, so a
 * share is reported as failed for that reason, as the service does then.
 */
package cn.jiguang.share.android.api;

import android.content.Context;

public class JShareInterface {
    /** The service's error code for a share target whose app is not installed. */
    private static final int ERROR_CLIENT_NOT_INSTALLED = 40009;
    private static final int ACTION_SHARE = 9;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context, PlatformConfig config) {
    }

    public static void share(String platformName, ShareParams params, PlatActionListener listener) {
        listener.onError(new Platform(), ACTION_SHARE, ERROR_CLIENT_NOT_INSTALLED,
                new Throwable(platformName + " client is not installed"));
    }
}
