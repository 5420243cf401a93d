package com.beltavex.adapter.base;

import android.graphics.PointF;

/** One face landmark: its position in picture pixels and its index in the 68-point order. */
public class Landmark {

    private final PointF position;
    /**
     * Index of this point in the 68-point order, from 0 to 67.
     */
    private final int type;

    public Landmark(PointF position, int type) {
        this.position = position;
        this.type = type;
    }

    public PointF getPosition() {
        return position;
    }
}
