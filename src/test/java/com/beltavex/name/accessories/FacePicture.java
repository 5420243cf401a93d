/*
 * Draws a 320x400 test picture into a bitmap and saves it as a PNG at the root of external
 * storage, returning the absolute path so tests can pass it to screens as an image path. With a
 * face, seeded noise is applied only to the skin oval, and the eyes and lips are drawn on top
 * afterwards.
 */
package com.beltavex.name.accessories;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

/** Test input: a 320x400 face (noisy skin oval, dark eyes, muted lips) on a blue background. */
public class FacePicture {
    /**
     * Exact colour of the skin oval; the noise pass below finds skin pixels only by equality with
     * this value.
     */
    public static final int SKIN = Color.rgb(230, 180, 150);

    public static String write(String name, boolean face) throws Exception {
        Bitmap b = Bitmap.createBitmap(320, 400, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.rgb(40, 70, 160));
        Paint p = new Paint();
        // With face false the saved picture is only the plain blue background.
        if (face) {
            p.setColor(SKIN);
            c.drawOval(new RectF(60, 70, 260, 330), p);
            int[] px = new int[320 * 400];
            b.getPixels(px, 0, 320, 0, 0, 320, 400);
            // The seed is fixed, so every call produces the same noise and pixel checks stay
            // repeatable.
            Random r = new Random(3);
            for (int i = 0; i < px.length; i++) {
                if (px[i] == SKIN) {
                    // n lies in -20..20. For n = -20 the pixel becomes rgb(220, 160, 130), and for
                    // n = 20 it becomes rgb(240, 200, 170). Red moves half as far, and n / 2
                    // truncates toward zero, so n = -3 shifts red by -1.
                    int n = r.nextInt(41) - 20;
                    px[i] = Color.rgb(230 + n / 2, 180 + n, 150 + n);
                }
            }
            b.setPixels(px, 0, 320, 0, 0, 320, 400);
            // The eyes and lips are drawn after the noised pixels are written back, so they stay
            // solid colours.
            p.setColor(Color.rgb(30, 20, 20));
            c.drawOval(new RectF(104, 161, 136, 177), p);
            c.drawOval(new RectF(184, 161, 216, 177), p);
            p.setColor(Color.rgb(170, 110, 105));
            c.drawOval(new RectF(130, 264, 190, 296), p);
        }
        File f = new File(Environment.getExternalStorageDirectory(), name);
        FileOutputStream out = new FileOutputStream(f);
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return f.getAbsolutePath();
    }
}
