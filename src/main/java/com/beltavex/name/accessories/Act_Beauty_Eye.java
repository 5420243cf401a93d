package com.beltavex.name.accessories;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;

/**
 * Eye enlargement: a bulge warp centred on each eye (points 36-41 and 42-47) of every face
 * Act_Beauty found. Started with request code 100, which it returns as its result code.
 */
public class Act_Beauty_Eye extends BeautyEditor {

    @Override
    protected int resultCodeOfEditor() {
        return 100;
    }

    @Override
    protected String title() {
        return "Eyes";
    }

    @Override
    protected Bitmap applyEffect(Bitmap source, float strength) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] src = pixelsOf(source);
        // out starts as a copy and every warp reads from src, so neither the second eye nor a
        // later face ever warps pixels that were already warped.
        int[] out = src.clone();
        for (int face = 0; face < faceCount(); face++) {
            enlarge(src, out, width, height, face, 36, strength);
            enlarge(src, out, width, height, face, 42, strength);
        }
        return bitmapOf(out, width, height);
    }

    /** Warps the circle around the eye whose six points start at the given index. */
    private void enlarge(int[] src, int[] out, int width, int height, int face, int first, float strength) {
        // The centre is the mean of the six eye points.
        float cx = 0, cy = 0;
        for (int i = first; i < first + 6; i++) {
            PointF p = point(face, i);
            cx += p.x / 6f;
            cy += p.y / 6f;
        }
        // The warped circle is as wide as the eye, so lids and lashes grow with it.
        float radius = Math.max(2f, distance(point(face, first), point(face, first + 3)));
        // At strength 1 the centre reads from 0.55 of its distance, so it is magnified about 1.8
        // times. At the rim t is 1 and scale is 1, so the warp meets the untouched pixels without
        // a seam.
        float power = 0.45f * strength;
        // The box around the circle is clipped to the picture. The +1 covers the truncation of its
        // fractional edge.
        int x0 = Math.max(0, (int) (cx - radius)), x1 = Math.min(width - 1, (int) (cx + radius) + 1);
        int y0 = Math.max(0, (int) (cy - radius)), y1 = Math.min(height - 1, (int) (cy + radius) + 1);
        for (int y = y0; y <= y1; y++) {
            for (int x = x0; x <= x1; x++) {
                float dx = x - cx, dy = y - cy;
                float t = (float) Math.sqrt(dx * dx + dy * dy) / radius;
                // Pixels outside the circle keep their copied value.
                if (t >= 1f) {
                    continue;
                }
                // Points near the centre read from nearer the centre, which magnifies the eye.
                float scale = 1f - power * (1f - t) * (1f - t);
                out[y * width + x] = sample(src, width, height, cx + dx * scale, cy + dy * scale);
            }
        }
    }

    /** Bilinear read of the source at a fractional position. */
    private static int sample(int[] src, int width, int height, float x, float y) {
        // Positions off the picture are clamped to the nearest edge pixel, and fx and fy to 0..1,
        // so all four reads stay inside the array.
        int xa = Math.max(0, Math.min(width - 1, (int) Math.floor(x)));
        int ya = Math.max(0, Math.min(height - 1, (int) Math.floor(y)));
        int xb = Math.min(width - 1, xa + 1), yb = Math.min(height - 1, ya + 1);
        float fx = Math.max(0f, Math.min(1f, x - xa)), fy = Math.max(0f, Math.min(1f, y - ya));
        int c00 = src[ya * width + xa], c10 = src[ya * width + xb];
        int c01 = src[yb * width + xa], c11 = src[yb * width + xb];
        return Color.argb(
                lerp2(Color.alpha(c00), Color.alpha(c10), Color.alpha(c01), Color.alpha(c11), fx, fy),
                lerp2(Color.red(c00), Color.red(c10), Color.red(c01), Color.red(c11), fx, fy),
                lerp2(Color.green(c00), Color.green(c10), Color.green(c01), Color.green(c11), fx, fy),
                lerp2(Color.blue(c00), Color.blue(c10), Color.blue(c01), Color.blue(c11), fx, fy));
    }

    private static int lerp2(int c00, int c10, int c01, int c11, float fx, float fy) {
        // Each channel is blended along x on both rows and then between the rows. For example, 0
        // and 100 at fx 0.5 give 50.
        float top = c00 + (c10 - c00) * fx;
        float bottom = c01 + (c11 - c01) * fx;
        return clamp(Math.round(top + (bottom - top) * fy));
    }
}
