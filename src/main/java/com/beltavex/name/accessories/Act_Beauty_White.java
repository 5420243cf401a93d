/*
 * Brightens skin-coloured pixels of the face box along a lookup curve built once per call,
 * blending each pixel towards its curved value by its oval weight so the edit fades before the
 * box's corners.
 */
package com.beltavex.name.accessories;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

/**
 * Skin whitening: inside the face box Act_Beauty found, skin pixels are lifted by a logarithmic
 * brightness curve (dark tones gain most, white stays white). Request and result code 500.
 */
public class Act_Beauty_White extends BeautyEditor {

    @Override
    protected int resultCodeOfEditor() {
        return 500;
    }

    @Override
    protected String title() {
        return "Whiten";
    }

    @Override
    protected Bitmap applyEffect(Bitmap source, float strength) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = pixelsOf(source);
        Rect box = faceBox(source);
        // refresh calls this only with strength above 0, so beta exceeds 1 and log(beta) is never
        // zero; at strength 1 (beta 7) a channel of 64 maps to 120 and 255 stays 255.
        double beta = 1 + 6 * strength;
        int[] curve = new int[256];
        for (int v = 0; v < 256; v++) {
            curve[v] = clamp((int) Math.round(255 * Math.log(v / 255.0 * (beta - 1) + 1) / Math.log(beta)));
        }
        // An empty box, when no face was found, skips both loops and returns the picture
        // unchanged.
        for (int y = box.top; y < box.bottom; y++) {
            for (int x = box.left; x < box.right; x++) {
                int c = pixels[y * width + x];
                if (!isSkin(c)) {
                    continue;
                }
                float amount = ovalWeight(box, x, y);
                pixels[y * width + x] = Color.argb(Color.alpha(c),
                        mix(Color.red(c), curve[Color.red(c)], amount),
                        mix(Color.green(c), curve[Color.green(c)], amount),
                        mix(Color.blue(c), curve[Color.blue(c)], amount));
            }
        }
        return bitmapOf(pixels, width, height);
    }
}
