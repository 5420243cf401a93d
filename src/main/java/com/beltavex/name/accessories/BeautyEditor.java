package com.beltavex.name.accessories;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavex.adapter.base.Global;
import com.beltavex.adapter.base.ResizeImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.R;

/**
 * Common screen of the beauty editors started by Act_Beauty: shows the picture of the "imagePath"
 * extra, re-applies the editor's effect whenever the strength changes, and on Done saves the result
 * under Global.TEMP_FOLDER_NAME and returns it with the editor's request code as the result code.
 * The picture is loaded at the screen width, as Act_Beauty loads it for face detection, so the face
 * points of Act_Beauty (faceLandPoints, mRects) fall on the same pixels.
 */
public abstract class BeautyEditor extends Activity {
    /** Number of landmark points of one face (iBUG 68-point order). */
    static final int POINTS_PER_FACE = 68;

    protected Bitmap original;
    protected Bitmap edited;
    protected ImageView imgPicture;
    protected SeekBar seekStrength;

    /** The request code Act_Beauty started this editor with; returned as the result code. */
    protected abstract int resultCodeOfEditor();

    protected abstract String title();

    /** Returns a new bitmap with the effect applied at the given strength (0..1). */
    protected abstract Bitmap applyEffect(Bitmap source, float strength);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to come before the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.beauty_editor_activity);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // The picture is scaled to the screen width so the face points from Act_Beauty land on
        // these pixels.
        original = new ResizeImage().getScaledBitamp(getIntent().getStringExtra("imagePath"),
                displaymetrics.widthPixels);
        // Until the bar moves, Done saves the unedited picture.
        edited = original;
        imgPicture = (ImageView) findViewById(R.id.imgEditorPicture);
        imgPicture.setImageBitmap(original);
        ((TextView) findViewById(R.id.txtEditorHeader)).setText(title());
        seekStrength = (SeekBar) findViewById(R.id.seekEditorStrength);
        seekStrength.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This runs for every change of progress, whether it comes from the user or from
                // code.
                refresh();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        findViewById(R.id.linEditorDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAndReturn();
            }
        });
        findViewById(R.id.linEditorBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /** Applies the effect at the SeekBar's strength to the original picture and shows it. */
    protected void refresh() {
        int progress = seekStrength.getProgress();
        // At progress 0 the effect is skipped and the original is shown. Otherwise strength is
        // progress/100, so 35 gives 0.35. Each call starts again from original, so effects never
        // stack.
        edited = progress == 0 ? original : applyEffect(original, progress / 100f);
        imgPicture.setImageBitmap(edited);
    }

    private void saveAndReturn() {
        File folder = new File(Global.TEMP_FOLDER_NAME);
        // An existing folder is fine here. If the folder cannot be made, the write below fails
        // with an IOException.
        folder.mkdirs();
        // The time-stamped name keeps earlier results from being overwritten.
        File file = new File(folder, "beauty_" + System.currentTimeMillis() + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                edited.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // When the write fails, the editor stays open and no result is set.
            Toast.makeText(this, "Could not save the picture", Toast.LENGTH_SHORT).show();
            return;
        }
        // The result code is the editor's own request code, not RESULT_OK.
        setResult(resultCodeOfEditor(), new Intent().setData(Uri.fromFile(file)));
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    // ---- face data found by Act_Beauty ----

    /** Number of whole faces in Act_Beauty.faceLandPoints (68 points each, appended per face). */
    static int faceCount() {
        // Integer division drops a trailing partial face.
        return Act_Beauty.faceLandPoints == null ? 0 : Act_Beauty.faceLandPoints.size() / POINTS_PER_FACE;
    }

    static PointF point(int face, int index) {
        // face must be below faceCount() and index below 68.
        return Act_Beauty.faceLandPoints.get(face * POINTS_PER_FACE + index).getPosition();
    }

    /** The face box of Act_Beauty clipped to the picture; empty when no face was found. */
    static Rect faceBox(Bitmap bitmap) {
        // The rect is copied so that clipping leaves Act_Beauty.mRects as it is.
        Rect box = Act_Beauty.mRects == null ? new Rect() : new Rect(Act_Beauty.mRects);
        // intersect leaves the rectangle unchanged when there is no overlap, so it is emptied
        // here.
        if (!box.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
            box.setEmpty();
        }
        return box;
    }

    static Path polygon(int face, int from, int to) {
        Path path = new Path();
        // Both from and to are included, and the path closes back to from.
        for (int i = from; i <= to; i++) {
            PointF p = point(face, i);
            if (i == from) {
                path.moveTo(p.x, p.y);
            } else {
                path.lineTo(p.x, p.y);
            }
        }
        path.close();
        return path;
    }

    static float distance(PointF a, PointF b) {
        return (float) Math.hypot(a.x - b.x, a.y - b.y);
    }

    // ---- pixel helpers ----

    static int[] pixelsOf(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    static Bitmap bitmapOf(int[] pixels, int width, int height) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Fills the path into a weight mask (0..1 per pixel, even-odd so inner sub-paths are holes) and
     * softens its edge by a box blur of the given radius.
     */
    static float[] mask(Path path, int width, int height, int feather) {
        // This also switches the caller's path to even-odd.
        path.setFillType(Path.FillType.EVEN_ODD);
        Bitmap maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Anti-aliasing gives edge pixels a fractional alpha, and so a fractional weight.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        new Canvas(maskBitmap).drawPath(path, paint);
        int[] pixels = pixelsOf(maskBitmap);
        // The mask bitmap is needed only for its pixels, so it is freed at once.
        maskBitmap.recycle();
        float[] weights = new float[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            weights[i] = Color.alpha(pixels[i]) / 255f;
        }
        return feather > 0 ? boxBlur(weights, width, height, feather) : weights;
    }

    /** Separable box blur of a value array (running sums, edges averaged over what is inside). */
    static float[] boxBlur(float[] values, int width, int height, int radius) {
        // Rows are blurred into tmp, then the columns of tmp into out. The input array is left
        // unchanged.
        float[] tmp = new float[values.length];
        float[] out = new float[values.length];
        for (int y = 0; y < height; y++) {
            blurLine(values, tmp, y * width, 1, width, radius);
        }
        for (int x = 0; x < width; x++) {
            blurLine(tmp, out, x, width, height, radius);
        }
        return out;
    }

    private static void blurLine(float[] in, float[] out, int start, int stride, int length, int radius) {
        float sum = 0;
        int n = 0;
        // This preloads items 0..radius-1, and the first pass adds item radius. Item i then
        // averages i-radius..i+radius, clipped to the line. With radius 2 that is 5 items mid-line
        // and 3 at either end.
        for (int k = 0; k < Math.min(length, radius); k++) {
            sum += in[start + k * stride];
            n++;
        }
        for (int i = 0; i < length; i++) {
            int add = i + radius, drop = i - radius - 1;
            if (add < length) {
                sum += in[start + add * stride];
                n++;
            }
            if (drop >= 0) {
                sum -= in[start + drop * stride];
                n--;
            }
            // n is never 0, because the window always holds item i.
            out[start + i * stride] = sum / n;
        }
    }

    static float luminance(int color) {
        // The weights add up to 1, so the result stays within 0..255.
        return 0.299f * Color.red(color) + 0.587f * Color.green(color) + 0.114f * Color.blue(color);
    }

    /**
     * Blends the pixel towards the colour. With keepShade 1 the pixel keeps its own light and shade
     * (the colour is scaled by the ratio of the pixel's luminance to the colour's); with 0 the
     * colour is laid on flat.
     */
    static int tint(int pixel, int color, float amount, float keepShade) {
        // For example, with pixel luminance 100, colour luminance 200 and keepShade 1, k is 0.5, a
        // darker version of the colour. With keepShade 0.5, k is 0.75.
        float k = 1f + (luminance(pixel) / Math.max(1f, luminance(color)) - 1f) * keepShade;
        int r = mix(Color.red(pixel), Color.red(color) * k, amount);
        int g = mix(Color.green(pixel), Color.green(color) * k, amount);
        int b = mix(Color.blue(pixel), Color.blue(color) * k, amount);
        return Color.argb(Color.alpha(pixel), r, g, b);
    }

    static int mix(float from, float to, float amount) {
        // The target is capped at 255 first, since a colour scaled by k can pass it. Amount 0
        // keeps from and amount 1 gives to.
        return clamp(Math.round(from + (Math.min(255f, to) - from) * amount));
    }

    static int clamp(int value) {
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }

    /** Skin test in YCbCr space. */
    static boolean isSkin(int color) {
        int r = Color.red(color), g = Color.green(color), b = Color.blue(color);
        // Brightness (Y) is left out, so only the chroma is tested and lighting does not decide.
        float cb = 128 - 0.168736f * r - 0.331264f * g + 0.5f * b;
        float cr = 128 + 0.5f * r - 0.418688f * g - 0.081312f * b;
        return cb >= 77 && cb <= 127 && cr >= 133 && cr <= 173;
    }

    /**
     * Weight of a point of the face box: 1 inside the ellipse the box encloses, fading to 0 just
     * outside it, so the edit has no hard rectangular edge.
     */
    static float ovalWeight(Rect box, int x, int y) {
        float dx = (x + 0.5f - box.exactCenterX()) / (box.width() / 2f);
        float dy = (y + 0.5f - box.exactCenterY()) / (box.height() / 2f);
        float d = (float) Math.sqrt(dx * dx + dy * dy);
        // The weight is 1 up to 0.9 of the way to the box's ellipse, 0.5 on the ellipse, and 0
        // from 1.1 outward.
        return Math.max(0f, Math.min(1f, (1.1f - d) / 0.2f));
    }
}
