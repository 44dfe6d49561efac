/*
 * Stand-in for the utils of Baidu's OCR UI module (not served by the registries here).
 */
package com.baidu.ocr.ui.util;

import android.util.Base64;

public class Base64Util {
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
