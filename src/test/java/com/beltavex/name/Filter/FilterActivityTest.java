/*
 * Robolectric tests for FilterActivity. Each test writes a synthetic face JPEG to external storage
 * and starts the activity with its path. Helpers advance the main looper, render views into
 * bitmaps, replay tap and drag sequences, and read the private mViews list by reflection. The
 * tests then check the preset strip, colour effects, stickers, text stickers, flips and rotations,
 * saving and save failure, and the round trip through the effect screen, mostly by sampling pixels
 * with tolerances.
 */
package com.beltavex.name.Filter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;


import com.beltavex.name.Filter.TextDemo_New.Act_TextEffect;
import com.martin.ads.omoshiroilib.filtercommom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.R;
import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.SplashExit.activities.S_ShareActivity;
import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.utils.Glob;
import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.view.StickerView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterActivityTest {

    /** A face: skin oval, dark eyes, red mouth on blue, with a green hat corner so mirrors differ. */
    private static Bitmap face() {
        // A 200x300 picture.
        Bitmap b = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.rgb(120, 170, 230));
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(Color.rgb(60, 140, 60));
        // Green block in the top-left corner; its position shows which way the picture was
        // mirrored or turned.
        c.drawRect(0, 0, 90, 60, p);
        p.setColor(Color.rgb(235, 190, 160));
        c.drawOval(new RectF(30, 50, 170, 260), p);
        p.setColor(Color.rgb(40, 30, 30));
        c.drawCircle(75, 130, 10, p);
        c.drawCircle(125, 130, 10, p);
        p.setColor(Color.rgb(200, 30, 40));
        c.drawOval(new RectF(70, 200, 130, 225), p);
        return b;
    }

    private static void idle(long ms) {
        // Advances the main looper's clock, running posted and delayed tasks that fall within that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private FilterActivity start() throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), "face.jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // JPEG is lossy, so the pixel checks use margins rather than exact colours.
            face().compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        Intent i = new Intent(RuntimeEnvironment.getApplication(), FilterActivity.class)
                .putExtra("imagePath", f.getAbsolutePath());
        FilterActivity a = Robolectric.buildActivity(FilterActivity.class, i).setup().get();
        // Lets tasks posted during startup run before the test acts.
        idle(50);
        return a;
    }

    private static Bitmap drawn(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        // Renders the view and its children at their current size.
        v.draw(new Canvas(b));
        return b;
    }

    private static void touch(View v, float[] xy) {
        long t = SystemClock.uptimeMillis();
        // Points are (x, y) pairs: the first is DOWN, the last is UP, and any in between are MOVE.
        // Two points make a tap, and four points give DOWN, MOVE, MOVE, UP.
        for (int k = 0; k < xy.length / 2; k++) {
            int action = k == 0 ? MotionEvent.ACTION_DOWN
                    : k == xy.length / 2 - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Events are 20 ms apart, with no meta keys.
            MotionEvent e = MotionEvent.obtain(t, t + 20 * k, action, xy[2 * k], xy[2 * k + 1], 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
        idle(50);
    }

    private static int[] rgb(Bitmap b, int x, int y) {
        int c = b.getPixel(x, y);
        return new int[]{Color.red(c), Color.green(c), Color.blue(c)};
    }

    @SuppressWarnings("unchecked")
    private static List<View> mViews(FilterActivity a) throws Exception {
        // mViews is private, so it is read through reflection.
        Field f = FilterActivity.class.getDeclaredField("mViews");
        f.setAccessible(true);
        return (List<View>) f.get(a);
    }

    private static Bitmap shown(FilterActivity a) {
        // Assumes the display holds a BitmapDrawable.
        return ((BitmapDrawable) a.display_image.getDrawable()).getBitmap();
    }

    @Test
    public void presetStripShowsOriginalAndPresets() throws Exception {
        FilterActivity a = start();
        ViewGroup hlv = a.findViewById(R.id.hlv_effect);
        // The Original item plus 16 presets.
        assertEquals(17, hlv.getChildCount());
        View first = hlv.getChildAt(0), second = hlv.getChildAt(1);
        // The second item lies to the right of the first on the same top, so the strip is a single
        // row.
        assertTrue(second.getLeft() >= first.getRight());
        assertEquals(first.getTop(), second.getTop());
        assertEquals("Original", ((TextView) first.findViewById(R.id.final_effect_name)).getText().toString());

        // A tap at the centre of the second item; since both items share a top, its half-height is
        // also a valid y inside the strip.
        touch(hlv, new float[]{(second.getLeft() + second.getRight()) / 2f, second.getHeight() / 2f,
                (second.getLeft() + second.getRight()) / 2f, second.getHeight() / 2f});
        // Progress shows at once and is hidden again once 1100 ms of looper time has passed.
        assertEquals(View.VISIBLE, a.llProgress.getVisibility());
        idle(1100);
        assertEquals(View.GONE, a.llProgress.getVisibility());
        Bitmap filtered = shown(a);
        // A preset produces a new bitmap with different pixels.
        assertNotSame(Glob.bitmap, filtered);
        assertFalse(filtered.sameAs(Glob.bitmap));

        touch(hlv, new float[]{first.getWidth() / 2f, 10, first.getWidth() / 2f, 10});
        idle(1100);
        // Original puts back the very same bitmap object, not a copy.
        assertSame(Glob.bitmap, shown(a));
    }

    @Test
    public void colourEffectChangesDisplay() throws Exception {
        FilterActivity a = start();
        Bitmap before = drawn(a.main_frm);
        a.findViewById(R.id.ef1).performClick();
        Bitmap gray = drawn(a.main_frm);
        assertFalse(gray.sameAs(before));
        // Channels within 3 of each other mean that point is grey.
        int[] skin = rgb(gray, a.main_frm.getWidth() / 2, a.main_frm.getHeight() * 2 / 3);
        assertEquals(skin[0], skin[1], 3);
        assertEquals(skin[1], skin[2], 3);
        a.findViewById(R.id.ef_original).performClick();
        // Original restores the drawing pixel for pixel.
        assertTrue(drawn(a.main_frm).sameAs(before));
    }

    @Test
    public void stickerTapAddsStickerThatComesToTopAndDeletes() throws Exception {
        FilterActivity a = start();
        a.findViewById(R.id.stricker).performClick();
        assertEquals(View.VISIBLE, a.stickerHorizontalView.getVisibility());
        ViewGroup gallery = a.findViewById(R.id.id_sticker);
        // The gallery holds 25 thumbnails.
        assertEquals(25, gallery.getChildCount());
        gallery.getChildAt(0).findViewById(R.id.stickerImageView).performClick();
        gallery.getChildAt(1).findViewById(R.id.stickerImageView).performClick();
        idle(50);
        // Child 0 is the picture and the two stickers follow, the later one on top.
        assertEquals(3, a.main_frm.getChildCount());
        StickerView lower = (StickerView) a.main_frm.getChildAt(1);
        StickerView upper = (StickerView) a.main_frm.getChildAt(2);

        float w = a.main_frm.getWidth(), cy = a.main_frm.getHeight() / 2f;
        // Both stickers start centred. The frame offers the touch to its topmost child first, so
        // the upper sticker takes the drag and moves 120 px right.
        touch(a.main_frm, new float[]{w / 2, cy, w / 2 + 60, cy, w / 2 + 120, cy, w / 2 + 120, cy});   // drag the upper one aside
        // The centre is now over the lower sticker only; its touch calls onTop, which moves it to
        // the end of mViews.
        touch(a.main_frm, new float[]{w / 2, cy, w / 2, cy});                         // touch the lower one
        assertEquals(Arrays.asList(upper, lower), mViews(a));

        // Assumes the first sticker is square: placed at half the frame's width and centred, its
        // top-left delete handle sits at (w/4, cy - w/4).
        touch(a.main_frm, new float[]{w / 4, cy - w / 4, w / 4, cy - w / 4});         // its delete handle
        // The deleted sticker is gone from both the frame and mViews.
        assertEquals(2, a.main_frm.getChildCount());
        assertSame(upper, a.main_frm.getChildAt(1));
        assertEquals(Arrays.asList(upper), mViews(a));
    }

    @Test
    public void textTabAddsTypedTextAsStickerAndRefusesEmptyText() throws Exception {
        FilterActivity a = start();
        a.findViewById(R.id.text).performClick();
        // The text button starts Act_TextEffect for a result with request code 200.
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(200, req.requestCode);
        assertEquals(Act_TextEffect.class.getName(), req.intent.getComponent().getClassName());

        Act_TextEffect t = Robolectric.buildActivity(Act_TextEffect.class, req.intent).setup().get();
        // Empty text gives a toast and the screen stays open.
        t.findViewById(R.id.final_text_done).performClick();
        assertEquals("Please enter some text", ShadowToast.getTextOfLatestToast());
        assertFalse(t.isFinishing());
        ((EditText) t.findViewById(R.id.final_text_input)).setText("Hello");
        t.findViewById(R.id.final_text_done).performClick();
        assertTrue(t.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(t).getResultCode());
        // The text bitmap is handed over through a static field; "Hello" gives a wide strip.
        Bitmap text = Act_TextEffect.finalBitmapText;
        assertTrue(text.getWidth() > text.getHeight());

        // Delivering the result makes FilterActivity add the text as a sticker.
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, null);
        idle(50);
        assertEquals(2, a.main_frm.getChildCount());
        View textSticker = a.main_frm.getChildAt(1);
        // a drawn sticker on top of it; moving that aside and touching the text one brings it up
        a.findViewById(R.id.stricker).performClick();
        ((ViewGroup) a.findViewById(R.id.id_sticker)).getChildAt(2).findViewById(R.id.stickerImageView).performClick();
        idle(50);
        float w = a.main_frm.getWidth(), cy = a.main_frm.getHeight() / 2f;
        // The same drag-then-tap as in the sticker test moves the drawn sticker aside and brings
        // the text sticker to the end of mViews.
        touch(a.main_frm, new float[]{w / 2, cy, w / 2 + 60, cy, w / 2 + 120, cy, w / 2 + 120, cy});
        touch(a.main_frm, new float[]{w / 2, cy, w / 2, cy});
        List<View> views = mViews(a);
        assertSame(textSticker, views.get(views.size() - 1));
    }

    /** Share of pixels that differ clearly between two drawings. */
    private static double changed(Bitmap x, Bitmap y) {
        // A pixel counts as changed when the summed channel difference exceeds 60. Both bitmaps
        // must be the same size.
        int n = 0;
        for (int j = 0; j < x.getHeight(); j++)
            for (int i = 0; i < x.getWidth(); i++) {
                int[] p = rgb(x, i, j), q = rgb(y, i, j);
                if (Math.abs(p[0] - q[0]) + Math.abs(p[1] - q[1]) + Math.abs(p[2] - q[2]) > 60) n++;
            }
        return n / (double) (x.getWidth() * x.getHeight());
    }

    /** Which side of the centre the green hat corner lies on: {sign of x, sign of y}. */
    private static int[] greenSide(Bitmap b) {
        long x = 0, y = 0, n = 0;
        for (int j = 0; j < b.getHeight(); j += 2)
            for (int i = 0; i < b.getWidth(); i += 2) {
                int[] p = rgb(b, i, j);
                // Green counts only when it beats both red and blue by more than 40.
                if (p[1] > p[0] + 40 && p[1] > p[2] + 40) {
                    x += i;
                    y += j;
                    n++;
                }
            }
        // Gives the sign of the mean position minus half the size. For example, 10 green pixels
        // averaging x = 40 in a 200 px width give 2*400 - 10*200 = -1200, so -1. With no green
        // pixels, both signs are 0.
        return new int[]{Long.signum(2 * x - n * b.getWidth()), Long.signum(2 * y - n * b.getHeight())};
    }

    @Test
    public void flipsAndRotationsChangeThePicture() throws Exception {
        FilterActivity a = start();
        Bitmap start = drawn(a.main_frm);
        // Each flip button is pressed twice in a row.
        int[] ids = {R.id.image_flip, R.id.image_flip, R.id.image_flip2, R.id.image_flip2};
        // each flip mirrors and a second one undoes it
        boolean[] back = {false, true, false, true};
        for (int k = 0; k < ids.length; k++) {
            a.findViewById(ids[k]).performClick();
            double c = changed(start, drawn(a.main_frm));
            // A first press must change more than 5% of pixels, and the second must bring the
            // drawing back to under 1%.
            assertTrue(k + ": " + c, back[k] ? c < 0.01 : c > 0.05);
        }
        // Before any turn, the green corner is at the top left.
        assertArrayEquals(new int[]{-1, -1}, greenSide(start));
        // Rotate L turns anticlockwise (top left to bottom left), Rotate R clockwise, and the save keeps the turn
        a.findViewById(R.id.rotate_left).performClick();
        // One left turn moves it to the bottom left.
        assertArrayEquals(new int[]{-1, 1}, greenSide(drawn(a.main_frm)));
        a.findViewById(R.id.rotate_right).performClick();
        a.findViewById(R.id.rotate_right).performClick();
        // Two right turns after one left turn make a net quarter turn clockwise, so the corner
        // ends up at the top right.
        assertArrayEquals(new int[]{1, -1}, greenSide(drawn(a.main_frm)));
        a.findViewById(R.id.save).performClick();
        // Glob.shareuri holds the path of the saved file.
        assertArrayEquals(new int[]{1, -1}, greenSide(BitmapFactory.decodeFile(Glob.shareuri)));
    }

    @Test
    public void saveWritesEditedJpegToCreationsAndOpensShare() throws Exception {
        FilterActivity a = start();
        // The grey effect is applied, then the first sticker is added straight from the gallery.
        a.findViewById(R.id.ef1).performClick();
        ((ViewGroup) a.findViewById(R.id.id_sticker)).getChildAt(0).findViewById(R.id.stickerImageView).performClick();
        idle(50);
        a.findViewById(R.id.save).performClick();

        File saved = new File(Glob.shareuri);
        // The file goes to the creations folder in external storage.
        assertEquals(new File(Environment.getExternalStorageDirectory(), Glob.Edit_Folder_name), saved.getParentFile());
        Bitmap b = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(Glob.finalBitmap.getWidth(), b.getWidth());
        boolean purple = false, gray = false;
        // Sampling every 4th pixel in each direction is enough to find both colours.
        for (int y = 0; y < b.getHeight(); y += 4) {
            for (int x = 0; x < b.getWidth(); x += 4) {
                int[] p = rgb(b, x, y);
                purple |= p[2] > 140 && p[0] > 110 && p[1] < 70;
                gray |= p[0] > 150 && Math.abs(p[0] - p[1]) < 6 && Math.abs(p[1] - p[2]) < 6;
            }
        }
        assertTrue("sticker in saved file", purple);
        assertTrue("grey effect in saved file", gray);
        assertEquals(S_ShareActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The last broadcast asks the media scanner to index the saved file.
        List<Intent> bc = shadowOf(a.getApplication()).getBroadcastIntents();
        Intent scan = bc.get(bc.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved), scan.getData());
    }

    @Test
    public void failedSaveSaysSoAndOpensNoShareScreen() throws Exception {
        FilterActivity a = start();
        // a file stands where the creations folder goes, so the JPEG cannot be written
        assertTrue(new File(Environment.getExternalStorageDirectory(), Glob.Edit_Folder_name).createNewFile());
        a.findViewById(R.id.save).performClick();
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        // No share screen follows a failed save.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void saveframeOpensEffectScreenAndTakesItsBitmapBack() throws Exception {
        FilterActivity a = start();
        // saveframe is static and takes the activity and the frame to capture.
        FilterActivity.saveframe(a, a.main_frm);
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        // It starts EffectActivity for a result with request code 86, after writing the frame to
        // the file at filtercommom's path.
        assertEquals(86, req.requestCode);
        assertEquals(EffectActivity.class.getName(), req.intent.getComponent().getClassName());
        assertTrue(new File(filtercommom.getInstance().path).isFile());

        EffectActivity e = Robolectric.buildActivity(EffectActivity.class, req.intent).setup().get();
        // The effect screen's bitmap has the frame's width.
        Bitmap back = filtercommom.getInstance().bitmap;
        assertEquals(a.main_frm.getWidth(), back.getWidth());
        e.findViewById(R.id.final_effect_done).performClick();
        assertTrue(e.isFinishing());
        // Once the result comes back, both the display and Glob.bitmap use that same bitmap
        // object.
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, null);
        assertSame(back, shown(a));
        assertSame(back, Glob.bitmap);
    }
}
