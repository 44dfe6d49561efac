/*
 * Stand-in for the utility library com.feiyu.library (no public artifact): starting the camera
 * and the gallery for a picture.
 */
package com.feiyu.library;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

public class Common {
    /** Starts the camera for a photo into a new file, whose Uri it returns. */
    public static Uri captureImage(Activity activity, int requestCode, String tag) {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        Uri uri = Uri.fromFile(new File(dir, tag + System.currentTimeMillis() + ".jpg"));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, requestCode);
        return uri;
    }

    /** Starts the gallery to pick a picture. */
    public static void pickImage(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }
}
