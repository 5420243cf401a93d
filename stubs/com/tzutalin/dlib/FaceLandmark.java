/*
 * Stand-in for the dlib Android wrapper's landmark holder (not served by any registry): the
 * points of the face read last, shared between screens.
 */
package com.tzutalin.dlib;

import android.graphics.Point;

import java.util.ArrayList;

public class FaceLandmark {
    public static ArrayList<Point> mLandmarkPoints = new ArrayList<>();
}
