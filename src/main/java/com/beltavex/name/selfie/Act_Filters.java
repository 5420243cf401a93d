/*
 * Shows a photo, loaded from the path in the "imagePath" extra, in a GPUImageView scaled to fit
 * the screen, and lets the user apply one filter from a row of thumbnails. onCreate builds the
 * thumbnail strip first and then attaches a FilterClickListener to each thumbnail through its
 * index-based view id. A tap highlights that thumbnail, shows the filter's name for a few seconds
 * and sets the matching filter on the view. Tapping the done header saves the filtered image as a
 * timestamped JPEG; onPictureSaved then asks the media scanner to index it and opens Act_Beauty
 * with the saved file's path.
 */
package com.beltavex.name.selfie;

import android.app.Activity;
import android.content.Intent;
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
import com.beltavex.name.accessories.Act_Beauty;

import java.io.File;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.R;

public class Act_Filters extends Activity implements GPUImageView.OnPictureSavedListener {
    private GPUImageView gpuImageView;
    private TextView txtFileName;
    /**
     * Most recent pending hide task for txtFileName, kept so that the next tap can cancel it.
     */
    private Runnable labelHider;
    /**
     * Filter currently set on gpuImageView. It is null until the first thumbnail tap, and
     * switchFilterTo compares new filters against it by class.
     */
    private GPUImageFilter gpuImageFilter;
    private LinearLayout linAlbums;
    private View viewOverLays;
    /**
     * Every FilterClickListener constructor overwrites this, so after setup it holds the last
     * thumbnail that was wired; onClick does not read it.
     */
    ImageView clickedImageView;
    String[] effectName;
    private Integer[] thumbnailIds;
    private String strFilePath;
    private ImageView imgOverLays;
    /**
     * Name of the JPEG being saved. saveBitmaps sets it, and onPictureSaved reads it back to
     * rebuild the file's path.
     */
    String strFileName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter_activity_2);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.gpuImageView = findViewById(R.id.mainGPUImage);
        strFilePath = getIntent().getStringExtra("imagePath");
        // Decodes at full resolution; the view displays and later saves only the scaled copy made
        // below.
        Bitmap mBitmap = BitmapFactory.decodeFile(strFilePath);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        float deviceWidth = displaymetrics.widthPixels;
        float deviceHeight = displaymetrics.heightPixels;
        float sourceWidth = mBitmap.getWidth();
        float sourceHeight = mBitmap.getHeight();
        float ratioSource = sourceWidth / sourceHeight;
        float ratioSourceInverse = sourceHeight / sourceWidth;
        // Fit the bitmap either to the screen height or to the screen width, keeping its aspect ratio
        if (sourceWidth <= deviceWidth && (sourceHeight > deviceHeight || (ratioSource <= 0.75f && ratioSourceInverse > 1.5f))) {
            // Example on a 1080x1920 screen: an 800x1600 photo is narrow enough and tall (ratio
            // 0.5, inverse 2.0), so the width becomes 1920 * 0.5 = 960 and the height stays 1920.
            deviceWidth = deviceHeight * ratioSource;
        } else {
            // Example: a 2000x1500 photo is wider than the screen, so the width stays 1080 and the
            // height becomes 1080 * 0.75 = 810.
            deviceHeight = deviceWidth * ratioSourceInverse;
        }
        // The casts truncate the float sizes. The view's layout params are then set to the
        // bitmap's exact size, so the view takes the image's aspect ratio.
        mBitmap = Bitmap.createScaledBitmap(mBitmap, (int) deviceWidth, (int) deviceHeight, false);
        gpuImageView.getLayoutParams().height = mBitmap.getHeight();
        gpuImageView.getLayoutParams().width = mBitmap.getWidth();
        this.gpuImageView.setImage(mBitmap);
        linAlbums = findViewById(R.id.hscLinGPU);
        // effectName and thumbnailIds are read with the same index and must stay the same length
        // and order. The index is also the thumbnail's view id and the switch case in
        // FilterClickListener.
        effectName = new String[]{"NONE", "1977", "AMARO", "BRANNAN", "EARLYBIRD", "HEFE", "HUDSON", "INKWELL", "LOMO", "LORD KELVIN", "NASHVILLE", "RISE", "SIERRA", "SUTRO", "TOASTER", "VALENCIAL", "XPROLL", "MONOCHROME", "VIGNETTE", "GRAYSCALE", "SEPIA"};
        thumbnailIds = new Integer[]{R.drawable.camera_effects_00001, R.drawable.camera_effects_00002, R.drawable.camera_effects_00003, R.drawable.camera_effects_00004, R.drawable.camera_effects_00005, R.drawable.camera_effects_00006, R.drawable.camera_effects_00007, R.drawable.camera_effects_00008, R.drawable.camera_effects_00009, R.drawable.camera_effects_00010, R.drawable.camera_effects_00011, R.drawable.camera_effects_00012, R.drawable.camera_effects_00013, R.drawable.camera_effects_00014, R.drawable.camera_effects_00015, R.drawable.camera_effects_00016, R.drawable.camera_effects_00017, R.drawable.camera_effects_00018, R.drawable.camera_effects_00019, R.drawable.camera_effects_00020, R.drawable.camera_effects_00021};
        txtFileName = findViewById(R.id.txtCameraGPU);
        // fillOverLay1 must run before fillOverLay2, because fillOverLay2 finds the thumbnails by
        // the ids 0 to 20 that fillOverLay1 assigns.
        fillOverLay1();
        fillOverLay2();
        findViewById(R.id.linHeaderGPUDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveBitmaps();
            }
        });
    }

    /**
     * Inflates one sub_item_filter2 item per thumbnail, labels it with effectName[i], gives its
     * image the view id i and appends it to the horizontal strip linAlbums.
     */
    private void fillOverLay1() {
        for (int i = 0; i < thumbnailIds.length; i++) {
            viewOverLays = getLayoutInflater().inflate(R.layout.sub_item_filter2, null);
            imgOverLays = viewOverLays.findViewById(R.id.imgOverlay);
            TextView txtOverlay = viewOverLays.findViewById(R.id.txtOverlay);
            txtOverlay.setText(effectName[i]);
            txtOverlay.setTextSize(8.0f);
            txtOverlay.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // The view id equals the array index. fillOverLay2 and FilterClickListener rely on
            // this to map a thumbnail back to its name and filter.
            imgOverLays.setId(i);
            imgOverLays.setImageResource(thumbnailIds[i]);
            imgOverLays.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            imgOverLays.setPadding(10, 10, 10, 10);
            linAlbums.addView(viewOverLays);
        }

    }

    /**
     * Looks up each thumbnail by its index id and attaches a FilterClickListener, which captures
     * that index.
     */
    private void fillOverLay2() {
        for (int i = 0; i < thumbnailIds.length; i++) {
            ImageView imgOverLays = findViewById(i);
            imgOverLays.setOnClickListener(new FilterClickListener(imgOverLays));
        }

    }

    /**
     * GPUImageView saves the rendered, filtered image into the Global.FOLDER_NAME folder under
     * Pictures and reports back through onPictureSaved, with this activity as listener. The name
     * is the current time in milliseconds plus .jpg, and it is stored in strFileName for that
     * callback.
     */
    private void saveBitmaps() {
        strFileName = System.currentTimeMillis() + ".jpg";
        this.gpuImageView.saveToPictures(Global.FOLDER_NAME, strFileName, this);
    }

    @Override
    public void onPictureSaved(Uri uri) {
        // Rebuilds the saved file's path from the public Pictures directory, the same folder name
        // and strFileName, because the scan and the next screen take a file path rather than the
        // Uri.
        File strFileNamePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), Global.FOLDER_NAME + "/" + strFileName);
        MediaScannerConnection.scanFile(this, new String[]{strFileNamePath.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
            }
        });
        // Uses the same "imagePath" key that this activity reads, so Act_Beauty receives the
        // filtered file.
        Intent intBeautyEditor = new Intent(this, Act_Beauty.class);
        intBeautyEditor.putExtra("imagePath", strFileNamePath.toString());
        startActivity(intBeautyEditor);
        System.gc();
    }

    /**
     * The input bitmap is recycled, so callers must not use it afterwards.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        Matrix matrix = new Matrix();
        // Example: a 400x300 bitmap with newWidth 200 and newHeight 300 gets a scale of 0.5 across
        // and 1.0 down, giving 200x300. The two axes are scaled independently, so the aspect ratio
        // is not kept.
        matrix.postScale(((float) newWidth) / width, ((float) newHeight) / height);
        Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
        bm.recycle();
        return resizedBitmap;
    }

    //Sub Filter Click Listener Starts Here
    class FilterClickListener implements View.OnClickListener {
        /**
         * Index of the thumbnail this listener belongs to, taken from its view id. It selects both
         * the label text and the switch case.
         */
        int imgIds;

        /**
         * Posted after each tap to hide the filter-name label.
         */
        class LabelHider implements Runnable {
            LabelHider() {
            }

            @Override
            public void run() {
                txtFileName.setVisibility(View.INVISIBLE);
            }
        }

        FilterClickListener(ImageView imgs) {
            clickedImageView = imgs;
            imgIds = clickedImageView.getId();
        }

        @Override
        public void onClick(View v) {
            // Highlights the tapped thumbnail and clears the others to white,
            // so only one thumbnail looks selected.
            for (int i = 0; i < thumbnailIds.length; i++) {
                ImageView imgOverLays = findViewById(i);
                if (i == v.getId()) {
                    imgOverLays.setBackgroundColor(getResources().getColor(R.color.top_bar_color));
                } else {
                    imgOverLays.setBackgroundColor(Color.WHITE);
                }
            }
            txtFileName.setVisibility(View.VISIBLE);
            txtFileName.setText(effectName[imgIds]);
            txtFileName.setTextSize(30.0f);
            // Hides the filter name after 5 seconds. The earlier tap's timer is cancelled, so it
            // cannot hide this label early.
            txtFileName.removeCallbacks(labelHider);
            txtFileName.postDelayed(labelHider = new LabelHider(), 5000);
            GPUImageFilter filter;
            // Indexes 0 and 17 to 20 build a filter directly by FilterType. Indexes 1 to 16 go
            // through Image_effect, which gets its filter from GPUImageFilterTools.Applyeffects
            // through a callback. Each path then calls switchFilterTo and requestRender so that
            // the view redraws with the chosen filter.
            switch (imgIds) {

                case 0:
                    //NONE
                    filter = GPUImageFilterTools.createFilterForType(Act_Filters.this, GPUImageFilterTools.FilterType.WHITE_BALANCE);
                    switchFilterTo(filter);
                    gpuImageView.requestRender();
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
                    filter = GPUImageFilterTools.createFilterForType(Act_Filters.this, GPUImageFilterTools.FilterType.MONOCHROME);
                    switchFilterTo(filter);
                    gpuImageView.requestRender();
                    break;
                case 18:
                    //Vignette
                    filter = GPUImageFilterTools.createFilterForType(Act_Filters.this, GPUImageFilterTools.FilterType.VIGNETTE);
                    switchFilterTo(filter);
                    gpuImageView.requestRender();
                    break;
                case 19:
                    filter = GPUImageFilterTools.createFilterForType(Act_Filters.this, GPUImageFilterTools.FilterType.GRAYSCALE);
                    switchFilterTo(filter);
                    gpuImageView.requestRender();
                    break;
                case 20:
                    filter = GPUImageFilterTools.createFilterForType(Act_Filters.this, GPUImageFilterTools.FilterType.SEPIA);
                    switchFilterTo(filter);
                    gpuImageView.requestRender();
                    break;

            }
        }

        /**
         * Creates a new GPUImageFilterTools for each tap and passes the index as the effect type,
         * together with the application context. The callback applies the returned filter in the
         * same way as the direct cases.
         */
        public void Image_effect(int filtertype) {

            GPUImageFilterTools obj = new GPUImageFilterTools();
            obj.Applyeffects(filtertype, getApplicationContext(), new GPUImageFilterTools.OnGpuImageFilterChosenListener() {
                @Override
                public void onGpuImageFilterChosenListener(final GPUImageFilter filter) {
                    switchFilterTo(filter);
                    gpuImageView.requestRender();
                }
            });
        }

        /**
         * Replaces the current filter only when none is set yet, or when the new one is non-null
         * and of a different class. A null filter while one is already set, or a filter of the
         * same class, leaves the current instance in place, and setFilter is not called.
         */
        private void switchFilterTo(final GPUImageFilter filter) {
            if (gpuImageFilter == null
                    || (filter != null && !gpuImageFilter.getClass().equals(filter.getClass()))) {
                gpuImageFilter = filter;
                gpuImageView.setFilter(gpuImageFilter);
            }
        }
    }
}
