/*
 * Robolectric tests, with native graphics, of the saved-images list screen and the share screen.
 * Each test first empties the creations folder named by Glob.Edit_Folder_name on external storage,
 * then writes its own pictures with HomePictures. It builds the activity through setup and checks
 * the views, the next started intent and the static Glob fields that pass the chosen path and
 * bitmap from the list to the share screen. tapWordEnd sends real touch events through the window,
 * so the tests check where a tap lands and not only the click listeners.
 */
package mobi.rallerel.beautycamera.selfie.makeup.photoeditor.SplashExit.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltavex.name.HomePictures;
import com.beltavex.name.accessories.Act_Option;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.R;
import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.utils.Glob;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class S_MyCreationActivityTest {
    private static File creations() {
        // Creates the folder if needed and deletes every file in it, so each test sees only the
        // files it writes.
        File dir = new File(Environment.getExternalStorageDirectory(), Glob.Edit_Folder_name);
        dir.mkdirs();
        for (File f : dir.listFiles()) f.delete();
        return dir;
    }

    @Test
    public void listsSavedImagesNewestFirstAndOpensOneForSharing() throws Exception {
        File dir = creations();
        // The file names encode timestamps and the newer one sorts later. The two pictures have
        // opposite shapes (120x160 and 160x120), so the thumbnail and the shared bitmap show which
        // file was used.
        File older = HomePictures.save(HomePictures.face(120, 160), new File(dir, "20240101_090000.jpeg"));
        File newer = HomePictures.save(HomePictures.face(160, 120), new File(dir, "20240315_120000.jpeg"));
        // Ten zero bytes under a .jpg name are not a readable image. The two-path list expected
        // below shows that this file is left out.
        try (FileOutputStream o = new FileOutputStream(new File(dir, "broken.jpg"))) { o.write(new byte[10]); }

        S_MyCreationActivity a = Robolectric.buildActivity(S_MyCreationActivity.class).setup().get();
        assertEquals(Arrays.asList(newer.getPath(), older.getPath()), S_MyCreationActivity.imagePaths);
        assertEquals(View.GONE, a.findViewById(R.id.no_image).getVisibility());
        RecyclerView rv = a.findViewById(R.id.rv_mycreation);
        assertEquals(2, rv.getAdapter().getItemCount());

        // Position 0 holds the newer picture, so its thumbnail is 160 wide.
        RecyclerView.ViewHolder first = rv.findViewHolderForAdapterPosition(0);
        Bitmap thumb = ((BitmapDrawable) ((ImageView) first.itemView.findViewById(R.id.iv_image)).getDrawable()).getBitmap();
        assertEquals(160, thumb.getWidth());
        // The click must start S_ShareActivity, set Glob.shareuri to the file's path and put the
        // decoded picture, 120 high, in Glob.finalBitmap.
        first.itemView.performClick();
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(S_ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(newer.getPath(), Glob.shareuri);
        assertEquals(120, Glob.finalBitmap.getHeight());
    }

    @Test
    public void emptyFolderShowsNoImage() {
        creations();
        S_MyCreationActivity a = Robolectric.buildActivity(S_MyCreationActivity.class).setup().get();
        // With no files, the placeholder is shown and the adapter has no items.
        assertEquals(View.VISIBLE, a.findViewById(R.id.no_image).getVisibility());
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.rv_mycreation)).getAdapter().getItemCount());
    }

    /** Taps the end of a header button's word through the window, as a finger would. */
    private static void tapWordEnd(Activity a, int button) {
        // The label is taken as the second child of the button's parent, so the test depends on
        // that layout order.
        View word = ((ViewGroup) a.findViewById(button).getParent()).getChildAt(1);
        int[] at = new int[2];
        word.getLocationInWindow(at);
        // The point is 2 px inside the right end of the text (right edge less right padding), at
        // mid-height, in window coordinates. For example, a label at x 100, 80 wide, with 10
        // padding gives x = 168.
        float x = at[0] + word.getWidth() - word.getPaddingRight() - 2, y = at[1] + word.getHeight() / 2f;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
            // Dispatching from the decor view goes through normal hit testing, so the tap acts
            // only if that point falls inside a view that takes the click.
            a.getWindow().getDecorView().dispatchTouchEvent(e);
            e.recycle();
        }
        // Idling runs any click work posted to the main looper before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void headerButtonsTakeATapOnTheEndOfTheirWord() {
        creations();
        S_MyCreationActivity c = Robolectric.buildActivity(S_MyCreationActivity.class).setup().get();
        tapWordEnd(c, R.id.btn_createnew);
        // Create new must open Act_Option; back must finish the screen.
        assertEquals(Act_Option.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
        tapWordEnd(c, R.id.iv_back);
        assertTrue(c.isFinishing());
    }

    @Test
    public void shareScreenShowsPictureAndSharesItThroughTheProvider() throws Exception {
        // The picture lies in the creations folder, so the provider URI checked below ends with
        // that folder and the file name.
        File f = HomePictures.save(HomePictures.face(100, 140), new File(creations(), "20240401_100000.jpeg"));
        Glob.shareuri = f.getPath();
        Glob.finalBitmap = HomePictures.face(100, 140);

        S_ShareActivity a = Robolectric.buildActivity(S_ShareActivity.class).setup().get();
        // assertSame requires the exact Bitmap object held in Glob.finalBitmap, not an equal copy.
        assertSame(Glob.finalBitmap, ((BitmapDrawable) ((ImageView) a.findViewById(R.id.iv_final)).getDrawable()).getBitmap());
        // a tap on the end of the buttons' words (Share, then Back)
        tapWordEnd(a, R.id.iv_share);

        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The ACTION_SEND inside the chooser must grant read access, and its stream must be a
        // content URI whose authority is the package name plus ".provider".
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals(a.getPackageName() + ".provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/" + Glob.Edit_Folder_name + "/" + f.getName()));
        tapWordEnd(a, R.id.iv_back);
        assertTrue(a.isFinishing());
    }
}
