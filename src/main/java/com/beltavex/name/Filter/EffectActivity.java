package com.beltavex.name.Filter;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.martin.ads.omoshiroilib.filtercommom;

import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.R;

/**
 * Opened by FilterActivity.saveframe (request 86) with the snapshot's file in filtercommom.path.
 * Loads that file into filtercommom.bitmap, shows it, and Done returns to the editor, which takes
 * filtercommom.bitmap as its picture.
 */
public class EffectActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.final_activity_effect);
        filtercommom holder = filtercommom.getInstance();
        // decodeFile gives null for a file it cannot read. The image then shows nothing, and
        // filtercommom.bitmap is null when the editor takes it.
        holder.bitmap = BitmapFactory.decodeFile(holder.path);
        ((ImageView) findViewById(R.id.final_effect_image)).setImageBitmap(holder.bitmap);
        findViewById(R.id.final_effect_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only Done returns RESULT_OK. Leaving by back gives RESULT_CANCELED, but
                // filtercommom.bitmap has already been replaced.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
