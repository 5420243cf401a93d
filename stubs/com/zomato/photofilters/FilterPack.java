/*
 * Stand-in for the photo filter library's FilterPack (not served by any registry): the sixteen
 * named presets the final editor offers, each a chain of Java colour steps on a Filter.
 */
package com.zomato.photofilters;

import android.content.Context;

import com.zomato.photofilters.imageprocessors.Filter;

public final class FilterPack {

    private FilterPack() {
    }

    /** Cool: blue lifted in the shadows, red pulled down, a little more contrast. */
    public static Filter getBlueMessFilter(Context context) {
        return new Filter()
                .addCurves(null, new int[]{0, 0, 128, 110, 255, 240}, null, new int[]{0, 40, 128, 150, 255, 255})
                .addContrast(1.1f);
    }

    /** Warm and vivid: red lifted, strong saturation. */
    public static Filter getAweStruckVibeFilter(Context context) {
        return new Filter()
                .addCurves(null, new int[]{0, 10, 128, 150, 255, 255}, null, null)
                .addSaturation(1.5f)
                .addContrast(1.15f);
    }

    /** Lime wash over slightly muted colours. */
    public static Filter getLimeStutterFilter(Context context) {
        return new Filter().addSaturation(0.85f).addTint(0xB4FF3C, 0.18f);
    }

    /** Dark, muted and blue. */
    public static Filter getNightWhisperFilter(Context context) {
        return new Filter().addBrightness(-25).addSaturation(0.6f).addTint(0x1E2A6E, 0.2f);
    }

    /** Greens lifted, more contrast. */
    public static Filter getAmazonFilter(Context context) {
        return new Filter()
                .addCurves(null, null, new int[]{0, 15, 128, 155, 255, 255}, null)
                .addContrast(1.2f);
    }

    /** Black and white with a touch of contrast. */
    public static Filter getAdeleFilter(Context context) {
        return new Filter().addSaturation(0f).addContrast(1.1f);
    }

    /** Nearly grey, hard contrast, brightened. */
    public static Filter getCruzFilter(Context context) {
        return new Filter().addSaturation(0.3f).addContrast(1.3f).addBrightness(10);
    }

    /** Cold city look: little colour, blue-grey cast, hard contrast. */
    public static Filter getMetropolis(Context context) {
        return new Filter().addSaturation(0.2f).addTint(0x5A7896, 0.15f).addContrast(1.25f);
    }

    /** Reds kept, other colours faded. */
    public static Filter getAudreyFilter(Context context) {
        return new Filter()
                .addSaturation(0.5f)
                .addCurves(null, new int[]{0, 0, 100, 130, 255, 255}, null, null)
                .addContrast(1.1f);
    }

    /** Soft, bright and golden with lifted blacks. */
    public static Filter getRiseFilter(Context context) {
        return new Filter()
                .addCurves(new int[]{0, 30, 128, 140, 255, 250}, null, null, null)
                .addBrightness(15)
                .addTint(0xFFC878, 0.12f);
    }

    /** Red-orange cast. */
    public static Filter getMarsFilter(Context context) {
        return new Filter().addTint(0xE0501E, 0.25f).addContrast(1.1f);
    }

    /** Light pink, a little brighter and more colourful. */
    public static Filter getAprilFilter(Context context) {
        return new Filter().addTint(0xFF96B4, 0.12f).addBrightness(10).addSaturation(1.1f);
    }

    /** Yellow-green curves, hard contrast, softer colours. */
    public static Filter getHaanFilter(Context context) {
        return new Filter()
                .addCurves(null, new int[]{0, 0, 128, 140, 255, 255}, new int[]{0, 10, 128, 145, 255, 255},
                        new int[]{0, 0, 128, 105, 255, 220})
                .addContrast(1.3f)
                .addSaturation(0.8f);
    }

    /** Sepia with faded blacks. */
    public static Filter getOldManFilter(Context context) {
        return new Filter()
                .addSaturation(0f)
                .addTint(0x70421A, 0.35f)
                .addCurves(new int[]{0, 40, 255, 235}, null, null, null);
    }

    /** Bright and punchy with blue shadows. */
    public static Filter getClarendon(Context context) {
        return new Filter()
                .addCurves(null, null, null, new int[]{0, 30, 100, 110, 255, 255})
                .addContrast(1.35f)
                .addSaturation(1.35f);
    }

    /** Strong S-curve, darker, richer colours. */
    public static Filter getStarLitFilter(Context context) {
        return new Filter()
                .addCurves(new int[]{0, 0, 64, 40, 192, 215, 255, 255}, null, null, null)
                .addBrightness(-10)
                .addSaturation(1.2f);
    }
}
