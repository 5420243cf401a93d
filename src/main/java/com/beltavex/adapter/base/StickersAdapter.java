/*
 * Shows drawable ids as thumbnails in a RecyclerView, one per array entry. Each image sits on a
 * light grey tile that is oval unless the square flag is set.
 */
package com.beltavex.adapter.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.R;

/** Thumbnails of drawable stickers, each on a light tile: square when asked, round otherwise. */
public class StickersAdapter extends RecyclerView.Adapter<StickersAdapter.Holder> {

    private final Context context;
    private final int[] stickers;
    private final boolean square;

    public StickersAdapter(Context context, int[] stickers, boolean square) {
        this.context = context;
        this.stickers = stickers;
        this.square = square;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.makeupItemImage);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.makeup_sticker_item, parent, false);
        // The tile is the same for every item, so it is made once per created holder and set as
        // the image view's background; binding only swaps the drawable drawn over it.
        GradientDrawable tile = new GradientDrawable();
        tile.setShape(square ? GradientDrawable.RECTANGLE : GradientDrawable.OVAL);
        tile.setColor(Color.rgb(238, 238, 238));
        view.findViewById(R.id.makeupItemImage).setBackground(tile);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The position indexes the stickers array directly, and an empty array gives no items.
        holder.image.setImageResource(stickers[position]);
    }

    @Override
    public int getItemCount() {
        return stickers.length;
    }
}
