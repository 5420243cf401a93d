/*
 * Exercises Act_MakeUp under Robolectric with native graphics. Each test puts a picture in
 * Act_Option.bit, builds the screen and waits out its face-detection dialog. Stickers are then
 * added by clicking a tab and its first gallery entry, or by touching a bottom-list item. Checks
 * read the frame's child views, sticker bitmaps, a render of the window, or the file Done saves.
 * One test reaches the screen through home and crop instead, checking that the picture fits its
 * area and that the glasses land on its eye.
 */
package com.beltavex.name.accessories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltavex.adapter.base.Global;
import com.beltavex.adapter.base.StickerImageView;
import com.beltavex.name.Crop.CropActivity;
import com.beltavex.name.Filter.FilterActivity;
import com.beltavex.name.HomePictures;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.R;
import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.view.StickerView;
import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.view.StickerViewmy;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Act_MakeUpTest {

    static final int SKIN = Color.rgb(224, 172, 140);
    /**
     * Pixel expected at the left-eye centre, on screen and in the saved file, after bottom-list
     * item 0 is placed.
     */
    static final int GLASSES = Color.rgb(0x1E, 0x3A, 0x8A);

    /** A 240x300 face: skin oval in the box (40,40)-(200,260), dark eyes, red mouth, on blue. */
    static Bitmap face() {
        Bitmap b = Bitmap.createBitmap(240, 300, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.rgb(40, 70, 140));
        Paint p = new Paint();
        p.setColor(SKIN);
        // opensPictureAndFindsFace expects the found face box within 3 px of this oval's left edge
        // 40 and bottom edge 260.
        c.drawOval(40, 40, 200, 260, p);
        p.setColor(Color.rgb(30, 20, 20));
        c.drawCircle(88, 124, 7, p);
        c.drawCircle(152, 124, 7, p);
        p.setColor(Color.rgb(200, 30, 40));
        c.drawOval(96, 205, 144, 225, p);
        return b;
    }

    private Act_MakeUp open(Bitmap picture) {
        // The screen reads its picture from this static, not from an intent.
        Act_Option.bit = picture;
        Act_MakeUp a = Robolectric.buildActivity(Act_MakeUp.class).setup().get();
        // The dialog must already show right after setup.
        assertEquals("Detecting Face...", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // Up to 500 rounds of 10 ms, idling the main looper each round; the extra idle then runs
        // callbacks delayed by up to 100 ms.
        for (int i = 0; i < 500 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(10);
        }
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        return a;
    }

    private static void idle() {
        // Advances the main looper's clock by 100 ms, running anything posted within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static List<View> children(ViewGroup g, Class<?> kind) {
        List<View> out = new ArrayList<>();
        // Direct children only; isInstance also matches subclasses of kind.
        for (int i = 0; i < g.getChildCount(); i++) {
            if (kind.isInstance(g.getChildAt(i))) out.add(g.getChildAt(i));
        }
        return out;
    }

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // A single pointer at view-local (x,y), with equal down and event times.
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Taps the first item of the bottom list. */
    private static void tapBottomList(Act_MakeUp a, int position) {
        RecyclerView list = a.findViewById(R.id.recycleMakeUpBottom);
        // findViewByPosition only returns laid-out items; the tap goes to the list itself at the
        // item's centre in list coordinates, so the list's own touch handling sees it.
        View item = list.getLayoutManager().findViewByPosition(position);
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        touch(list, MotionEvent.ACTION_UP, x, y);
        idle();
    }

    private static void addFromGallery(Act_MakeUp a, int tab, int gallery) {
        a.findViewById(tab).performClick();
        ViewGroup g = a.findViewById(gallery);
        // The tab must reveal the gallery's parent before its first entry is clicked.
        assertEquals(View.VISIBLE, ((View) g.getParent()).getVisibility());
        g.getChildAt(0).findViewById(R.id.stickerImageView).performClick();
        idle();
    }

    private static PointF leftEye() {
        float x = 0, y = 0;
        for (int i = 36; i < 42; i++) {
            // Dividing each of the six landmarks 36 to 41 by 6 as it is added gives their mean.
            x += Act_MakeUp.facePointLandMarks.get(i).getPosition().x / 6;
            y += Act_MakeUp.facePointLandMarks.get(i).getPosition().y / 6;
        }
        return new PointF(x, y);
    }

    @Test
    public void opensPictureAndFindsFace() {
        Bitmap picture = face();
        Act_MakeUp a = open(picture);
        ImageView img = a.findViewById(R.id.imgMakeUpBitmap);
        // Shown as the very instance put in Act_Option.bit.
        assertTrue(((BitmapDrawable) img.getDrawable()).getBitmap() == picture);
        View frame = a.findViewById(R.id.frameMakeUpBitmap);
        // The frame takes the picture's 240x300 size.
        assertEquals(240, frame.getWidth());
        assertEquals(300, frame.getHeight());
        // Detection must yield 68 landmarks and raise no toast.
        assertEquals(68, Act_MakeUp.facePointLandMarks.size());
        assertTrue(Math.abs(Act_MakeUp.rectView.left - 40) <= 3 && Math.abs(Act_MakeUp.rectView.bottom - 260) <= 3);
        assertEquals(null, ShadowToast.getLatestToast());
    }

    @Test
    public void pictureWithoutFaceSaysSo() {
        // Only the background colour of face(), so detection has nothing to find.
        Bitmap sky = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        sky.eraseColor(Color.rgb(40, 70, 140));
        open(sky);
        assertEquals("Could not find face...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void twoTabsAddStickersAndOneIsDeleted() {
        Act_MakeUp a = open(face());
        FrameLayout frame = a.findViewById(R.id.frameMakeUpBitmap);
        addFromGallery(a, R.id.linMakeUpEyeBrow, R.id.EyeBrowlayout);
        // Adding an eyebrow hides stickerHoriZontalView.
        assertEquals(View.GONE, a.findViewById(R.id.stickerHoriZontalView).getVisibility());
        addFromGallery(a, R.id.linMakeUpNecklace, R.id.necklaceLayout);
        // After both tabs the frame holds exactly one StickerViewmy, and its last child, from the
        // necklace tab, is a plain StickerView.
        assertEquals(1, children(frame, StickerViewmy.class).size());
        StickerView necklace = (StickerView) frame.getChildAt(frame.getChildCount() - 1);
        assertFalse(necklace instanceof StickerViewmy);

        // The newest sticker is in edit; its delete handle sits on its bitmap's top-left corner:
        // the bitmap fills half the frame's width, centred.
        touch(necklace, MotionEvent.ACTION_DOWN, 60, 90);
        touch(necklace, MotionEvent.ACTION_UP, 60, 90);
        // Tapping the handle removes the necklace, leaving one StickerView.
        assertEquals(-1, frame.indexOfChild(necklace));
        assertEquals(1, children(frame, StickerView.class).size());
    }

    @Test
    public void bottomListPlacesOnFaceAndDoneSavesAll() throws Exception {
        Act_MakeUp a = open(face());
        addFromGallery(a, R.id.linMakeUpBindi, R.id.bindiLayout);
        // Places bottom-list item 0 after the bindi is on the picture.
        tapBottomList(a, 0);
        FrameLayout frame = a.findViewById(R.id.frameMakeUpBitmap);
        assertEquals(1, children(frame, StickerImageView.class).size());

        a.findViewById(R.id.linMakeUpDone).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(FilterActivity.class.getName(), next.getComponent().getClassName());
        String path = next.getStringExtra("imagePath");
        // The saved copy goes under Global.FOLDER_NAME, and its path rides the Filter intent.
        assertTrue(path.startsWith(Global.FOLDER_NAME));
        byte[] png = Files.readAllBytes(new File(path).toPath());
        Bitmap saved = BitmapFactory.decodeByteArray(png, 0, png.length);
        // Saved at the picture's own width, so landmark coordinates index it directly.
        assertEquals(240, saved.getWidth());
        PointF eye = leftEye();
        assertEquals(GLASSES, saved.getPixel((int) eye.x, (int) eye.y));
        // (120,150) sits on face()'s centre line between the eyes at y 124 and the mouth from y
        // 205, and must carry the bindi.
        assertEquals(Color.rgb(0xDC, 0x26, 0x26), saved.getPixel(120, 150)); // bindi
    }

    /**
     * 360x640 dp at xhdpi, density 2, is a 720x1280-pixel screen; RealMediaBitmap makes
     * MediaStore.Images.Media.getBitmap decode the picked file's real pixels.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Act_BeautyTest.RealMediaBitmap.class)
    public void portraitPickShowsWholeWithGlassesOnItsEyes() throws Exception {
        // home -> Makeup -> a 480x720 portrait -> crop Done: fitted to the editors' height
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Permissions were granted first, so the Makeup button goes straight to the gallery pick.
        Act_Option home = Robolectric.buildActivity(Act_Option.class).setup().get();
        home.findViewById(R.id.mainOPtionMakeup).performClick();
        // A 480x720 portrait saved as JPEG in the app's external files folder.
        File f = HomePictures.save(HomePictures.face(480, 720), new File(home.getExternalFilesDir(null), "portrait.jpg"));
        // Answers the pick with the file's URI, which starts the crop screen.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        crop.findViewById(R.id.cropDone).performClick();
        assertEquals(Act_MakeUp.class.getName(), shadowOf(crop).getNextStartedActivity().getComponent().getClassName());
        // Crop Done fits the picture to the editors' height.
        assertEquals(Act_Option.bitmapHeight, Act_Option.bit.getHeight());

        Act_MakeUp a = open(Act_Option.bit);
        tapBottomList(a, 0);
        View frame = a.findViewById(R.id.frameMakeUpBitmap), area = a.findViewById(R.id.relMakeUpBitmap);
        int[] at = new int[2], areaAt = new int[2];
        frame.getLocationInWindow(at);
        area.getLocationInWindow(areaAt);
        // The frame is scaled to fit; s converts picture pixels to window pixels.
        float s = frame.getScaleX();
        // the whole picture lies in its area, between the header and the lists
        assertTrue(at[0] >= areaAt[0] && at[1] >= areaAt[1]);
        // The scaled frame must end inside the area, with 1 px of slack for rounding.
        assertTrue(at[0] + frame.getWidth() * s <= areaAt[0] + area.getWidth() + 1);
        assertTrue(at[1] + frame.getHeight() * s <= areaAt[1] + area.getHeight() + 1);
        // the glasses show on the shown eye, and Done saves them on the picture's eye
        View root = a.getWindow().getDecorView();
        // Draws the whole window into a bitmap so the test can read what is on screen.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        PointF eye = leftEye();
        // Window pixel = frame origin + picture coordinate × s, rounded.
        assertEquals(GLASSES, screen.getPixel(Math.round(at[0] + eye.x * s), Math.round(at[1] + eye.y * s)));
        a.findViewById(R.id.linMakeUpDone).performClick();
        Bitmap saved = BitmapFactory.decodeFile(shadowOf(a).getNextStartedActivity().getStringExtra("imagePath"));
        // Done saves at picture size, not screen size, with the glasses on the picture's own eye.
        assertEquals(Act_Option.bit.getHeight(), saved.getHeight());
        assertEquals(GLASSES, saved.getPixel((int) eye.x, (int) eye.y));
    }

    @Test
    public void hairStyleThenHairColourTintsIt() {
        Act_MakeUp a = open(face());
        a.findViewById(R.id.linMakeUpHairColor).performClick();
        // Choosing hair colour before any hair style only shows this toast.
        assertEquals("select hair pattern first", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.linMakeUpHair1).performClick();
        idle();
        tapBottomList(a, 0);
        FrameLayout frame = a.findViewById(R.id.frameMakeUpBitmap);
        StickerImageView hair = (StickerImageView) children(frame, StickerImageView.class).get(0);
        Bitmap before = hair.getImageBitmap();
        // Twice the face's width, square.
        assertEquals(2 * Act_MakeUp.rectView.width(), before.getWidth());
        // Centre pixel of the hair sticker, kept to compare after tinting.
        int c = before.getPixel(before.getWidth() / 2, before.getHeight() / 2);

        a.findViewById(R.id.linMakeUpHairColor).performClick();
        idle();
        // After the colour tab, item 0 must change the first StickerImageView's bitmap.
        tapBottomList(a, 0);
        Bitmap tinted = ((StickerImageView) children(frame, StickerImageView.class).get(0)).getImageBitmap();
        int t = tinted.getPixel(tinted.getWidth() / 2, tinted.getHeight() / 2);
        assertNotEquals(c, t);
        // Tinting must lower red at the centre and keep the pixel fully opaque.
        assertTrue(Color.red(t) < Color.red(c) && Color.alpha(t) == 255);
    }
}
