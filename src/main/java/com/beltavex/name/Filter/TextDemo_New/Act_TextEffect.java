/*
 * Renders the typed text into a bitmap for the final editor. The Done handler checks the input,
 * calls renderText and leaves the result in the static finalBitmapText for the caller to read
 * after RESULT_OK. Back finishes with no result set.
 */
package com.beltavex.name.Filter.TextDemo_New;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.R;

/**
 * The text screen of the final editor (request 200): the user types a text; Done draws it into
 * finalBitmapText (outlined, one row per line, transparent around it) and returns RESULT_OK.
 * A blank text is refused with a message.
 */
public class Act_TextEffect extends AppCompatActivity {

    /**
     * Static so that the screen which started this one can pick it up once this activity has
     * finished; it keeps the last rendered text until replaced.
     */
    public static Bitmap finalBitmapText;

    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.final_act_text_effect);
        input = findViewById(R.id.final_text_input);
        findViewById(R.id.final_text_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                if (text.trim().isEmpty()) {
                    Toast.makeText(Act_TextEffect.this, R.string.final_enter_text, Toast.LENGTH_SHORT).show();
                    return;
                }
                finalBitmapText = renderText(text);
                setResult(RESULT_OK);
                finish();
            }
        });
        findViewById(R.id.final_text_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private Bitmap renderText(String text) {
        float size = getResources().getDimension(R.dimen.final_text_sticker_size);
        // The outline grows with the text size but never goes below 2 px. For example, a 48 px
        // size gives max(2, 4) = 4 px stroke and 8 px padding.
        float stroke = Math.max(2f, size / 12f);
        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        fill.setTextSize(size);
        fill.setColor(getResources().getColor(R.color.final_text_sticker));
        Paint outline = new Paint(fill);
        outline.setStyle(Paint.Style.STROKE);
        outline.setStrokeWidth(stroke);
        outline.setColor(getResources().getColor(R.color.final_text_outline));

        // Trimming first drops leading and trailing blank lines, while a blank line in the middle
        // still takes a row.
        String[] lines = text.trim().split("\n");
        Paint.FontMetrics fm = fill.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        // The padding is twice the stroke width, which leaves room for the half of the outline
        // that lies outside the glyphs.
        float pad = stroke * 2;
        float width = 0;
        for (String line : lines) {
            width = Math.max(width, fill.measureText(line));
        }
        Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(width + 2 * pad),
                (int) Math.ceil(lineHeight * lines.length + 2 * pad), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (int i = 0; i < lines.length; i++) {
            // Subtracting the ascent, which is negative, turns the top of row i (at pad + i *
            // lineHeight) into the baseline that drawText needs.
            float y = pad + i * lineHeight - fm.ascent;
            // The outline goes first so that the fill covers its inner half.
            canvas.drawText(lines[i], pad, y, outline);
            canvas.drawText(lines[i], pad, y, fill);
        }
        return bitmap;
    }
}
