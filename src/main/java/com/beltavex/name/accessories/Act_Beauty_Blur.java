/*
 * Smooths skin in the face box in three steps. The box's pixels are copied into float channels,
 * each channel is blurred, and skin pixels are blended towards the blur. The blend amount falls
 * with local detail and with the weight from ovalWeight. Pixels outside the box, or not judged
 * skin, keep their values.
 */
package com.beltavex.name.accessories;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

/**
 * Skin smoothing: inside the face box Act_Beauty found, skin pixels are blended towards a blurred
 * copy. Pixels that differ strongly from their blur (eyes, brows, lip edges) keep their detail.
 * Request and result code 400.
 */
public class Act_Beauty_Blur extends BeautyEditor {

    @Override
    protected int resultCodeOfEditor() {
        return 400;
    }

    @Override
    protected String title() {
        return "Smooth";
    }

    @Override
    protected Bitmap applyEffect(Bitmap source, float strength) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = pixelsOf(source);
        Rect box = faceBox(source);
        // An empty box leaves the pixels as read, and the picture is still rebuilt through
        // bitmapOf.
        if (!box.isEmpty()) {
            int bw = box.width(), bh = box.height();
            float[][] channels = new float[3][bw * bh];
            for (int y = 0; y < bh; y++) {
                for (int x = 0; x < bw; x++) {
                    int c = pixels[(box.top + y) * width + box.left + x];
                    channels[0][y * bw + x] = Color.red(c);
                    channels[1][y * bw + x] = Color.green(c);
                    channels[2][y * bw + x] = Color.blue(c);
                }
            }
            // The radius follows the face width: a 300-pixel-wide box gives 10, and small boxes
            // never go below 2.
            int radius = Math.max(2, bw / 30);
            float[][] blurred = new float[3][];
            for (int k = 0; k < 3; k++) {
                // Two box passes come close to a Gaussian blur.
                blurred[k] = boxBlur(boxBlur(channels[k], bw, bh, radius), bw, bh, radius);
            }
            for (int y = 0; y < bh; y++) {
                for (int x = 0; x < bw; x++) {
                    int index = (box.top + y) * width + box.left + x;
                    int c = pixels[index];
                    // Non-skin pixels are not changed, but they were part of the blur input, so
                    // their colours still reach nearby skin.
                    if (!isSkin(c)) {
                        continue;
                    }
                    int j = y * bw + x;
                    float diff = Math.max(Math.abs(Color.red(c) - blurred[0][j]),
                            Math.max(Math.abs(Color.green(c) - blurred[1][j]), Math.abs(Color.blue(c) - blurred[2][j])));
                    // The largest channel difference from the blur sets how much detail to keep: a
                    // difference of 0 gives weight 1, 30 gives 0.5, and 60 or more gives 0.
                    float keepEdges = Math.max(0f, 1f - diff / 60f);
                    float amount = strength * keepEdges * ovalWeight(box, box.left + x, box.top + y);
                    pixels[index] = Color.argb(Color.alpha(c),
                            mix(Color.red(c), blurred[0][j], amount),
                            mix(Color.green(c), blurred[1][j], amount),
                            mix(Color.blue(c), blurred[2][j], amount));
                }
            }
        }
        return bitmapOf(pixels, width, height);
    }
}
