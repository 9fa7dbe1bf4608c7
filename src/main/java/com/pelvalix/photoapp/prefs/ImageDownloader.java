/*
 * Downloads frame pictures one at a time into a PhotoCache, and separately fetches single URLs on
 * request. cacheFrames starts downloadFrame, which reads the frame at the static currentIndex and
 * either skips it or fetches it. Each finished step advances the index and calls downloadFrame
 * again, so the next frame starts only after the previous one ends. Requests go through OkHttp's
 * enqueue, so their callbacks, bitmapCallback included, run off the calling thread. The walk ends
 * when the index reaches the list size.
 */
package com.pelvalix.photoapp.prefs;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import com.pelvalix.photoapp.model.Frame;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ImageDownloader {

    private static final String TAG = "ImageDownloader";

    /**
     * Static, so every instance shares this one position, and it is the only record of how far the
     * walk has gone.
     */
    private static int currentIndex = 0;

    final OkHttpClient client = new OkHttpClient.Builder().build();

    public interface BitmapCallback  {
        void onBitmapReady(Bitmap bitmap, String pictureUrl);
    }

    // Walks the frame list through the shared index, caching one picture at a time.
    public void downloadFrame(final PhotoCache cache, final ArrayList<Frame> frames, final BitmapCallback bitmapCallback) {

        // The walk visits every index, then the index returns to 0.
        if(currentIndex < frames.size()){
            final String pictureUrl = frames.get(currentIndex).picture;

            // Frames with a null or empty picture URL, or whose isActive returns false, go to the
            // else branch and are skipped.
            if(pictureUrl != null && !pictureUrl.isEmpty() && frames.get(currentIndex).isActive()){
                try {
                    // A bitmap already in the cache skips the download. A cache read error lands
                    // in the IOException handler, which also skips the frame.
                    if(cache.getBitmap(pictureUrl) == null){
                        BitmapUtils.download(pictureUrl, new BitmapUtils.DownloadCallback() {
                            @Override
                            public void onDownloaded(File file) {
                                // A file that does not exist sends the request below over the
                                // network.
                                if(!file.exists()){
                                    Log.d(TAG, "downloadImage: " + file.getName());
                                    Log.d(TAG, "downloadImage: " + cache.toKey(pictureUrl));
                                    Log.d(TAG, "downloadImage: not cached");
                                    Request request = new Request.Builder()
                                            .url(pictureUrl)
                                            .build();

                                    // A failure is logged, and the walk moves on to the next
                                    // frame.
                                    client.newCall(request).enqueue(new Callback() {
                                        @Override
                                        public void onFailure(Call call, IOException ioexception) {
                                            Log.d(TAG, "Download failed " + ioexception.getMessage());
                                            Log.d(TAG, "Download failed" + call.request().url());
                                            currentIndex++;
                                            downloadFrame(cache, frames, bitmapCallback);
                                        }

                                        @Override
                                        public void onResponse(Call call, Response response) {
                                            // On success the decoded bitmap, which is null if
                                            // decoding fails, goes to bitmapCallback, and this
                                            // branch does not advance the index itself. The
                                            // cacheFrames callback advances it before
                                            // downloadFrame runs again. With a null body nothing
                                            // calls downloadFrame, so the walk stops with the
                                            // index unchanged.
                                            if (response.isSuccessful()) {
                                                if (response.body() != null) {
                                                    Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                                                    bitmapCallback.onBitmapReady(bitmap, pictureUrl);
                                                    downloadFrame(cache, frames, bitmapCallback);
                                                }
                                            } else {
                                                Log.d(TAG, "Download failed");
                                                currentIndex++;
                                                downloadFrame(cache, frames, bitmapCallback);
                                            }
                                            // Closing the response releases its connection. This
                                            // runs after the recursive call, so the next step has
                                            // already started.
                                            response.close();
                                        }
                                    });
                                }else{
                                    // An existing file is decoded into the cache, and the walk
                                    // moves on.
                                    Log.d(TAG, "process: reading file frames");
                                    cache.put(pictureUrl, BitmapFactory.decodeFile(file.getPath()));

                                    currentIndex++;

                                    downloadFrame(cache, frames, bitmapCallback);

                                }
                            }
                        });
                    }else{
                        Log.d(TAG, "downloadImage: already cached");

                        currentIndex++;

                        downloadFrame(cache, frames, bitmapCallback);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    currentIndex++;
                    downloadFrame(cache, frames, bitmapCallback);
                }
            }else{
                currentIndex++;

                downloadFrame(cache, frames, bitmapCallback);
            }
        }else{
            // Resetting to 0 lets a later cacheFrames call walk the list from the start.
            currentIndex = 0;
        }
    }

    /**
     * Fetches one URL with no index or cache. A network error or a non-success status only writes
     * a log line, and bitmapCallback is not called.
     */
    public void downloadBitmap(final String url, final BitmapCallback bitmapCallback) {
        Request request = new Request.Builder()
                .url(url)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException ioexception) {
                Log.d(TAG, "Download failed " + ioexception.getMessage());
                Log.d(TAG, "Download failed" + call.request().url());
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                        bitmapCallback.onBitmapReady(bitmap, url);
                    }
                } else {
                    Log.d(TAG, "Download failed");
                }
                response.close();
            }
        });
    }

    /**
     * A null or empty list starts nothing. The callback saves the bitmap as a file named by the
     * URL's last segment, stores it in the cache, then advances the shared index so downloadFrame
     * moves to the next frame.
     */
    public void cacheFrames(final ArrayList<Frame> frames, final PhotoCache cache){
        if(frames != null && !frames.isEmpty()){
            downloadFrame(cache, frames, new ImageDownloader.BitmapCallback() {
                @Override
                public void onBitmapReady(Bitmap bitmap, String pictureUrl) {
                    BitmapUtils.save(bitmap, PhotoCache.getFileName(pictureUrl));
                    cache.put(pictureUrl, bitmap);

                    currentIndex++;
                }
            });
        }
    }
}
