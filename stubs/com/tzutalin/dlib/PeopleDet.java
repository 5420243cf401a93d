/*
 * Stand-in for the dlib Android wrapper's face detector (not served by any registry; the real one
 * runs a native HOG detector and a 68-point shape model). This one finds the face from the
 * picture itself: the largest connected area of skin-toned pixels is the face box, and the 68
 * points of the iBUG order (jaw 0-16, brows 17-26, nose 27-35, eyes 36-47, mouth 48-67) are laid
 * in that box at their usual proportions. The model file is not read.
 */
package com.tzutalin.dlib;

import android.graphics.Bitmap;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

public class PeopleDet {

    /** Sample grid: about this many samples along the shorter side. */
    private static final int GRID = 200;

    /** Landmarks 17-67 as (x, y) fractions of the face box; the jaw 0-16 is a U computed below. */
    private static final float[] INNER = {
            // brows 17-21, 22-26
            .12f, .24f, .19f, .20f, .27f, .19f, .35f, .20f, .42f, .23f,
            .58f, .23f, .65f, .20f, .73f, .19f, .81f, .20f, .88f, .24f,
            // nose bridge 27-30, nostrils 31-35
            .50f, .34f, .50f, .42f, .50f, .50f, .50f, .58f,
            .40f, .63f, .45f, .65f, .50f, .66f, .55f, .65f, .60f, .63f,
            // left eye 36-41 (outer corner, upper lid, inner corner, lower lid)
            .22f, .38f, .27f, .355f, .33f, .355f, .38f, .38f, .33f, .405f, .27f, .405f,
            // right eye 42-47 (inner corner, upper lid, outer corner, lower lid)
            .62f, .38f, .67f, .355f, .73f, .355f, .78f, .38f, .73f, .405f, .67f, .405f,
            // outer lips 48-59
            .35f, .80f, .40f, .76f, .46f, .745f, .50f, .755f, .54f, .745f, .60f, .76f,
            .65f, .80f, .60f, .84f, .55f, .86f, .50f, .865f, .45f, .86f, .40f, .84f,
            // inner lips 60-67
            .38f, .80f, .45f, .785f, .50f, .79f, .55f, .785f, .62f, .80f, .55f, .815f, .50f, .82f, .45f, .815f,
    };

    public List<VisionDetRet> detBitmapFace(Bitmap bitmap, String landmarkModelPath) {
        List<VisionDetRet> faces = new ArrayList<>();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int step = Math.max(1, Math.min(w, h) / GRID);
        int cols = (w + step - 1) / step, rows = (h + step - 1) / step;
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        boolean[] skin = new boolean[cols * rows];
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                skin[r * cols + c] = isSkin(pixels[r * step * w + c * step]);
            }
        }

        // Largest 4-connected skin area of the sample grid.
        int[] label = new int[cols * rows];
        int[] queue = new int[cols * rows];
        int best = 0, bestSize = 0, next = 0;
        for (int start = 0; start < skin.length; start++) {
            if (!skin[start] || label[start] != 0) continue;
            next++;
            int head = 0, tail = 0, size = 0;
            queue[tail++] = start;
            label[start] = next;
            while (head < tail) {
                int i = queue[head++];
                size++;
                int r = i / cols, c = i % cols;
                int[] around = {r > 0 ? i - cols : -1, r < rows - 1 ? i + cols : -1, c > 0 ? i - 1 : -1, c < cols - 1 ? i + 1 : -1};
                for (int n : around) {
                    if (n >= 0 && skin[n] && label[n] == 0) {
                        label[n] = next;
                        queue[tail++] = n;
                    }
                }
            }
            if (size > bestSize) {
                bestSize = size;
                best = next;
            }
        }
        // Too small to be a face: under 1% of the picture.
        if (bestSize == 0 || bestSize < skin.length / 100) {
            return faces;
        }
        int minC = cols, minR = rows, maxC = -1, maxR = -1;
        for (int i = 0; i < label.length; i++) {
            if (label[i] == best) {
                minC = Math.min(minC, i % cols);
                maxC = Math.max(maxC, i % cols);
                minR = Math.min(minR, i / cols);
                maxR = Math.max(maxR, i / cols);
            }
        }
        int left = minC * step, top = minR * step;
        int right = Math.min(w - 1, maxC * step + step - 1), bottom = Math.min(h - 1, maxR * step + step - 1);
        // At most one face here; the dlib wrapper returns one result per face found.
        faces.add(new VisionDetRet(left, top, right, bottom, landmarks(left, top, right - left, bottom - top)));
        return faces;
    }

    private static ArrayList<Point> landmarks(int left, int top, int width, int height) {
        ArrayList<Point> points = new ArrayList<>(68);
        // Jaw 0-16: from the left temple round the chin to the right temple.
        for (int i = 0; i <= 16; i++) {
            double t = Math.PI * i / 16;
            points.add(new Point(left + Math.round((float) (0.5 - 0.5 * Math.cos(t)) * width),
                    top + Math.round((float) (0.25 + 0.75 * Math.sin(t)) * height)));
        }
        for (int i = 0; i < INNER.length; i += 2) {
            points.add(new Point(left + Math.round(INNER[i] * width), top + Math.round(INNER[i + 1] * height)));
        }
        return points;
    }

    /** A common RGB skin rule: reddish, not grey, red above green and blue. */
    private static boolean isSkin(int color) {
        int r = (color >> 16) & 0xff, g = (color >> 8) & 0xff, b = color & 0xff;
        int max = Math.max(r, Math.max(g, b)), min = Math.min(r, Math.min(g, b));
        return r > 95 && g > 40 && b > 20 && max - min > 15 && Math.abs(r - g) > 15 && r > g && r > b
                && ((color >>> 24) > 128);
    }
}
