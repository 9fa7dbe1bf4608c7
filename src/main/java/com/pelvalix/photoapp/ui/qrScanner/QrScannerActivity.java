/*
 * Scans a QR code with the back camera and returns its text to the caller. onCreate builds the
 * reader around the SurfaceView. onResume starts the reader once camera permission is in place and
 * asks for it when it is missing. onPause and onStop release or stop the reader. A non-empty
 * decode ends the activity with RESULT_OK and the text under the QR_RESULT extra. Cancel or a
 * denied permission ends it with no result set.
 */
package com.pelvalix.photoapp.ui.qrScanner;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.pelvalix.photoapp.R;

import github.nisrulz.qreader.QRDataListener;
import github.nisrulz.qreader.QREader;

public class QrScannerActivity extends AppCompatActivity implements View.OnClickListener {
    private SurfaceView cameraView;
    private QREader qrReader;

    private void setupReader() {
        qrReader = new QREader.Builder(this, cameraView, new QRDataListener() {
            @Override
            public void onDetected(String data) {
                // Empty decodes are ignored and the activity stays open.
                if (data.length() > 0) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("QR_RESULT", data);
                    setResult(RESULT_OK, returnIntent);
                    finish();
                }
            }
        }).facing(QREader.BACK_CAM)
                .enableAutofocus(true)
                .height(cameraView.getHeight())
                .width(cameraView.getWidth())
                .build();
    }

    private void startCamera() {
        // Below API 23 the permission is granted at install, so only newer versions check at run
        // time. The request code 20122 must match the case in onRequestPermissionsResult. The
        // isCameraRunning check keeps repeated onResume calls from starting the reader twice.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 20122);
        } else if(!qrReader.isCameraRunning()) qrReader.initAndStart(cameraView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonCancel: onBackPressed(); break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_scanner);

        cameraView = findViewById(R.id.camera_view);

        setupReader();
    }

    @Override
    protected void onPause() {
        super.onPause();
        qrReader.releaseAndCleanup();
        if (qrReader.isCameraRunning())
            qrReader.stop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 20122:
                // An empty grantResults, as when the request is interrupted, counts as a denial. A
                // grant calls startCamera again, which now passes the check and starts the reader.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startCamera();
                } else {
                    Toast.makeText(QrScannerActivity.this, getString(R.string.camera_permission_required), Toast.LENGTH_LONG).show();
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        startCamera();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onPause may already have stopped the camera; the check avoids stopping it twice.
        if (qrReader.isCameraRunning())
            qrReader.stop();
    }
}
