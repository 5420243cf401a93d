/*
 * Tests the home screen's routing: each button starts a capture, gallery pick, permission request
 * or screen, and the picture that comes back goes through CropActivity to Act_MakeUp or
 * Act_Filters. The route rides on statics (Act_Option.bit, beautyPath, makeUpPath and
 * Act_Camera_Preview.flag_camera_crop), so every test clears them first, and several tests check
 * how they change. Pictures come from HomePictures and are returned as a file URI or, for the
 * camera, as a bitmap in the data extra.
 */
package com.beltavex.name.accessories;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import com.beltavex.adapter.base.Global;
import com.beltavex.name.Crop.CropActivity;
import com.beltavex.name.HomePictures;
import com.beltavex.name.selfie.Act_Camera_Preview;
import com.beltavex.name.selfie.Act_Filters;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.R;
import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.SplashExit.activities.S_MyCreationActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Act_OptionTest {
    /**
     * All three must be granted for the buttons to act without asking.
     */
    private static final String[] PERMS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    @Before
    public void reset() {
        Act_Option.bit = null;
        Act_Option.beautyPath = Act_Option.makeUpPath = Act_Camera_Preview.flag_camera_crop = false;
    }

    private Act_Option home(boolean granted) {
        // Granted before the activity is built, so it already has them when a button is clicked.
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        return Robolectric.buildActivity(Act_Option.class).setup().get();
    }

    /** Follows CropActivity's start intent and taps done; returns the screen it opens. */
    private static Intent cropAndDone(Intent cropIntent) {
        // Fails at once unless the intent targets CropActivity; the crop must finish itself on
        // Done.
        assertEquals(CropActivity.class.getName(), cropIntent.getComponent().getClassName());
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, cropIntent).setup().get();
        crop.findViewById(R.id.cropDone).performClick();
        assertTrue(crop.isFinishing());
        return shadowOf(crop).getNextStartedActivity();
    }

    @Test
    public void makeupGalleryPickIsCroppedAndOpensMakeUp() throws Exception {
        Act_Option a = home(true);
        a.findViewById(R.id.mainOPtionMakeup).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        // The make-up route is flagged before the pick returns.
        assertTrue(Act_Option.makeUpPath);

        File f = HomePictures.save(HomePictures.face(300, 400), new File(a.getExternalFilesDir(null), "face.jpg"));
        // Answering the pick with a file URI loads the picture into bit.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        assertNotNull(Act_Option.bit);

        Intent next = cropAndDone(shadowOf(a).getNextStartedActivity());
        assertEquals(Act_MakeUp.class.getName(), next.getComponent().getClassName());
        // Reaching Act_MakeUp clears the flag.
        assertFalse(Act_Option.makeUpPath);
        // The crop is fitted to the editors' area (Act_Option.bitmapWidth x bitmapHeight).
        Bitmap crop = Act_Option.bit;
        // Fitted: one side meets its limit and neither side exceeds it.
        assertTrue(crop.getWidth() == Act_Option.bitmapWidth || crop.getHeight() == Act_Option.bitmapHeight);
        assertTrue(crop.getWidth() <= Act_Option.bitmapWidth && crop.getHeight() <= Act_Option.bitmapHeight);
    }

    @Test
    public void cameraShotIsCroppedAndOpensFiltersWithSavedFile() {
        Act_Option a = home(true);
        a.findViewById(R.id.mainOptionCamera).performClick();
        Intent shot = shadowOf(a).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        // The camera route is flagged before the shot returns.
        assertTrue(Act_Camera_Preview.flag_camera_crop);

        Bitmap thumb = HomePictures.face(160, 120);
        shadowOf(a).receiveResult(shot, Activity.RESULT_OK, new Intent().putExtra("data", thumb));
        // The thumbnail in the data extra becomes bit as the same instance.
        assertSame(thumb, Act_Option.bit);

        Intent next = cropAndDone(shadowOf(a).getNextStartedActivity());
        assertEquals(Act_Filters.class.getName(), next.getComponent().getClassName());
        // Reaching Act_Filters clears the camera flag.
        assertFalse(Act_Camera_Preview.flag_camera_crop);
        String path = next.getStringExtra("imagePath");
        // The crop is written under Global.FOLDER_NAME, and its path rides the intent.
        assertTrue(path.startsWith(Global.FOLDER_NAME));
        Bitmap saved = BitmapFactory.decodeFile(path);
        // bit now holds the crop, so the file must match its size.
        assertEquals(Act_Option.bit.getWidth(), saved.getWidth());
        assertEquals(Act_Option.bit.getHeight(), saved.getHeight());
        // Centre of the crop is still the face's skin.
        int px = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        // Red and blue must be within 24 of 0xE0 and 0x8A, the channels of the fill
        // HomePictures.face uses for its oval.
        assertTrue(Math.abs(((px >> 16) & 0xFF) - 0xE0) < 24 && Math.abs((px & 0xFF) - 0x8A) < 24);
    }

    @Test
    public void cancelledCameraOrGalleryOpensNoCropScreen() {
        Act_Option a = home(true);
        a.findViewById(R.id.mainOptionCamera).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        a.findViewById(R.id.mainOptionBeautys).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        // Each getNextStartedActivity call consumed one capture or pick intent, so null here means
        // the cancels started nothing further.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertNull(Act_Option.bit);
    }

    /** Taps a gallery button and answers the pick with f, or cancels it when f is null. */
    private static void pick(Act_Option a, int button, File f) {
        a.findViewById(button).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), f == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                f == null ? null : new Intent().setData(Uri.fromFile(f)));
    }

    @Test
    public void routeFollowsTheLastHomeButtonAfterAnAbandonedMakeUp() throws Exception {
        // One saved picture serves all three scenarios.
        Act_Option a = home(true);
        File f = HomePictures.save(HomePictures.face(300, 400), new File(a.getExternalFilesDir(null), "face.jpg"));
        // a cancelled make-up pick, then Beauty
        pick(a, R.id.mainOPtionMakeup, null);
        // Beauty's crop must reach Act_Filters even though a make-up pick came first.
        pick(a, R.id.mainOptionBeautys, f);
        assertEquals(Act_Filters.class.getName(), cropAndDone(shadowOf(a).getNextStartedActivity()).getComponent().getClassName());
        // Back on a make-up crop, then Beauty
        pick(a, R.id.mainOPtionMakeup, f);
        // Backing out of a make-up crop without Done must not send the next Beauty crop to
        // Act_MakeUp.
        Robolectric.buildActivity(CropActivity.class, shadowOf(a).getNextStartedActivity()).setup().get()
                .findViewById(R.id.cropBack).performClick();
        pick(a, R.id.mainOptionBeautys, f);
        assertEquals(Act_Filters.class.getName(), cropAndDone(shadowOf(a).getNextStartedActivity()).getComponent().getClassName());
        // a cancelled make-up pick, then the camera
        pick(a, R.id.mainOPtionMakeup, null);
        a.findViewById(R.id.mainOptionCamera).performClick();
        // A camera shot after a cancelled make-up pick also ends at Act_Filters.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("data", HomePictures.face(160, 120)));
        assertEquals(Act_Filters.class.getName(), cropAndDone(shadowOf(a).getNextStartedActivity()).getComponent().getClassName());
    }

    @Test
    public void withoutPermissionsAsksAndDenialShowsDialog() {
        // Without permissions, Beauty asks for them instead of opening the gallery.
        Act_Option a = home(false);
        a.findViewById(R.id.mainOptionBeautys).performClick();
        // The permission request shows up as a started activity with this action, and beautyPath
        // stays false.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(a).getNextStartedActivity().getAction());
        assertFalse(Act_Option.beautyPath);
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        assertEquals(555, req.requestCode);
        // Request code 555 asks for all three permissions at once.
        assertEquals(3, req.requestedPermissions.length);

        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // Denying all three must show the dialog; Later closes it and opens nothing.
        a.onRequestPermissionsResult(555, req.requestedPermissions, denied);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(R.id.btnLater).performClick();
        assertFalse(d.isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());

        // A second denial builds a new dialog rather than reusing the first.
        a.onRequestPermissionsResult(555, req.requestedPermissions, denied);
        Dialog d2 = ShadowDialog.getLatestDialog();
        assertNotSame(d, d2);
        d2.findViewById(R.id.btnDone).performClick();
        assertFalse(d2.isShowing());
        // The dialog's Done button opens this app's details page in system settings.
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + a.getPackageName(), settings.getDataString());
    }

    @Test
    public void creationOpensMyCreations() {
        Act_Option a = home(true);
        a.findViewById(R.id.linMyCreation).performClick();
        assertEquals(S_MyCreationActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backEmptiesChooserFolder() throws Exception {
        Act_Option a = home(true);
        // MediaStore knows none of the copies: the "not in the gallery" branch deletes them.
        shadowOf(a.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new BaseCursor() {
            // No rows: the first move fails, so every copy counts as unknown to the gallery.
            @Override public boolean moveToFirst() { return false; }
            // BaseCursor's unoverridden methods throw, so close is made a no-op.
            @Override public void close() { }
        });
        // save creates the chooser folder, which back must then delete along with its files.
        HomePictures.save(HomePictures.face(40, 40), new File(Global.BICHOOSER_FOLDER, "1.jpg"));
        HomePictures.save(HomePictures.face(40, 40), new File(Global.BICHOOSER_FOLDER, "2.jpg"));
        a.onBackPressed();
        assertFalse(new File(Global.BICHOOSER_FOLDER).exists());
        // Back also finishes the home screen.
        assertTrue(a.isFinishing());
    }
}
