/*
 * Image helpers that write a bitmap as a JPEG into the app's cache directory, and decode a bitmap
 * from bytes or from a content Uri. Failures come back as "" or null rather than as exceptions,
 * and I/O failures are logged.
 */
package com.tallavan.e2links.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.tallavan.e2links.AppApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {
    private static final String TAG = "FileUtils";

    /** Saves bitmap as JPEG to name + ".jpg" in the app's cache directory; its path, or "" on failure. */
    public static String saveBitmap(Bitmap bitmap, String name) {
        if (bitmap == null) {
            return "";
        }
        // A file of the same name is overwritten, so each name keeps only the latest bitmap.
        File file = new File(AppApplication.getAppContext().getCacheDir(), name + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // JPEG at quality 90; any alpha channel is lost.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.w(TAG, "saveBitmap", e);
            return "";
        } finally {
            // The stream is closed on both the success and the failure path; a close failure does
            // not change the result already chosen.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Decodes image bytes; null when empty or not an image. */
    public static Bitmap Bytes2Bitmap(byte[] bytes, BitmapFactory.Options options) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        // decodeByteArray returns null when the bytes are not a decodable image; options may be
        // null.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    /** Decodes the image the uri points at; null when it cannot be read. */
    public static Bitmap getBitmapFromUri(Context context, Uri uri) {
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            Log.w(TAG, "getBitmapFromUri " + uri, e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
