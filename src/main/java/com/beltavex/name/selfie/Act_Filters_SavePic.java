/*
 * Shows a photo from the "imagePath" extra in a GPUImageView scaled to fit the screen and lets the
 * user apply one of a strip of filter thumbnails, using the same thumbnail, label and filter
 * handling as Act_Filters. Tapping the done header deletes the source file, asks the media scanner
 * to rescan that path, and saves the filtered image as a timestamped JPEG in the
 * Global.TEMP_FOLDER_NAME2 folder under Pictures. When the save finishes, onPictureSaved scans the
 * new file. No further screen is started here.
 */
package com.beltavex.name.selfie;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltavex.adapter.base.Global;

import java.io.File;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.R;

public class Act_Filters_SavePic extends Activity implements GPUImageView.OnPictureSavedListener {
    private GPUImageView mGPUImage;
    private TextView fil_name;
    /**
     * Latest pending hide task for fil_name; the next tap cancels it before posting a new one.
     */
    private Runnable labelHider;
    /**
     * Filter currently on mGPUImage, or null before the first tap; switchFilterTo compares against
     * its class.
     */
    private GPUImageFilter mFilter;
    private LinearLayout effectsGallery;
    private View overlay_view;
    /**
     * Overwritten by each FilterClickListener constructor, so after setup it refers to the last
     * thumbnail wired.
     */
    ImageView clickedImageView;
    String[] filter_names;
    private Integer[] image_effects;
    private String imagePath;
    private ImageView imageView;
    /**
     * JPEG name chosen in saveImage and read again in onPictureSaved to rebuild the saved path.
     */
    String fileName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter_activity_1);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.mGPUImage = findViewById(R.id.mainGPUImage);
        imagePath = getIntent().getStringExtra("imagePath");
        Bitmap mBitmap = BitmapFactory.decodeFile(imagePath);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay()
                .getMetrics(displaymetrics);
        float deviceWidth = displaymetrics.widthPixels;
        float deviceHeight = displaymetrics.heightPixels;
        float sourceWidth = mBitmap.getWidth();
        float sourceHeight = mBitmap.getHeight();

        float ratioSource = sourceWidth / sourceHeight;
        float ratioSourceInverse = sourceHeight / sourceWidth;
        // Fit the bitmap either to the screen height or to the screen width, keeping its aspect ratio
        if (sourceWidth <= deviceWidth
                && (sourceHeight > deviceHeight || (ratioSource <= .75f && ratioSourceInverse > 1.5f))) {
            // Example on a 720x1280 screen: a 600x1200 photo fits the width and has ratio 0.5 and
            // inverse 2.0, so the width becomes 1280 * 0.5 = 640 and the height stays 1280.
            deviceWidth = deviceHeight * ratioSource;
        } else {
            // Example: a 1000x1000 photo is wider than 720, so the width stays 720 and the height
            // becomes 720 * 1.0 = 720.
            deviceHeight = deviceWidth * ratioSourceInverse;

        }
        mBitmap = Bitmap.createScaledBitmap(mBitmap, (int) deviceWidth,
                (int) deviceHeight, false);
        // Sizing the view to the scaled bitmap gives it the photo's aspect ratio.
        mGPUImage.getLayoutParams().height = mBitmap.getHeight();
        mGPUImage.getLayoutParams().width = mBitmap.getWidth();
        mGPUImage.setImage(mBitmap);
        effectsGallery = findViewById(R.id.hscLinGPU);
        filter_names = new String[]{"NONE", "1977", "AMARO", "BRANNAN", "EARLYBIRD", "HEFE", "HUDSON", "INKWELL", "LOMO", "LORD KELVIN", "NASHVILLE", "RISE", "SIERRA", "SUTRO", "TOASTER", "VALENCIAL", "XPROLL", "MONOCHROME", "VIGNETTE", "GRAYSCALE", "SEPIA"};
        image_effects = new Integer[]{R.drawable.camera_effects_00001, R.drawable.camera_effects_00002, R.drawable.camera_effects_00003, R.drawable.camera_effects_00004, R.drawable.camera_effects_00005, R.drawable.camera_effects_00006, R.drawable.camera_effects_00007, R.drawable.camera_effects_00008, R.drawable.camera_effects_00009, R.drawable.camera_effects_00010, R.drawable.camera_effects_00011, R.drawable.camera_effects_00012, R.drawable.camera_effects_00013, R.drawable.camera_effects_00014, R.drawable.camera_effects_00015, R.drawable.camera_effects_00016, R.drawable.camera_effects_00017, R.drawable.camera_effects_00018, R.drawable.camera_effects_00019, R.drawable.camera_effects_00020, R.drawable.camera_effects_00021};
        fil_name = findViewById(R.id.txtCameraGPU);
        // setIcon_Overlay1 finds thumbnails by the ids 0 to 20 that setIcon_Overlay assigns, so it
        // has to run second.
        setIcon_Overlay();
        setIcon_Overlay1();
        findViewById(R.id.linHeaderGPUDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The source can be deleted before saving because the scaled bitmap was already
                // handed to mGPUImage in onCreate, and the save renders from the view, not from
                // the file.
                File f = new File(imagePath);
                if (f.exists()) {
                    new File(imagePath).delete();
                    // The client connects in its constructor and starts the scan itself once
                    // connected, so the new instance does not have to be kept.
                    new MyMediaScannerConnectionClient(getApplicationContext(), new File(imagePath), null);
                }
                saveImage();
            }
        });
    }

    /**
     * Inflates one sub_item_filter2 item per thumbnail, sets its label from filter_names[i], gives
     * its image the view id i and adds it to effectsGallery.
     */
    private void setIcon_Overlay() {
        for (int i = 0; i < image_effects.length; i++) {
            overlay_view = getLayoutInflater().inflate(R.layout.sub_item_filter2, null);
            imageView = overlay_view.findViewById(R.id.imgOverlay);
            TextView txtOverlay = overlay_view.findViewById(R.id.txtOverlay);
            txtOverlay.setText(filter_names[i]);
            txtOverlay.setTextSize(8.0f);
            txtOverlay.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // The index doubles as the view id, which is how the click handling maps a thumbnail
            // back to its name and filter.
            imageView.setId(i);
            imageView.setImageResource(image_effects[i]);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            imageView.setPadding(10, 10, 10, 10);
            effectsGallery.addView(overlay_view);
        }

    }

    /**
     * Finds each thumbnail by its index id and attaches a FilterClickListener that keeps that
     * index.
     */
    private void setIcon_Overlay1() {
        for (int i = 0; i < image_effects.length; i++) {
            ImageView imgOverLays = findViewById(i);
            imgOverLays.setOnClickListener(new FilterClickListener(imgOverLays));
        }

    }

    /**
     * GPUImageView writes the filtered image into Global.TEMP_FOLDER_NAME2 under Pictures and then
     * calls onPictureSaved on this activity. The name is the current time in milliseconds plus
     * .jpg.
     */
    private void saveImage() {
        fileName = System.currentTimeMillis() + ".jpg";
        mGPUImage.saveToPictures(Global.TEMP_FOLDER_NAME2, fileName, this);
    }

    @Override
    public void onPictureSaved(Uri uri) {
        // Rebuilds the file path from the public Pictures directory, the temp folder name and
        // fileName, because the scan takes a path rather than the Uri.
        File strFileNamePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), Global.TEMP_FOLDER_NAME2 + "/" + fileName);
        // The scan gets the saved file's full path.
        MediaScannerConnection.scanFile(this, new String[]{strFileNamePath.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
            }
        });


        System.gc();
    }

    /**
     * The input bitmap is recycled and must not be used after the call.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        Matrix matrix = new Matrix();
        // Example: a 100x100 bitmap resized to 50x200 gets a scale of 0.5 across and 2.0 down.
        // Each axis is scaled on its own, so the aspect ratio can change.
        matrix.postScale(((float) newWidth) / width, ((float) newHeight) / height);
        Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
        bm.recycle();
        return resizedBitmap;
    }

    //Sub Filter Click Listener Starts Here
    class FilterClickListener implements View.OnClickListener {
        /**
         * Thumbnail index read from the view id. It picks both the label text from filter_names
         * and the switch case.
         */
        int imageId;

        /**
         * Posted after a tap to hide the filter-name label.
         */
        class SavePicLabelHider implements Runnable {
            SavePicLabelHider() {
            }

            @Override
            public void run() {
                fil_name.setVisibility(View.INVISIBLE);
            }
        }

        FilterClickListener(ImageView imgs) {
            clickedImageView = imgs;
            imageId = clickedImageView.getId();
        }

        @Override
        public void onClick(View v) {
            // Marks only the tapped thumbnail with the top bar color and resets all others to
            // white.
            for (int i = 0; i < image_effects.length; i++) {
                ImageView imgOverLays = findViewById(i);
                if (i == v.getId()) {
                    imgOverLays.setBackgroundColor(getResources().getColor(R.color.top_bar_color));
                } else {
                    imgOverLays.setBackgroundColor(Color.WHITE);
                }
            }
            fil_name.setVisibility(View.VISIBLE);
            fil_name.setText(filter_names[imageId]);
            fil_name.setTextSize(30.0f);
            // The label hides 5 seconds after the last tap. The pending hide of an earlier tap is
            // cancelled.
            fil_name.removeCallbacks(labelHider);
            fil_name.postDelayed(labelHider = new SavePicLabelHider(), 5000);
            GPUImageFilter filter;
            // Indexes 0 and 17 to 20 create a filter directly by FilterType. Indexes 1 to 16 go
            // through Image_effect and a callback. Every path ends in switchFilterTo followed by
            // requestRender.
            switch (imageId) {

                case 0:
                    //NONE
                    filter = GPUImageFilterTools.createFilterForType(Act_Filters_SavePic.this, GPUImageFilterTools.FilterType.WHITE_BALANCE);
                    switchFilterTo(filter);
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
                    //monochrome
                    filter = GPUImageFilterTools.createFilterForType(Act_Filters_SavePic.this, GPUImageFilterTools.FilterType.MONOCHROME);
                    switchFilterTo(filter);
                    mGPUImage.requestRender();
                    break;
                case 18:
                    //Vignette
                    filter = GPUImageFilterTools.createFilterForType(Act_Filters_SavePic.this, GPUImageFilterTools.FilterType.VIGNETTE);
                    switchFilterTo(filter);
                    mGPUImage.requestRender();
                    break;
                case 19:
                    filter = GPUImageFilterTools.createFilterForType(Act_Filters_SavePic.this, GPUImageFilterTools.FilterType.GRAYSCALE);
                    switchFilterTo(filter);
                    mGPUImage.requestRender();
                    break;
                case 20:
                    filter = GPUImageFilterTools.createFilterForType(Act_Filters_SavePic.this, GPUImageFilterTools.FilterType.SEPIA);
                    switchFilterTo(filter);
                    mGPUImage.requestRender();
                    break;

            }
        }

        /**
         * Uses a new GPUImageFilterTools for each tap, with the index as the effect type and the
         * application context. The callback applies the returned filter just like the direct
         * cases.
         */
        public void Image_effect(int filtertype) {

            GPUImageFilterTools obj = new GPUImageFilterTools();
            obj.Applyeffects(filtertype, getApplicationContext(), new GPUImageFilterTools.OnGpuImageFilterChosenListener() {
                @Override
                public void onGpuImageFilterChosenListener(final GPUImageFilter filter) {
                    switchFilterTo(filter);
                    mGPUImage.requestRender();
                }
            });
        }

        /**
         * Sets the filter only when none is set yet, or when the new one is non-null and of
         * another class. A null filter while one is set, or a filter of the same class, keeps the
         * current instance, and setFilter is not called.
         */
        private void switchFilterTo(final GPUImageFilter filter) {
            if (mFilter == null
                    || (filter != null && !mFilter.getClass().equals(filter.getClass()))) {
                mFilter = filter;
                mGPUImage.setFilter(mFilter);
            }
        }
    }

    /**
     * Connects to the media scanner when constructed, scans one file once the connection is up,
     * and disconnects when that scan completes.
     */
    final class MyMediaScannerConnectionClient implements MediaScannerConnection.MediaScannerConnectionClient {
        private MediaScannerConnection mConn;
        private String mFilename;
        private String mMimetype;

        @Override
        public void onMediaScannerConnected() {
            // Runs only after connect() has completed, since scanFile needs a live connection. The
            // path is the absolute path captured in the constructor.
            mConn.scanFile(mFilename, mMimetype);
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            // Disconnects after the single scan, because this client is not reused for further
            // files.
            mConn.disconnect();
        }


        public MyMediaScannerConnectionClient(Context ctx, File file, String mimetype) {
            mFilename = file.getAbsolutePath();
            // mConn is assigned before connect() because both callbacks use it.
            mConn = new MediaScannerConnection(ctx, this);
            mConn.connect();
        }
    }

}
