package com.pelvalix.photoapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import com.pelvalix.photoapp.prefs.ImageDownloader;

import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** Starts the backend stand-in on a free port, points the app at it, and waits for results. */
public final class TestBackend {
    public static BackendServer server;
    public static File uploads;

    /**
     * Starts the stand-in and clears Screen's cached components, which otherwise keep the graph of
     * the previous test's application, and the frame walk's shared index, which a walk cut off by
     * the end of an earlier test leaves behind.
     */
    public static BackendServer start() throws Exception {
        Field index = ImageDownloader.class.getDeclaredField("currentIndex");
        index.setAccessible(true);
        index.setInt(null, 0);
        uploads = Files.createTempDirectory("uploads").toFile();
        server = BackendServer.start(0, uploads);
        pointAt("http://127.0.0.1:" + server.port() + "/api/");
        return server;
    }

    public static void pointAt(String url) throws Exception {
        System.setProperty("photoapp.api", url);
        freshGraph();
    }

    /** Screen keeps one graph a process; each test's application needs its own. */
    public static void freshGraph() throws Exception {
        for (String name : new String[]{"activityComponent", "uiComponent"}) {
            Field field = Screen.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    public static void stop() {
        if (server != null) {
            server.stop();
            server = null;
            for (File upload : uploads.listFiles()) {
                upload.delete();
            }
            uploads.delete();
        }
    }

    public static SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("SCREEN", Context.MODE_PRIVATE);
    }

    /** Idles the main looper until the condition holds, letting IO threads finish; fails after 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not reached in 10 s");
            }
            Thread.sleep(20);
        }
    }
}
