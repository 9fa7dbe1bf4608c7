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

    private QREader(QRDataListener listener) {
        this.listener = listener;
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
    }

    /** With no camera there is nothing to apply the camera settings to. */
    public static class Builder {
        private final QRDataListener listener;

        public Builder(Context context, SurfaceView surfaceView, QRDataListener listener) {
            this.listener = listener;
        }

        public Builder facing(int facing) {
            return this;
        }

        public Builder enableAutofocus(boolean autofocus) {
            return this;
        }

        public Builder height(int height) {
            return this;
        }

        public Builder width(int width) {
            return this;
        }

        public QREader build() {
            return new QREader(listener);
        }
    }
}
