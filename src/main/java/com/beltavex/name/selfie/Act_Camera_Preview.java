package com.beltavex.name.selfie;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;

import com.beltavex.name.Crop.CropActivity;

import java.io.FileOutputStream;
import java.io.IOException;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.R;

/**
 * Shows the selfie camera's shot upright (mirrored for the front camera, as its preview was),
 * cut to the middle square when it was taken in square mode, under the filter chosen in
 * Act_Camera. Retake goes back to the camera; next writes the framed picture over the shot and
 * hands its path on to CropActivity (when flag_camera_crop is set) or Act_Filters_SavePic.
 */
public class Act_Camera_Preview extends Activity {
    /** Set by Act_Option: the shot goes on to cropping instead of the filter screen. */
    public static boolean flag_camera_crop = false;

    private GPUImageView mGPUImageView;
    private Bitmap bitmapPreview;
    private String filePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selfie_camera_preview);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Intent intent = getIntent();
        filePath = intent.getStringExtra("file_cap");
        // The bitmap is turned upright before it is cropped or shown.
        bitmapPreview = uprightPicture(BitmapFactory.decodeFile(filePath),
                intent.getIntExtra("rotation", 0), intent.getIntExtra("cameraId", 0));
        // flag 1 means the camera's square mode.
        if (intent.getIntExtra("flag", 0) == 1) {
            bitmapPreview = centerSquare(bitmapPreview);
        }
        mGPUImageView = (GPUImageView) findViewById(R.id.previewGPUImage);
        mGPUImageView.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
        // The view takes the picture's ratio, so CENTER_INSIDE shows the whole picture.
        mGPUImageView.setRatio((float) bitmapPreview.getWidth() / bitmapPreview.getHeight());
        mGPUImageView.setImage(bitmapPreview);
        if (Act_Camera.gpuImageFilter != null) {
            // The filter was set up in the camera's GL context: destroy() marks it for a fresh
            // init in this view's context.
            Act_Camera.gpuImageFilter.destroy();
            mGPUImageView.setFilter(Act_Camera.gpuImageFilter);
        }
        findViewById(R.id.btnPreviewRetake).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retake opens a fresh camera screen and closes this one.
                startActivity(new Intent(Act_Camera_Preview.this, Act_Camera.class));
                finish();
            }
        });
        findViewById(R.id.btnPreviewNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This overwrites the captured file with the turned and cropped bitmap. The GPU
                // filter is applied only on screen, not in the file.
                writePicture(bitmapPreview, filePath);
                Intent next = new Intent(Act_Camera_Preview.this,
                        flag_camera_crop ? CropActivity.class : Act_Filters_SavePic.class);
                next.putExtra("imagePath", filePath);
                startActivity(next);
                finish();
            }
        });
    }

    /**
     * The camera writes its JPEG as the sensor sees it. It is turned by the sensor's orientation
     * and the way the device was held (rotation, from an OrientationEventListener), and a front
     * camera's shot is mirrored like its live preview.
     */
    private Bitmap uprightPicture(Bitmap bitmap, int rotation, int cameraId) {
        CameraHelper.CameraInfo2 info = new CameraHelper.CameraInfo2();
        new CameraHelper(this).getCameraInfo(cameraId, info);
        // Rounds to the nearest quarter turn, so 100 gives 90 and 350 gives 0. ORIENTATION_UNKNOWN
        // counts as upright.
        int held = rotation == OrientationEventListener.ORIENTATION_UNKNOWN ? 0 : ((rotation + 45) / 90 * 90) % 360;
        boolean front = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        // The front sensor turns against the hold. A front sensor at 270 held at 90 gives 180, and
        // a back sensor at 90 held at 90 also gives 180.
        int degrees = front ? (info.orientation - held + 360) % 360 : (info.orientation + held) % 360;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        if (front) {
            // The mirror comes after the rotation, so the flip is left to right in the upright
            // picture.
            matrix.postScale(-1, 1);
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** The middle square, as the camera's square mode covers the rest with two bars. */
    private Bitmap centerSquare(Bitmap bitmap) {
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // A 1080x1920 picture gives a 1080 square starting at y = 420.
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
    }

    private void writePicture(Bitmap bitmap, String path) {
        try {
            FileOutputStream out = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            // A failed write is only logged, and the next screen still opens with the file as it
            // was captured.
            e.printStackTrace();
        }
    }
}
