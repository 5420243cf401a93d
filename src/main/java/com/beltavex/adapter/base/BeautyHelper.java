package com.beltavex.adapter.base;

import android.graphics.Color;

/** Colour palettes of the make-up screen. */
public class BeautyHelper {

    /** Hair tints, multiplied into the hair sticker's colours: dark to light, then fashion shades. */
    public static final int[] colorPaletteHairColor = {
            Color.rgb(59, 42, 32), Color.rgb(90, 56, 37), Color.rgb(139, 74, 43), Color.rgb(160, 82, 45),
            Color.rgb(200, 100, 46), Color.rgb(178, 34, 34), Color.rgb(230, 190, 138), Color.rgb(240, 230, 210),
            Color.rgb(128, 0, 32), Color.rgb(106, 61, 154), Color.rgb(47, 79, 159), Color.rgb(231, 84, 128),
    };
}
