package com.pelvalix.photoapp.prefs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Frame picture files, kept in one folder under external storage and named after the last
 * segment of their URL, and the bitmap helpers of the camera screen.
 */
public class BitmapUtils {

    private static final String TAG = "BitmapUtils";

    private static final OkHttpClient client = new OkHttpClient.Builder().build();

    public interface DownloadCallback {
        void onDownloaded(File file);
    }

    private static File frameFile(String url) {
        return new File(new File(Environment.getExternalStorageDirectory(), "SCREEN/.frames"), PhotoCache.getFileName(url));
    }

    /**
     * Hands on the local file of the picture at once, whether it exists or not.
     */
    public static void download(String url, DownloadCallback callback) {
        callback.onDownloaded(frameFile(url));
    }

    /**
     * A present file is handed on at once; a missing one is fetched off the main thread first,
     * and then handed on on the main thread, still missing where the fetch failed.
     */
    public static void downloadFile(String url, final DownloadCallback callback) {
        final File file = frameFile(url);
        if (file.exists()) {
            callback.onDownloaded(file);
            return;
        }
        final Runnable handOn = new Runnable() {
            @Override
            public void run() {
                callback.onDownloaded(file);
            }
        };
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "downloadFile failed: " + e.getMessage());
                new Handler(Looper.getMainLooper()).post(handOn);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        // The whole body is read first, so a broken transfer leaves no file behind.
                        byte[] bytes = response.body().bytes();
                        file.getParentFile().mkdirs();
                        try (OutputStream out = new FileOutputStream(file)) {
                            out.write(bytes);
                        }
                    } else {
                        Log.d(TAG, "downloadFile failed: " + response.code());
                    }
                } finally {
                    response.close();
                    new Handler(Looper.getMainLooper()).post(handOn);
                }
            }
        });
    }

    public static void save(Bitmap bitmap, String fileName) {
        if (bitmap == null) {
            return;
        }
        File file = frameFile(fileName);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.d(TAG, "save failed: " + e.getMessage());
        }
    }

    public static float dpToPx(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static Bitmap flipBitmap(Bitmap source, boolean horizontal, boolean vertical) {
        Matrix matrix = new Matrix();
        matrix.preScale(horizontal ? -1 : 1, vertical ? -1 : 1);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    public static void pickImage(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Cuts a square with the shorter edge as its side, starting px from the top (the band above
     * the camera view), or higher where the picture is too short for that.
     */
    public static Bitmap resizeBitmap(Bitmap source, int px) {
        int side = Math.min(source.getWidth(), source.getHeight());
        int top = Math.min(px, source.getHeight() - side);
        return Bitmap.createBitmap(source, (source.getWidth() - side) / 2, top, side, side);
    }
}
