package com.beltavex.adapter.base;

import android.content.Context;
import android.os.Environment;

import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.R;

/**
 * Shared folders and the accessory arrays of the make-up screen.
 */
public class Global {

    /**
     * Built once when the class loads. The trailing slash lets the subfolder names below be
     * appended directly.
     */
    private static final String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Beauty Camera/";
    /** Where edited pictures and the camera's shot are written. */
    public static final String FOLDER_NAME = ROOT;
    /** Working copies of the beauty editors; Act_Beauty deletes it on back. */
    public static final String TEMP_FOLDER_NAME = ROOT + "temp/";
    /** The selfie camera's filtered shots. */
    public static final String TEMP_FOLDER_NAME2 = ROOT + "temp2/";
    /** Copies of the pictures taken through the image chooser; emptied when home is left. */
    public static final String BICHOOSER_FOLDER = ROOT + "bichooser/";

    /** The make-up screen's bottom list: glasses placed over the eyes. */
    public static final int[] goggles = {R.drawable.make_glasses_00001, R.drawable.make_glasses_00002,
            R.drawable.make_glasses_00003, R.drawable.make_glasses_00004, R.drawable.make_glasses_00005,
            R.drawable.make_glasses_00006, R.drawable.make_glasses_00007, R.drawable.make_glasses_00008};
    /** Hair styles placed over the head; hairThumb holds their thumbnails in the same order. */
    public static final int[] hairStyle = {R.drawable.make_hair_00001, R.drawable.make_hair_00002,
            R.drawable.make_hair_00003, R.drawable.make_hair_00004, R.drawable.make_hair_00005,
            R.drawable.make_hair_00006, R.drawable.make_hair_00007};
    /**
     * Keep the same length and order as hairStyle: entry i is the thumbnail of hairStyle[i].
     */
    public static final int[] hairThumb = {R.drawable.small_make_hair_00001, R.drawable.small_make_hair_00002,
            R.drawable.small_make_hair_00003, R.drawable.small_make_hair_00004, R.drawable.small_make_hair_00005,
            R.drawable.small_make_hair_00006, R.drawable.small_make_hair_00007};

    /**
     * Rounds to the nearest pixel. For example, 10 dp at density 2.75 gives 27.5, which becomes
     * 28.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
