package com.beltavex.name.selfie;

import android.content.Context;
import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBalanceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFalseColorFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLevelsFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLuminanceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVibranceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

/**
 * Builds the GPUImage filters of the filter strips (Act_Filters, Act_Filters_SavePic, Act_Camera).
 * The index given to {@link #Applyeffects} is the thumbnail index: 0 white balance ("NONE"),
 * 1-16 the named looks, 17 monochrome, 18 vignette, 19 grayscale, 20 sepia. Every index yields a
 * filter of its own class, because the screens only switch filters when the class changes.
 */
public class GPUImageFilterTools {

    public enum FilterType {
        WHITE_BALANCE, MONOCHROME, VIGNETTE, GRAYSCALE, SEPIA
    }

    public interface OnGpuImageFilterChosenListener {
        void onGpuImageFilterChosenListener(GPUImageFilter filter);
    }

    /**
     * context is not used, and every call returns a new filter.
     */
    public static GPUImageFilter createFilterForType(final Context context, final FilterType type) {
        switch (type) {
            case MONOCHROME:
                // Full intensity, tinted towards a warm brown given as RGBA.
                return new GPUImageMonochromeFilter(1.0f, new float[]{0.6f, 0.45f, 0.3f, 1.0f});
            case VIGNETTE:
                // Darkens towards black from 0.3 to 0.75 of the way out from the middle.
                return new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[]{0.0f, 0.0f, 0.0f}, 0.3f, 0.75f);
            case GRAYSCALE:
                return new GPUImageGrayscaleFilter();
            case SEPIA:
                return new GPUImageSepiaToneFilter(1.0f);
            case WHITE_BALANCE:
            default:
                // 5000 K and no tint leave the picture as it is.
                return new GPUImageWhiteBalanceFilter(5000.0f, 0.0f);
        }
    }

    /**
     * Hands the filter for the thumbnail index to the listener; an index outside 0-20 hands
     * nothing.
     */
    public void Applyeffects(int index, Context context, OnGpuImageFilterChosenListener listener) {
        GPUImageFilter filter = null;
        // A filter is built fresh on every call. A new index needs a filter class no other index
        // uses, or the screens will not switch to it.
        switch (index) {
            case 0:
                filter = createFilterForType(context, FilterType.WHITE_BALANCE);
                break;
            case 1: // 1977: pinkish, lifted reds
                // Red is scaled by 1.15, green by 0.95 and blue by 1.05. A factor of 1 leaves a
                // channel alone.
                filter = new GPUImageRGBFilter(1.15f, 0.95f, 1.05f);
                break;
            case 2: // AMARO: brighter
                // +0.3 stops multiplies the light by about 1.23.
                filter = new GPUImageExposureFilter(0.3f);
                break;
            case 3: // BRANNAN: hard contrast
                // A contrast of 1.0 leaves the picture unchanged.
                filter = new GPUImageContrastFilter(1.5f);
                break;
            case 4: { // EARLYBIRD: faded blacks, soft whites
                GPUImageLevelsFilter levels = new GPUImageLevelsFilter();
                // Input black is at 0.12, gamma 1.1 and input white at 0.9, with the output kept
                // at 0..1.
                levels.setMin(0.12f, 1.1f, 0.9f, 0.0f, 1.0f);
                filter = levels;
                break;
            }
            case 5: // HEFE: rich colours
                // A saturation of 1.0 leaves the picture unchanged.
                filter = new GPUImageSaturationFilter(1.5f);
                break;
            case 6: // HUDSON: lifted shadows, held highlights
                // Shadows 0 and highlights 1 would leave the picture unchanged.
                filter = new GPUImageHighlightShadowFilter(0.4f, 0.85f);
                break;
            case 7: // INKWELL: black and white from luminance
                filter = new GPUImageLuminanceFilter();
                break;
            case 8: { // LOMO: S-curve
                GPUImageToneCurveFilter curve = new GPUImageToneCurveFilter();
                // The quarter tone goes down to 0.15 and the three-quarter tone up to 0.88, while
                // both ends stay fixed.
                curve.setRgbCompositeControlPoints(new PointF[]{new PointF(0.0f, 0.0f),
                        new PointF(0.25f, 0.15f), new PointF(0.75f, 0.88f), new PointF(1.0f, 1.0f)});
                filter = curve;
                break;
            }
            case 9: // LORD KELVIN: warm orange cast
                // Blue is scaled to 0.8, and intensity 1 applies the matrix in full.
                filter = new GPUImageColorMatrixFilter(1.0f, new float[]{
                        1.1f, 0.1f, 0.0f, 0.0f,
                        0.0f, 1.0f, 0.0f, 0.0f,
                        0.0f, 0.0f, 0.8f, 0.0f,
                        0.0f, 0.0f, 0.0f, 1.0f});
                break;
            case 10: { // NASHVILLE: pink highlights, warm mids
                GPUImageColorBalanceFilter balance = new GPUImageColorBalanceFilter();
                balance.setMidtones(new float[]{0.15f, 0.0f, -0.05f});
                balance.setHighlights(new float[]{0.1f, -0.05f, 0.05f});
                filter = balance;
                break;
            }
            case 11: // RISE: soft glow
                // This value is added to every channel, so 0 leaves the picture unchanged.
                filter = new GPUImageBrightnessFilter(0.12f);
                break;
            case 12: // SIERRA: hazy, faded
                filter = new GPUImageHazeFilter(0.15f, 0.0f);
                break;
            case 13: // SUTRO: darker mid-tones
                // A gamma above 1 darkens the mid-tones.
                filter = new GPUImageGammaFilter(1.5f);
                break;
            case 14: // TOASTER: brown shadows to cream highlights
                // Luminance is mapped from the first colour, a dark brown, to the second, a cream.
                filter = new GPUImageFalseColorFilter(0.3f, 0.1f, 0.05f, 1.0f, 0.9f, 0.7f);
                break;
            case 15: // VALENCIA: vivid muted colours
                filter = new GPUImageVibranceFilter(0.6f);
                break;
            case 16: // XPROLL: cross-processed hue shift
                // Turns the hue by 15 degrees.
                filter = new GPUImageHueFilter(15.0f);
                break;
            case 17:
                filter = createFilterForType(context, FilterType.MONOCHROME);
                break;
            case 18:
                filter = createFilterForType(context, FilterType.VIGNETTE);
                break;
            case 19:
                filter = createFilterForType(context, FilterType.GRAYSCALE);
                break;
            case 20:
                filter = createFilterForType(context, FilterType.SEPIA);
                break;
        }
        if (filter != null && listener != null) {
            listener.onGpuImageFilterChosenListener(filter);
        }
    }
}
