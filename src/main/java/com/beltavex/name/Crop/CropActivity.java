/*
 * Lets the user crop a picture, then hands the result on through shared static state. onCreate
 * picks the source and wires the two buttons. Done runs cropDone, which fits the crop to the
 * editors' area with fitToScreen, writes it to a JPEG with saveCrop and starts the next screen.
 * Act_Option's fields carry the picture, the target size and the route, so they must be set before
 * this activity starts.
 */
package com.beltavex.name.Crop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.beltavex.adapter.base.Global;
import com.beltavex.name.accessories.Act_MakeUp;
import com.beltavex.name.accessories.Act_Option;
import com.beltavex.name.selfie.Act_Camera_Preview;
import com.beltavex.name.selfie.Act_Filters;
import com.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;

import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.R;

/**
 * Shows Act_Option.bit, or the file in the "imagePath" extra, in a crop frame. Done puts the crop
 * back in Act_Option.bit, fitted to Act_Option.bitmapWidth x bitmapHeight, saves it under
 * Global.FOLDER_NAME and opens the make-up screen (Act_Option.makeUpPath) or else Act_Filters with the
 * saved file's "imagePath". The flags of the path it came from are cleared.
 */
public class CropActivity extends AppCompatActivity {

    private CropImageView cropImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_crop);
        cropImageView = (CropImageView) findViewById(R.id.cropImageView);

        String imagePath = getIntent().getStringExtra("imagePath");
        // A path in the extra wins over Act_Option.bit, and the file is decoded at full size.
        Bitmap source = imagePath != null ? BitmapFactory.decodeFile(imagePath) : Act_Option.bit;
        // Null when the file could not be decoded or no shared bitmap was set; the activity then
        // closes without showing anything.
        if (source == null) {
            Toast.makeText(getApplicationContext(), "Image not supported", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        cropImageView.setImageBitmap(source);

        findViewById(R.id.cropBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.cropDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropDone();
            }
        });
    }

    private void cropDone() {
        Act_Option.bit = fitToScreen(cropImageView.getCroppedImage());
        // The crop is saved on both routes, though only the filters route is given its path.
        String path = saveCrop(Act_Option.bit);
        Intent next;
        if (Act_Option.makeUpPath) {
            next = new Intent(this, Act_MakeUp.class);
        } else {
            next = new Intent(this, Act_Filters.class);
            next.putExtra("imagePath", path);
        }
        // The route flags are reset before the next screen starts, whichever route was taken.
        Act_Option.beautyPath = false;
        Act_Option.makeUpPath = false;
        Act_Camera_Preview.flag_camera_crop = false;
        startActivity(next);
        finish();
    }

    /** Scales the crop to fill the editors' area (Act_Option.bitmapWidth x bitmapHeight) keeping its ratio. */
    private Bitmap fitToScreen(Bitmap crop) {
        // Zero or unset target sizes leave the crop at its own size.
        if (Act_Option.bitmapWidth <= 0 || Act_Option.bitmapHeight <= 0) {
            return crop;
        }
        // The smaller ratio fits both sides inside the area, scaling up or down. For example, a
        // 2000x1000 crop into 1080x1440 gives min(0.54, 1.44) = 0.54, so 1080x540.
        float scale = Math.min((float) Act_Option.bitmapWidth / crop.getWidth(),
                (float) Act_Option.bitmapHeight / crop.getHeight());
        // Math.max keeps a very thin crop from rounding to a zero side, which createScaledBitmap
        // would reject.
        int w = Math.max(1, Math.round(crop.getWidth() * scale));
        int h = Math.max(1, Math.round(crop.getHeight() * scale));
        return Bitmap.createScaledBitmap(crop, w, h, true);
    }

    private String saveCrop(Bitmap bitmap) {
        File dir = new File(Global.FOLDER_NAME);
        dir.mkdirs();
        // The time in milliseconds gives each crop its own file name unless two are saved in the
        // same millisecond.
        File file = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 keeps JPEG loss as small as it goes; the stream is closed by
            // try-with-resources.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            Log.e("CropActivity", "saving the crop failed", e);
        }
        return file.getAbsolutePath();
    }
}
