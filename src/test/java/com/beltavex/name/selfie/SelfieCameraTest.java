/*
 * Exercises the selfie flow under Robolectric. It covers the camera screen (opening and switching
 * cameras, filters, the timer, capture, permissions and gallery pick), the preview screen that
 * turns and crops the shot, and the filter save screen. A custom camera shadow keeps the JPEG
 * callback so a test can feed it a real picture. A drawn face with a red top-left marker lets
 * pixel checks show how a picture was rotated, mirrored or cropped. setUp resets static state and
 * the fake cameras before every test, and the looper clock is moved by hand with idle.
 */
package com.beltavex.name.selfie;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.graphics.*;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.*;

import com.beltavex.adapter.base.Global;
import com.beltavex.name.Crop.CropActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import java.io.*;
import java.time.Duration;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;

import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.R;

/**
 * The camera shadow below replaces the default one for every test here. Native graphics make
 * bitmaps encode, decode and draw real pixels, so saved pictures can be measured.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SelfieCameraTest.CapturingCamera.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelfieCameraTest {
    /** ShadowCamera hands empty bytes to takePicture's callbacks; this keeps the JPEG callback. */
    @Implements(Camera.class)
    public static class CapturingCamera extends ShadowCamera {
        /**
         * Set by takePicture and kept until a test calls it. setUp clears it so a callback stored
         * by an earlier test cannot satisfy a later check.
         */
        static Camera.PictureCallback jpeg;
        static boolean busy; // another app holds the camera

        /**
         * When busy is set, this throws before any camera is opened, so the screen's open-failure
         * path runs.
         */
        @Implementation
        protected static Camera open(int id) {
            if (busy) throw new RuntimeException("Fail to connect to camera service");
            return ShadowCamera.open(id);
        }

        /**
         * Stores only the JPEG callback and calls nothing. The shutter and raw callbacks are
         * dropped.
         */
        @Implementation
        protected void takePicture(Camera.ShutterCallback s, Camera.PictureCallback raw, Camera.PictureCallback j) {
            jpeg = j;
        }
    }

    private Application app;

    /**
     * Gives each test two cameras: id 0 facing back and mounted at 90 degrees, and id 1 facing
     * front at 270. It also reports OpenGL ES 2.0, grants camera and storage permissions, and sets
     * the static fields of the screens and the shadow, so every test starts from the same values.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ConfigurationInfo ci = new ConfigurationInfo();
        ci.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(ci);
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // valueSwitchCamera is private, so it is written by reflection using its name.
        ReflectionHelpers.setStaticField(Act_Camera.class, "valueSwitchCamera", 0);
        Act_Camera_Preview.flag_camera_crop = false;
        Act_Camera.gpuImageFilter = null;
        CapturingCamera.jpeg = null;
        CapturingCamera.busy = false;
    }

    /**
     * Turns real view animations back off, because the timer test turns them on and the setting is
     * static.
     */
    @After
    public void tearDown() {
        ShadowView.setUseRealViewAnimations(false);
    }

    private static void addCamera(int id, int facing, int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        ShadowCamera.addCameraInfo(id, info);
    }

    /**
     * Moves the main looper's fake clock forward by ms and runs every task that falls due; idle(0)
     * runs only what is already due.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Runs the activity to the resumed state, then drains the work it posted to the main looper
     * during startup.
     */
    private static Act_Camera openCamera() {
        Act_Camera a = Robolectric.buildActivity(Act_Camera.class).setup().get();
        idle(0);
        return a;
    }

    /**
     * Reads the private field myCamera of the private cameraLoaders field by name, so these tests
     * depend on both names.
     */
    private static Camera cameraOf(Act_Camera a) {
        return ReflectionHelpers.getField(ReflectionHelpers.getField(a, "cameraLoaders"), "myCamera");
    }

    /** A face-like picture, w x h, with a red marker in its top-left quarter. */
    private static Bitmap face(int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        Paint p = new Paint();
        c.drawColor(Color.rgb(60, 110, 170));
        p.setColor(Color.rgb(230, 185, 150));
        // For 640x480 the oval spans (192,72)-(448,432). The eyes sit at about (269,202) and
        // (371,202) with radius 19, and the mouth bar spans (275,336)-(365,360).
        c.drawOval(new RectF(w * .3f, h * .15f, w * .7f, h * .9f), p);
        p.setColor(Color.rgb(40, 30, 30));
        c.drawCircle(w * .42f, h * .42f, w * .03f, p);
        c.drawCircle(w * .58f, h * .42f, w * .03f, p);
        p.setColor(Color.rgb(200, 30, 40));
        c.drawRect(w * .43f, h * .7f, w * .57f, h * .75f, p);
        // At 640x480 the marker covers (0,0)-(160,120). It is the only shape touching a corner, so
        // its position after a transform reveals the turn and mirror.
        c.drawRect(0, 0, w / 4f, h / 4f, p);
        return b;
    }

    /**
     * Quality 95 is lossy, so decoded colours drift a little; this is why pixel checks use the
     * ranges in isRed rather than exact values.
     */
    private static byte[] jpeg(Bitmap b) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }

    /**
     * Creates any missing parent folders, then writes a 640x480 face as JPEG. try-with-resources
     * closes the stream even when the write throws.
     */
    private static File writeFace(String path) throws IOException {
        File f = new File(path);
        f.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) {
            o.write(jpeg(face(640, 480)));
        }
        return f;
    }

    /**
     * The marker's rgb(200, 30, 40) passes with room for JPEG drift. Skin rgb(230, 185, 150) fails
     * on green, and the blue background fails on red.
     */
    private static boolean isRed(int pixel) {
        return Color.red(pixel) > 150 && Color.green(pixel) < 90 && Color.blue(pixel) < 90;
    }

    @Test
    public void opensFrontCameraAndSwitchesAfterTheMisclickPause() {
        // The first camera opened is id 1, the front one added in setUp.
        Act_Camera a = openCamera();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        View sw = a.findViewById(R.id.ibSwitchCamera);
        assertEquals(View.VISIBLE, sw.getVisibility());
        // Waits 3 s so the first switch click does not fall inside the misclick pause.
        idle(3000);
        Camera front = cameraOf(a);
        sw.performClick();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        // Switching releases the camera that was in use.
        assertTrue(shadowOf(front).isReleased());
        Camera back = cameraOf(a);
        sw.performClick(); // within 2.5 s: ignored
        assertSame(back, cameraOf(a));
        // 2500 ms after the last switch the next click is honoured, and id 1 opens again.
        idle(2500);
        sw.performClick();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void singleCameraHidesSwitchAndOpensIt() {
        // clearCameraInfo removes both cameras added in setUp, leaving only the back camera added
        // next.
        ShadowCamera.clearCameraInfo();
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        Act_Camera a = openCamera();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertEquals(View.GONE, a.findViewById(R.id.ibSwitchCamera).getVisibility());
    }

    @Test
    public void cameraThatWillNotOpenIsReportedAndCaptureDoesNotCrash() {
        CapturingCamera.busy = true;
        Act_Camera a = openCamera();
        // The open failure is reported with a toast. After the reset, a capture click must show
        // the toast again rather than crash, and the capture button must stay enabled.
        assertEquals("Camera is not available", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        a.findViewById(R.id.ibCapture).performClick();
        idle(0);
        assertEquals("Camera is not available", ShadowToast.getTextOfLatestToast());
        assertTrue(a.findViewById(R.id.ibCapture).isEnabled());
    }

    @Test
    public void orientationSensorIsHeardOnlyWhileTheScreenShows() {
        SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // One accelerometer is enough for the screen to register a listener. A count of exactly 1
        // also shows it is not registered twice after resuming.
        shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ActivityController<Act_Camera> camera = Robolectric.buildActivity(Act_Camera.class).setup();
        assertEquals(1, shadowOf(sm).getListeners().size());
        camera.pause();
        assertTrue(shadowOf(sm).getListeners().isEmpty());
        camera.resume();
        assertEquals(1, shadowOf(sm).getListeners().size());
    }

    @Test
    public void filterStripSetsFiltersAndClosesByArrowAndBack() {
        Act_Camera a = openCamera();
        View strip = a.findViewById(R.id.linHSCFilter);
        LinearLayout items = a.findViewById(R.id.hscLinGPU);
        TextView name = a.findViewById(R.id.txtCameraGPU);
        assertEquals(21, items.getChildCount());
        // Opening the strip hides the upper bar and disables capture until the strip closes.
        a.findViewById(R.id.ibEdit).performClick();
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.linCameraUpper).getVisibility());
        assertFalse(a.findViewById(R.id.ibCapture).isEnabled());

        // Thumbnails use their strip index as view id, and 19 is the grayscale filter. The picked
        // thumbnail gets a black background while the others stay white.
        a.findViewById(19).performClick();
        assertEquals("GRAYSCALE", name.getText().toString());
        assertTrue(ReflectionHelpers.getField(a, "mFilter") instanceof GPUImageGrayscaleFilter);
        assertEquals(Color.BLACK, ((ColorDrawable) a.findViewById(19).getBackground()).getColor());
        assertEquals(Color.WHITE, ((ColorDrawable) a.findViewById(0).getBackground()).getColor());
        a.findViewById(20).performClick();
        assertTrue(ReflectionHelpers.getField(a, "mFilter") instanceof GPUImageSepiaToneFilter);

        // The arrow hides the strip as INVISIBLE rather than GONE, and enables capture again.
        a.findViewById(R.id.inDownArrow).performClick();
        assertEquals(View.INVISIBLE, strip.getVisibility());
        assertTrue(a.findViewById(R.id.ibCapture).isEnabled());
        a.findViewById(R.id.ibEdit).performClick();
        // The first back press only closes the open strip; the second one finishes the screen.
        a.onBackPressed();
        assertEquals(View.INVISIBLE, strip.getVisibility());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void randomFilterShowsAndMarksTheChosenOne() {
        Act_Camera a = openCamera();
        // Captions come from the private gpuFilterName array, which is indexed like the
        // thumbnails.
        String[] names = ReflectionHelpers.getField(a, "gpuFilterName");
        for (int n = 0; n < 5; n++) {
            a.findViewById(R.id.ibFilter).performClick();
            int chosen = -1;
            // Exactly one thumbnail may be black. A second black one fails the -1 check, and if
            // none is black, chosen stays -1 and names[-1] throws.
            for (int i = 0; i < 21; i++) {
                if (((ColorDrawable) a.findViewById(i).getBackground()).getColor() == Color.BLACK) {
                    assertEquals(-1, chosen);
                    chosen = i;
                }
            }
            assertEquals(names[chosen], ((TextView) a.findViewById(R.id.txtCameraGPU)).getText().toString());
        }
    }

    @Test
    public void timerCountsDownThenShoots() {
        ShadowView.setUseRealViewAnimations(true); // the fades would otherwise jump the clock
        Act_Camera a = openCamera();
        a.findViewById(R.id.ibTimer).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.linSeekBarTime).getVisibility());
        ((SeekBar) a.findViewById(R.id.seekBarCameraTime)).setProgress(3);
        TextView count = a.findViewById(R.id.txtCameraCountDown);
        assertEquals("3", count.getText().toString());
        a.findViewById(R.id.ibCapture).performClick();
        // Starting the countdown hides the timer bar and disables the gallery button.
        assertEquals(View.GONE, a.findViewById(R.id.linSeekBarTime).getVisibility());
        assertFalse(a.findViewById(R.id.ibGallery).isEnabled());
        ShadowCamera cam = Shadow.extract(cameraOf(a));
        idle(2990);
        assertFalse(cam.hasRequestedAutoFocus());
        idle(10);
        assertTrue(cam.hasRequestedAutoFocus());
    }

    @Test
    public void squareCaptureSavesTempShotAndOpensPreview() {
        Act_Camera a = openCamera();
        a.findViewById(R.id.ibPhotoRectangle).performClick();
        View bar = a.findViewById(R.id.mView1);
        View cameraArea = a.findViewById(R.id.relativeCamera);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ibPhotoSquare).getVisibility());
        // The bar's height is half of how much taller the camera area is than wide. The next check
        // makes sure layout produced a portrait size rather than zero.
        assertEquals((cameraArea.getHeight() - cameraArea.getWidth()) / 2, bar.getLayoutParams().height);
        assertTrue(bar.getLayoutParams().height > 0);
        a.findViewById(R.id.ibCapture).performClick();
        idle(0);
        Camera cam = cameraOf(a);
        CapturingCamera shadow = Shadow.extract(cam);
        // Reporting a successful autofocus is what leads the screen to call takePicture, whose
        // JPEG callback the shadow kept.
        shadow.invokeAutoFocusCallback(true, cam);
        assertNotNull(CapturingCamera.jpeg);
        CapturingCamera.jpeg.onPictureTaken(jpeg(face(640, 480)), cam);

        // FOLDER_NAME and temp.jpg are joined with no separator, so the path depends on how
        // FOLDER_NAME itself ends.
        String path = Global.FOLDER_NAME + "temp.jpg";
        Bitmap saved = BitmapFactory.decodeFile(path);
        // The saved temp shot keeps its full 640 width, and flag 1 tells the preview screen the
        // shot was taken in square mode.
        assertEquals(640, saved.getWidth());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Act_Camera_Preview.class.getName(), next.getComponent().getClassName());
        assertEquals(path, next.getStringExtra("file_cap"));
        assertEquals(1, next.getIntExtra("flag", -1));
        assertEquals(0, next.getIntExtra("rotation", -1));
        assertEquals(1, next.getIntExtra("cameraId", -1));
        // The chosen filter reaches the next screen through the static gpuImageFilter field as the
        // same object.
        assertSame(ReflectionHelpers.getField(a, "mFilter"), Act_Camera.gpuImageFilter);
        assertTrue(a.isFinishing());
    }

    @Test
    public void volumeDownShootsOnceWhileBusy() {
        Act_Camera a = openCamera();
        ShadowCamera cam = Shadow.extract(cameraOf(a));
        // No autofocus callback is delivered, so after the first press the capture stays in
        // progress and the second press only gets the toast.
        a.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        idle(0);
        assertTrue(cam.hasRequestedAutoFocus());
        a.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals("Capture photo in progress...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deniedCameraPermissionClosesTheScreen() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        Act_Camera a = openCamera();
        assertEquals(111, shadowOf(a).getLastRequestedPermission().requestCode);
        // The answers reuse the request code the screen asked with; a grant keeps the screen open
        // and a denial finishes it.
        a.onRequestPermissionsResult(111, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertFalse(a.isFinishing());
        a.onRequestPermissionsResult(111, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(a.isFinishing());
    }

    @Test
    public void galleryPickGoesToCrop() throws Exception {
        Act_Camera a = openCamera();
        a.findViewById(R.id.ibGallery).performClick();
        assertTrue(Act_Camera.flag_gallery_crop);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Pops the pick intent from the started-activities queue, so the loop below can only find
        // the crop intent.
        shadowOf(a).getNextStartedActivity();

        File picked = writeFace(app.getExternalFilesDir(null) + "/face.jpg");
        Uri uri = Uri.fromFile(picked);
        // The content resolver is given the picture's stream for its file URI, so the screen can
        // read the picked image.
        shadowOf(app.getContentResolver()).registerInputStream(uri, new FileInputStream(picked));
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        Intent crop = null;
        // Waits in real time, up to about 2 s, with Thread.sleep so work outside the main looper
        // can finish, draining the looper each round. If the crop intent never appears, crop stays
        // null and the check below fails.
        for (int i = 0; i < 100 && crop == null; i++) {
            Thread.sleep(20);
            idle(0);
            crop = shadowOf(a).getNextStartedActivity();
        }
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        String path = crop.getStringExtra("imagePath");
        assertTrue(path.startsWith(Global.BICHOOSER_FOLDER));
        // The picked picture is copied under BICHOOSER_FOLDER at its full 480 height.
        assertEquals(480, BitmapFactory.decodeFile(path).getHeight());
    }

    /**
     * Writes a fresh 640x480 face to the temp shot path and opens the preview screen for it with
     * rotation 0. flag selects full frame (0) or square (1).
     */
    private static Act_Camera_Preview preview(int flag, int cameraId) throws IOException {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), Act_Camera_Preview.class)
                .putExtra("file_cap", writeFace(Global.FOLDER_NAME + "temp.jpg").getPath())
                .putExtra("flag", flag).putExtra("rotation", 0).putExtra("cameraId", cameraId);
        return Robolectric.buildActivity(Act_Camera_Preview.class, in).setup().get();
    }

    @Test
    public void previewFramesTheShotAndNextGoesToFilterScreen() throws IOException {
        // back camera (sensor 90), full frame: turned upright, the marker ends top-right
        Act_Camera_Preview p = preview(0, 0);
        p.findViewById(R.id.btnPreviewNext).performClick();
        Intent next = shadowOf(p).getNextStartedActivity();
        assertEquals(Act_Filters_SavePic.class.getName(), next.getComponent().getClassName());
        Bitmap b = BitmapFactory.decodeFile(next.getStringExtra("imagePath"));
        assertEquals(480, b.getWidth());
        assertEquals(640, b.getHeight());
        // The marker (0,0)-(160,120), turned 90 degrees clockwise into a 480x640 picture, covers x
        // 360-479 and y 0-159, so (470,10) is red.
        assertTrue(isRed(b.getPixel(470, 10)));
        assertTrue(p.isFinishing());

        // front camera (sensor 270), square: upright, mirrored like its preview, middle square
        Act_Camera_Preview.flag_camera_crop = true;
        p = preview(1, 1);
        p.findViewById(R.id.btnPreviewNext).performClick();
        next = shadowOf(p).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), next.getComponent().getClassName());
        b = BitmapFactory.decodeFile(next.getStringExtra("imagePath"));
        assertEquals(480, b.getWidth());
        assertEquals(480, b.getHeight());
        // Turned 270 degrees, the marker covers x 0-119 and y 480-639, and mirroring moves it to x
        // 360-479. The middle 480 rows start at y 80, which leaves the marker at x 360-479, y
        // 400-479, so (470,470) is red and (10,470) is not.
        assertTrue(isRed(b.getPixel(470, 470)));
        assertFalse(isRed(b.getPixel(10, 470)));
    }

    @Test
    public void previewShowsCameraFilterAndRetakeReopensCamera() throws IOException {
        Act_Camera.gpuImageFilter = new GPUImageSepiaToneFilter();
        Act_Camera_Preview p = preview(0, 1);
        // The preview shows the very filter object the camera screen left in the static field.
        assertSame(Act_Camera.gpuImageFilter, ((GPUImageView) p.findViewById(R.id.previewGPUImage)).getFilter());
        p.findViewById(R.id.btnPreviewRetake).performClick();
        assertEquals(Act_Camera.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
        assertTrue(p.isFinishing());
    }

    @Test
    public void savePicDoneRemovesShotThenSavesUnderTemp2() throws IOException {
        // A real shot file is written first so Done has a file to delete.
        File shot = writeFace(Global.FOLDER_NAME + "temp.jpg");
        Act_Filters_SavePic s = Robolectric.buildActivity(Act_Filters_SavePic.class,
                new Intent(app, Act_Filters_SavePic.class).putExtra("imagePath", shot.getPath())).setup().get();
        // The save screen builds the same 21-thumbnail strip, with id 20 for sepia.
        assertEquals(21, ((LinearLayout) s.findViewById(R.id.hscLinGPU)).getChildCount());
        s.findViewById(20).performClick();
        assertEquals("SEPIA", ((TextView) s.findViewById(R.id.txtCameraGPU)).getText().toString());
        assertTrue(((GPUImageView) s.findViewById(R.id.mainGPUImage)).getFilter() instanceof GPUImageSepiaToneFilter);

        s.findViewById(R.id.linHeaderGPUDone).performClick();
        // Done deletes the temp shot before any save reports back.
        assertFalse(shot.exists());
        String name = ReflectionHelpers.getField(s, "fileName");
        assertTrue(name.matches("\\d+\\.jpg"));
        // Saving needs GL, so the test calls onPictureSaved itself. It then checks that the public
        // Pictures path under TEMP_FOLDER_NAME2 was handed to the media scanner.
        s.onPictureSaved(Uri.fromFile(new File(Global.TEMP_FOLDER_NAME2, name)));
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), Global.TEMP_FOLDER_NAME2 + "/" + name);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.toString()));
    }
}
