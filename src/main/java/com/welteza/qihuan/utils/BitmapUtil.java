package com.welteza.qihuan.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Bitmap loading.
 */
public class BitmapUtil {

    /**
     * Decodes the image at a "file://" path or an http(s) url. Returns null when it can't be read
     * or decoded. Blocks while reading, so a network url must not be loaded on the main thread.
     */
    public static Bitmap getLocalOrNetBitmap(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
