// Stand-in for CameraKit's camera view: there is no camera here, so the "camera" sees a plain
// 4:3 picture, or whatever picture a test puts in front of it with showPicture(Bitmap).
package com.camerakit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import java.io.ByteArrayOutputStream;

public class CameraKitView extends View {

    /** Called with the JPEG bytes of a captured picture. */
    public interface ImageCallback {
        void onImage(CameraKitView view, byte[] jpeg);
    }

    private static final int PLAIN_WIDTH = 400;
    private static final int PLAIN_HEIGHT = 300;
    private static final int PLAIN_COLOUR = Color.rgb(90, 120, 160);

    private static Bitmap shownPicture;

    private float imageMegaPixels;
    private int facing;

    public CameraKitView(Context context) {
        super(context);
    }

    public CameraKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Test hook: from now on the camera sees this picture; null goes back to the plain one. */
    public static void showPicture(Bitmap picture) {
        shownPicture = picture;
    }

    // There is no camera device to open, close or hand over, so the lifecycle calls do nothing.
    public void onStart() {
    }

    public void onStop() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void setImageMegaPixels(float megaPixels) {
        imageMegaPixels = megaPixels;
    }

    public float getImageMegaPixels() {
        return imageMegaPixels;
    }

    /** 0 is the back camera, 1 the front one. */
    public int getFacing() {
        return facing;
    }

    public void toggleFacing() {
        facing = facing == 0 ? 1 : 0;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // No real camera, so there is no permission to act on.
    }

    /** Takes a picture of what the camera sees and hands it over as JPEG, on this thread. */
    public void captureImage(ImageCallback callback) {
        Bitmap picture = shownPicture;
        if (picture == null) {
            picture = Bitmap.createBitmap(PLAIN_WIDTH, PLAIN_HEIGHT, Bitmap.Config.ARGB_8888);
            picture.eraseColor(PLAIN_COLOUR);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        callback.onImage(this, out.toByteArray());
    }
}
