/*
 * Supplies the final editor's preset strip from a list of FrameModel drawable IDs, reusing item
 * views when offered. Position 0 is labelled with final_original and every later position with
 * final_filter_n formatted with its index. The item whose position equals selectedItem gets the
 * highlight colour.
 */
package mobi.rallerel.beautycamera.selfie.makeup.photoeditor.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.R;
import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.model.FrameModel;

/**
 * The final editor's preset strip: one thumbnail per FrameModel, position 0 named "Original" and
 * the others "Filter n"; the selected item is highlighted.
 */
public class EffectAdapter2 extends BaseAdapter {
    private final Context context;
    private final ArrayList<FrameModel> list;
    /**
     * Position 0 starts highlighted; setSelectedItem only records the index, so the highlight
     * moves when the views are next rebuilt, for example after notifyDataSetChanged.
     */
    private int selectedItem = 0;

    public EffectAdapter2(Context context, ArrayList<FrameModel> list) {
        this.context = context;
        this.list = list;
    }

    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.final_item_effect, parent, false);
        }
        ImageView thumb = view.findViewById(R.id.final_effect_thumb);
        TextView name = view.findViewById(R.id.final_effect_name);
        // getFrameId is used as a drawable resource ID.
        thumb.setImageResource(list.get(position).getFrameId());
        name.setText(position == 0 ? context.getString(R.string.final_original)
                : context.getString(R.string.final_filter_n, position));
        view.setBackgroundColor(context.getResources().getColor(
                position == selectedItem ? R.color.final_item_selected : R.color.final_item_normal));
        return view;
    }
}
