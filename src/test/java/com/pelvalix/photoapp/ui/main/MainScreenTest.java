/*
 * Runs MainActivity against the local backend, with a stored salon login in place before each
 * test. It covers fetching and caching frames, capture and framing, picking and cropping from the
 * gallery, handing off to the photo editor, saving, sharing with an optional upload, and the
 * drawer. Most tests first wait in startMain until both frame rows are listed and three frame
 * pictures are cached. Started intents are popped from a queue as they are read, so the order of
 * checks matters. tearDown clears the camera picture and stops the backend.
 */
package com.pelvalix.photoapp.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import com.camerakit.CameraKitView;
import com.dsphotoeditor.sdk.activity.DsPhotoEditorActivity;
import com.pelvalix.photoapp.R;
import com.pelvalix.photoapp.TestBackend;
import com.pelvalix.photoapp.model.Frame;
import com.pelvalix.photoapp.model.FrameCategory;
import com.pelvalix.photoapp.response.FramesResponse;
import com.pelvalix.photoapp.ui.imageCropper.PhotoEditActivity;
import com.pelvalix.photoapp.ui.login.LoginActivity;
import com.pelvalix.photoapp.ui.notifications.NotificationsActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Response;

/** The main screen as the app starts it, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * The stored login response: salon 101 with privacy_ok true and a name that has a quoted part,
     * put in place so that main starts without a login.
     */
    private static final String SALON = "{\"salon_id\":\"101\",\"salon_name\":\"Salon \\\"Bella\\\"\","
            + "\"full_address\":\"Via Roma 12\",\"phone\":\"+39 02 1234567\",\"privacy_ok\":true}";

    /**
     * Set by startMain and read by every helper below.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestBackend.preferences().edit().putString("LOGIN_RESPONSE_SALON", SALON).apply();
    }

    @After
    public void tearDown() {
        // The picture passed to CameraKitView.showPicture is set through a static call, so it is
        // cleared here and a later test does not capture this one's picture.
        CameraKitView.showPicture(null);
        TestBackend.stop();
    }

    /** Starts the main screen and waits until its frames are listed and their pictures cached. */
    private void startMain() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Two frame rows are expected, with the red, gold and blue pictures all cached; frames and
        // pictures arrive on network threads, so the looper is idled until all of them are in.
        TestBackend.waitFor(() -> activity.frameAdapter.getItemCount() == 2
                && MainActivity.bitmapCache.getBitmap(frameUrl("frame_red.png")) != null
                && MainActivity.bitmapCache.getBitmap(frameUrl("frame_gold.png")) != null
                && MainActivity.bitmapCache.getBitmap(frameUrl("frame_blue.png")) != null);
    }

    /**
     * Frame pictures are served under /files/ on the port of the current backend, so URLs change
     * from test to test.
     */
    private static String frameUrl(String name) {
        return "http://127.0.0.1:" + TestBackend.server.port() + "/files/" + name;
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idles the main looper so that work the click posted runs before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads a private field of the current activity by reflection; a failure becomes an
     * AssertionError, so callers need not declare it.
     */
    private Object field(String name) {
        try {
            java.lang.reflect.Field field = MainActivity.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(activity);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private File imageFile() {
        return new File(((Uri) field("imageUri")).getPath());
    }

    /** The next activity started for a result with this class name or action, skipping others. */
    private Object[] started(String target) {
        // Pops started-for-result intents until one matches by action or by component class, and
        // returns the intent with its request code; an empty queue fails, naming the target.
        while (true) {
            org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
            assertNotNull(target, next);
            Intent intent = next.intent;
            if (target.equals(intent.getAction()) || (intent.getComponent() != null && target.equals(intent.getComponent().getClassName()))) {
                return new Object[]{intent, next.requestCode};
            }
        }
    }

    /** Robolectric draws no frames, so the drawer's slide is stepped here as drawing would. */
    private void settleDrawer() {
        // 30 steps of 50 ms give 1.5 s of looper time; computeScroll on each step moves the
        // drawer's scroller as a drawn frame would.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            activity.drawerLayout.computeScroll();
        }
    }

    /**
     * Writes a blank bitmap of the given size as a JPEG at quality 90, creating the parent folders
     * first.
     */
    private static File jpeg(File file, int width, int height) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private Bitmap preview() {
        // The preview's bitmap, whose size and Robolectric description show how it was made.
        return ((BitmapDrawable) activity.cropPreview.getDrawable()).getBitmap();
    }

    @Test
    public void framesAreFetchedSortedCachedAndShown() throws Exception {
        startMain();
        // Three categories, and both responses stored in preferences, which the offline start at
        // the end of this test needs.
        assertEquals(3, activity.categoryAdapter.getItemCount());
        assertNotNull(TestBackend.preferences().getString("FRAMES_RESPONSE", null));
        assertNotNull(TestBackend.preferences().getString("FRAMES_CATEGORY_RESPONSE", null));
        assertEquals(frameUrl("frame_red.png"), activity.frameAdapter.getFrame(0).picture);
        assertEquals(1, activity.categoryAdapter.getCategories().get(1).frames.size());
        assertTrue(activity.categoryAdapter.getCategories().get(2).frames.isEmpty());
        // The green frame's picture is not cached after the start.
        assertNull(MainActivity.bitmapCache.getBitmap(frameUrl("frame_green.png")));

        click(R.id.chooseFrame);
        View category = activity.rvCategories.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.button);
        category.performClick();
        // A second click on the same category before the rows are rebound must leave it selected,
        // not undo the choice.
        category.performClick(); // before the rows are rebound
        assertFalse(activity.categoryAdapter.getCategories().get(0).selected);
        assertTrue(activity.categoryAdapter.getCategories().get(1).selected);
        assertEquals(frameUrl("frame_blue.png"), activity.frameAdapter.getFrame(0).picture);
        // The frame list now holds only this category's single frame, the blue one.
        assertEquals(1, activity.frameAdapter.getItemCount());
        // Idling rebinds the rows, so the frame row exists to be clicked; choosing it puts a
        // picture over the camera view.
        shadowOf(Looper.getMainLooper()).idle();
        activity.rvFrames.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivFrame).performClick();
        assertNotNull(activity.frameCameraView.getDrawable());

        // A row whose picture neither cache has fetches it and shows it.
        activity.showFrames(new ArrayList<>(Collections.singletonList(frame(2, frameUrl("frame_green.png"), null, null))));
        TestBackend.waitFor(() -> MainActivity.bitmapCache.getBitmap(frameUrl("frame_green.png")) != null
                && ((ImageView) activity.rvFrames.getChildAt(0).findViewById(R.id.ivFrame)).getDrawable() != null);

        // With the backend gone, a new main screen lists the same 3 categories and 2 frames from
        // the responses stored in preferences.
        TestBackend.stop();
        MainActivity cached = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(3, cached.categoryAdapter.getItemCount());
        assertEquals(2, cached.frameAdapter.getItemCount());
    }

    @Test
    public void captureIsFramedSavedAndPreviewedThenCancelled() throws Exception {
        startMain();
        // The next capture returns this 300×400 picture.
        CameraKitView.showPicture(Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888));
        activity.selectFrame(activity.frameAdapter.getFrame(0));

        // The capture is saved as a .jpeg in the SCREEN folder of external storage at 1500×1500.
        click(R.id.imageViewCapture);
        File file = imageFile();
        assertEquals(new File(Environment.getExternalStorageDirectory(), "SCREEN"), file.getParentFile());
        assertTrue(file.getName().endsWith(".jpeg"));
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        assertEquals(1500, saved.getWidth());
        assertEquals(1500, saved.getHeight());
        assertEquals(View.VISIBLE, activity.cropPreview.getVisibility());
        assertEquals(View.VISIBLE, activity.previewNavigation.getVisibility());
        // Robolectric's bitmaps describe how they were made: squared below the 81dp band, framed.
        String made = shadowOf(preview()).getDescription();
        // The numbers match BitmapUtils.resizeBitmap for 300×400 with an 81 px band: side min(300,
        // 400) = 300, left (300 − 300) / 2 = 0, top min(81, 400 − 300) = 81.
        assertTrue(made, made.contains("at (0,81) with width 300 and height 300"));
        assertTrue(made, made.contains("frame_red.png"));

        // Cancel deletes the saved capture and returns to the home controls.
        click(R.id.imageViewCancel);
        assertFalse(file.exists());
        assertEquals(View.GONE, activity.cropPreview.getVisibility());
        assertEquals(View.VISIBLE, activity.homeNavigation.getVisibility());

        // Switching the camera sets its facing to 1, and the next capture is mirrored
        // horizontally.
        click(R.id.menuIconCamera);
        assertEquals(1, activity.cameraKitView.getFacing());
        click(R.id.imageViewCapture);
        assertTrue(imageFile().exists());
        assertTrue(shadowOf(preview()).getDescription().contains("scale -1.0 1.0"));

        // A frame that neither cache nor disk holds yet (selected, but its own fetch not back) is
        // fetched before it frames the capture; one that can't be fetched leaves it unframed.
        java.lang.reflect.Field selected = MainActivity.class.getDeclaredField("selectedFrame");
        selected.setAccessible(true);
        // Each round starts with cancel, which must clear imageUri, so the wait ends only once
        // this capture has been saved. The green picture can be fetched and frames the capture;
        // the "none" picture cannot, and the capture stays unframed.
        for (String name : new String[]{"frame_green.png", "frame_none.png"}) {
            click(R.id.imageViewCancel);
            selected.set(activity, frame(2, frameUrl(name), null, null));
            activity.findViewById(R.id.imageViewCapture).performClick();
            TestBackend.waitFor(() -> field("imageUri") != null);
            assertEquals(name.equals("frame_green.png"), shadowOf(preview()).getDescription().contains(name));
        }
        // Only the system may announce mounted storage.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            assertFalse(Intent.ACTION_MEDIA_MOUNTED.equals(sent.getAction()));
        }
    }

    @Test
    public void pickedPhotoIsCroppedSquareThenFramed() throws Exception {
        startMain();
        // Choosing an existing photo asks for three permissions with request code 1. Denying them
        // all shows a dialog whose positive button asks again with the same code.
        click(R.id.existingPhoto);
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        activity.onRequestPermissionsResult(1, activity.permissions, denied);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(activity.permissions);
        // new int[3] holds zeros, which equal PERMISSION_GRANTED, so all three count as granted
        // and the gallery pick starts with request code 20012.
        activity.onRequestPermissionsResult(1, activity.permissions, new int[3]);
        Object[] pick = started(Intent.ACTION_PICK);
        assertEquals(20012, pick[1]);
        // A 400×300 JPEG is returned as the picked image.
        File photo = jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg"), 400, 300);
        shadowOf(activity).receiveResult((Intent) pick[0], Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // The picked image goes to PhotoEditActivity with request code 20013; rotating it and
        // taking the result closes the editor.
        Object[] edit = started(PhotoEditActivity.class.getName());
        assertEquals(20013, edit[1]);
        PhotoEditActivity editor = Robolectric.buildActivity(PhotoEditActivity.class, (Intent) edit[0]).setup().get();
        editor.findViewById(R.id.rotate_left_iv).performClick();
        editor.findViewById(R.id.take_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.isFinishing());
        // Passing the editor's result code back shows a preview squared to the shorter edge:
        // 400×300 gives 300×300.
        shadowOf(activity).receiveResult((Intent) edit[0], shadowOf(editor).getResultCode(), null);
        assertEquals(View.VISIBLE, activity.cropPreview.getVisibility());
        assertEquals(300, preview().getWidth());
        assertEquals(300, preview().getHeight());

        // A picked photo is framed by capture just as a camera picture is.
        activity.selectFrame(activity.frameAdapter.getFrame(0));
        click(R.id.imageViewCapture);
        assertTrue(imageFile().exists());
        assertTrue(shadowOf(preview()).getDescription().contains("frame_red.png"));
    }

    @Test
    public void editorRefusesItsKeySoThePreviewIsDropped() throws Exception {
        startMain();
        // With no image yet, the sticker button shows a toast and starts nothing.
        click(R.id.imageViewSticker);
        assertEquals("Please select an image from the Gallery", ShadowToast.getTextOfLatestToast());

        click(R.id.imageViewCapture);
        File captured = imageFile();
        click(R.id.imageViewSticker);
        // After a capture, the sticker button opens the editor with the captured file's URI and
        // request code 200.
        Object[] edit = started(DsPhotoEditorActivity.class.getName());
        assertEquals(200, edit[1]);
        assertEquals(Uri.fromFile(captured), ((Intent) edit[0]).getData());
        // This editor finishes as soon as it is created; its result, passed back, deletes the
        // capture and hides the preview.
        Activity editor = Robolectric.buildActivity(DsPhotoEditorActivity.class, (Intent) edit[0]).create().get();
        assertTrue(editor.isFinishing());
        shadowOf(activity).receiveResult((Intent) edit[0], shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertFalse(captured.exists());
        assertEquals(View.GONE, activity.cropPreview.getVisibility());

        // Behind the key check: what an edited result does.
        click(R.id.imageViewCapture);
        captured = imageFile();
        click(R.id.imageViewSticker);
        edit = started(DsPhotoEditorActivity.class.getName());
        File edited = jpeg(new File(captured.getParentFile(), "edited.jpeg"), 200, 200);
        // A RESULT_OK whose data is an edited file replaces the capture: the old file is deleted,
        // imageUri points at the edited file, and the preview shows its 200 px width.
        shadowOf(activity).receiveResult((Intent) edit[0], Activity.RESULT_OK, new Intent().setData(Uri.fromFile(edited)));
        assertFalse(captured.exists());
        assertEquals(edited, imageFile());
        assertEquals(200, preview().getWidth());
    }

    @Test
    public void captionedFrameIsSavedAndBackKeepsTheFile() throws Exception {
        startMain();
        // The second frame, the gold one, carries a caption, so saving draws text over the
        // picture.
        Frame gold = activity.frameAdapter.getFrame(1);
        assertTrue(gold.hasCaption);
        activity.selectFrame(gold);
        click(R.id.imageViewCapture);
        click(R.id.imageViewSave);

        // The captions load both fonts from the assets; Robolectric's canvas keeps no text to read.
        File saved = (File) field("savedFile");
        // The saved file is 1500 px wide, and the save opens a SaveCompleteDialog.
        assertEquals(1500, BitmapFactory.decodeFile(saved.getPath()).getWidth());
        SaveCompleteDialog dialog = (SaveCompleteDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // Back in the dialog closes it and keeps the saved file, and the screen returns to the
        // home controls.
        dialog.findViewById(R.id.imageViewBack).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(saved.exists());
        assertEquals(View.GONE, activity.cropPreview.getVisibility());
        assertEquals(View.VISIBLE, activity.homeNavigation.getVisibility());

        // A save that can't be written is shown as failed, and nothing is offered for upload.
        click(R.id.imageViewCapture);
        File target = imageFile();
        // Putting a folder where the file should be makes the write fail.
        assertTrue(target.delete() && new File(target, "taken").mkdirs());
        click(R.id.imageViewSave);
        // A failed save clears savedFile, names the file in a toast, and opens no new dialog.
        assertNull(field("savedFile"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains(target.getName()));
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void shareAsksToUploadAndOpensTheChooserEitherWay() throws Exception {
        startMain();
        click(R.id.imageViewCapture);
        click(R.id.imageViewSave);
        File saved = (File) field("savedFile");
        SaveCompleteDialog dialog = (SaveCompleteDialog) ShadowDialog.getLatestDialog();

        // The share button first asks about uploading. Declining still opens the chooser with
        // request code 1205, and nothing is uploaded.
        dialog.findViewById(R.id.imageViewShare).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1205, started(Intent.ACTION_CHOOSER)[1]);
        assertEquals(0, TestBackend.uploads.list().length);

        // Accepting opens the same chooser and uploads the file; the wait ends when the uploaded
        // copy is as long as the saved file.
        dialog.findViewById(R.id.imageViewShare).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1205, started(Intent.ACTION_CHOOSER)[1]);
        TestBackend.waitFor(() -> new File(TestBackend.uploads, saved.getName()).length() == saved.length());

        // An upload the server refuses is reported, not dropped.
        activity.presenter.uploadFile(saved, "999");
        TestBackend.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("404"));
    }

    @Test
    public void drawerUpdatesOpensNotificationsLogsOutAndBackTwiceLeaves() throws Exception {
        startMain();
        // The drawer is opened by the menu icon and has to be stepped by settleDrawer before it
        // reports itself open.
        click(R.id.menuIcon);
        settleDrawer();
        assertTrue(activity.drawerLayout.isDrawerOpen(GravityCompat.START));

        // Removing the stored frames response makes its return proof that update frames fetched
        // again.
        TestBackend.preferences().edit().remove("FRAMES_RESPONSE").apply();
        click(R.id.updateFrames);
        TestBackend.waitFor(() -> TestBackend.preferences().contains("FRAMES_RESPONSE"));
        // The info entry opens the notifications screen.
        click(R.id.info);
        assertEquals(NotificationsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        click(R.id.menuIcon);
        settleDrawer();
        // The first back press only closes the open drawer; the second finishes the activity.
        activity.onBackPressed();
        settleDrawer();
        assertFalse(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // Logout removes the stored login and starts login with FLAG_ACTIVITY_CLEAR_TASK set.
        click(R.id.logout);
        assertNull(TestBackend.preferences().getString("LOGIN_RESPONSE_SALON", null));
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    /**
     * Like the frame helper above, but with the category id that decides which list a frame joins.
     */
    private static Frame frame(int category, String picture, String start, String end) {
        Frame frame = new Frame();
        frame.frameCategoryId = category;
        frame.picture = picture;
        frame.startDate = start;
        frame.endDate = end;
        return frame;
    }

    @Test
    public void onlyActiveFramesAreSortedWhicheverListComesFirst() throws Exception {
        startMain();
        FramesResponse response = new FramesResponse();
        // Category 1 with no dates (active), category 2 with a past range (inactive), category 99
        // (active), and category 3 with a future range (inactive).
        response.frames = new ArrayList<>(Arrays.asList(
                frame(1, frameUrl("frame_red.png"), null, null),
                frame(2, frameUrl("frame_blue.png"), "01/01/2020", "31/12/2020"),
                frame(99, frameUrl("frame_gold.png"), null, null),
                frame(3, frameUrl("frame_blue.png"), "01/01/2090", "31/12/2099")));
        // Loading the same response twice must not list any frame twice: the first category keeps
        // one frame, the others stay empty, and the frame list holds one row.
        activity.onSalonLoaded(Response.success(response));
        activity.onSalonLoaded(Response.success(response));
        ArrayList<FrameCategory> categories = activity.categoryAdapter.getCategories();
        assertEquals(1, categories.get(0).frames.size());
        assertTrue(categories.get(1).frames.isEmpty());
        assertTrue(categories.get(2).frames.isEmpty());
        assertEquals(1, activity.frameAdapter.getItemCount());

        // The frames are loaded first, the categories after; the category 3 frame, now active,
        // must still be sorted into that category's list and shown.
        FrameCategory later = new FrameCategory();
        later.id = 3;
        response.frames.get(3).startDate = "01/01/2020";
        activity.onSalonLoaded(Response.success(response));
        activity.onCategoriesLoaded(Response.success(new ArrayList<>(Collections.singletonList(later))));
        assertEquals(1, activity.categoryAdapter.getCategories().get(0).frames.size());
        assertEquals(frameUrl("frame_blue.png"), activity.frameAdapter.getFrame(0).picture);
    }
}
