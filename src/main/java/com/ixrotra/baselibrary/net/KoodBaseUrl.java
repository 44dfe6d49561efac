/*
 * Holds server address constants. BASE_URL and BUSINESS_URL are not final, so other code can
 * repoint them at runtime; the download addresses stay fixed.
 */
package com.ixrotra.baselibrary.net;

public class KoodBaseUrl {
    //文件下载地址
    public static final String BASE_WEEX_URL = "https://weex.lease-app.example/";
    public static final String APP_BUNDLE = "https://weex.lease-app.example/bundle.php";

    public static String BASE_URL = "https://api.lease-app.example/api/";
    //聚合大屏
    public static String BUSINESS_URL = "https://download.lease-app.example/lease-h5/bussiness-data/dist/index.html";

}
