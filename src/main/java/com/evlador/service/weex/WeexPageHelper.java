package com.evlador.service.weex;

import android.content.Context;

import com.ixrotra.baselibrary.BaseApplication;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The cache of Weex bundles, one file per bundle URL, named by the URL's md5.
 */
public class WeexPageHelper {

    public static String md5Url(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((url == null ? "" : url).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static File cacheDir(Context context) {
        return new File(context.getCacheDir(), "weex");
    }

    public static File getBundleCacheFile(String md5) {
        return new File(cacheDir(BaseApplication.Companion.getContext()), md5 + ".js");
    }

    /** Drops the cached bundle of url, or every cached bundle when url is null, so pages fetch anew. */
    public static void refreshBundleFile(Context context, String url) {
        if (url != null) {
            getBundleCacheFile(md5Url(url)).delete();
            return;
        }
        File[] files = cacheDir(context).listFiles();
        if (files != null) {
            for (File f : files) f.delete();
        }
    }
}
