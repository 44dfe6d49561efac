/*
 * Keeps one id per install in a file named INSTALLATION in the app's files directory. The id is
 * created as a random UUID if the file is missing, then read back and cached for the life of the
 * process.
 */
package com.evlador.service.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

/**
 * An id for this install of the app, made on first use and kept in its files.
 */
public class Installation {
    private static final String INSTALLATION = "INSTALLATION";
    private static String sID;

    /**
     * synchronized on the class, so two threads cannot both create the file.
     */
    public synchronized static String id(Context context) {
        if (sID == null) {
            File file = new File(context.getFilesDir(), INSTALLATION);
            try {
                if (!file.exists()) {
                    // Written only when the file is absent, so the id survives restarts until the
                    // app's files are cleared.
                    Files.write(file.toPath(), UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8));
                }
                sID = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            } catch (IOException e) {
                // sID stays null on failure, so the next call tries again.
                throw new RuntimeException(e);
            }
        }
        return sID;
    }
}
