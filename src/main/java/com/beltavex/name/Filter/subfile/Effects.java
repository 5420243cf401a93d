/*
 * Builds Android ColorMatrix objects for the picture effects and sets each one as the ImageView's
 * colour filter. A ColorMatrix has 4 rows of 5 values; each output channel is its row applied to
 * (R, G, B, A, 1), with offsets in 0-255 units and results clamped to that range. The small
 * helpers build the common shapes (scale with offset, saturation, contrast, hue turn), and then
 * chains two of them.
 */
package com.beltavex.name.Filter.subfile;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * The final editor's colour effects: each one sets a colour matrix filter on the ImageView (the
 * picture itself is left as it is); applyEffectNone takes the filter off.
 */
public class Effects {

    private static void apply(ImageView imageView, ColorMatrix matrix) {
        // Setting a new filter replaces the previous one, so effects never stack.
        imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    private static ColorMatrix matrix(float... m) {
        return new ColorMatrix(m);
    }

    private static ColorMatrix saturation(float s) {
        ColorMatrix m = new ColorMatrix();
        m.setSaturation(s);
        return m;
    }

    private static ColorMatrix scale(float r, float g, float b, float offset) {
        // Each channel is multiplied by its factor and the same offset is added. For example,
        // brightening by 45 turns 220 into 265, which is clamped to 255.
        return matrix(r, 0, 0, 0, offset,
                0, g, 0, 0, offset,
                0, 0, b, 0, offset,
                0, 0, 0, 1, 0);
    }

    private static ColorMatrix contrast(float c) {
        // The offset keeps mid grey fixed. With c = 1.6, t = -76.8, so 128 stays 128 while 200
        // becomes 243.2; with c = 0.6, t = 51.2, so black rises to 51.2.
        float t = 128 * (1 - c);
        return scale(c, c, c, t);
    }

    /** Turns the hue around the grey axis by the angle, keeping the brightness. */
    private static ColorMatrix hue(float degrees) {
        double a = Math.toRadians(degrees);
        float cos = (float) Math.cos(a), sin = (float) Math.sin(a);
        // These are the luminance weights of the red, green and blue channels. Each row adds up to
        // 1 for any angle, so greys stay unchanged, and angle 0 gives the identity.
        float lr = 0.213f, lg = 0.715f, lb = 0.072f;
        return matrix(
                lr + cos * (1 - lr) + sin * (-lr), lg + cos * (-lg) + sin * (-lg), lb + cos * (-lb) + sin * (1 - lb), 0, 0,
                lr + cos * (-lr) + sin * 0.143f, lg + cos * (1 - lg) + sin * 0.140f, lb + cos * (-lb) + sin * (-0.283f), 0, 0,
                lr + cos * (-lr) + sin * (-(1 - lr)), lg + cos * (-lg) + sin * lg, lb + cos * (1 - lb) + sin * lb, 0, 0,
                0, 0, 0, 1, 0);
    }

    private static ColorMatrix then(ColorMatrix first, ColorMatrix second) {
        ColorMatrix m = new ColorMatrix(first);
        // postConcat applies second after first, so the order of the arguments is the order in
        // which the effects act.
        m.postConcat(second);
        return m;
    }

    public static void applyEffectNone(ImageView imageView) {
        // Removes any effect, leaving the picture's own colours.
        imageView.clearColorFilter();
    }

    /** Grey. */
    public static void applyEffect1(ImageView imageView) {
        apply(imageView, saturation(0));
    }

    /** Sepia. */
    public static void applyEffect2(ImageView imageView) {
        apply(imageView, matrix(0.393f, 0.769f, 0.189f, 0, 0,
                0.349f, 0.686f, 0.168f, 0, 0,
                0.272f, 0.534f, 0.131f, 0, 0,
                0, 0, 0, 1, 0));
    }

    /** Negative. */
    public static void applyEffect3(ImageView imageView) {
        // Each channel becomes 255 minus itself, so 30 turns into 225.
        apply(imageView, scale(-1, -1, -1, 255));
    }

    /** Vivid colours. */
    public static void applyEffect4(ImageView imageView) {
        apply(imageView, saturation(2f));
    }

    /** Warm. */
    public static void applyEffect5(ImageView imageView) {
        apply(imageView, scale(1.2f, 1.05f, 0.8f, 0));
    }

    /** Cool. */
    public static void applyEffect6(ImageView imageView) {
        apply(imageView, scale(0.8f, 1f, 1.25f, 0));
    }

    /** Brighter. */
    public static void applyEffect7(ImageView imageView) {
        apply(imageView, scale(1, 1, 1, 45));
    }

    /** Darker. */
    public static void applyEffect8(ImageView imageView) {
        apply(imageView, scale(0.65f, 0.65f, 0.65f, 0));
    }

    /** Hard contrast. */
    public static void applyEffect9(ImageView imageView) {
        apply(imageView, contrast(1.6f));
    }

    /** Faded: soft contrast, lifted blacks, less colour. */
    public static void applyEffect10(ImageView imageView) {
        // Colour is reduced first; then contrast 0.6 lifts black to 51.2 and pulls white down to
        // 204.2.
        apply(imageView, then(saturation(0.6f), contrast(0.6f)));
    }

    /** Hue turned by 60 degrees. */
    public static void applyEffect11(ImageView imageView) {
        apply(imageView, hue(60));
    }

    /** Hue turned by 180 degrees. */
    public static void applyEffect12(ImageView imageView) {
        apply(imageView, hue(180));
    }

    /** Red kept, green and blue dimmed. */
    public static void applyEffect13(ImageView imageView) {
        apply(imageView, scale(1.1f, 0.35f, 0.35f, 0));
    }

    /** Green tint. */
    public static void applyEffect14(ImageView imageView) {
        apply(imageView, scale(0.75f, 1.2f, 0.75f, 10));
    }

    /** Blue tint. */
    public static void applyEffect15(ImageView imageView) {
        apply(imageView, scale(0.7f, 0.8f, 1.3f, 15));
    }

    /** Magenta tint. */
    public static void applyEffect16(ImageView imageView) {
        apply(imageView, scale(1.2f, 0.7f, 1.2f, 0));
    }

    /** Vintage: sepia, faded. */
    public static void applyEffect17(ImageView imageView) {
        apply(imageView, then(matrix(0.6f, 0.3f, 0.1f, 0, 20,
                0.2f, 0.7f, 0.1f, 0, 10,
                0.2f, 0.2f, 0.5f, 0, 0,
                0, 0, 0, 1, 0), contrast(0.85f)));
    }

    /** Polaroid-like colour mix. */
    public static void applyEffect18(ImageView imageView) {
        apply(imageView, matrix(1.438f, -0.062f, -0.062f, 0, 0,
                -0.122f, 1.378f, -0.122f, 0, 0,
                -0.016f, -0.016f, 1.483f, 0, 0,
                0, 0, 0, 1, 0));
    }

    /** Black and white with hard contrast. */
    public static void applyEffect19(ImageView imageView) {
        // Grey comes first, then doubled contrast with an offset of -128: grey 100 becomes 72, and
        // 200 becomes 272, clamped to 255.
        apply(imageView, then(saturation(0), contrast(2f)));
    }

    /** Red and blue swapped. */
    public static void applyEffect20(ImageView imageView) {
        // The output red row reads only input blue and the blue row only input red; green and
        // alpha pass through.
        apply(imageView, matrix(0, 0, 1, 0, 0,
                0, 1, 0, 0, 0,
                1, 0, 0, 0, 0,
                0, 0, 0, 1, 0));
    }

    /** Golden. */
    public static void applyEffect21(ImageView imageView) {
        apply(imageView, scale(1.25f, 1.1f, 0.6f, 10));
    }

    /** Night vision: green monochrome. */
    public static void applyEffect22(ImageView imageView) {
        apply(imageView, matrix(0.1f, 0.2f, 0.05f, 0, 0,
                0.35f, 0.8f, 0.15f, 0, 20,
                0.1f, 0.2f, 0.05f, 0, 0,
                0, 0, 0, 1, 0));
    }
}
