// Stand-in for the Android Image Cropper's view: it loads, shows and rotates the picture, and
// crops the largest centred window of the set aspect ratio (there is no draggable crop window).
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class CropImageView extends ImageView {

    private static final String TAG = "CropImageView";

    public enum Guidelines { OFF, ON_TOUCH, ON }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    /** The outcome of a crop: the cropped picture, or null when no picture was loaded. */
    public static class CropResult {
        private final Bitmap bitmap;

        CropResult(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }

    private Bitmap picture;
    private boolean fixedAspectRatio;
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    // Kept as set; this stand-in draws no crop window, so there are no guidelines to draw.
    private Guidelines guidelines = Guidelines.ON_TOUCH;
    private OnCropImageCompleteListener cropListener;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFixedAspectRatio(boolean fixed) {
        fixedAspectRatio = fixed;
    }

    public void setAspectRatio(int x, int y) {
        if (x <= 0 || y <= 0) {
            throw new IllegalArgumentException("aspect ratio must be positive: " + x + ":" + y);
        }
        aspectRatioX = x;
        aspectRatioY = y;
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
    }

    /** Loads the picture at once (on this thread) and shows it. A failed load is logged. */
    public void setImageUriAsync(Uri uri) {
        Bitmap loaded = null;
        InputStream in = null;
        try {
            in = getContext().getContentResolver().openInputStream(uri);
            loaded = BitmapFactory.decodeStream(in);
            if (loaded == null) {
                Log.e(TAG, "not a picture: " + uri);
            }
        } catch (IOException | SecurityException e) {
            Log.e(TAG, "could not load " + uri, e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                    // nothing more to do with a stream already read
                }
            }
        }
        show(loaded);
    }

    public void rotateImage(int degrees) {
        if (picture == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        show(Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), matrix, true));
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        cropListener = listener;
    }

    /** Crops now and hands the result to the listener from the main looper, after this returns. */
    public void getCroppedImageAsync() {
        final CropResult result = new CropResult(crop());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                OnCropImageCompleteListener listener = cropListener;
                if (listener != null) {
                    listener.onCropImageComplete(CropImageView.this, result);
                }
            }
        });
    }

    private Bitmap crop() {
        if (picture == null) {
            return null;
        }
        int width = picture.getWidth();
        int height = picture.getHeight();
        if (!fixedAspectRatio) {
            return Bitmap.createBitmap(picture, 0, 0, width, height);
        }
        // The largest window of the ratio that fits: full width if that height fits, else full height.
        int cropWidth = width;
        int cropHeight = (int) ((long) width * aspectRatioY / aspectRatioX);
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = (int) ((long) height * aspectRatioX / aspectRatioY);
        }
        cropWidth = Math.max(1, cropWidth);
        cropHeight = Math.max(1, cropHeight);
        int left = (width - cropWidth) / 2;
        int top = (height - cropHeight) / 2;
        return Bitmap.createBitmap(picture, left, top, cropWidth, cropHeight);
    }

    private void show(Bitmap bitmap) {
        picture = bitmap;
        setImageBitmap(bitmap);
    }
}
