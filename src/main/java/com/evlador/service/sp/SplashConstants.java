/*
 * Names the download key, directory and file name for the saved splash data.
 */
package com.evlador.service.sp;

import com.evlador.service.MyApplication;

public interface SplashConstants {
    String DOWNLOAD_SPLASH = "download_splash";
    /**
     * Computed once when this interface is first initialized, so the application instance must
     * already exist by then.
     */
    String SPLASH_PATH = MyApplication.Companion.getInstance().getFilesDir().getAbsolutePath()
            + "/alpha/splash_new";
    String SPLASH_FILE_NAME = "splash.srr";
}
