package mobi.rallerel.beautycamera.selfie.makeup.photoeditor.utils;

import android.graphics.Bitmap;

/**
 * Pictures and paths handed between the editor, the share screen and My Creations.
 */
public class Glob {
    /** The picture the final editor works on. */
    public static Bitmap bitmap;
    /** The last saved picture. */
    public static Bitmap finalBitmap;
    /** The path of the last saved picture. */
    public static String shareuri;
    /** The creations folder, a name under the external storage root. */
    public static String Edit_Folder_name = "Beauty Camera Creations";
}
