/*
 * Runs a full-screen selfie camera: a live preview drawn by GPUImage on a GLSurfaceView with a
 * chosen colour filter, a countdown timer, square or rectangle framing, a front/back switch and a
 * gallery pick that hands the chosen file to CropActivity. A capture starts from the capture
 * button or the volume-down key. It sets boolCapture, disables the controls, runs the countdown
 * and posts CaptureRunnable after clickTime seconds. That runnable focuses if needed and takes the
 * picture. The JPEG is decoded, saved to a fixed temp file once storage permission is held, and
 * openPreview passes the path, framing flag, orientation and camera id to Act_Camera_Preview. The
 * Camera is opened in onResume and released in onPause through CameraLoader; a pause during a
 * countdown stores the seconds left and onResume restarts from there. Filter thumbnails get view
 * ids equal to their index 0..20, and every selection method finds them by those ids.
 */
package com.beltavex.name.selfie;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.hardware.SensorManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.beltavex.adapter.base.Global;
import com.beltavex.name.Crop.CropActivity;
import com.beltavex.name.selfie.GPUImageFilterTools.FilterType;
import com.beltavex.name.selfie.GPUImageFilterTools.OnGpuImageFilterChosenListener;
import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ChosenImages;
import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.kbeanie.imagechooser.api.ImageChooserManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.R;

/**
 * Implements ImageChooserListener so the gallery chooser built in chooseImage can report the
 * picked file through onImageChosen or onError.
 */
public class Act_Camera extends Activity implements ImageChooserListener {
    GLSurfaceView mySurfaceView;
    private CameraHelper cameraHelper;
    private GPUImage mGPUImage;
    /**
     * Static so the filter chosen here is still reachable after openPreview finishes this
     * activity; openPreview sets it just before starting the preview screen.
     */
    static GPUImageFilter gpuImageFilter;
    /**
     * Volume-key guard: true for 10 seconds after a volume-down press, so repeated presses in that
     * window only show a toast.
     */
    boolean CapturePiconWork = false;

    /**
     * Filter currently set on mGPUImage; switchFilterTo compares against its class to decide
     * whether a new filter is applied.
     */
    private GPUImageFilter mFilter;
    private ImageButton ibSwitchCamera, ibCapture, ibTimer, inRect, ibSquare, ibFilterRandom, ibEffects, ibDownArrow, ibAlbum;
    private LinearLayout linHSCFilter, linAlbum, linTimer, linCameraUpper, linCameraDown;
    private SeekBar seekBarTime;
    private View viewOver;
    ImageView imgOverLay, imgBackground;
    private ImageView imgDummyLine;
    /**
     * Last value from the orientation listener, in degrees 0..359 or
     * OrientationEventListener.ORIENTATION_UNKNOWN (-1) when the device lies flat; static, and
     * sent to the preview as "rotation".
     */
    private static int rotateValue = 0;
    /**
     * Index of the last random filter; it stays 0 until the random button is used, so onCreate
     * marks thumbnail 0 as selected.
     */
    int randomEffects = 0;
    ImageView img1;
    /**
     * Its length of 21 sets how many thumbnails are built, the id range 0..20 searched by the
     * selection loops and the range of random picks. It must stay the same length as
     * gpuFilterName, because thumbnail i is labelled with gpuFilterName[i].
     */
    private Integer[] filterEffects = {
            null, null, null, R.drawable.camera_effects_00004,
            R.drawable.camera_effects_00004, R.drawable.camera_effects_00005, R.drawable.camera_effects_00007, R.drawable.camera_effects_00008,
            R.drawable.camera_effects_00009, R.drawable.camera_effects_00010, R.drawable.camera_effects_00011, R.drawable.camera_effects_00012,
            R.drawable.camera_effects_00013, R.drawable.camera_effects_00014, R.drawable.camera_effects_00015, R.drawable.camera_effects_00016,
            R.drawable.camera_effects_00017, R.drawable.camera_effects_00018, R.drawable.camera_effects_00019, R.drawable.camera_effects_00020,
            R.drawable.camera_effects_00021
    };
    /**
     * Labels by filter index. The order matches the switch in FilterClickListener: 0 is white
     * balance, 1..16 go through Image_effect, and 17..20 are monochrome, vignette, grayscale and
     * sepia.
     */
    String[] gpuFilterName = {"NONE", "1977", "AMARO", "BRANNAN", "EARLYBIRD", "HEFE", "HUDSON", "INKWELL", "LOMO", "LORD KELVIN", "NASHVILLE", "RISE", "SIERRA",
            "SUTRO", "TOASTER", "VALENCIAL", "XPROLL", "MONOCHROME", "VIGNETTE", "GRAYSCALE", "SEPIA"};

    private View bgView;
    private View mView1, mView2;
    /**
     * Time of the last accepted camera-switch tap. It starts at 0, so the first tap passes the
     * 2500 ms check whenever the device has been up longer than that.
     */
    private long lastClickTime = 0;
    /**
     * Countdown length in seconds, taken from the timer seek bar. At 0 the capture runnable is
     * posted with no delay.
     */
    private int clickTime = 0;
    private TextView txtCameraGPU, txtSeekBar;
    Animation myAnimationView;
    /**
     * TextView carrying the countdown fade; onPause and resetFilters reach it through this field.
     */
    TextView animName = null;
    /**
     * Created anew on each capture trigger. onPause, onResume and resetFilters only use it when
     * boolCapture is true, which is set in the same handlers that create it.
     */
    Handler clickHandler;
    /**
     * Kept as a field so onRequestPermissionsResult can still save the shot after storage
     * permission is granted.
     */
    Bitmap bitmapCapture = null;
    public static boolean flag_gallery_crop = false;
    /**
     * Request code for the gallery chooser (291); it is kept so reinitializeImageChooser can
     * rebuild the chooser with the same type.
     */
    private int selectType;
    private ImageChooserManager imageAlbumChooser;
    /**
     * Path returned by choose(); reinitializeImageChooser passes it back when the chooser has to
     * be rebuilt before the result arrives.
     */
    private String strFilePath;
    private String strSelectPath;
    /**
     * Static and shared, so showToast can cancel the previous message before showing a new one.
     */
    private static Toast toast;

    ProgressDialog mProgressDialog;
    /**
     * Permission request code whose grant opens Act_Camera_Preview with no extras and finishes
     * this screen.
     */
    private static final int index100 = 100;
    private static final int REQUEST_WRITE_STORAGE = 110;
    private static final int REQUEST_CAMERA = 111;
    /**
     * Upper bound on picture width used by determineBestSize.
     */
    private static final int MAX_PICTURE_WIDTH = 1280;
    int indexVertion;
    /**
     * Framing mode sent to the preview as "flag": 0 after the rectangle listener runs, 1 after the
     * square listener runs.
     */
    int indexFlag = 0;
    private RelativeLayout relCamera;
    OrientationEventListener orientListner;
    String[] permissionArray = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * 0 means front camera and 1 means back. It is static, so the last choice survives when this
     * activity is finished and started again.
     */
    private static int valueSwitchCamera = 0;
    private Context myContex;
    private Runnable runnable;
    /**
     * True once a capture has been triggered; it tells onPause, onResume and resetFilters that a
     * countdown and a posted CaptureRunnable may be pending.
     */
    boolean boolCapture = false;

    /**
     * Seconds shown at the latest countdown step; onPause copies it into indexResume so onResume
     * can restart from that count.
     */
    int indexPause = 0;
    int indexResume = 0;

    /**
     * The runnable is created once so that removeCallbacks in onPause and resetFilters matches the
     * same instance that was posted.
     */
    public Act_Camera() {
        runnable = new CaptureRunnable();
    }

    /**
     * Returns a random index, not an element: with the 21-entry filter array it yields 0..20.
     */
    public static int getRandom(Integer[] array) {
        int rnd = new Random().nextInt(array.length);
        return rnd;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selfie_camera_activity_new);
        // Full screen is set after setContentView, on the window of this activity.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        myContex = this;

        // Only camera permission is asked here. Storage permission is requested at save time in
        // takePicture, and a refused camera permission finishes the activity in
        // onRequestPermissionsResult.
        if (!hasPermission(permissionArray[0])) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }

        indexVertion = Build.VERSION.SDK_INT;

        ibTimer = findViewById(R.id.ibTimer);

        ibEffects = findViewById(R.id.ibEdit);
        ibSwitchCamera = findViewById(R.id.ibSwitchCamera);

        ibCapture = findViewById(R.id.ibCapture);
        ibFilterRandom = findViewById(R.id.ibFilter);
        linAlbum = findViewById(R.id.hscLinGPU);
        linHSCFilter = findViewById(R.id.linHSCFilter);
        ibDownArrow = findViewById(R.id.inDownArrow);
        ibSquare = findViewById(R.id.ibPhotoSquare);
        inRect = findViewById(R.id.ibPhotoRectangle);
        ibAlbum = findViewById(R.id.ibGallery);

        mySurfaceView = findViewById(R.id.cameraGLSurfaceView1);
        relCamera = findViewById(R.id.relativeCamera);
        txtCameraGPU = findViewById(R.id.txtCameraGPU);

        txtSeekBar = findViewById(R.id.txtCameraCountDown);
        mView1 = findViewById(R.id.mView1);

        mView2 = findViewById(R.id.mView2);

        bgView = findViewById(R.id.mViewBack);
        seekBarTime = findViewById(R.id.seekBarCameraTime);
        linTimer = findViewById(R.id.linSeekBarTime);
        linCameraUpper = findViewById(R.id.linCameraUpper);
        linCameraDown = findViewById(R.id.linCameraDown);
        imgDummyLine = findViewById(R.id.ivDummyView);
        // cameraLoaders must exist before onResume runs, since onResume calls
        // cameraLoaders.onResume; onCreate always runs first.
        cameraHelper = new CameraHelper(this);
        cameraLoaders = new CameraLoader();

        // GPUImage draws into this surface view; CameraLoader.setUpCamera later connects the
        // camera frames to it.
        mGPUImage = new GPUImage(myContex);
        mGPUImage.setGLSurfaceView(mySurfaceView);
        // The listener only records the angle in rotateValue. It is enabled here and in onResume
        // and disabled in onPause.
        orientListner = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                rotateValue = orientation;
            }
        };
        orientListner.enable();

        // hide the switch button unless both front and back cameras exist
        if (!cameraHelper.hasFrontCamera() || !cameraHelper.hasBackCamera()) {
            ibSwitchCamera.setVisibility(View.GONE);
        }

        // Starts with effect 0 and the NONE label so the preview matches thumbnail 0, which
        // setIcon_Overlay3 marks below.
        Image_effect(0);
        txtCameraGPU.setVisibility(View.VISIBLE);
        txtCameraGPU.setText(gpuFilterName[0]);
        txtCameraGPU.setTextSize(30);
        hideLabelLater(txtCameraGPU);
        // bgView covers the preview for the first second and is then hidden.
        bgView.postDelayed(removeBGView, 1000);
        ibTimer.setOnClickListener(new TimerClickListener());
        ibFilterRandom.setOnClickListener(new RandomFilterClickListener());
        ibSquare.setOnClickListener(new RectangleModeClickListener());
        inRect.setOnClickListener(new SquareModeClickListener());
        ibSwitchCamera.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // mis-clicking prevention, using threshold of 2500 ms
                final int MIN_CLICK_INTERVAL = 2500;
                long currentClickTime = SystemClock.elapsedRealtime();
                long elapsedTime = currentClickTime - lastClickTime;
                if (elapsedTime >= MIN_CLICK_INTERVAL) {
                    lastClickTime = currentClickTime;
                    // Only switches after 2500 ms since the last accepted tap; faster taps are
                    // dropped.
                    cameraLoaders.switchCamera();
                }
            }
        });
        // CAPTURE BUTTON
        ibCapture.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before anything is scheduled so that a pause during the countdown knows to
                // cancel and later resume it.
                boolCapture = true;
                ibFilterRandom.setImageResource(R.drawable.selfie_camera_radom_filter);
                ibAlbum.setImageResource(R.drawable.selfie_camera_gallery);
                inRect.setImageResource(R.drawable.selfie_camera_rectangle);
                ibSquare.setImageResource(R.drawable.selfie_camera_square);
                ibTimer.setImageResource(R.drawable.selfie_camera_timer);
                disableall();
                linTimer.setVisibility(View.GONE);
                ibAlbum.setEnabled(false);
                // With clickTime 3 the label shows 3, 2, 1 at one-second steps and the runnable
                // fires after 3000 ms; with 0 the label is cleared and the capture runs at once.
                countDown(txtSeekBar, clickTime);
                // A new Handler on the main thread for each trigger; only the latest one is kept
                // in clickHandler.
                clickHandler = new Handler();
                clickHandler.postDelayed(runnable, clickTime * 1000);
            }
        });
        // HideFilterView
        ibDownArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the filter strip brings back both control bars and re-enables capture,
                // which the effects button had disabled.
                linHSCFilter.setVisibility(View.INVISIBLE);
                linCameraUpper.setVisibility(View.VISIBLE);
                linCameraDown.setVisibility(View.VISIBLE);
                imgDummyLine.setVisibility(View.VISIBLE);
                ibCapture.setEnabled(true);
            }
        });

        // SHOW FILTER VIEW ON CLICK OF FILTER ICON
        ibEffects.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ibFilterRandom.setImageResource(R.drawable.selfie_camera_radom_filter);
                ibAlbum.setImageResource(R.drawable.selfie_camera_gallery);
                inRect.setImageResource(R.drawable.selfie_camera_rectangle);
                ibSquare.setImageResource(R.drawable.selfie_camera_square);
                ibTimer.setImageResource(R.drawable.selfie_camera_timer);
                linCameraUpper.setVisibility(View.GONE);
                linCameraDown.setVisibility(View.INVISIBLE);
                imgDummyLine.setVisibility(View.GONE);
                linTimer.setVisibility(View.GONE);
                linHSCFilter.setVisibility(View.VISIBLE);
                // Capture stays disabled while the filter strip is open; the down arrow or back
                // key enables it again.
                ibCapture.setEnabled(false);
                // Click listeners are attached to the thumbnails each time the strip opens,
                // replacing the ones set before.
                setIcon_Overlay1();
            }
        });
        ibAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag_gallery_crop = true;
                chooseImage();
            }
        });
        // Thumbnails must be built first, because setIcon_Overlay3 looks up view id 0, which only
        // exists after setIcon_Overlay assigns ids 0..20.
        setIcon_Overlay();
        setIcon_Overlay3(randomEffects);

        // White balance is the filter that thumbnail 0 applies; switchFilterTo only replaces the
        // current filter if its class differs.
        switchFilterTo(GPUImageFilterTools.createFilterForType(this, FilterType.WHITE_BALANCE));
        mGPUImage.requestRender();
    } // END OF ONCREATE

    private CameraLoader cameraLoaders;

    /**
     * Counts down by calling itself. Each step shows n, fades the label over 1000 ms, and when the
     * fade ends calls itself with n-1; at 0 it clears the text. For n = 3 the label reads 3, 2, 1
     * and then blank after about 3 s, in step with the runnable posted for 3000 ms.
     */
    private void countDown(TextView animName, int indexPause) {
        final int pos1 = indexPause;
        final int pos2 = indexPause;
        this.animName = animName;
        if (pos2 == 0) {
            animName.setText("");
        } else {
            animName.setText(String.valueOf(pos2));
            myAnimationView = new AlphaAnimation(1.0F, 0.0F);
            myAnimationView.setDuration(1000);
            // Records the number on screen so onPause can resume the countdown from it.
            this.indexPause = pos2;
            myAnimationView.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                // Auto CountDown TextView
                @Override
                public void onAnimationEnd(Animation animation) {
                    // pos1 is the value this step displayed, so the next step shows one less.
                    countDown(Act_Camera.this.animName, pos1 - 1);
                }
            });
            Act_Camera.this.animName.startAnimation(myAnimationView);

        }
    }

    public void onResume() {
        // With no timer the buttons are simply enabled. With a timer and a pending capture, the
        // countdown and the capture are restarted from the seconds saved in onPause.
        if (clickTime <= 0) {
            enableall();
        } else if (boolCapture) {
            disableall();
            txtSeekBar.setText(String.valueOf(indexResume));
            countDown(txtSeekBar, indexResume);
            // For example, 2 seconds left at pause: the label restarts at 2 and the capture fires
            // 2000 ms after resume.
            clickHandler.postDelayed(runnable, indexResume * 1000);
        } else {
            enableall();
        }
        super.onResume();
        // The camera is opened after super.onResume and the controls are set, and released again
        // in onPause.
        cameraLoaders.onResume();
        orientListner.enable();
    }

    public void onPause() {
        // Cancels the pending capture and the fade, and saves the last shown count as the seconds
        // to resume with.
        if (boolCapture) {
            clickHandler.removeCallbacks(runnable);
            clickHandler.removeMessages(0);
            animName.clearAnimation();
            indexResume = indexPause;
        }
        // The camera is released on every pause, so it has to be reopened in onResume.
        cameraLoaders.onPause();
        orientListner.disable();
        super.onPause();
    }

    /**
     * Holds the single open Camera and the id it was opened with; setUpCamera and releaseCamera
     * are the only places that set it.
     */
    private class CameraLoader {
        /**
         * Used both as a camera id and compared with the facing constants (CAMERA_FACING_BACK is
         * 0, CAMERA_FACING_FRONT is 1), so this code takes camera id 0 to be the back camera and
         * id 1 the front camera.
         */
        private int cameraNumber;
        private Camera myCamera;

        public void onResume() {
            // With any count other than exactly two cameras, id 0 is used.
            if (cameraHelper.getNumberOfCameras() != 2) {
                cameraNumber = Camera.CameraInfo.CAMERA_FACING_BACK;
            } else {
                // valueSwitchCamera is 0 by default, so the first launch on a two-camera device
                // opens the front camera.
                if (valueSwitchCamera == 0) {
                    cameraNumber = Camera.CameraInfo.CAMERA_FACING_FRONT;
                } else {
                    cameraNumber = Camera.CameraInfo.CAMERA_FACING_BACK;
                }
            }
            setUpCamera(cameraNumber);
        }

        public void onPause() {
            releaseCamera();
        }

        /**
         * Releases the open camera, then advances the id modulo the camera count: with two
         * cameras, 1 becomes 0 and 0 becomes 1. The new facing is stored in valueSwitchCamera so
         * the next onResume reopens the same camera.
         */
        public void switchCamera() {
            releaseCamera();
            cameraNumber = (cameraNumber + 1) % cameraHelper.getNumberOfCameras();
            int value;
            if (cameraNumber == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                value = 0;
            } else {
                value = 1;
            }
            valueSwitchCamera = value;
            setUpCamera(cameraNumber);
        }

        /**
         * Opens the camera if none is held, picks a preview size near 640x480 and a 4:3 picture
         * size up to 1280 wide, sets JPEG quality to 100 and continuous focus where supported,
         * then hands the camera to GPUImage with the display rotation and a mirror flag.
         */
        private void setUpCamera(final int id) {
            try {
                if (myCamera == null) {
                    myCamera = getCameraInstance(id);
                }
                // If opening failed, myCamera is null and this line throws a NullPointerException,
                // which the catch below reports. The preview then stays without a camera.
                Camera.Parameters parameters = cameraLoaders.myCamera.getParameters();
                // The 640x480 target gives a 1.333 aspect ratio for getOptimalPreviewSize to
                // match.
                Camera.Size optimalCameraPreviewSize = getOptimalPreviewSize(parameters.getSupportedPreviewSizes(), 640, 480);

                Camera.Size resolution = determineBestPictureSize(parameters);
                parameters.setPreviewSize(optimalCameraPreviewSize.width, optimalCameraPreviewSize.height);
                parameters.setPictureSize(resolution.width, resolution.height);
                parameters.setJpegQuality(100);


                parameters.set("orientation", "portrait");

                // Set the auto-focus mode to "continuous"

                if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                }
                myCamera.setParameters(parameters);
                // myContex is this activity, so the cast holds.
                final int orientation = cameraHelper.getCameraDisplayOrientation(
                        ((Activity) myContex), id);
                CameraHelper.CameraInfo2 cameraInfo = new CameraHelper.CameraInfo2();
                cameraHelper.getCameraInfo(id, cameraInfo);
                // Only the front-facing camera is mirrored horizontally in the preview.
                final boolean flipHorizontal = cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
                if (myCamera != null) {
                    mGPUImage.setUpCamera(myCamera, orientation, flipHorizontal, false);
                }
            } catch (NullPointerException e) {
                showToast("Camera is not available");
            }
        }

        /**
         * Returns null if openCamera throws anything; setUpCamera relies on that null to report
         * the camera as unavailable.
         */
        private Camera getCameraInstance(final int id) {
            Camera c = null;
            try {
                c = cameraHelper.openCamera(id);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return c;
        }

        /**
         * Clears the preview callback, stops the preview and releases the camera, then nulls the
         * field so the next setUpCamera opens a new instance. If no camera is open, the
         * NullPointerException is caught and nothing happens.
         */
        private void releaseCamera() {
            try {
                cameraLoaders.myCamera.setPreviewCallback(null);
                myCamera.stopPreview();
                myCamera.release();
                myCamera = null;
            } catch (NullPointerException e) {

            }
        }
    }

    /**
     * Inflates one thumbnail per filter index and gives its ImageView the view id i.
     * FilterClickListener, setIcon_Overlay1, setIcon_Overlay2 and setIcon_Overlay3 all find
     * thumbnails through findViewById(i), so these ids must stay 0..20.
     */
    private void setIcon_Overlay() {
        for (int i = 0; i < filterEffects.length; i++) {
            viewOver = getLayoutInflater().inflate(R.layout.sub_item_effects, null);
            imgOverLay = viewOver.findViewById(R.id.imgOverlay);

            TextView textView = viewOver.findViewById(R.id.txtOverlay);
            textView.setText(gpuFilterName[i]);
            textView.setTextSize(8);
            int width = LinearLayout.LayoutParams.WRAP_CONTENT;
            int height = LinearLayout.LayoutParams.WRAP_CONTENT;
            LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(width, height);
            textView.setLayoutParams(parms);
            imgOverLay.setId(i);
            imgOverLay.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            imgOverLay.setPadding(5, 5, 5, 5);
            linAlbum.addView(viewOver);
        }
    }

    /**
     * Marks one thumbnail as selected with a black background; it needs the ids set by
     * setIcon_Overlay.
     */
    private void setIcon_Overlay3(int index) {
        imgBackground = findViewById(index);
        imgBackground.setBackgroundColor(Color.BLACK);
    }

    /**
     * Gives the selected thumbnail a black background and all others white; for indexId 5, view 5
     * turns black and the other 20 turn white.
     */
    private void setIcon_Overlay2(int indexId) {

        for (int i = 0; i < filterEffects.length; i++) {
            imgBackground = findViewById(i);
            if (indexId == i) {
                imgBackground.setBackgroundColor(Color.BLACK);
            } else {
                imgBackground.setBackgroundColor(Color.WHITE);
            }
        }
    }

    /**
     * Asks GPUImageFilterTools for effect num. The listener applies the filter it passes back
     * through switchFilterTo and then redraws the preview.
     */
    public void Image_effect(int num) {
            GPUImageFilterTools filterTools = new GPUImageFilterTools();
            filterTools.Applyeffects(num, getApplicationContext(),
                    new OnGpuImageFilterChosenListener() {
                        @Override
                        public void onGpuImageFilterChosenListener(GPUImageFilter filter) {
                            switchFilterTo(filter);
                            mGPUImage.requestRender();
                        }
                    });
    }


    /**
     * Reads the filter index from the thumbnail's view id when the listener is built, so it
     * depends on the ids assigned in setIcon_Overlay.
     */
    class FilterClickListener implements OnClickListener {
        int filterIndex;

        FilterClickListener(ImageView img) {
            img1 = img;
            filterIndex = img1.getId();
        }

        public void onClick(View v) {
            // Highlights the tapped thumbnail and clears the rest, as setIcon_Overlay2 does.
            for (int i = 0; i < filterEffects.length; i++) {
                ImageView background = findViewById(i);
                if (v.getId() == i) {
                    background.setBackgroundColor(Color.BLACK);
                } else {
                    background.setBackgroundColor(Color.WHITE);
                }
            }
            txtCameraGPU.setVisibility(View.VISIBLE);
            txtCameraGPU.setText(gpuFilterName[filterIndex]);
            txtCameraGPU.setTextSize(30);
            hideLabelLater(txtCameraGPU);
            // Indexes outside 0..20 match no case and change no filter.
            switch (filterIndex) {
                case 0:
                    switchFilterTo(GPUImageFilterTools.createFilterForType(Act_Camera.this, FilterType.WHITE_BALANCE));
                    mGPUImage.requestRender();
                    break;
                case 1:
                    Image_effect(1);
                    break;
                case 2:
                    Image_effect(2);
                    break;
                case 3:
                    Image_effect(3);
                    break;
                case 4:
                    Image_effect(4);
                    break;
                case 5:
                    Image_effect(5);
                    break;
                case 6:
                    Image_effect(6);
                    break;
                case 7:
                    Image_effect(7);
                    break;
                case 8:
                    Image_effect(8);
                    break;
                case 9:
                    Image_effect(9);
                    break;
                case 10:
                    Image_effect(10);
                    break;
                case 11:
                    Image_effect(11);
                    break;
                case 12:
                    Image_effect(12);
                    break;
                case 13:
                    Image_effect(13);
                    break;
                case 14:
                    Image_effect(14);
                    break;
                case 15:
                    Image_effect(15);
                    break;
                case 16:
                    Image_effect(16);
                    break;
                case 17:
                    switchFilterTo(GPUImageFilterTools.createFilterForType(Act_Camera.this, FilterType.MONOCHROME));
                    mGPUImage.requestRender();
                    break;
                case 18:
                    switchFilterTo(GPUImageFilterTools.createFilterForType(Act_Camera.this, FilterType.VIGNETTE));
                    mGPUImage.requestRender();
                    break;
                case 19:
                    switchFilterTo(GPUImageFilterTools.createFilterForType(Act_Camera.this, FilterType.GRAYSCALE));
                    mGPUImage.requestRender();
                    break;
                case 20:
                    switchFilterTo(GPUImageFilterTools.createFilterForType(Act_Camera.this, FilterType.SEPIA));
                    mGPUImage.requestRender();
                    break;
            }
        }
    }

    /**
     * Attaches a fresh FilterClickListener to each of the 21 thumbnails, found by their index ids.
     */
    private void setIcon_Overlay1() {
        int i = 0;

        while (i < filterEffects.length) {
            ImageView imgOverLay1 = findViewById(i);
            imgOverLay1.setOnClickListener(new FilterClickListener(imgOverLay1));
            i++;
        }
    }

    /**
     * A filter is applied when none is set yet, or when the new one is not null and its class
     * differs from the current one. A second filter of the same class is ignored, and null is
     * ignored once a filter is set.
     */
    private void switchFilterTo(final GPUImageFilter filter) {
        if (mFilter == null || (filter != null && !mFilter.getClass().equals(filter.getClass()))) {
            mFilter = filter;
            mGPUImage.setFilter(mFilter);
        }
    }

    /**
     * In the JPEG callback the full-size image is decoded as ARGB_8888. Rendering then switches to
     * on-demand, and the image is saved, or storage permission is requested first;
     * onRequestPermissionsResult saves bitmapCapture once it is granted.
     */
    private void takePicture() {
        cameraLoaders.myCamera.takePicture(null, null, new Camera.PictureCallback() {
            public void onPictureTaken(final byte[] data, final Camera camera) {
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 1;
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                options.inPurgeable = true;
                options.inInputShareable = true;
                bitmapCapture = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                // Continuous redraw stops after the shot, so the preview only redraws when asked.
                mySurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
                if (hasPermission(permissionArray[1])) {
                    saveImage(bitmapCapture);
                } else {
                    ActivityCompat.requestPermissions((Activity) myContex, new String[]{permissionArray[1]}, REQUEST_WRITE_STORAGE);
                }
            }
        });
    }

    /**
     * Works in two passes. Take sizes 1280x720, 800x600, 640x480 and a 640x480 target with ratio
     * 1.333: 1280x720 (1.78) is skipped, 800x600 is 120 off in height and 640x480 is 0 off, so
     * 640x480 wins. If no size is within 0.1 of the ratio, for example only 1280x720 and 640x360,
     * the second pass picks the nearest height, 640x360. It returns null for a null or empty list.
     */
    private Size getOptimalPreviewSize(final List<Size> sizes, final int w, final int h) {
        final double ASPECT_TOLERANCE = 0.1;
        final double targetRatio = (double) w / h;
        if (sizes == null)
            return null;

        Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;

        int targetHeight = h;

        // Try to find an size match aspect ratio and size
        for (final Size size : sizes) {
            final double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE)
                continue;
            // Strict less-than keeps the first size found when two are equally close.
            if (Math.abs(size.height - targetHeight) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - targetHeight);
            }
        }

        // Cannot find the one match the aspect ratio, ignore the requirement
        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            for (final Size size : sizes) {
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
        }
        return optimalSize;
    }

    private Size determineBestPictureSize(Camera.Parameters parameters) {
        List<Size> sortedSupportedPictureSizes = parameters.getSupportedPictureSizes();
        return determineBestSize(sortedSupportedPictureSizes, MAX_PICTURE_WIDTH);
    }

    /**
     * Picks the widest size that is roughly 4:3 and at most MAX_PICTURE_WIDTH wide. 1280x960
     * passes (320 == 320), 1280x720 fails (320 vs 240), and 1600x1200 is 4:3 but too wide. If
     * nothing passes, it returns the first listed size.
     */
    public Camera.Size determineBestSize(List<Camera.Size> sizes, int width) {
        Camera.Size bestSize = null;
        for (Camera.Size currentSize : sizes) {
            // Integer division makes the ratio test approximate: 1283x962 also gives 320 == 320.
            boolean isDesiredRatio = (currentSize.width / 4) == (currentSize.height / 3);
            boolean isBetterSize = (bestSize == null) || currentSize.width > bestSize.width;
            boolean isInBounds = currentSize.width <= MAX_PICTURE_WIDTH;
            if (isDesiredRatio && isInBounds && isBetterSize) {
                bestSize = currentSize;
            }
        }

        if (bestSize == null) {
            return sizes.get(0);
        }

        return bestSize;
    }

    @Override
    public void onBackPressed() {
        // Back first closes the filter strip if it is open; otherwise resetFilters cancels any
        // countdown and finishes the activity.
        if (linHSCFilter.getVisibility() == View.VISIBLE) {
            linCameraUpper.setVisibility(View.VISIBLE);
            linCameraDown.setVisibility(View.VISIBLE);
            imgDummyLine.setVisibility(View.VISIBLE);
            linHSCFilter.setVisibility(View.INVISIBLE);
            ibCapture.setEnabled(true);
        } else {
            ibSquare.setImageResource(R.drawable.selfie_camera_square);
            inRect.setImageResource(R.drawable.selfie_camera_rectangle);
            ibAlbum.setImageResource(R.drawable.selfie_camera_gallery);
            ibFilterRandom.setImageResource(R.drawable.selfie_camera_radom_filter);
            ibTimer.setImageResource(R.drawable.selfie_camera_timer);
            resetFilters();
        }
    }

    /**
     * Stores the current filter in the static field, passes the file path, framing flag, last
     * orientation and camera id, and finishes this screen so its camera is released in onPause.
     */
    public void openPreview(String filePath) {
        gpuImageFilter = mFilter;
        Intent i = new Intent(myContex, Act_Camera_Preview.class);
        i.putExtra("file_cap", filePath);
        i.putExtra("flag", indexFlag);
        i.putExtra("rotation", rotateValue);
        i.putExtra("cameraId", cameraLoaders.cameraNumber);
        this.startActivity(i);
        Act_Camera.this.finish();
    }

    /**
     * If a capture is pending, it removes the posted runnable, stops the fade and blanks the
     * countdown label before enabling the buttons and finishing.
     */
    public void resetFilters() {
        if (boolCapture) {
            clickHandler.removeCallbacks(runnable);
            clickHandler.removeMessages(0);
            animName.setAnimation(null);
            animName.setText("");
            txtSeekBar.setText("");
            txtSeekBar.setText(String.valueOf(0));
            countDown(txtSeekBar, 0);
        }
        enableall();
        Act_Camera.this.finish();
    }

    /**
     * Writes the bitmap as JPEG at quality 100 to the capture folder, asks the media scanner to
     * scan that folder, and then opens the preview on the written file.
     */
    private void saveImage(Bitmap bitmap) {
        File myDir;
        String fname;
        myDir = new File(Global.FOLDER_NAME);
        // If the folder cannot be created, opening the stream below throws FileNotFoundException
        // and the activity restarts.
        myDir.mkdirs();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 5;
        // The name is fixed, so each capture overwrites the previous temp file.
        fname = Global.FOLDER_NAME + "temp" + ".jpg";
        try {
            final FileOutputStream outStream;
            final BufferedOutputStream bos = new BufferedOutputStream(outStream = new FileOutputStream(new File(fname)));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            try {
                bos.flush();
            } catch (final IOException e) {
                e.printStackTrace();
            }
            try {
                bos.close();
            } catch (final IOException e) {
                e.printStackTrace();
            }
            MediaScannerConnection.
                    scanFile(myContex, new String[]{Global.FOLDER_NAME}, null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String path, Uri uri) {
                                }
                            });
        } catch (FileNotFoundException e) {
            // Nothing was written: as after a failed capture, the screen starts again.
            showToast("There is some problem in saving the image, try again");
            Act_Camera.this.finish();
            startActivity(getIntent());
            return;
        }
        // Reached only when the file was opened; the catch returns before this line.
        openPreview(fname);
    }

    /**
     * Disables the eight controls while a capture is pending; enableall turns the same eight back
     * on.
     */
    public void disableall() {
        ibSwitchCamera.setEnabled(false);
        ibCapture.setEnabled(false);
        ibTimer.setEnabled(false);
        inRect.setEnabled(false);
        ibSquare.setEnabled(false);
        ibFilterRandom.setEnabled(false);
        ibEffects.setEnabled(false);
        ibAlbum.setEnabled(false);
    }

    public void enableall() {
        ibSwitchCamera.setEnabled(true);
        ibCapture.setEnabled(true);
        ibTimer.setEnabled(true);
        inRect.setEnabled(true);
        ibSquare.setEnabled(true);
        ibFilterRandom.setEnabled(true);
        ibEffects.setEnabled(true);
        ibAlbum.setEnabled(true);
    }

    // permission utility methods
    private boolean hasPermission(String permission) {
        // Below API 23 (LOLLIPOP_MR1 is 22) permissions are granted at install time, so the check
        // passes there without asking.
        return !isAboveLollipop() || ContextCompat.checkSelfPermission(myContex, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean isAboveLollipop() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case index100:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent i = new Intent(myContex, Act_Camera_Preview.class);
                    startActivity(i);
                    finish();
                }
                break;
            // A granted storage permission saves the bitmap kept from takePicture; a refusal
            // finishes the activity without saving.
            case REQUEST_WRITE_STORAGE:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveImage(bitmapCapture);
                } else {
                    finish();
                }
                break;
            // Without the camera permission the screen has nothing to show, so it finishes.
            case REQUEST_CAMERA:
                if (grantResults.length <= 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    finish();
                }
                break;
        }
    }

    // IMAGE HANDLING FOR ALBUM GPU
    private void verifyImagePath(final String myfile) {
        if (myfile == null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast("Image format not supported..");
                }
            });
        } else if (dontaccept(myfile)) {
            runOnUiThread(new Runnable() {
                public void run() {
                    showToast("Image format not supported..");
                }
            });
        } else {
            if (verifyImageHeightAndWidth(myfile)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(myContex, CropActivity.class);
                        intent.putExtra("imagePath", myfile);
                        startActivity(intent);
                        System.gc();
                    }
                });
            }
        }
    }

    /**
     * Only the two spellings are matched, so "photo.Gif" is accepted.
     */
    public boolean dontaccept(String filePath) {
        return filePath.endsWith(".GIF") || filePath.endsWith(".gif");
    }

    /**
     * inJustDecodeBounds reads only the image header. A missing or undecodable file leaves
     * outWidth or outHeight at 0, and the method returns false; a readable 800x600 JPEG returns
     * true.
     */
    private boolean verifyImageHeightAndWidth(String str) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            FileInputStream stream = new FileInputStream(str);
            BitmapFactory.decodeStream(stream, null, options);
            stream.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        if (options.outWidth == 0 || options.outHeight == 0) {
            return false;
        }
        return true;
    }

    @Override
    public void onImageChosen(final ChosenImage image) {
        dismissDialog();
        strSelectPath = image.getFilePathOriginal();
        verifyImagePath(strSelectPath);
    }

    @Override
    public void onError(final String error) {
        Log.d("failed image picking ", error);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissDialog();
                // With no path recorded, the user is asked to pick an image; otherwise the picked
                // image is reported as unsupported.
                if (strSelectPath == null) {
                    showToast("Please select the image");
                } else {
                    showToast("Image not supported");
                }
            }

        });

    }

    @Override
    public void onImagesChosen(final ChosenImages images) {
    }

    /**
     * Any exception is swallowed, for example when no dialog was ever created because
     * onActivityResult did not run.
     */
    private void dismissDialog() {
        try {
            mProgressDialog.dismiss();
        } catch (Exception e) {

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 291 is the request code chooseImage uses. If the activity was recreated while the
        // gallery was open, the chooser is rebuilt before the result is submitted.
        if (resultCode == RESULT_OK && requestCode == 291) {
            if (imageAlbumChooser == null) {
                reinitializeImageChooser();
            }
            showDialog();
            // submit processes the returned data and reports back through onImageChosen or
            // onError, which dismiss the dialog shown above.
            imageAlbumChooser.submit(requestCode, data);
        }
    }

    private void reinitializeImageChooser() {
        imageAlbumChooser = new ImageChooserManager(this, selectType, true);
        imageAlbumChooser.setImageChooserListener(this);
        imageAlbumChooser.reinitialize(strFilePath);
    }

    private void showDialog() {
        mProgressDialog = new ProgressDialog(myContex, android.R.style.Theme_Holo_Light_Dialog);
        mProgressDialog.setTitle("Photo Selection");
        mProgressDialog.setMessage("please wait...");
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    /**
     * Builds the chooser with request code 291, clears its old files and starts the pick; the
     * returned path is kept for reinitializeImageChooser.
     */
    private void chooseImage() {
        selectType = 291;
        imageAlbumChooser = new ImageChooserManager(this, 291, true);
        imageAlbumChooser.setImageChooserListener(this);
        imageAlbumChooser.clearOldFiles();
        try {
            strFilePath = imageAlbumChooser.choose();
        } catch (final IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the previous toast first, so quick repeated messages replace each other instead of
     * queueing.
     */
    private void showToast(String msg) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Runs on the main thread when the countdown delay ends.
     */
    class CaptureRunnable implements Runnable {
        public void run() {
            if (cameraLoaders.myCamera == null) {
                // No camera could be opened: say so and give the buttons back.
                showToast("Camera is not available");
                boolCapture = false;
                enableall();
                return;
            }
            // In continuous-picture mode the camera is already focusing, so the shot is taken at
            // once. Otherwise autoFocus runs first, and the picture is taken in its callback
            // whether focusing succeeded or not.
            if (cameraLoaders.myCamera.getParameters().getFocusMode().equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                try {
                    takePicture();
                } catch (final RuntimeException e) {
                    showToast("There is some problem in capturing the image, try again");
                    Act_Camera.this.finish();
                    startActivity(getIntent());
                }
            } else {
                cameraLoaders.myCamera.autoFocus(new Camera.AutoFocusCallback() {
                    public void onAutoFocus(final boolean success, final Camera camera) {
                        try {
                            takePicture();
                        } catch (final RuntimeException e) {
                            showToast("There is some problem in capturing the image, try again");
                            Act_Camera.this.finish();
                            startActivity(getIntent());
                        }
                    }
                });
            }
        }
    }

    /**
     * Holds the last posted hide task so hideLabelLater can cancel it before posting a new one.
     */
    private Runnable labelHider;

    private void hideLabelLater(TextView textView) {
        // A newer name is not hidden by the timer of an earlier one.
        textView.removeCallbacks(labelHider);
        // The label hides 5000 ms after the latest call.
        textView.postDelayed(labelHider = new Runnable() {
            @Override
            public void run() {
                txtCameraGPU.setVisibility(View.INVISIBLE);
            }
        }, 5000);
    }

    /**
     * Shows the timer seek bar; moving it sets clickTime, which the next capture uses as its
     * countdown.
     */
    class TimerClickListener implements View.OnClickListener {
        public void onClick(View v) {
            ibFilterRandom.setImageResource(R.drawable.selfie_camera_radom_filter);
            ibAlbum.setImageResource(R.drawable.selfie_camera_gallery);
            inRect.setImageResource(R.drawable.selfie_camera_rectangle);
            ibSquare.setImageResource(R.drawable.selfie_camera_square);
            ibTimer.setImageResource(R.drawable.selfie_camera_timer);
            linTimer.setVisibility(View.VISIBLE);
            seekBarTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                    // Progress is taken as whole seconds.
                    txtSeekBar.setText(String.valueOf(progress));
                    // For example, progress 5 shows "5", sets clickTime to 5, and the next capture
                    // fires 5000 ms after it is triggered.
                    clickTime = Integer.parseInt(txtSeekBar.getText().toString());
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }
    }

    /**
     * Picks a random index 0..20, shows its name and highlights its thumbnail. Unlike a thumbnail
     * tap, every index here, 0 and 17..20 included, is applied through Image_effect.
     */
    class RandomFilterClickListener implements View.OnClickListener {
        public void onClick(View v) {
            ibFilterRandom.setImageResource(R.drawable.selfie_camera_radom_filter);
            ibAlbum.setImageResource(R.drawable.selfie_camera_gallery);
            inRect.setImageResource(R.drawable.selfie_camera_rectangle);
            ibSquare.setImageResource(R.drawable.selfie_camera_square);
            ibTimer.setImageResource(R.drawable.selfie_camera_timer);
            randomEffects = getRandom(filterEffects);
            Image_effect(randomEffects);
            txtCameraGPU.setVisibility(View.VISIBLE);
            txtCameraGPU.setText(gpuFilterName[randomEffects]);
            txtCameraGPU.setTextSize(30);
            hideLabelLater(txtCameraGPU);

            setIcon_Overlay2(randomEffects);
        }
    }

    /**
     * Attached to ibSquare in onCreate. It sets framing flag 0, swaps which framing button is
     * visible and hides the two masking views.
     */
    class RectangleModeClickListener implements View.OnClickListener {
        public void onClick(View v) {
            ibFilterRandom.setImageResource(R.drawable.selfie_camera_radom_filter);
            ibAlbum.setImageResource(R.drawable.selfie_camera_gallery);
            inRect.setImageResource(R.drawable.selfie_camera_rectangle);
            ibSquare.setImageResource(R.drawable.selfie_camera_square);
            ibTimer.setImageResource(R.drawable.selfie_camera_timer);
            indexFlag = 0;
            ibSquare.setVisibility(View.INVISIBLE);
            inRect.setVisibility(View.VISIBLE);
            mView1.setVisibility(View.INVISIBLE);
            mView2.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * Attached to inRect in onCreate. It sets framing flag 1 and sizes the two masking views to
     * the full width and (height - width) / 2 tall each: in a 1080x1920 area each view is
     * 1080x420, and 1920 - 2 * 420 leaves 1080 for the square.
     */
    class SquareModeClickListener implements View.OnClickListener {
        public void onClick(View v) {
            ibFilterRandom.setImageResource(R.drawable.selfie_camera_radom_filter);
            ibAlbum.setImageResource(R.drawable.selfie_camera_gallery);
            inRect.setImageResource(R.drawable.selfie_camera_rectangle);
            ibSquare.setImageResource(R.drawable.selfie_camera_square);
            ibTimer.setImageResource(R.drawable.selfie_camera_timer);
            indexFlag = 1;
            // These read 0 if the layout has not been measured yet, so the views would get no
            // height.
            int relCameraWidth = relCamera.getWidth();
            int relCameraHeight = relCamera.getHeight();
            ViewGroup.LayoutParams layoutParamsview1 = mView1.getLayoutParams();
            int mHeight = (relCameraHeight - relCameraWidth) / 2;
            layoutParamsview1.height = mHeight;
            layoutParamsview1.width = (relCameraWidth);
            mView1.setLayoutParams(layoutParamsview1);
            ViewGroup.LayoutParams layoutParamsview2 = mView2.getLayoutParams();
            layoutParamsview2.height = (mHeight);
            layoutParamsview2.width = (relCameraWidth);
            mView2.setLayoutParams(layoutParamsview2);
            ibSquare.setVisibility(View.VISIBLE);
            inRect.setVisibility(View.INVISIBLE);
            mView1.setVisibility(View.VISIBLE);
            mView2.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Posted from onCreate with a 1000 ms delay to uncover the preview.
     */
    Runnable removeBGView = new Runnable() {
        @Override
        public void run() {
            bgView.setVisibility(View.INVISIBLE);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume-down starts the same capture sequence as the capture button, unless a press in
        // the last 10 seconds is still blocking it.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (CapturePiconWork) {
                Toast.makeText(this, "Capture photo in progress...", Toast.LENGTH_SHORT).show();
            } else {
                boolCapture = true;
                ibFilterRandom.setImageResource(R.drawable.selfie_camera_radom_filter);
                ibAlbum.setImageResource(R.drawable.selfie_camera_gallery);
                inRect.setImageResource(R.drawable.selfie_camera_rectangle);
                ibSquare.setImageResource(R.drawable.selfie_camera_square);
                ibTimer.setImageResource(R.drawable.selfie_camera_timer);
                disableall();
                linTimer.setVisibility(View.GONE);
                ibAlbum.setEnabled(false);
                countDown(txtSeekBar, clickTime);
                clickHandler = new Handler();
                clickHandler.postDelayed(runnable, clickTime * 1000);
            }
            // Set after either branch, so a blocked press also restarts the 10-second window.
            CapturePiconWork = true;
            Handler dhandler = new Handler();
            dhandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    CapturePiconWork = false;
                }
            }, 10000);
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        // Returns true for every key, so keys other than volume-down and back, such as volume-up,
        // are consumed without effect.
        return true;
    }
}
