/*
 * Makes test pictures without real photos: face paints shapes in proportions of its size onto a
 * new ARGB_8888 bitmap, and save writes a bitmap to a file, creating its folders, so a test can
 * hand it over as a file URI.
 */
package com.beltavex.name;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Test input for the home, crop and creations tests: a drawn face, optionally saved as JPEG. */
public final class HomePictures {
    public static Bitmap face(int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(0xFF3A6EA5);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(0xFFE0AC8A);
        // For 300x400 the face oval spans (75,60)-(225,340), and the eyes sit at (120,160) and
        // (180,160) with radius 12.
        c.drawOval(new RectF(w * .25f, h * .15f, w * .75f, h * .85f), p);
        p.setColor(0xFF202020);
        c.drawCircle(w * .4f, h * .4f, w * .04f, p);
        c.drawCircle(w * .6f, h * .4f, w * .04f, p);
        p.setColor(0xFFC0202A);
        c.drawOval(new RectF(w * .42f, h * .62f, w * .58f, h * .68f), p);
        return b;
    }

    public static File save(Bitmap b, File f) throws IOException {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return f;
    }
}
