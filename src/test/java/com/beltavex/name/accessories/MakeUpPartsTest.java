/*
 * Checks a sticker view's touch gestures under Robolectric. Synthetic down, move and up events are
 * dispatched to a 200x200 view, which is then redrawn into bitmaps to see where the red sticker
 * lands after a move, a scale, a turn and a tap on the delete handle. The steps must run in this
 * order, because each drag starts from where the previous one left the sticker.
 */
package com.beltavex.name.accessories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.view.StickerView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MakeUpPartsTest {

    /**
     * Sends one event with its down time and event time both set to now, recycles it, and returns
     * whether the view consumed it.
     */
    private static boolean touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        boolean taken = v.dispatchTouchEvent(e);
        e.recycle();
        return taken;
    }

    /**
     * A drag has a single move, so the view sees the whole offset in one step.
     */
    private static void drag(View v, float x0, float y0, float x1, float y1) {
        touch(v, MotionEvent.ACTION_DOWN, x0, y0);
        touch(v, MotionEvent.ACTION_MOVE, x1, y1);
        touch(v, MotionEvent.ACTION_UP, x1, y1);
    }

    /**
     * Renders the whole view into a fresh 200x200 bitmap on each call. An alpha of 0 means nothing
     * was drawn at that spot.
     */
    private static int pixel(View v, int x, int y) {
        Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b.getPixel(x, y);
    }

    @Test
    public void stickerMovesScalesRotatesAndDeletesByTouch() {
        final int[] deleted = {0};
        final StickerView v = new StickerView(RuntimeEnvironment.getApplication());
        v.setOperationListener(new StickerView.OperationListener() {
            public void onDeleteClick() { deleted[0]++; }
            public void onEdit(StickerView s) { s.setInEdit(true); }
            public void onTop(StickerView s) { }
        });
        Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        v.setBitmap(red);
        v.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 200, 200);
        // Half the width, centred: (50,50)-(150,150). Touches outside go to the views below.
        assertFalse(touch(v, MotionEvent.ACTION_DOWN, 20, 20));
        assertEquals(Color.RED, pixel(v, 100, 100));

        drag(v, 100, 100, 130, 120); // now (80,70)-(180,170), in edit
        assertEquals(Color.RED, pixel(v, 170, 160));
        // The sticker moved right and down, so (60,60) is no longer covered.
        assertEquals(0, Color.alpha(pixel(v, 60, 60)));

        drag(v, 180, 170, 230, 220); // corner handle twice as far from the centre (130,120)
        // Measured from the centre (130,120), the handle offset grows from (50,50) to (100,100).
        // The half-size becomes 100, so the sticker spans (30,20)-(230,220) and covers (40,30).
        assertEquals(Color.RED, pixel(v, 40, 30));

        drag(v, 230, 220, 130, 261); // the handle turned 45 degrees about the centre
        // The offset (100,100) becomes (0,141), about the same length. The square turns into a
        // diamond whose corners lie 141 from the centre along the axes. (40,30) is 90 + 90 = 180
        // away by |dx|+|dy|, so it is now outside, while (130,5) lies just below the top corner at
        // (130,-21).
        assertEquals(0, Color.alpha(pixel(v, 40, 30)));
        assertEquals(Color.RED, pixel(v, 130, 5));

        assertEquals(0, deleted[0]);
        // The top-left offset (-100,-100), turned 45 degrees clockwise, becomes (0,-141), which is
        // above the view's top edge.
        touch(v, MotionEvent.ACTION_DOWN, 130, -21); // the delete handle, on the turned top-left corner
        touch(v, MotionEvent.ACTION_UP, 130, -21);
        assertEquals(1, deleted[0]);
    }
}
