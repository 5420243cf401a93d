/*
 * A Robolectric test that opens CropActivity with a picture-file path while the shared
 * Act_Option.bit holds an unrelated small bitmap. Pressing done must route to Act_Filters, clear
 * the beauty flag, build the crop from the file rather than the stale bitmap, and pass a newly
 * written file whose size matches that bitmap.
 */
package com.beltavex.name.Crop;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.robolectric.RuntimeEnvironment;

import com.beltavex.name.HomePictures;
import com.beltavex.name.accessories.Act_Option;
import com.beltavex.name.selfie.Act_Filters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropActivityTest {

    /** The selfie camera's gallery pick: the picture comes as a file, Act_Option.bit is stale. */
    @Test
    public void imagePathExtraIsCroppedIntoBitAndSavedForFilters() throws Exception {
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        // A 200x400 picture, twice as tall as wide, written to the app's external files folder.
        File src = HomePictures.save(HomePictures.face(200, 400), new File(ctx.getExternalFilesDir(null), "pick.jpg"));
        // A 50x50 stand-off bitmap, so a result taken from it would be told apart by its shape.
        Bitmap stale = HomePictures.face(50, 50);
        Act_Option.bit = stale;
        // These flags select the beauty route, which is expected to lead to Act_Filters.
        Act_Option.beautyPath = true;
        Act_Option.makeUpPath = false;

        // setup() drives the activity through create, start and resume before the click.
        CropActivity crop = Robolectric.buildActivity(CropActivity.class,
                new Intent(ctx, CropActivity.class).putExtra("imagePath", src.getPath())).setup().get();
        crop.findViewById(R.id.cropDone).performClick();

        Intent next = shadowOf(crop).getNextStartedActivity();
        assertEquals(Act_Filters.class.getName(), next.getComponent().getClassName());
        assertFalse(Act_Option.beautyPath);
        assertNotSame(stale, Act_Option.bit);
        // The crop keeps the file's tall shape (a crop of the 50x50 picture would be square-ish).
        assertTrue(Act_Option.bit.getHeight() > Act_Option.bit.getWidth() * 3 / 2);
        String out = next.getStringExtra("imagePath");
        // The crop goes to a new path, so the picked file is not overwritten.
        assertNotEquals(src.getPath(), out);
        Bitmap saved = BitmapFactory.decodeFile(out);
        // The saved file has the same size as the in-memory crop.
        assertEquals(Act_Option.bit.getWidth(), saved.getWidth());
        assertEquals(Act_Option.bit.getHeight(), saved.getHeight());
    }
}
