/*
 * Fills a RecyclerView with one coloured swatch per int in the palette it is given, the colour at
 * each position being the array entry at that index. Each bound swatch gets its own
 * GradientDrawable, which is oval unless the square flag asks for a rectangle.
 */
package com.beltavex.adapter.base;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.R;

/** Colour swatches of a palette: square when asked, round otherwise. */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.Holder> {

    private final Context context;
    private final int[] colors;
    private final boolean square;

    public ColorAdapter(Context context, int[] colors, boolean square) {
        this.context = context;
        this.colors = colors;
        this.square = square;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final View swatch;

        Holder(View itemView) {
            super(itemView);
            swatch = itemView.findViewById(R.id.makeupItemColor);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.makeup_color_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // A fresh drawable per bind keeps each swatch's colour its own, since holders are reused
        // for other positions.
        GradientDrawable swatch = new GradientDrawable();
        swatch.setShape(square ? GradientDrawable.RECTANGLE : GradientDrawable.OVAL);
        swatch.setColor(colors[position]);
        holder.swatch.setBackground(swatch);
    }

    @Override
    public int getItemCount() {
        // An empty palette shows no swatches.
        return colors.length;
    }
}
