/*
 * Tints one region of every detected face with the chosen swatch colour, where the mode extra
 * decides both palette and region: a soft mask from the lip outline, from the face outline, or
 * from two round cheek patches. Each swatch click stores its colour and calls refresh, which
 * re-runs applyEffect on the original picture at the SeekBar strength. The masks weight a tint
 * blended into one shared pixel array, so all faces land in the same output.
 */
package com.beltavex.name.accessories;

import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.R;

/**
 * Colour editor shared by three tabs of Act_Beauty, told apart by the "isBlushChecked" extra
 * (Act_Beauty.Options): lip colour on the lips (outer lip 48-59 without the mouth opening 60-67),
 * blush on the cheeks, or foundation on the face (jaw and brows, without eyes and mouth). The user
 * picks the colour from a row of swatches and sets its strength. Request and result code 200.
 */
public class Act_Beauty_Lip extends BeautyEditor {
    private static final int[] LIP_COLORS = {0xFFC2185B, 0xFFD32F2F, 0xFFE91E63, 0xFF8E2430, 0xFFFF7043};
    private static final int[] BLUSH_COLORS = {0xFFF06292, 0xFFFF8A80, 0xFFE57373, 0xFFF48FB1, 0xFFFFAB91};
    private static final int[] FOUNDATION_COLORS = {0xFFF1D1B5, 0xFFE0B899, 0xFFD2A07A, 0xFFB97D5B, 0xFF8D5A3C};

    /**
     * Any value other than BLUSH or FOUNDATION, a missing extra included, is treated as lips, both
     * for the palette and the title.
     */
    private Act_Beauty.Options option;
    private int[] colors;
    private int color;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must be read before super.onCreate, which calls title() to fill the header and so needs
        // option set.
        option = (Act_Beauty.Options) getIntent().getSerializableExtra("isBlushChecked");
        colors = option == Act_Beauty.Options.BLUSH ? BLUSH_COLORS
                : option == Act_Beauty.Options.FOUNDATION ? FOUNDATION_COLORS : LIP_COLORS;
        color = colors[0];
        super.onCreate(savedInstanceState);
        LinearLayout linColors = (LinearLayout) findViewById(R.id.linEditorColors);
        linColors.setVisibility(View.VISIBLE);
        // 36 dp in pixels, e.g. 108 px at density 3; each swatch gets a quarter of that as right
        // margin.
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < colors.length; i++) {
            View swatch = new View(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = size / 4;
            swatch.setLayoutParams(params);
            swatch.setBackgroundColor(colors[i]);
            swatch.setAlpha(i == 0 ? 1f : 0.4f);
            swatch.setOnClickListener(new SwatchClick(colors[i]));
            linColors.addView(swatch);
        }
    }

    class SwatchClick implements View.OnClickListener {
        private final int swatchColor;

        SwatchClick(int swatchColor) {
            this.swatchColor = swatchColor;
        }

        @Override
        public void onClick(View v) {
            LinearLayout parent = (LinearLayout) v.getParent();
            for (int i = 1; i < parent.getChildCount(); i++) {
                parent.getChildAt(i).setAlpha(parent.getChildAt(i) == v ? 1f : 0.4f);
            }
            // Only the preview changes here; the colour reaches the result when Done saves the
            // last refreshed bitmap. At strength 0 refresh shows the original, so the new colour
            // appears only once strength is raised.
            color = swatchColor;
            refresh();
        }
    }

    @Override
    protected int resultCodeOfEditor() {
        return 200;
    }

    @Override
    protected String title() {
        return option == Act_Beauty.Options.BLUSH ? "Blush"
                : option == Act_Beauty.Options.FOUNDATION ? "Foundation" : "Lips";
    }

    @Override
    protected Bitmap applyEffect(Bitmap source, float strength) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = pixelsOf(source);
        for (int face = 0; face < faceCount(); face++) {
            float[] weights;
            float amount;
            float keepShade = 1f;
            if (option == Act_Beauty.Options.BLUSH) {
                weights = new float[pixels.length];
                // Left cheek from jaw point 1, nostril 31 and lower lid point 41; the right cheek
                // mirrors it with 15, 35 and 46.
                cheek(weights, width, height, face, 1, 31, 41);
                cheek(weights, width, height, face, 15, 35, 46);
                amount = 0.6f * strength;
            } else if (option == Act_Beauty.Options.FOUNDATION) {
                Path path = new Path();
                PointF p = point(face, 0);
                path.moveTo(p.x, p.y);
                for (int i = 1; i <= 16; i++) {
                    p = point(face, i);
                    path.lineTo(p.x, p.y);
                }
                for (int i = 26; i >= 17; i--) {
                    p = point(face, i);
                    path.lineTo(p.x, p.y);
                }
                path.close();
                // With the even-odd fill of mask, the eye and outer-lip polygons become holes, so
                // no foundation lands on them.
                path.addPath(polygon(face, 36, 41));
                path.addPath(polygon(face, 42, 47));
                path.addPath(polygon(face, 48, 59));
                // Feather is a thirtieth of the jaw width, at least 1: a 300 px jaw gives 10 px.
                int feather = Math.max(1, (int) (distance(point(face, 0), point(face, 16)) / 30));
                weights = mask(path, width, height, feather);
                amount = 0.7f * strength;
                // Foundation covers part of the skin's own tone.
                keepShade = 0.5f;
            } else {
                Path path = polygon(face, 48, 59);
                // The mouth opening 60-67 becomes a hole, so teeth and tongue keep their colour.
                path.addPath(polygon(face, 60, 67));
                // Mouth width 48-54 over 20, at least 1: 80 px gives 4 px of soft edge.
                int feather = Math.max(1, (int) (distance(point(face, 48), point(face, 54)) / 20));
                weights = mask(path, width, height, feather);
                amount = 0.8f * strength;
            }
            for (int i = 0; i < pixels.length; i++) {
                if (weights[i] > 0f) {
                    pixels[i] = tint(pixels[i], color, amount * weights[i], keepShade);
                }
            }
        }
        return bitmapOf(pixels, width, height);
    }

    /**
     * Adds a round, soft-edged cheek patch centred between the jaw point, the nostril and the
     * lower eye lid.
     */
    private void cheek(float[] weights, int width, int height, int face, int jaw, int nose, int eye) {
        PointF a = point(face, jaw), b = point(face, nose), c = point(face, eye);
        float cx = (a.x + b.x + c.x) / 3f;
        float cy = (a.y + b.y + c.y) / 3f;
        float radius = Math.max(2f, 0.35f * distance(a, b));
        int x0 = Math.max(0, (int) (cx - radius)), x1 = Math.min(width - 1, (int) (cx + radius) + 1);
        int y0 = Math.max(0, (int) (cy - radius)), y1 = Math.min(height - 1, (int) (cy + radius) + 1);
        for (int y = y0; y <= y1; y++) {
            for (int x = x0; x <= x1; x++) {
                float t = (float) Math.hypot(x - cx, y - cy) / radius;
                if (t < 1f) {
                    // Weight falls from 1 at the centre to 0 at the rim, e.g. t = 0.5 gives 0.75;
                    // taking the max rather than the sum keeps overlapping patches within 0..1.
                    float w = (1f - t * t);
                    weights[y * width + x] = Math.max(weights[y * width + x], w);
                }
            }
        }
    }
}
