/*
 * Backs a grid of sticker drawables. Each cell inflates gallery_item once and shows the drawable
 * id at its position.
 */
package com.beltavex.name.Filter.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.R;

/**
 * Grid of sticker pictures (drawable ids) for the final editor's sticker list.
 */
public class StickerAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<Integer> stickers;

    public StickerAdapter(Context context, ArrayList<Integer> stickers) {
        this.context = context;
        this.stickers = stickers;
    }

    @Override
    public int getCount() {
        return stickers.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed drawable id at that position.
        return stickers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, as the list has no other key.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled cell is reused as it is; only its image is replaced.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.gallery_item, parent, false);
        }
        ((ImageView) view.findViewById(R.id.stickerImageView)).setImageResource(stickers.get(position));
        return view;
    }
}
