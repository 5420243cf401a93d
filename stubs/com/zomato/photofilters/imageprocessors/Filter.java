/*
 * Stand-in for the photo filter library's Filter (its native image processor is not part of this
 * build): a chain of colour steps run in Java over every pixel of the bitmap. Steps: tone curves
 * (per channel, through control points), brightness, contrast, saturation and colour tints.
 */
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class Filter {

    private interface Step {
        void apply(int[] pixels);
    }

    private final List<Step> steps = new ArrayList<>();

    /**
     * Runs every step over the bitmap, in the order they were added. A mutable ARGB_8888 bitmap is
     * changed in place; any other one is copied first. Returns the filtered bitmap.
     */
    public Bitmap processFilter(Bitmap inputImage) {
        Bitmap out = inputImage;
        // Unsuitable inputs are copied here; the library's filters write into the input bitmap,
        // which must be mutable.
        if (!inputImage.isMutable() || inputImage.getConfig() != Bitmap.Config.ARGB_8888) {
            out = inputImage.copy(Bitmap.Config.ARGB_8888, true);
        }
        int w = out.getWidth(), h = out.getHeight();
        int[] pixels = new int[w * h];
        out.getPixels(pixels, 0, w, 0, 0, w, h);
        for (Step step : steps) {
            step.apply(pixels);
        }
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /**
     * Tone curves through control points {x0, y0, x1, y1, ...} (0..255, x rising); null leaves
     * that curve out. The rgb curve runs after the channel curves.
     */
    public Filter addCurves(int[] rgb, int[] red, int[] green, int[] blue) {
        // The library's Filter has no such builders; it takes SubFilter objects through
        // addSubFilter.
        final int[] all = lut(rgb), r = lut(red), g = lut(green), b = lut(blue);
        steps.add(new Step() {
            @Override
            public void apply(int[] p) {
                for (int i = 0; i < p.length; i++) {
                    int c = p[i];
                    p[i] = (c & 0xFF000000) | (all[r[(c >> 16) & 255]] << 16)
                            | (all[g[(c >> 8) & 255]] << 8) | all[b[c & 255]];
                }
            }
        });
        return this;
    }

    /** Adds the amount (-255..255) to each channel. */
    public Filter addBrightness(final int amount) {
        final int[] t = new int[256];
        for (int v = 0; v < 256; v++) t[v] = clamp(v + amount);
        return addTable(t);
    }

    /** Scales each channel's distance from mid-grey by the factor (1 = unchanged). */
    public Filter addContrast(final float factor) {
        final int[] t = new int[256];
        for (int v = 0; v < 256; v++) t[v] = clamp(Math.round((v - 128) * factor + 128));
        return addTable(t);
    }

    /** Moves each pixel away from (factor > 1) or towards (factor < 1) its own grey level. */
    public Filter addSaturation(final float factor) {
        steps.add(new Step() {
            @Override
            public void apply(int[] p) {
                for (int i = 0; i < p.length; i++) {
                    int c = p[i];
                    int r = (c >> 16) & 255, g = (c >> 8) & 255, b = c & 255;
                    float lum = 0.299f * r + 0.587f * g + 0.114f * b;
                    p[i] = (c & 0xFF000000) | (clamp(Math.round(lum + (r - lum) * factor)) << 16)
                            | (clamp(Math.round(lum + (g - lum) * factor)) << 8)
                            | clamp(Math.round(lum + (b - lum) * factor));
                }
            }
        });
        return this;
    }

    /** Blends each pixel towards the colour (0xRRGGBB) by the amount (0..1). */
    public Filter addTint(final int color, final float amount) {
        final int tr = (color >> 16) & 255, tg = (color >> 8) & 255, tb = color & 255;
        steps.add(new Step() {
            @Override
            public void apply(int[] p) {
                for (int i = 0; i < p.length; i++) {
                    int c = p[i];
                    int r = (c >> 16) & 255, g = (c >> 8) & 255, b = c & 255;
                    p[i] = (c & 0xFF000000) | (Math.round(r + (tr - r) * amount) << 16)
                            | (Math.round(g + (tg - g) * amount) << 8) | Math.round(b + (tb - b) * amount);
                }
            }
        });
        return this;
    }

    private Filter addTable(final int[] t) {
        steps.add(new Step() {
            @Override
            public void apply(int[] p) {
                for (int i = 0; i < p.length; i++) {
                    int c = p[i];
                    p[i] = (c & 0xFF000000) | (t[(c >> 16) & 255] << 16) | (t[(c >> 8) & 255] << 8) | t[c & 255];
                }
            }
        });
        return this;
    }

    /** A 256-entry table through the control points, smooth and monotone between them. */
    private static int[] lut(int[] pts) {
        int[] t = new int[256];
        if (pts == null) {
            for (int v = 0; v < 256; v++) t[v] = v;
            return t;
        }
        int n = pts.length / 2;
        double[] x = new double[n], y = new double[n], d = new double[n - 1], m = new double[n];
        for (int i = 0; i < n; i++) {
            x[i] = pts[2 * i];
            y[i] = pts[2 * i + 1];
        }
        for (int i = 0; i < n - 1; i++) d[i] = (y[i + 1] - y[i]) / (x[i + 1] - x[i]);
        m[0] = d[0];
        m[n - 1] = d[n - 2];
        for (int i = 1; i < n - 1; i++) m[i] = d[i - 1] * d[i] <= 0 ? 0 : (d[i - 1] + d[i]) / 2;
        for (int i = 0; i < n - 1; i++) {
            if (d[i] == 0) {
                m[i] = m[i + 1] = 0;
            } else {
                double a = m[i] / d[i], b = m[i + 1] / d[i], s = a * a + b * b;
                if (s > 9) {
                    double k = 3 / Math.sqrt(s);
                    m[i] = k * a * d[i];
                    m[i + 1] = k * b * d[i];
                }
            }
        }
        int seg = 0;
        for (int v = 0; v < 256; v++) {
            if (v <= x[0]) {
                t[v] = clamp((int) Math.round(y[0]));
                continue;
            }
            if (v >= x[n - 1]) {
                t[v] = clamp((int) Math.round(y[n - 1]));
                continue;
            }
            while (v > x[seg + 1]) seg++;
            double hgt = x[seg + 1] - x[seg], s = (v - x[seg]) / hgt;
            double h00 = 2 * s * s * s - 3 * s * s + 1, h10 = s * s * s - 2 * s * s + s;
            double h01 = -2 * s * s * s + 3 * s * s, h11 = s * s * s - s * s;
            t[v] = clamp((int) Math.round(h00 * y[seg] + h10 * hgt * m[seg] + h01 * y[seg + 1] + h11 * hgt * m[seg + 1]));
        }
        return t;
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : (v > 255 ? 255 : v);
    }
}
