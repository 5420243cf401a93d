package com.beltavex.adapter.base;

import android.graphics.Rect;

import java.util.Arrays;
import java.util.List;

/**
 * A detected face: its landmarks in the 68-point iBUG order (jaw 0-16, brows 17-26, nose 27-35,
 * left eye 36-41, right eye 42-47, mouth 48-67) and its box {left, top, right, bottom}. The
 * groups are picked by index position, so a face without these points (none detected) makes the
 * getters throw IndexOutOfBoundsException.
 */
public class Face {

    private final List<Landmark> landmarks;
    private final int[] rect;

    public Face(List<Landmark> landmarks, int[] rect) {
        this.landmarks = landmarks;
        this.rect = rect;
    }

    /** Points 36-41: outer corner, two upper lid points, inner corner, two lower lid points. */
    public List<Landmark> getLeftEyeLandmarks() {
        // subList is a view backed by the landmarks list, not a copy, so a change to one shows in
        // the other.
        return landmarks.subList(36, 42);
    }

    /** Points 42-47: inner corner, two upper lid points, outer corner, two lower lid points. */
    public List<Landmark> getRightEyeLandmarks() {
        return landmarks.subList(42, 48);
    }

    /** The left cheek points a slimming warp pulls in: jaw point 5 (lower), then 3 (upper). */
    public List<Landmark> getLeftSlimLandmarks() {
        // Callers get the lower point first; getRightSlimLandmarks keeps the same lower-then-upper
        // order.
        return Arrays.asList(landmarks.get(5), landmarks.get(3));
    }

    /** The right cheek points, mirrored: jaw point 11 (lower), then 13 (upper). */
    public List<Landmark> getRightSlimLandmarks() {
        return Arrays.asList(landmarks.get(11), landmarks.get(13));
    }

    public Rect getFaceRect() {
        // rect needs at least four values in {left, top, right, bottom} order. Each call makes a
        // new Rect, so changing it leaves this face as it is.
        return new Rect(rect[0], rect[1], rect[2], rect[3]);
    }
}
