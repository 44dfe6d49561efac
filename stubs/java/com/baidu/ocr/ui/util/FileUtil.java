/*
 * Stand-in for the utils of Baidu's OCR UI module (not served by the registries here).
 */
package com.baidu.ocr.ui.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class FileUtil {
    /** The file the camera screen writes its picture to. */
    public static File getSaveFile(Context context) {
        return new File(context.getFilesDir(), "pic.jpg");
    }

    public static byte[] readFileByBytes(String path) throws IOException {
        return Files.readAllBytes(new File(path).toPath());
    }
}
