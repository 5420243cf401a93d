package mobi.rallerel.beautycamera.selfie.makeup.photoeditor.utils;

import android.graphics.Bitmap;

/**
 * Static holder; the bitmap stays referenced until it is overwritten.
 */
public class Utils {
    /** The picture last picked from the gallery. */
    public static Bitmap selectedBitmap;
}
