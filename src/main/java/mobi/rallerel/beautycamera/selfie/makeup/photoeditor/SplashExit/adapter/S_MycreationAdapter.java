/*
 * Fills the My Creations grid from a list of saved picture paths, with one downsampled thumbnail
 * per cell decoded at bind time. A tap puts the path in Glob.shareuri and the full-size picture in
 * Glob.finalBitmap, then starts S_ShareActivity, which reads those two fields when it opens.
 */
package mobi.rallerel.beautycamera.selfie.makeup.photoeditor.SplashExit.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.R;
import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.SplashExit.activities.S_ShareActivity;
import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.utils.Glob;

/**
 * Grid cells of My Creations: a thumbnail per saved picture; a tap opens it in S_ShareActivity
 * through Glob.shareuri and Glob.finalBitmap.
 */
public class S_MycreationAdapter extends RecyclerView.Adapter<S_MycreationAdapter.Holder> {

    private static final int THUMB_SIZE = 300;
    private final Context context;
    private final ArrayList<String> images;

    public S_MycreationAdapter(Context context, ArrayList<String> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.s_item_mycreation, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final String path = images.get(position);
        holder.iv_image.setImageBitmap(decodeThumb(path));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are set before the activity starts because S_ShareActivity reads
                // them in onCreate.
                Glob.shareuri = path;
                Glob.finalBitmap = BitmapFactory.decodeFile(path);
                context.startActivity(new Intent(context, S_ShareActivity.class));
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    /** Decodes the picture at a power-of-two reduction no smaller than THUMB_SIZE. */
    private static Bitmap decodeThumb(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size into outWidth and outHeight, allocating no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while halving once more keeps both sides at least THUMB_SIZE.
        // Example: 4000×3000 goes 2, 4, 8 and stops before 16, since 4000/16 = 250 < 300, so the
        // thumbnail is 500×375. A picture under 600 px on either side, or an unreadable file,
        // keeps sample 1.
        while (options.outWidth / (sample * 2) >= THUMB_SIZE && options.outHeight / (sample * 2) >= THUMB_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView iv_image;

        Holder(View itemView) {
            super(itemView);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
        }
    }
}
