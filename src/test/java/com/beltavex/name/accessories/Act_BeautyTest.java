/*
 * Drives the beauty screen under Robolectric with native graphics, so bitmaps hold real pixels. A
 * test opens Act_Beauty on a written picture and waits for its dialog to close. edit() then clicks
 * a tab, runs the editor that tab starts for a result, presses Done and feeds the result back,
 * returning the editor's before and after pictures. The field path chains edits, so each editor
 * must receive the previous result file. Many checks sample pixels at points built from the 68
 * landmarks the screen finds.
 */
package com.beltavex.name.accessories;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.beltavex.adapter.base.Global;
import com.beltavex.adapter.base.ResizeImage;
import com.beltavex.name.Filter.FilterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.util.function.Consumer;

import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Act_BeautyTest.RealMediaBitmap.class)
public class Act_BeautyTest {
    /** MediaStore as an empty provider, so the gallery clean-up finds no rows. */
    public static class Media extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * Returns a cursor with the requested columns and no rows, so any media query through this
         * provider finds nothing.
         */
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return new MatrixCursor(p); }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Robolectric's MediaStore.Images.Media.getBitmap returns a blank 100x100; decode as Android does. */
    @Implements(MediaStore.Images.Media.class)
    public static class RealMediaBitmap {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver cr, Uri url) throws Exception {
            // Opening through the resolver lets file and content URIs decode to their real pixels.
            InputStream in = cr.openInputStream(url);
            try { return BitmapFactory.decodeStream(in); } finally { in.close(); }
        }
    }

    private Act_Beauty beauty;
    /**
     * Output file of the latest edit; it is null before a test's first edit, since JUnit builds a
     * new instance for each test method.
     */
    private String path;

    @Before
    public void setUp() {
        // Registered under the media authority that MediaStore URIs use, so those queries reach
        // the empty provider.
        Robolectric.setupContentProvider(Media.class, "media");
    }

    private Act_Beauty open(String picture) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Act_Beauty.class).putExtra("imagePath", picture);
        beauty = Robolectric.buildActivity(Act_Beauty.class, i).setup().get();
        // Polls up to 300 times at 20 ms, about 6 s, idling the main looper each round so posted
        // callbacks run and can dismiss the dialog.
        for (int n = 0; n < 300 && ShadowDialog.getLatestDialog().isShowing(); n++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        return beauty;
    }

    /**
     * Asserts that the click started this editor for a result with this request code.
     */
    private ShadowActivity.IntentForResult tab(int id, Class<?> editor, int code) {
        beauty.findViewById(id).performClick();
        ShadowActivity.IntentForResult r = shadowOf(beauty).getNextStartedActivityForResult();
        assertEquals(editor.getName(), r.intent.getComponent().getClassName());
        assertEquals(code, r.requestCode);
        return r;
    }

    /** Opens the editor of the tab, sets the strength and presses Done; returns {before, after}. */
    private Bitmap[] edit(int id, Class<? extends Activity> editor, int code, Consumer<Activity> choose) {
        ShadowActivity.IntentForResult r = tab(id, editor, code);
        // Skipped on the first edit; after that the editor must start from the previous edit's
        // output.
        if (path != null) assertEquals(path, r.intent.getStringExtra("imagePath"));
        Activity e = Robolectric.buildActivity(editor, r.intent).setup().get();
        Bitmap before = shown(e, R.id.imgEditorPicture);
        // The editor must show its input file as load() reads it, checked at corner pixel (5,5).
        assertEquals(load(r.intent.getStringExtra("imagePath")).getPixel(5, 5), before.getPixel(5, 5));
        // Runs before the strength is set, for example to pick a colour swatch.
        if (choose != null) choose.accept(e);
        ((SeekBar) e.findViewById(R.id.seekEditorStrength)).setProgress(80);
        e.findViewById(R.id.linEditorDone).performClick();
        assertTrue(e.isFinishing());
        Intent data = shadowOf(e).getResultIntent();
        // The editor's result code is its request code, not RESULT_OK.
        assertEquals(code, shadowOf(e).getResultCode());
        assertEquals("file", data.getData().getScheme());
        path = data.getData().getPath();
        // Results are written under the temp folder that backing out of the beauty screen deletes.
        assertTrue(path.startsWith(Global.TEMP_FOLDER_NAME));
        Bitmap after = load(path);
        shadowOf(beauty).receiveResult(r.intent, code, data);
        // Delivering the result must swap the main image to the new file, sampled at (160,200).
        assertEquals(after.getPixel(160, 200), shown(beauty, R.id.mainBitmap).getPixel(160, 200));
        return new Bitmap[]{before, after};
    }

    private static Bitmap load(String file) {
        // Every comparison loads through ResizeImage with the same 320 argument, so loaded and
        // shown pictures line up pixel by pixel.
        return new ResizeImage().getScaledBitamp(file, 320);
    }

    private static Bitmap shown(Activity a, int id) {
        return ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
    }

    private static PointF pt(int i) {
        return Act_Beauty.faceLandPoints.get(i).getPosition();
    }

    private static int redness(Bitmap b, PointF p) {
        int c = b.getPixel((int) p.x, (int) p.y);
        // Red minus green: a pixel (200,80,90) scores 120 and a grey one scores 0, so a rise means
        // redder.
        return Color.red(c) - Color.green(c);
    }

    /** Mean (stats[0]) and spread (stats[1]) of the green channel in a 13x13 patch. */
    private static double[] patch(Bitmap b, int cx, int cy) {
        // Population spread, computed as the mean of g squared minus the squared mean; a patch all
        // at green 100 gives {100, 0}.
        double s = 0, s2 = 0;
        for (int y = cy - 6; y <= cy + 6; y++)
            for (int x = cx - 6; x <= cx + 6; x++) {
                int g = Color.green(b.getPixel(x, y));
                s += g;
                s2 += g * g;
            }
        s /= 169;
        return new double[]{s, Math.sqrt(s2 / 169 - s * s)};
    }

    private static int dark(Bitmap b, PointF c) {
        int n = 0;
        // Loops from about c − 20 up to c + 20, so the square is 40 or 41 pixels wide depending on
        // c's fraction; green below 60 counts as dark.
        for (int y = (int) c.y - 20; y < c.y + 20; y++)
            for (int x = (int) c.x - 20; x < c.x + 20; x++)
                if (Color.green(b.getPixel(x, y)) < 60) n++;
        return n;
    }

    @Test
    public void detectsTheHandedFaceAndOpensEachEditor() throws Exception {
        String picture = FacePicture.write("face.png", true);
        open(picture);
        Bitmap shown = shown(beauty, R.id.mainBitmap);
        assertEquals(load(picture).getPixel(120, 169), shown.getPixel(120, 169));
        assertEquals(68, Act_Beauty.faceLandPoints.size());
        // Entries 0 and 3 of the face rectangle must fall in these pixel ranges, and entry 2 must
        // agree with mRects.right.
        assertTrue(Act_Beauty.mFaceRects[0] >= 55 && Act_Beauty.mFaceRects[0] <= 65);
        assertTrue(Act_Beauty.mFaceRects[3] >= 320 && Act_Beauty.mFaceRects[3] <= 335);
        assertEquals(Act_Beauty.mFaceRects[2], Act_Beauty.mRects.right);
        // Parallel arrays: tab i must start editors[i] with codes[i] and carry options[i] as
        // isBlushChecked; the three Lip tabs share code 200 and differ only in that extra.
        int[] tabs = {R.id.linMainEye, R.id.linMainColor, R.id.linMainBlush, R.id.linMainFoundation, R.id.linMainBlur1, R.id.linMainWhiten};
        Class<?>[] editors = {Act_Beauty_Eye.class, Act_Beauty_Lip.class, Act_Beauty_Lip.class, Act_Beauty_Lip.class, Act_Beauty_Blur.class, Act_Beauty_White.class};
        int[] codes = {100, 200, 200, 200, 400, 500};
        Act_Beauty.Options[] options = {null, Act_Beauty.Options.LIPCOLOR, Act_Beauty.Options.BLUSH, Act_Beauty.Options.FOUNDATION, null, null};
        for (int i = 0; i < tabs.length; i++) {
            Intent intent = tab(tabs[i], editors[i], codes[i]).intent;
            // With no edit yet, each tab passes on the original picture path.
            assertEquals(picture, intent.getStringExtra("imagePath"));
            assertEquals(options[i], intent.getSerializableExtra("isBlushChecked"));
        }
    }

    @Test
    public void editorsChangeTheirFaceRegionAndChainToFilterActivity() throws Exception {
        open(FacePicture.write("face.png", true));
        // Eye point: x midway between landmarks 36 and 39, y midway between 37 and 41.
        PointF eye = new PointF((pt(36).x + pt(39).x) / 2, (pt(37).y + pt(41).y) / 2);
        Bitmap[] b = edit(R.id.linMainEye, Act_Beauty_Eye.class, 100, null);
        // The eye edit must add more than 20 dark pixels there, while (160,278) stays unchanged.
        assertTrue(dark(b[1], eye) > dark(b[0], eye) + 20);
        assertEquals(b[0].getPixel(160, 278), b[1].getPixel(160, 278));

        PointF lip = new PointF(pt(57).x, (pt(57).y + pt(66).y) / 2);
        b = edit(R.id.linMainColor, Act_Beauty_Lip.class, 200, null);
        // Lip colour must raise redness by more than 20 at the lip point and leave (160,120)
        // alone.
        assertTrue(redness(b[1], lip) > redness(b[0], lip) + 20);
        assertEquals(b[0].getPixel(160, 120), b[1].getPixel(160, 120));

        // The cast binds before the division: x values 101.6 and 150.0 give (int) 251.6 / 2 = 125.
        int cx = (int) (pt(3).x + pt(31).x) / 2, cy = (int) pt(31).y;
        b = edit(R.id.linMainBlur1, Act_Beauty_Blur.class, 400, null);
        // Blur must cut the patch's green spread below 60% of its earlier value, yet keep more
        // than 200 dark pixels around the eye.
        assertTrue(patch(b[1], cx, cy)[1] < 0.6 * patch(b[0], cx, cy)[1]);
        assertTrue(dark(b[1], eye) > 200);

        b = edit(R.id.linMainWhiten, Act_Beauty_White.class, 500, null);
        // Whitening must lift the patch's mean green by more than 10 and leave corner (5,5) as it
        // was.
        assertTrue(patch(b[1], cx, cy)[0] > patch(b[0], cx, cy)[0] + 10);
        assertEquals(b[0].getPixel(5, 5), b[1].getPixel(5, 5));

        // Done passes the last edit's file, not the original picture, to FilterActivity.
        beauty.findViewById(R.id.linMainDone).performClick();
        Intent next = shadowOf(beauty).getNextStartedActivity();
        assertEquals(FilterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(path, next.getStringExtra("imagePath"));
    }

    @Test
    public void blushColoursTheCheeksAndFoundationTheFace() throws Exception {
        open(FacePicture.write("face.png", true));
        // Cheek point: the centroid of landmarks 1, 31 and 41.
        PointF cheek = new PointF((pt(1).x + pt(31).x + pt(41).x) / 3, (pt(1).y + pt(31).y + pt(41).y) / 3);
        Bitmap[] b = edit(R.id.linMainBlush, Act_Beauty_Lip.class, 200, null);
        // Blush must redden it by more than 20 and leave (160,120) unchanged.
        assertTrue(redness(b[1], cheek) > redness(b[0], cheek) + 20);
        assertEquals(b[0].getPixel(160, 120), b[1].getPixel(160, 120));

        PointF nose = pt(30);
        // Foundation picks child 5 of the colour row before the strength is set.
        b = edit(R.id.linMainFoundation, Act_Beauty_Lip.class, 200,
                e -> ((ViewGroup) e.findViewById(R.id.linEditorColors)).getChildAt(5).performClick());
        // the darkest swatch darkens the skin, not the background
        assertTrue(patch(b[1], (int) nose.x, (int) nose.y)[0] < patch(b[0], (int) nose.x, (int) nose.y)[0] - 20);
        assertEquals(b[0].getPixel(5, 5), b[1].getPixel(5, 5));
    }

    @Test
    public void backFromAnEditorCancelsAndBackFromBeautyCleansTemp() throws Exception {
        open(FacePicture.write("face.png", true));
        Bitmap first = shown(beauty, R.id.mainBitmap);
        edit(R.id.linMainWhiten, Act_Beauty_White.class, 500, null);
        ShadowActivity.IntentForResult r = tab(R.id.linMainBlur1, Act_Beauty_Blur.class, 400);
        Activity e = Robolectric.buildActivity(Act_Beauty_Blur.class, r.intent).setup().get();
        e.findViewById(R.id.linEditorBack).performClick();
        assertTrue(e.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(e).getResultCode());
        // A cancel arrives with no data, and the screen must keep the whitened picture.
        shadowOf(beauty).receiveResult(r.intent, Activity.RESULT_CANCELED, null);
        // The shown bitmap must no longer be the first one, and must equal the whiten result at
        // (160,200).
        assertNotSame(first, shown(beauty, R.id.mainBitmap));
        assertEquals(load(path).getPixel(160, 200), shown(beauty, R.id.mainBitmap).getPixel(160, 200));

        assertTrue(new File(path).exists());
        // Back must delete the whole temp folder holding path, then start Act_Option.
        beauty.onBackPressed();
        assertFalse(new File(Global.TEMP_FOLDER_NAME).exists());
        assertEquals(Act_Option.class.getName(), shadowOf(beauty).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutAFaceTheUserIsToldAndEditorsLeaveThePicture() throws Exception {
        String picture = FacePicture.write("wall.png", false);
        open(picture);
        assertEquals("Could not find face...", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Act_Beauty.faceLandPoints.size());
        Bitmap[] b = edit(R.id.linMainColor, Act_Beauty_Lip.class, 200, null);
        // Without landmarks, the lip editor returns a picture identical to its input.
        assertTrue(b[0].sameAs(b[1]));
    }
}
