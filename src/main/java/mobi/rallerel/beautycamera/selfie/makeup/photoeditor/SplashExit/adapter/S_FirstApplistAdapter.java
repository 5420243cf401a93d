/*
 * Binds promoted apps (S_AppList) to list cells. Each cell shows the name and a placeholder, then
 * the icon, which is downloaded on a shared pool of two background threads and posted back to the
 * main thread. The icon URL is stored as the image view's tag at bind time, and the posted bitmap
 * is applied only if the tag still matches, so a recycled cell is not given another app's icon.
 * Tapping a cell opens the app's link with ACTION_VIEW.
 */
package mobi.rallerel.beautycamera.selfie.makeup.photoeditor.SplashExit.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.R;
import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.SplashExit.modal.S_AppList;

/**
 * The promoted apps: each cell shows the app's name and its icon (fetched off the main thread,
 * a placeholder until it arrives or when it cannot be had); a tap opens the app's link.
 */
public class S_FirstApplistAdapter extends RecyclerView.Adapter<S_FirstApplistAdapter.Holder> {
    /**
     * Static, so every adapter instance shares the same two download threads; at most two icons
     * download at once and the rest queue.
     */
    private static final ExecutorService ICON_LOADER = Executors.newFixedThreadPool(2);

    private final Context context;
    private final ArrayList<S_AppList> appList;
    /**
     * Image views may only be touched on the main thread; downloads post their results here.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public S_FirstApplistAdapter(Context context, ArrayList<S_AppList> appList) {
        this.context = context;
        this.appList = appList;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.s_item_applist, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final S_AppList app = appList.get(position);
        holder.tvName.setText(app.getAppName());
        // Reset first, since a recycled cell still holds the previous app's icon.
        holder.ivIcon.setImageResource(R.drawable.s_app_placeholder);
        // The tag records which icon this cell wants now; the download callback compares against
        // it.
        holder.ivIcon.setTag(app.getAppIcon());
        loadIcon(holder.ivIcon, app.getAppIcon());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.getAppLink())));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "No app can open this link", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void loadIcon(final ImageView imageView, final String iconUrl) {
        // Null or empty URLs skip the download; the placeholder stays.
        if (TextUtils.isEmpty(iconUrl)) {
            return;
        }
        ICON_LOADER.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap icon = download(iconUrl);
                // A failed download posts nothing, leaving the placeholder.
                if (icon == null) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The cell may have been bound to another app meanwhile.
                        if (iconUrl.equals(imageView.getTag())) {
                            imageView.setImageBitmap(icon);
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns null on any exception (bad URL, timeout, I/O error) or when the stream does not
     * decode as an image; each timeout is 15 seconds.
     */
    private static Bitmap download(String iconUrl) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(iconUrl).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            InputStream in = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    public int getItemCount() {
        return appList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView ivIcon;
        final TextView tvName;

        Holder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_app_icon);
            tvName = itemView.findViewById(R.id.tv_app_name);
        }
    }
}
