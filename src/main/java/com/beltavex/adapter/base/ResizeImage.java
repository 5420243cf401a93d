package com.beltavex.adapter.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads a picture file scaled to a given width, keeping its aspect ratio. Act_Beauty detects the
 * face on the result, and the beauty editors load their picture the same way so that the face
 * points fall on the same pixels.
 */
public class ResizeImage {

    /** Returns null when the file cannot be decoded. */
    public Bitmap getScaledBitamp(String path, int width) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decode(path, bounds);
        // A target width of zero or less would keep the sampling loop below from ever stopping.
        // Bounds of zero or less mean the file's header could not be read.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0 || width <= 0) {
            return null;
        }
        // Decode at the largest power-of-two reduction that still is at least the target width.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // For example, 4000 px wide at a target of 1000: 2000 is at least 1000, giving 2; 1000 is
        // at least 1000, giving 4; 500 is below 1000, so it stops. The decode is then exactly 1000
        // wide.
        while (bounds.outWidth / (options.inSampleSize * 2) >= width) {
            options.inSampleSize *= 2;
        }
        Bitmap decoded = decode(path, options);
        if (decoded == null) {
            return null;
        }
        // For example, a 1000x750 decode at width 720 gives height 540. Height is never below 1.
        int height = Math.max(1, Math.round(decoded.getHeight() * (float) width / decoded.getWidth()));
        if (decoded.getWidth() == width && decoded.getHeight() == height) {
            return decoded;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(decoded, width, height, true);
        // createScaledBitmap can hand back the same bitmap. Recycling it in that case would spoil
        // the result.
        if (scaled != decoded) {
            decoded.recycle();
        }
        return scaled;
    }

    private static Bitmap decode(String path, BitmapFactory.Options options) {
        try {
            InputStream in = new FileInputStream(path);
            try {
                return BitmapFactory.decodeStream(in, null, options);
            } finally {
                // Closed even when decoding throws.
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
