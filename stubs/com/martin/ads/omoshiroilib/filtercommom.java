/*
 * Stand-in for the filtercommom holder of the omoshiroi filter library (not served by any
 * registry): one shared instance carrying a picture's file path and its bitmap between the final
 * editor (FilterActivity) and its effect screen (EffectActivity).
 */
package com.martin.ads.omoshiroilib;

import android.graphics.Bitmap;

public class filtercommom {
    private static filtercommom instance;

    /** Path of the snapshot handed to the effect screen. */
    public String path;
    /** The picture the effect screen hands back. */
    public Bitmap bitmap;

    private filtercommom() {
    }

    public static synchronized filtercommom getInstance() {
        if (instance == null) {
            instance = new filtercommom();
        }
        return instance;
    }
}
