/*
 * Stores bitmaps as PNG entries in a DiskLruCache under the app's cache directory, keyed by toKey
 * of the picture URL. put opens an editor, writes through writeBitmap and commits. getBitmap reads
 * an entry's single stream back into a Bitmap and gives null for a missing entry.
 */
package com.pelvalix.photoapp.prefs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class PhotoCache {

    private static final String TAG = "PhotoCache";

    private DiskLruCache diskCache;

    public PhotoCache(Context context) {
        try {
            // Uses app version 1 and one value per entry, with a cap of 10*1024*1024 = 10485760
            // bytes. If opening throws, the trace is printed and diskCache stays null.
            diskCache = DiskLruCache.open(context.getCacheDir(), 1, 1, 10*1024*1024);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private boolean writeBitmap(Bitmap bitmap, DiskLruCache.Editor editor) throws IOException {
        OutputStream outputStream = null;
        try {
            outputStream = new BufferedOutputStream(editor.newOutputStream(0), 8192);
            // The stream is closed in finally even when compress throws. The boolean result
            // decides whether put commits or aborts.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100/*ignored for PNG*/, outputStream);
        } finally {
            if (outputStream != null) {
                outputStream.close();
            }
        }
    }

    /**
     * Returns the text after the last slash, so "a/b/Pic.png" gives "Pic.png". With no slash,
     * lastIndexOf is -1 and the whole string comes back.
     */
    public static String getFileName(String url){
        return url.substring(url.lastIndexOf("/") + 1);
    }

    public Bitmap getBitmap(String url) throws IOException {
        Bitmap bitmap = null;

        String key = toKey(url);

        Log.d(TAG, "get: " + key);

        DiskLruCache.Snapshot snapshot = diskCache.get(key); //can be null if doesn't exists

        if (snapshot != null) {
            InputStream stream = snapshot.getInputStream(0);
            InputStream bufferedStream = new BufferedInputStream(stream , 8192);
            bitmap = BitmapFactory.decodeStream(bufferedStream);
            // The snapshot is closed only after decoding, since the stream reads from it. A decode
            // failure also yields null.
            snapshot.close();
        }
        return bitmap;
    }

    public void put(String url, Bitmap bitmap) {
        String key = toKey(url);

        Log.d(TAG, "put: " + key);

        DiskLruCache.Editor editor = null;

        try {
            editor = diskCache.edit(key); //can be null if edit in progress
            if (editor == null) {
                return;
            }
            if (bitmap != null) {
                if (writeBitmap(bitmap, editor)) {
                    // The journal is flushed before the commit. A null bitmap or a failed compress
                    // aborts the edit instead.
                    diskCache.flush();    // journal.
                    editor.commit();
                } else {
                    editor.abort();
                }
            } else {
                editor.abort();
            }
        } catch (IOException e) {
            // Any write error aborts the edit and is otherwise swallowed, so put never reports a
            // failure to its caller.
            try {
                if (editor != null)
                    editor.abort();
            } catch (IOException ignored) {

            }

        }
    }

    public String toKey(String url){
        // Keeps only the last segment, lower-cased, and drops the dots and every other character
        // that a cache key may not hold, so ".../img/Pic.png?v=2" becomes "picpngv2".
        return url.substring(url.lastIndexOf("/") + 1).toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_-]", "");
    }
}
