/*
 * Lets the user crop the image at the "uri" intent extra to a square, then hands the cropped
 * bitmap to MainActivity and closes with RESULT_OK. The take_image button starts an asynchronous
 * crop, and its result reaches the listener registered in onCreate.
 */
package com.pelvalix.photoapp.ui.imageCropper;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvalix.photoapp.R;
import com.pelvalix.photoapp.ui.main.MainActivity;
import com.theartofdev.edmodo.cropper.CropImageView;

public class PhotoEditActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.cropImageView)
    CropImageView cropImageView;
    @BindView(R.id.take_image)
    Button doneBtn;

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.take_image:
                cropImageView.getCroppedImageAsync();
                break;
            case R.id.rotate_left_iv:
                cropImageView.rotateImage(-90);
                break;
        }

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_photo_edit);
        ButterKnife.bind(this);

        // The fixed 1:1 aspect ratio keeps the crop window square whatever the user drags.
        cropImageView.setFixedAspectRatio(true);
        cropImageView.setAspectRatio(1, 1);
        cropImageView.setGuidelines(CropImageView.Guidelines.ON);

        String uriText = getIntent().getStringExtra("uri");

        // If parsing or starting the load throws, the trace is printed and the completion listener
        // is not registered, so a later crop reaches no handler.
        try {
            cropImageView.setImageUriAsync(Uri.parse(uriText));
            cropImageView.setOnCropImageCompleteListener(new CropImageView.OnCropImageCompleteListener() {
                @Override
                public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
                    // The bitmap passes through a static setter on MainActivity, not the result
                    // intent, which carries only RESULT_OK.
                    MainActivity.setCurrentBitmap(result.getBitmap());
                    setResult(RESULT_OK);
                    onBackPressed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
