/*
 * Runs the salon camera screen. A picture comes from CameraKitView or from the gallery, gets an
 * optional frame drawn over it, is stretched to 1500 x 1500, written as a JPEG under the external
 * SCREEN folder and then shown in a preview. From the preview, saveImage can add the salon's
 * address and phone as captions and rewrite the file, after which confirmUpload offers a presenter
 * upload and a share chooser. Frame categories and frames arrive through the MainContract
 * callbacks, are stored as JSON in SharedPreferences and are sorted into categories by
 * prepareFrameSet, so the stored copy fills the lists at the next onCreate. The static
 * currentBitmap holds the picture in progress, and null there means the capture button takes a new
 * photo. The home, frame and preview panels are switched by visibility changes, and resetPreview
 * brings back the home state.
 */
package com.pelvalix.photoapp.ui.main;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.camerakit.CameraKitView;
import com.dsphotoeditor.sdk.activity.DsPhotoEditorActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvalix.photoapp.R;
import com.pelvalix.photoapp.Screen;
import com.pelvalix.photoapp.model.Frame;
import com.pelvalix.photoapp.model.FrameCategory;
import com.pelvalix.photoapp.model.Salon;
import com.pelvalix.photoapp.prefs.BitmapUtils;
import com.pelvalix.photoapp.prefs.DialogUtils;
import com.pelvalix.photoapp.prefs.ImageDownloader;
import com.pelvalix.photoapp.prefs.PhotoCache;
import com.pelvalix.photoapp.response.FramesResponse;
import com.pelvalix.photoapp.response.MessageResponse;
import com.pelvalix.photoapp.ui.common.BaseActivity;
import com.pelvalix.photoapp.ui.imageCropper.PhotoEditActivity;
import com.pelvalix.photoapp.ui.login.LoginActivity;
import com.pelvalix.photoapp.ui.notifications.NotificationsActivity;

import retrofit2.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Acts as the click listener for the controls dispatched in onClick and as the presenter's view,
 * which receives load and upload results through the on...Loaded, on...Error and onUpload...
 * callbacks.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, MainContract.MainView {
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Set by confirmUpload and cleared at the end of every onActivityResult, so it covers exactly
     * one activity result.
     */
    public boolean uploadStarted;
    boolean saveDialogShown;
    /**
     * The request code that onRequestPermissionsResult checks before it reopens the gallery
     * picker.
     */
    int permissionRequestCode = 1;
    /**
     * Checked together before the gallery is opened, and all of them must be granted for the
     * picker to start.
     */
    String[] permissions = new String[]{
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    @BindView(R.id.container)
    CameraKitView cameraKitView;

    /**
     * Shared by every instance and filled from the application in onCreate; it is keyed by a
     * frame's picture URL in processCapturedBitmap, selectFrame and downloadFrameImage.
     */
    static PhotoCache bitmapCache;
    private static ImageDownloader imageDownloader;

    @BindView(R.id.imageViewCapture)
    ImageView imageViewCapture;

    @BindView(R.id.cropPreview)
    ImageView cropPreview;
    @BindView(R.id.menuIconCamera)
    ImageView menuIconCamera;

    @BindView(R.id.textView5)
    TextView textView5;
    @BindView(R.id.textViewSalonName)
    TextView textViewSalonName;
    @BindView(R.id.imageViewAppIcon)
    ImageView imageViewAppIcon;

    @BindView(R.id.imageViewSave)
    ImageView imageViewSave;

    MainPresenter presenter;
    @BindView(R.id.rvFrames)
    RecyclerView rvFrames;
    /**
     * Static, so it outlives the activity; onCreate sets it back to null, which makes the first
     * capture click take a new photo.
     */
    private static Bitmap currentBitmap;
    /**
     * Set by selectFrame, and cleared by resetPreview or by a failed frame download in
     * processCapturedBitmap.
     */
    private Frame selectedFrame;

    /**
     * The file written by saveImage; confirmUpload uploads it, and the upload callbacks clear it.
     */
    private File savedFile;

    /**
     * Kept from processCapturedBitmap, so that saveImage rewrites the same name instead of adding
     * a second file.
     */
    private String currentFileName;
    private SaveCompleteDialog saveDialog;
    /**
     * File URI of the preview image on disk; deleteImageFile removes that file, and the editor
     * result replaces the URI.
     */
    private Uri imageUri;

    @BindView(R.id.cameraFrame)
    ImageView frameCameraView;
    @BindView(R.id.drawerLayout)
    DrawerLayout drawerLayout;
    @BindView(R.id.homeNavigation)
    ConstraintLayout homeNavigation;
    @BindView(R.id.frameNavigation)
    ConstraintLayout frameNavigation;
    @BindView(R.id.previewNavigation)
    LinearLayout previewNavigation;

    @BindView(R.id.rvCategories)
    RecyclerView rvCategories;
    Gson gson;
    SharedPreferences preferences;
    CategoryAdapter categoryAdapter;
    FrameAdapter frameAdapter;
    Salon salon;
    /**
     * Lets confirmUpload run only after a successful saveImage; showing the dialog turns it off,
     * and the dialog's "no" button turns it back on.
     */
    private boolean uploadReady;

    /**
     * Repeats the fetches made in onStart, so the lists can be refreshed without leaving the
     * screen; nothing is requested while no salon is stored.
     */
    private void updateFrames() {
        closeDrawer();
        if (salon != null) {
            presenter.fetchCategories(salon.salonId);
            presenter.fetchSalon(salon.salonId);
        }
    }

    private void openNotifications() {
        closeDrawer();
        Intent intent = new Intent(this, NotificationsActivity.class);
        startActivity(intent);
    }

    /**
     * resetPreview(false) drops the preview state but keeps the image file on disk.
     */
    private void toggleDrawer() {
        resetPreview(false);
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            drawerLayout.openDrawer(Gravity.START);
        }
    }

    /**
     * Writes the bitmap as a quality-100 JPEG to SCREEN/fileName under the external storage root,
     * creating the folder when needed and replacing an older file of the same name, then hands the
     * file to the media scanner; for example, "abc.jpeg" ends up at <external
     * root>/SCREEN/abc.jpeg.
     */
    private File saveBitmapToFile(Bitmap source, String fileName) {
        File parentFile = new File(Environment.getExternalStorageDirectory() + "/SCREEN");
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        File file = new File(parentFile, fileName);
        if (file.exists()) {
            file.delete();
        }
        // A write that fails is shown, its partial file removed, and null returned.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // compress reports failure by returning false, and turning that into an IOException
            // sends it down the same cleanup path as a stream error.
            if (!source.compress(Bitmap.CompressFormat.JPEG, 100, out))
                throw new IOException("JPEG not written: " + file);
            out.flush();

        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
            Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            return null;
        }
        //scan the file
        scanFile(file);
        return file;
    }

    /**
     * Static, so it can be called without an instance; the 20013 branch of onActivityResult shows
     * currentBitmap exactly as it stands.
     */
    public static void setCurrentBitmap(Bitmap currentBitmap) {
        MainActivity.currentBitmap = currentBitmap;
    }

    /**
     * Decodes straight from uri.getPath(), so only a file URI with a real path yields a bitmap.
     * The frame overlay is cleared and hidden because the picture already holds any frame it
     * needs.
     */
    private void showPreview(Uri uri) {
        imageUri = uri;
        currentBitmap = BitmapFactory.decodeFile(uri.getPath());
        menuIconCamera.setVisibility(View.GONE);
        cropPreview.setVisibility(View.VISIBLE);
        cropPreview.setImageBitmap(currentBitmap);
        previewNavigation.setVisibility(View.VISIBLE);
        homeNavigation.setVisibility(View.GONE);
        frameCameraView.setImageBitmap(null);
        frameCameraView.setImageDrawable(null);
        frameCameraView.setVisibility(View.GONE);
    }

    private void showSalonName(Salon salon) {
        if (salon != null)
            textViewSalonName.setText(salon.getDisplayName());
    }

    private void scanFile(File file) {
        Uri uri = Uri.fromFile(file);

        notifyMediaScanner(uri);
    }

    /**
     * Returns false at the first permission that is not granted; a null context, null array or
     * empty array returns true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Stretches original to the exact width and height of modifiedSize without filtering; the
     * aspect ratio is not kept.
     */
    private Bitmap scaleToMatch(Bitmap original, Bitmap modifiedSize) {
        int width = modifiedSize.getWidth();
        int height = modifiedSize.getHeight();
        return Bitmap.createScaledBitmap(original, width, height, false);
    }

    /**
     * imageUri is cleared only when a file was really found and deleted; the scanner is told about
     * the deletion so galleries drop the entry.
     */
    private void deleteImageFile(Uri uri) {
        if (uri != null) {
            String path = uri.getPath();
            if (path != null) {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                    notifyMediaScanner(uri);
                    imageUri = null;
                }
            }
        }
    }

    /**
     * Rebuilds each category's frame list from scratch. Every frame is added to each category
     * whose id equals its frameCategoryId, and only if isActive() holds. For example, a frame with
     * frameCategoryId 3, given categories 1 and 3, goes into category 3 alone, and a frame whose
     * id matches no category is dropped.
     */
    private void prepareFrameSet(ArrayList<Frame> response) {
        ArrayList<FrameCategory> categories = categoryAdapter.getCategories();
        for (FrameCategory category : categories) {
            // The old lists are emptied first, so calling this again with the same response does
            // not add duplicates.
            if (category != null && category.frames != null && !category.frames.isEmpty()) {
                category.frames.clear();
            }
        }
        for (Frame frame : response) {
            for (FrameCategory category : categories) {

                if (frame.frameCategoryId == category.id) {
                    // Frames that fail isActive() are only logged, with their start and end dates.
                    if (frame.isActive()) {
                        category.frames.add(frame);
                    } else {
                        Log.d(TAG, "prepareFrameSet: not eligible" + frame.startDate + " end " + frame.endDate);
                    }
                }
            }
        }
    }

    /**
     * Turns a capture into the preview image: it is resized when not square, overlaid with the
     * selected frame, scaled to 1500 x 1500, saved to a new file and shown. When the frame bitmap
     * is not ready yet, the method returns early and the download callback calls it again with the
     * same source.
     */
    private void processCapturedBitmap(Bitmap source) {
        float dpValue = 81;
        // A non-square capture goes through BitmapUtils.resizeBitmap with 81 dp expressed in
        // pixels, while a square one is used as it is.
        float px = BitmapUtils.dpToPx(dpValue, this);
        if (source.getHeight() != source.getWidth())
            currentBitmap = BitmapUtils.resizeBitmap(source, (int) px);
        else
            currentBitmap = source;

        // Single-element arrays give the anonymous callback values it can change. handedOn records
        // whether the callback already ran before downloadFile returned, and waiting records that
        // this call gave up and left the rest to the callback.
        final Bitmap[] frameBitmaps = new Bitmap[1];
        final boolean[] handedOn = new boolean[1];
        final boolean[] waiting = new boolean[1];
        try {

            // A cache hit lets processing go on at once, even though the download below is still
            // started.
            frameBitmaps[0] = selectedFrame != null ? bitmapCache.getBitmap(selectedFrame.picture) : null;
            if (currentBitmap == null) {
                Toast.makeText(this, "Error getting image! Try again", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }


        if (selectedFrame != null) {
            BitmapUtils.downloadFile(selectedFrame.picture, new BitmapUtils.DownloadCallback() {
                @Override
                public void onDownloaded(File file) {
                    // Marking handedOn before anything else lets a callback that runs inside
                    // downloadFile be told apart from one that runs later.
                    handedOn[0] = true;
                    if (file.exists()) {
                        frameBitmaps[0] = BitmapFactory.decodeFile(file.getPath());
                        Log.d(TAG, "process: merge added from frame file ");
                    }
                    // Handed on after this method returned: the capture is processed again, with
                    // the frame's file now there, or without the frame when it could not be had.
                    if (waiting[0]) {
                        // Clearing the frame makes the second call skip the download branch, so it
                        // cannot wait again and finishes without a frame.
                        if (!file.exists()) selectedFrame = null;
                        processCapturedBitmap(source);
                    }
                }
            });
            // Neither cache nor file had the frame: the capture waits for its download.
            if (!handedOn[0] && frameBitmaps[0] == null) {
                waiting[0] = true;
                return;
            }
        }

        // The frame comes from its file, or else from bitmapCache; without a selected frame none
        // is used.
        currentBitmap = frameBitmaps[0] != null ? overlayBitmap(currentBitmap, frameBitmaps[0]) : currentBitmap;
        // Both axes are scaled on their own, so a 3000 x 2000 capture is stretched, not cropped,
        // to 1500 x 1500.
        currentBitmap = scaleBitmap(currentBitmap, 1500, 1500);
        // Each run gets a new UUID name, so processing again writes a new file and does not
        // replace the old one.
        currentFileName = generateFileName();
        File file = saveBitmapToFile(currentBitmap, currentFileName);

        // A failed save leaves imageUri null, which openEditor answers with its gallery hint.
        imageUri = file != null ? Uri.fromFile(file) : null;
        menuIconCamera.setVisibility(View.GONE);
        cropPreview.setVisibility(View.VISIBLE);
        cropPreview.setImageBitmap(currentBitmap);
        previewNavigation.setVisibility(View.VISIBLE);
        homeNavigation.setVisibility(View.GONE);
        frameCameraView.setVisibility(View.GONE);
    }

    /**
     * Opens the photo editor on the given file with output to SCREEN; its result comes back under
     * request code 200, where onActivityResult deletes the old file and previews the returned one.
     */
    private void openEditor(Uri uri) {
        Log.d(TAG, "openEditor: " + uri);
        if (uri != null) {
            Intent intent = new Intent(this, DsPhotoEditorActivity.class);
            intent.setData(uri);
            intent.putExtra("ds_photo_editor_api_key", "YOUR_DS_PHOTO_EDITOR_API_KEY");
            intent.putExtra("ds_photo_editor_output_directory", "SCREEN");
            intent.putExtra("ds_photo_editor_tools_to_hide", new int[]{1, 2, 3, 4, 5, 6, 8, 9, 10, 10, 11, 12, 7});
            startActivityForResult(intent, 200);
        } else {
            Toast.makeText(this, "Please select an image from the Gallery", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * refreshStorage runs first but only acts below API 19 on non-emulated storage. On API 19 and
     * later a scan broadcast goes out for the single URI, with no data when uri is null; older
     * versions broadcast a media-mounted event for the whole external root.
     */
    private void notifyMediaScanner(Uri uri) {
        refreshStorage();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

            if (uri != null) {

                intent.setData(uri);

            }

            sendBroadcast(intent);

        } else {

            Intent intent;

            intent = new Intent(Intent.ACTION_MEDIA_MOUNTED,

                    Uri.parse("file://" + Environment.getExternalStorageDirectory()));

            sendBroadcast(intent);

        }
    }

    /**
     * Hides the app icon on displays up to 2560 pixels tall; for example, a 1920-pixel-tall screen
     * hides it and a 2960-pixel one keeps it.
     */
    private void adjustForScreenSize() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        if (displayMetrics.heightPixels <= 2560) {
            imageViewAppIcon.setVisibility(View.GONE);
        }

    }

    /**
     * Fills the lists from the JSON stored by onCategoriesLoaded and onSalonLoaded. Gson yields
     * null for a missing key, so a first start leaves the lists empty. frameAdapter is created
     * here, so this must run before onCreate hands it to rvFrames.
     */
    private void loadCachedFrames() {
        Type categoryListType = new TypeToken<ArrayList<FrameCategory>>() {
        }.getType();
        String cachedCategories = preferences.getString("FRAMES_CATEGORY_RESPONSE", null);
        ArrayList<FrameCategory> categories = gson.fromJson(cachedCategories, categoryListType);
        if (categories != null) {
            categoryAdapter.setCategories(categories);
        }
        frameAdapter = new FrameAdapter(this);
        Type frameListType = new TypeToken<ArrayList<Frame>>() {
        }.getType();
        String cachedFrames = preferences.getString("FRAMES_RESPONSE", null);
        ArrayList<Frame> frameArrayList = gson.fromJson(cachedFrames, frameListType);
        if (frameArrayList != null) {
            prepareFrameSet(frameArrayList);
        }
        // The first category's frames are the ones shown at start, and that only happens when it
        // has any.
        if (!categoryAdapter.getCategories().isEmpty() && !categoryAdapter.getCategories().get(0).frames.isEmpty()) {
            frameAdapter.setFrames(categoryAdapter.getCategories().get(0).frames);
        }
    }

    /**
     * A random UUID with a .jpeg suffix, so separate captures do not overwrite each other.
     */
    private static String generateFileName() {
        return UUID.randomUUID().toString() + ".jpeg";
    }

    private void resetState() {
    }

    /**
     * CameraKitView hands back encoded JPEG bytes asynchronously, and processing goes on inside
     * its callback.
     */
    private void captureImage() {
        Log.d(TAG, "captureImage: ");
        cameraKitView.captureImage(new CameraKitView.ImageCallback() {
            @Override
            public void onImage(CameraKitView cameraKitView, final byte[] picture) {
                Log.d(TAG, "onImage: " + cameraKitView.getImageMegaPixels());
                // facing 1 is the front camera, whose picture gets mirrored
                processImage(picture, cameraKitView.getFacing() == 1);


            }
        });
    }

    /**
     * Closing only when open avoids running the drawer's close animation for nothing.
     */
    private void closeDrawer() {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        }
    }

    private void hideFrameNavigation() {

        frameNavigation.setVisibility(View.GONE);
        homeNavigation.setVisibility(View.VISIBLE);
    }

    /**
     * Swaps the home panel for the frame panel and redraws the frame list so that frames loaded in
     * the meantime appear.
     */
    private void showFrameNavigation() {

        if (!categoryAdapter.getCategories().isEmpty() && !categoryAdapter.getCategories().get(0).frames.isEmpty()) {
            frameAdapter.notifyDataSetChanged();
        }
        frameNavigation.setVisibility(View.VISIBLE);
        homeNavigation.setVisibility(View.GONE);
        frameAdapter.notifyDataSetChanged();
    }

    /**
     * Makes the save button unclickable until resetPreview runs, to block a double save. Captions
     * come from salon, so a captioned frame needs a stored salon. The old file is deleted and the
     * image is written again under currentFileName, and only a successful write enables upload and
     * opens the save dialog.
     */
    private void saveImage() {
        imageViewSave.setClickable(false);
        if (selectedFrame != null && selectedFrame.hasCaption) {
            currentBitmap = addCaptions(this, currentBitmap, salon.fullAddress, salon.phone);
        }
        deleteImageFile(imageUri);
        cropPreview.setImageBitmap(currentBitmap);
        currentFileName = currentFileName != null ? currentFileName : generateFileName();
        savedFile = saveBitmapToFile(currentBitmap, currentFileName);
        if (savedFile == null)
            return;
        uploadReady = true;
        showSaveCompleteDialog();
    }

    /**
     * Clearing all preferences also drops the stored salon and the cached frame JSON; the task
     * flags end this task, so Back cannot return to this screen.
     */
    private void logout() {
        closeDrawer();
        preferences.edit().clear().apply();
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Draws the phone line in bold size 38 and the address line in regular size 33 onto a mutable
     * copy, both starting at x = 60. With a 1500-pixel-tall image the phone baseline sits at 1455;
     * the address baseline is 1500 - (phoneBounds height + 80), which is 1420 when there is no
     * phone and phoneBounds stays empty. A source with no config is copied as ARGB_8888.
     */
    public Bitmap addCaptions(Context context, Bitmap source, String captionText, String captionText2) {
        Bitmap.Config config = source.getConfig();

        if (config == null)
            config = Bitmap.Config.ARGB_8888;
        Bitmap b = source.copy(config, true);
        Canvas canvas = new Canvas(b);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(Color.rgb(0, 0, 0));// Text Color
        p.setTextSize(33);// Text Size
        Typeface regularTypeface = Typeface.createFromAsset(getAssets(), "fonts/poppins_regular.ttf");
        p.setTypeface(regularTypeface);
        Rect phoneBounds = new Rect();
        Typeface boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/poppins_bold.ttf");
        Paint p2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (captionText2 != null) {
            p2.getTextBounds(captionText2, 0, captionText2.length(), phoneBounds);
            p2.setColor(Color.rgb(0, 0, 0));// Text Color
            p2.setTextSize(38);// Text Size
            p2.setTypeface(boldTypeface);
            canvas.drawText(captionText2, 60, b.getHeight() - 45, p2);
        }
        if (captionText != null) {
            Rect addressBounds = new Rect();
            p.getTextBounds(captionText, 0, captionText.length(), addressBounds);
            canvas.drawText(captionText,
                    60, b.getHeight() - (phoneBounds.height() + 40 + 40), p);
        }
        return b;
    }

    /**
     * Scales each axis on its own through a matrix; for example, 3000 x 2000 gives factors 0.5 and
     * 0.75, so both sides end at 1500.
     */
    public Bitmap scaleBitmap(Bitmap bm, int wantedWidth, int wantedHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();

        Matrix m = new Matrix();
        m.postScale(wantedWidth / (float) width, wantedHeight / (float) height);
        return Bitmap.createBitmap(bm, 0, 0, width, height, m, false);
    }

    /**
     * Copies the photo into a new bitmap of the same size and config, then draws the frame
     * stretched to that size over it, so the photo shows only where the frame is transparent.
     */
    public Bitmap overlayBitmap(Bitmap photo, Bitmap frame) {
        Bitmap.Config config = photo.getConfig();
        Bitmap bmOverlay = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), config);
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(photo, new Matrix(), null);
        canvas.drawBitmap(scaleToMatch(frame, photo), 0, 0, null);
        return bmOverlay;
    }

    /**
     * Stores the choice for the next processCapturedBitmap and shows the frame over the live
     * camera, from the cache if possible and from a downloaded file otherwise.
     */
    public void selectFrame(Frame frame) {
        resetState();
        selectedFrame = frame;
        try {
            Bitmap cachedBitmap = bitmapCache.getBitmap(frame.picture);
            if (cachedBitmap == null) {
                BitmapUtils.downloadFile(frame.picture, new BitmapUtils.DownloadCallback() {
                    @Override
                    public void onDownloaded(File file) {
                        frameCameraView.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
                    }
                });
            } else {
                frameCameraView.setImageBitmap(cachedBitmap);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing currentBitmap makes the next capture click take a new photo instead of processing
     * the uploaded one again.
     */
    @Override
    public void onUploadSuccess(MessageResponse message) {
        currentBitmap = null;
        savedFile = null;
    }

    @Override
    public void onCategoriesLoaded(Response<ArrayList<FrameCategory>> response) {
        ArrayList<FrameCategory> categories = response.body();
        if (categories != null) {
            Log.d(TAG, "onFrameCategoriesLoaded: " + gson.toJson(categories));
            // Stored for loadCachedFrames at the next onCreate.
            preferences.edit().putString("FRAMES_CATEGORY_RESPONSE", gson.toJson(categories)).apply();
            categoryAdapter.setCategories(categories);
            // The frames may have come first: the stored ones are sorted into the new categories.
            ArrayList<Frame> frames = gson.fromJson(preferences.getString("FRAMES_RESPONSE", null), new TypeToken<ArrayList<Frame>>() {
            }.getType());
            if (frames != null && !categories.isEmpty()) {
                prepareFrameSet(frames);
                frameAdapter.setFrames(categoryAdapter.getCategories().get(0).frames);
            }
        }
    }

    /**
     * Saves the downloaded bitmap to disk and to bitmapCache under its URL, then redraws one row
     * through runOnUiThread, because adapter changes belong on the UI thread.
     */
    public void downloadFrameImage(String frameUrl, final int position) {
        ImageDownloader.BitmapCallback callback = new ImageDownloader.BitmapCallback() {


            @Override
            public void onBitmapReady(Bitmap bitmap, String url) {
                BitmapUtils.save(bitmap, PhotoCache.getFileName(url));
                bitmapCache.put(url, bitmap);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The list may have been replaced or shortened while the download ran, so
                        // an out-of-range position is skipped.
                        if (position < frameAdapter.getItemCount()) {
                            frameAdapter.notifyItemChanged(position);
                        }
                    }
                });
            }
        };
        imageDownloader.downloadBitmap(frameUrl, callback);
    }

    @Override
    public void onCategoriesError(Throwable throwable) {
        Log.d(TAG, "onFrameCategoriesLoadFailed: " + throwable.getLocalizedMessage());
    }

    /**
     * Scrolls to the start first, so a shorter new list is not shown from an old offset.
     */
    public void showFrames(ArrayList<Frame> frames) {
        rvFrames.scrollToPosition(0);
        frameAdapter.setFrames(frames);
    }

    /**
     * inScaled false keeps the decoded pixel size equal to the JPEG's own size. The callback runs
     * at once on the calling thread, and gets null if the bytes can't be decoded.
     */
    void decodeImage(byte[] picture, BitmapCallback callback) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        Bitmap captured = BitmapFactory.decodeByteArray(picture, 0, picture.length, options);
        callback.onBitmapReady(captured);
    }

    /**
     * A front-camera picture is flipped with flipBitmap(bitmap, true, false) before processing;
     * processCapturedBitmap then sets currentBitmap again from its argument.
     */
    void processImage(byte[] picture, final boolean mirror) {
        Log.d(TAG, "processImage: ");
        decodeImage(picture, new BitmapCallback() {
            @Override
            public void onBitmapReady(Bitmap bitmap) {
                currentBitmap = bitmap;
                if (mirror) {
                    currentBitmap = BitmapUtils.flipBitmap(bitmap, true, false);
                }
                processCapturedBitmap(currentBitmap);
            }
        });
    }

    /**
     * Stores the frames, asks the downloader to cache their pictures and sorts them into the
     * categories already known. If no categories have arrived yet, the frames wait in preferences
     * until onCategoriesLoaded sorts them.
     */
    @Override
    public void onSalonLoaded(Response<FramesResponse> response) {
        FramesResponse frameResponse = response.body();
        if (frameResponse != null) {
            Log.d(TAG, "onFramesLoaded: " + gson.toJson(frameResponse.frames));
            preferences.edit().putString("FRAMES_RESPONSE", gson.toJson(frameResponse.frames)).apply();
            imageDownloader.cacheFrames(frameResponse.frames, bitmapCache);
            prepareFrameSet(frameResponse.frames);
            if (!categoryAdapter.getCategories().isEmpty() && !categoryAdapter.getCategories().get(0).frames.isEmpty()) {
                frameAdapter.setFrames(categoryAdapter.getCategories().get(0).frames);

            }
        }
    }

    @Override
    public void onSalonError(Throwable throwable) {
        Log.d(TAG, "onFramesLoadFailed: " + throwable.getLocalizedMessage());
    }

    /**
     * Returns to the home state. delete chooses whether the preview's file is removed too, so
     * toggleDrawer keeps it while cancel and failed results drop it. currentBitmap set to null
     * makes the next capture click take a new photo.
     */
    void resetPreview(boolean delete) {
        imageViewSave.setClickable(true);
        if (imageUri != null && delete) {
            deleteImageFile(imageUri);
        }
        selectedFrame = null;
        menuIconCamera.setVisibility(View.VISIBLE);
        cropPreview.setVisibility(View.GONE);
        cropPreview.setImageBitmap(null);
        frameCameraView.setVisibility(View.VISIBLE);
        frameCameraView.setImageDrawable(null);
        frameCameraView.setImageBitmap(null);
        currentBitmap = null;
        previewNavigation.setVisibility(View.GONE);
        frameNavigation.setVisibility(View.GONE);
        homeNavigation.setVisibility(View.VISIBLE);
        imageUri = null;
    }

    /**
     * savedFile is cleared, so a retry needs a new save.
     */
    @Override
    public void onUploadError(Throwable throwable) {
        Toast.makeText(this, throwable.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        savedFile = null;
    }

    @Override
    public void initViews() {
        ((Screen) getApplication()).uiComponent().inject(this);
    }

    /**
     * The activity is passed twice to the dialog's constructor.
     */
    public void showSaveCompleteDialog() {
        saveDialog = new SaveCompleteDialog(this, this);
        saveDialog.setCancelable(true);
        saveDialog.show();
    }

    public void confirmUpload() {
        // While uploadStarted is true, a cancelled or failed activity result no longer resets and
        // deletes the preview in onActivityResult. That covers the share chooser started with
        // request code 1205; the next result clears it.
        uploadStarted = true;
        Log.d(TAG, "onActivityResult: upload file");
        // All three must hold. uploadReady is turned off once the dialog is shown, so a second
        // call before "no" is pressed opens no second dialog.
        if (salon != null && savedFile != null && uploadReady) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.confirm_upload_title);
            builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    uploadReady = true;
                }
            });

            builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    presenter.uploadFile(savedFile, salon.salonId);
                    dialog.dismiss();
                }
            });

            // The dismiss listener runs after either button, so the share chooser opens whether or
            // not the upload was chosen. Each dismissal inserts a new MediaStore image from
            // currentBitmap; one that can't be written is removed, and then no chooser opens.
            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface di) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/jpeg");


                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, getString(R.string.app_name));
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    OutputStream outstream;

                    Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            values);
                    if (uri != null) {
                        try {
                            outstream = getContentResolver().openOutputStream(uri);
                            currentBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outstream);

                            if (outstream != null) {
                                outstream.close();
                            }
                        } catch (Exception e) {
                            System.err.println(e.toString());
                            getContentResolver().delete(uri, null, null);
                            Toast.makeText(MainActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivityForResult(Intent.createChooser(shareIntent, getString(R.string.share_title)), 1205);
                }
            });

            builder.show();
            uploadReady = false;
        }
    }

    interface BitmapCallback {
        void onBitmapReady(Bitmap bitmap);
    }

    public boolean refreshStorage() {

        // Emulated storage is skipped and reports false, and so is API 19 and later, where only the
        // system may send a media-mounted broadcast. Otherwise that broadcast asks for a rescan and
        // true is returned.
        if (Environment.isExternalStorageEmulated() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return false;
        }
        Uri uri = Uri.parse("file://" + Environment.getExternalStorageDirectory());
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, uri));
        return true;
    }

    /**
     * Request code 200 is the editor, 20012 the gallery pick, which is then passed to
     * PhotoEditActivity, and 20013 that activity's result, which shows currentBitmap. Any result
     * other than OK resets and deletes the preview, unless an upload is in progress.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DialogUtils.hideKeyboard(this);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 200:

                    // The file from before the edit is removed before the edited one replaces it
                    // in imageUri.
                    deleteImageFile(imageUri);
                    imageUri = data.getData();
                    showPreview(imageUri);
                    break;
                case 20012:
                    Uri sourceUri = data.getData();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        sourceUri = data.getData();
                    }
                    if (sourceUri != null) {
                        Intent intent = new Intent(this, PhotoEditActivity.class);
                        intent.putExtra("uri", sourceUri.toString());
                        startActivityForResult(intent, 20013);
                    }
                    break;
                case 20013:
                    menuIconCamera.setVisibility(View.GONE);
                    cropPreview.setVisibility(View.VISIBLE);
                    cropPreview.setImageBitmap(currentBitmap);
                    break;
            }
        } else if (!uploadStarted) resetPreview(true);
        uploadStarted = false;
    }

    /**
     * The first Back press only closes the drawer and arms this flag; the second leaves. onStart
     * disarms it.
     */
    private boolean backPressedOnce;

    @Override
    public void onBackPressed() {
        if (backPressedOnce) {
            super.onBackPressed();
        } else {
            backPressedOnce = true;
        }
        closeDrawer();
    }


    /**
     * The Cancel button deletes the preview file, and so does a failed activity result.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menuIcon:
                toggleDrawer();
                break;
            case R.id.menuIconCamera:
                cameraKitView.toggleFacing();
                break;
            case R.id.chooseFrame:
                showFrameNavigation();
                break;
            case R.id.imageViewClose:
            case R.id.linearLayout2:
            case R.id.textViewClose:
                hideFrameNavigation();
                break;
            case R.id.imageViewCancel:
                resetPreview(true);
                break;
            case R.id.existingPhoto:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // On API 23 and later a missing permission starts a request, and
                    // onRequestPermissionsResult opens the picker once all of them are granted.
                    if (!hasPermissions(this, permissions)) {
                        ActivityCompat.requestPermissions(this, permissions, permissionRequestCode);
                        break;
                    }
                }
                BitmapUtils.pickImage(this, 20012);
                break;
            case R.id.imageViewCapture:
                // With a picture already present it is processed again. After a capture that is
                // the framed 1500 x 1500 image, so a newly selected frame is drawn on top of it.
                if (currentBitmap == null) {
                    captureImage();
                } else processCapturedBitmap(currentBitmap);
                break;
            case R.id.updateFrames:
                updateFrames();
                break;
            case R.id.logout:
                logout();
                break;
            case R.id.info:
                openNotifications();
                break;
            case R.id.imageViewSave:
                saveImage();
                break;
            case R.id.imageViewSticker:
                openEditor(imageUri);
                break;
        }
    }

    /**
     * preferences and gson are read here without being set, so they must already be in place when
     * onCreate runs. ButterKnife.bind must come before any view field is used, and
     * loadCachedFrames before rvFrames gets frameAdapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentBitmap = null;
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        cameraKitView.setImageMegaPixels(200f);
        // A missing key gives null, and Gson turns that into a null salon, which the fetches and
        // captions then skip.
        String jsonSalon = preferences.getString("LOGIN_RESPONSE_SALON", null);
        salon = gson.fromJson(jsonSalon, Salon.class);
        categoryAdapter = new CategoryAdapter(this);
        loadCachedFrames();
        String firstPart = getString(R.string.camera_note);
        String messageSecondPart = getString(R.string.camera_note_1);
        String thirdPartForLimit = getString(R.string.camera_note_2);
        String finalPart = getString(R.string.camera_note_3);
        String finalMessage = firstPart + " " + messageSecondPart + " " + thirdPartForLimit + " " + finalPart;

        SpannableString spannableString = new SpannableString(finalMessage);
        ForegroundColorSpan whiteForegroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FFFFFF"));
        // indexOf finds the first occurrence, so the white span lands on the earliest match of
        // each part within the joined message.
        spannableString.setSpan(whiteForegroundColorSpan, finalMessage.indexOf(messageSecondPart),
                finalMessage.indexOf(messageSecondPart) + messageSecondPart.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int finalPartStartIndex = finalMessage.indexOf(finalPart);
        int finalPartEndIndex = finalMessage.indexOf(finalPart) + finalPart.length();
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), finalPartStartIndex,
                finalPartEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView5.setText(spannableString, TextView.BufferType.SPANNABLE);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvFrames.setLayoutManager(manager);
        rvFrames.setAdapter(frameAdapter);
        LinearLayoutManager categoryManager = new LinearLayoutManager(this);
        categoryManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvCategories.setLayoutManager(categoryManager);
        rvCategories.setAdapter(categoryAdapter);
        showSalonName(salon);
        bitmapCache = ((Screen) getApplication()).photoCache();
        imageDownloader = ((Screen) getApplication()).imageDownloader();
        // Coming from the terms screen also fetches the privacy data, but only when a salon is
        // stored.
        if (getIntent().getBooleanExtra("FROM_TERMS_ACTIVITY", false)) {
            if (salon != null) {
                presenter.fetchPrivacy(salon.salonId);
            }
        }
        adjustForScreenSize();
    }

    /**
     * CameraKitView is told about each lifecycle step in onStart, onResume, onPause and onStop, so
     * it can open and release the camera.
     */
    @Override
    protected void onPause() {
        cameraKitView.onPause();
        super.onPause();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        cameraKitView.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // On denial the dialog's allow button requests the same permissions again.
        if (requestCode == permissionRequestCode) {
            // this.permissions is used, not the parameter, so the check covers the whole list this
            // activity asked for.
            if (hasPermissions(this, this.permissions)) {
                BitmapUtils.pickImage(this, 20012);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.info);
                builder.setMessage(R.string.requested_permission_denied);
                builder.setPositiveButton(R.string.allow, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(MainActivity.this, MainActivity.this.permissions, MainActivity.this.permissionRequestCode);
                    }
                });
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraKitView.onResume();
    }

    /**
     * The view is attached before the fetches, and both lists are fetched again on every start, so
     * returning from another activity refreshes them.
     */
    @Override
    protected void onStart() {
        super.onStart();
        cameraKitView.onStart();
        backPressedOnce = false;
        presenter.attachView(this);
        if (salon != null) {
            presenter.fetchCategories(salon.salonId);
            presenter.fetchSalon(salon.salonId);
        }
    }

    @Override
    protected void onStop() {
        cameraKitView.onStop();
        super.onStop();
    }

    /**
     * Hides the view first, then moves it down by its own height over 200 ms; for example, a
     * 120-pixel bar slides 120 pixels. setFillAfter keeps the end position, and a view that has
     * not been laid out yet has height 0 and does not move.
     */
    public void slideDown(View view) {
        view.setVisibility(View.GONE);
        TranslateAnimation animation = new TranslateAnimation(
                0,
                0,
                0,
                view.getHeight()); // xto, yFrom, yTo
        animation.setDuration(200);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

    /**
     * The reverse of slideDown: the view becomes visible and rises from one height below its place
     * to its normal position in 200 ms.
     */
    public void slideUp(View view) {
        view.setVisibility(View.VISIBLE);
        TranslateAnimation animation = new TranslateAnimation(
                0,
                0,
                view.getHeight(),
                0); // xto, yFrom, yTo
        animation.setDuration(200);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }
}
