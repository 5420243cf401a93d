package com.beltavex.name.selfie;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;

/**
 * The selfie camera's access to android.hardware.Camera: how many cameras there are, which way
 * each faces, opening one by id, and the rotation its preview needs on the current display.
 */
public class CameraHelper {

    /**
     * The context is not used.
     */
    public CameraHelper(final Context context) {
    }

    public int getNumberOfCameras() {
        return Camera.getNumberOfCameras();
    }

    public Camera openCamera(final int id) {
        // Camera.open throws a RuntimeException when the camera cannot be opened.
        return Camera.open(id);
    }

    public boolean hasFrontCamera() {
        return hasCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public boolean hasBackCamera() {
        return hasCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    private boolean hasCamera(final int facing) {
        // A single info object is reused for every id.
        CameraInfo2 info = new CameraInfo2();
        for (int id = 0; id < getNumberOfCameras(); id++) {
            getCameraInfo(id, info);
            if (info.facing == facing) {
                return true;
            }
        }
        return false;
    }

    public void getCameraInfo(final int cameraId, final CameraInfo2 cameraInfo) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        cameraInfo.facing = info.facing;
        cameraInfo.orientation = info.orientation;
    }

    /**
     * Degrees the camera's frames must be turned clockwise to stand upright on the activity's
     * display. The front camera's mirroring is left to the caller (GPUImage flips after rotating),
     * so the front sensor only turns the other way round with the display.
     */
    public int getCameraDisplayOrientation(final Activity activity, final int cameraId) {
        int degrees;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
                break;
        }
        CameraInfo2 info = new CameraInfo2();
        getCameraInfo(cameraId, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // A front sensor at 270 on a display turned 90 gives 0.
            return (info.orientation + degrees) % 360;
        }
        // A back sensor at 90 on a display turned 90 gives 0.
        return (info.orientation - degrees + 360) % 360;
    }

    public static class CameraInfo2 {
        public int facing;
        public int orientation;
    }
}
