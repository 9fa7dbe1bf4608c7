/*
 * Checks the rules that the model and the caches follow: Frame.isActive over date ranges, Salon
 * display names, PhotoCache keys and storage, the frame walk of ImageDownloader, and
 * BitmapUtils.downloadFile on a broken transfer. Only the tests that need the local backend start
 * it, and tearDown stops it after every test; TestBackend.stop does nothing when no server was
 * started.
 */
package com.pelvalix.photoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.pelvalix.photoapp.model.Frame;
import com.pelvalix.photoapp.model.Salon;
import com.pelvalix.photoapp.prefs.BitmapUtils;
import com.pelvalix.photoapp.prefs.ImageDownloader;
import com.pelvalix.photoapp.prefs.PhotoCache;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules that framing and login rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @After
    public void tearDown() {
        TestBackend.stop();
    }

    /**
     * Sets only the picture and the two dates, which are all that isActive and the frame walk read
     * here.
     */
    private static Frame frame(String picture, String start, String end) {
        Frame frame = new Frame();
        frame.picture = picture;
        frame.startDate = start;
        frame.endDate = end;
        return frame;
    }

    @Test
    public void frameIsActiveBetweenItsDatesOrWithoutThem() {
        // No dates at all, an empty start (even with an end long past), or dd/MM/yyyy dates that
        // span today count as active. A range wholly in the past or the future does not, and
        // neither do yyyy-MM-dd dates, even when they span today.
        assertTrue(frame(null, null, null).isActive());
        assertTrue(frame(null, "", "01/01/2000").isActive());
        assertTrue(frame(null, "01/01/2000", "31/12/2999").isActive());
        assertFalse(frame(null, "01/01/2000", "02/01/2000").isActive());
        assertFalse(frame(null, "01/01/2999", "31/12/2999").isActive());
        assertFalse(frame(null, "2000-01-01", "2999-12-31").isActive());
    }

    @Test
    public void salonNameBreaksBeforeItsQuotedPart() {
        Salon salon = new Salon();
        // A salon with no name gives an empty string, not null; a plain name is kept as it is.
        assertEquals("", salon.getDisplayName());
        salon.salonName = "Studio Luce";
        assertEquals("Studio Luce", salon.getDisplayName());
        // The space before a quoted part becomes a line break and the quotes are dropped.
        salon.salonName = "Salon \"Bella\"";
        assertEquals("Salon\nBella", salon.getDisplayName());
    }

    @Test
    public void photoCacheKeepsPicturesUnderTheirLastSegment() throws Exception {
        String url = "http://127.0.0.1/files/frame_red.png";
        // The file name is the last path segment, and the cache key is that name with its dot
        // removed: "frame_red.png" gives "frame_redpng".
        assertEquals("frame_red.png", PhotoCache.getFileName(url));
        PhotoCache cache = new PhotoCache(RuntimeEnvironment.getApplication());
        assertEquals("frame_redpng", cache.toKey(url));
        assertNull(cache.getBitmap(url));

        cache.put(url, Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888));
        // A new PhotoCache asked for another host's URL with the same last segment still finds the
        // bitmap, so stored pictures outlive the instance and are keyed only by the segment.
        Bitmap stored = new PhotoCache(RuntimeEnvironment.getApplication()).getBitmap("http://other/frame_red.png");
        assertEquals(30, stored.getWidth());
        assertEquals(20, stored.getHeight());

        // Any last segment makes a key; a picture that didn't decode leaves its key free.
        String named = "http://127.0.0.1/files/Frame_Red.png?v=2";
        // Storing null must not block the key, so the real bitmap stored next is the one read
        // back.
        cache.put(named, null);
        cache.put(named, Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        assertEquals(10, cache.getBitmap(named).getWidth());
    }

    @Test
    public void walkCachesEveryActiveFrameAndSkipsInactiveOnes() throws Exception {
        TestBackend.start();
        final PhotoCache cache = ((Screen) RuntimeEnvironment.getApplication()).photoCache();
        String base = "http://127.0.0.1:" + TestBackend.server.port() + "/files/";
        // The red frame's picture exists only on disk, the gold one only in the cache, the green
        // one is out of date, the "none" picture is not on the server and the blue one is nowhere
        // yet.
        BitmapUtils.save(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888), "frame_red.png");
        cache.put(base + "frame_gold.png", Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        final String missing = base + "frame_blue.png";
        ArrayList<Frame> frames = new ArrayList<>(Arrays.asList(
                frame(base + "frame_red.png", null, null),
                frame(base + "frame_green.png", "01/01/2000", "02/01/2000"),
                frame(base + "frame_gold.png", null, null),
                frame(base + "frame_none.png", null, null),
                frame(missing, null, null)));

        // The walk runs asynchronously, so the only sign that it has finished is the blue picture
        // showing up in the cache.
        new ImageDownloader().cacheFrames(frames, cache);

        TestBackend.waitFor(() -> cache.getBitmap(missing) != null);
        // 300 is the width of the picture the backend serves, so this bitmap was fetched from it.
        assertEquals(300, cache.getBitmap(missing).getWidth());
        assertNotNull(cache.getBitmap(base + "frame_red.png"));
        // The inactive green frame is passed over and never cached.
        assertNull(cache.getBitmap(base + "frame_green.png"));
        final File[] file = new File[1];
        // The local file now exists, so the walk also wrote the fetched picture to disk.
        BitmapUtils.download(missing, f -> file[0] = f);
        assertTrue(file[0].exists());
    }

    @Test
    public void frameFetchCutOffMidwayLeavesNoFile() throws Exception {
        // A server that promises 1000 bytes and sends 3.
        final ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        // Reads the request, then sends a header promising 1000 bytes but only 3 body bytes, and
        // closes the socket, which cuts the body short.
        new Thread(() -> {
            try (Socket socket = server.accept()) {
                socket.getInputStream().read(new byte[4096]);
                OutputStream out = socket.getOutputStream();
                out.write("HTTP/1.1 200 OK\r\nContent-Length: 1000\r\n\r\nabc".getBytes());
                out.flush();
            } catch (Exception ignored) {
            }
        }).start();
        final File[] file = new File[1];
        // The callback is posted to the main looper, so waitFor, which idles that looper, is what
        // lets it run and set the file.
        BitmapUtils.downloadFile("http://127.0.0.1:" + server.getLocalPort() + "/cut.png", f -> file[0] = f);
        TestBackend.waitFor(() -> file[0] != null);
        server.close();
        // Reading the whole body fails before any file is opened, so the callback gets a path that
        // still does not exist.
        assertFalse(file[0].exists());
    }
}
