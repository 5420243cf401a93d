/*
 * Tests the filter-picking screen opened on a saved face picture. Its strip of filter thumbnails
 * must switch both the displayed filter and the caption. Its Done button must queue one save task,
 * and once saving reports back, it must open the beauty screen with the saved file's path. Each
 * test builds its own activity through open().
 */
package com.beltavex.name.selfie;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.os.Environment;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltavex.adapter.base.Global;
import com.beltavex.name.accessories.Act_Beauty;
import com.beltavex.name.accessories.FacePicture;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.R;

@RunWith(RobolectricTestRunner.class)
public class Act_FiltersTest {

    /**
     * Reports OpenGL ES 2.0 support to the activity manager, writes the face picture, and starts
     * the screen with that path as the imagePath extra. setup() takes the activity through create,
     * start and resume.
     */
    private Act_Filters open() throws Exception {
        ConfigurationInfo ci = new ConfigurationInfo();
        ci.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setDeviceConfigurationInfo(ci);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Act_Filters.class)
                .putExtra("imagePath", FacePicture.write("crop.png", true));
        return Robolectric.buildActivity(Act_Filters.class, i).setup().get();
    }

    @Test
    public void stripOfTwentyOneFiltersEachSetsItsOwnFilter() throws Exception {
        Act_Filters a = open();
        assertEquals(21, ((LinearLayout) a.findViewById(R.id.hscLinGPU)).getChildCount());
        // mainGPUImage holds the filter the thumbnails set, and txtCameraGPU shows that filter's
        // caption.
        GPUImageView view = a.findViewById(R.id.mainGPUImage);
        TextView label = a.findViewById(R.id.txtCameraGPU);

        // Thumbnails are found by a view id equal to their place in the strip, so 3 and 20 here
        // are strip positions.
        a.findViewById(3).performClick();
        assertTrue(view.getFilter() instanceof GPUImageContrastFilter);
        assertEquals("BRANNAN", label.getText().toString());
        a.findViewById(20).performClick();
        assertTrue(view.getFilter() instanceof GPUImageSepiaToneFilter);
        assertEquals("SEPIA", label.getText().toString());

        // tapped in turn, every thumbnail replaces the filter with one of another class
        Set<Class<?>> classes = new HashSet<>();
        // A set keeps one entry per class, so two thumbnails sharing a filter class would leave
        // the size below 21.
        for (int i = 0; i < 21; i++) {
            a.findViewById(i).performClick();
            classes.add(view.getFilter().getClass());
        }
        assertEquals(21, classes.size());
    }

    @Test
    public void doneSavesThePictureAndOpensBeautyWithTheSavedFile() throws Exception {
        Act_Filters a = open();
        List<Runnable> saves = new ArrayList<>();
        // Queued AsyncTask work is collected instead of run, so the save never starts and the test
        // can count the queued tasks.
        ShadowPausedAsyncTask.overrideExecutor(saves::add);
        a.findViewById(R.id.linHeaderGPUDone).performClick();
        assertEquals(1, saves.size());
        // The file name is already chosen when Done is clicked, before any queued saving runs.
        assertTrue(a.strFileName.endsWith(".jpg"));

        // GPUImage's save needs GL: the picture-saved callback is called as the save task would
        a.onPictureSaved(null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Act_Beauty.class.getName(), next.getComponent().getClassName());
        // The expected path is the public Pictures directory, then the app folder, then the chosen
        // file name.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                Global.FOLDER_NAME + "/" + a.strFileName);
        assertEquals(saved.toString(), next.getStringExtra("imagePath"));
    }
}
