/*
 * Runs on an IntentService worker thread, handling one intent at a time. It fetches the advert
 * with a blocking call. When none is offered, it deletes the stored file. Otherwise it downloads
 * the picture to a file named by the advert's id, and only then writes a BannerEntity pointing at
 * that picture. Any exception along the way is caught, leaving whatever was stored before.
 */
package com.evlador.service.sp;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.ixrotra.baselibrary.entity.BannerEntity;
import com.ixrotra.baselibrary.entity.Splash;
import com.ixrotra.baselibrary.net.RetrofitManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches the splash advert for the next start and its picture, and stores them where
 * SplashActivity reads them: a BannerEntity whose savePath is the downloaded picture. With no
 * advert offered, the stored one is removed.
 */
public class SplashDownLoadService extends IntentService {

    public SplashDownLoadService() {
        super("SplashDownLoadService");
    }

    /**
     * The action must be SplashConstants.DOWNLOAD_SPLASH, or onHandleIntent ignores the intent.
     */
    public static void startDownLoadSplashImage(Context context, String action) {
        context.startService(new Intent(context, SplashDownLoadService.class).setAction(action));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent or any other action does nothing.
        if (intent == null || !SplashConstants.DOWNLOAD_SPLASH.equals(intent.getAction())) return;
        // The stored advert file, deleted when the backend offers no advert.
        File stored = new File(SplashConstants.SPLASH_PATH, SplashConstants.SPLASH_FILE_NAME);
        try {
            // Blocking is possible here because onHandleIntent runs off the main thread. A failed
            // fetch throws into the catch below.
            Splash splash = RetrofitManager.INSTANCE.getService().slideBootstrap().blockingFirst().getData();
            // Null data, or a null or empty picture URL, all count as no advert.
            if (splash == null || splash.getPicture() == null || splash.getPicture().isEmpty()) {
                stored.delete();
                return;
            }
            // One file per advert id: a new id gets a new file, and the same id overwrites its
            // picture.
            File picture = new File(SplashConstants.SPLASH_PATH, "splash_" + splash.getId());
            // The picture is saved before the entity is written. A failed download throws past the
            // write, so the previous entity is kept.
            download(splash.getPicture(), picture);
            BannerEntity entity = new BannerEntity(splash.getId(), splash.getPicture(), splash.getAction());
            entity.setSavePath(picture.getAbsolutePath());
            SerializableUtils.writeObject(entity, SerializableUtils.getSerializableFile(SplashConstants.SPLASH_PATH,
                    SplashConstants.SPLASH_FILE_NAME).getAbsolutePath());
        } catch (Exception e) {
            // No advert this time; the stored one, if any, stays for the next start.
            e.printStackTrace();
        }
    }

    private static void download(String url, File target) throws IOException {
        // try-with-resources closes the response, whether the copy succeeds or throws.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            // A non-2xx status or a missing body becomes an IOException, which reaches
            // onHandleIntent's catch.
            if (!response.isSuccessful() || response.body() == null) throw new IOException("HTTP " + response.code());
            target.getParentFile().mkdirs();
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            }
        }
    }
}
