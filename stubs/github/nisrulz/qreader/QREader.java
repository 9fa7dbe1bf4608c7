// Stand-in for QREader's QR camera reader: there is no camera here, so a running reader "sees"
// only the codes a test shows it with showCode(String).
package github.nisrulz.qreader;

import android.content.Context;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

public class QREader {

    public static final int BACK_CAM = 0;
    public static final int FRONT_CAM = 1;

    private static final List<QREader> running = new ArrayList<>();

    private final QRDataListener listener;
    // The settings are kept as given; with no camera there is nothing to apply them to.
    private final int facing;
    private final boolean autofocus;
    private final int width;
    private final int height;
    private SurfaceView surfaceView;

    private QREader(Builder builder) {
        listener = builder.listener;
        surfaceView = builder.surfaceView;
        facing = builder.facing;
        autofocus = builder.autofocus;
        width = builder.width;
        height = builder.height;
    }

    /** Test hook: every reader running now hands the text to its listener, on this thread. */
    public static void showCode(String text) {
        List<QREader> readers;
        synchronized (running) {
            readers = new ArrayList<>(running);
        }
        for (QREader reader : readers) {
            // A listener before this one may have stopped this reader.
            if (reader.isCameraRunning()) {
                reader.listener.onDetected(text);
            }
        }
    }

    public boolean isCameraRunning() {
        synchronized (running) {
            return running.contains(this);
        }
    }

    public void initAndStart(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
        synchronized (running) {
            if (!running.contains(this)) {
                running.add(this);
            }
        }
    }

    public void stop() {
        synchronized (running) {
            running.remove(this);
        }
    }

    public void releaseAndCleanup() {
        stop();
        surfaceView = null;
    }

    public static class Builder {
        private final QRDataListener listener;
        private final SurfaceView surfaceView;
        private int facing = BACK_CAM;
        private boolean autofocus;
        private int width;
        private int height;

        public Builder(Context context, SurfaceView surfaceView, QRDataListener listener) {
            this.surfaceView = surfaceView;
            this.listener = listener;
        }

        public Builder facing(int facing) {
            this.facing = facing;
            return this;
        }

        public Builder enableAutofocus(boolean autofocus) {
            this.autofocus = autofocus;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public QREader build() {
            return new QREader(this);
        }
    }
}
