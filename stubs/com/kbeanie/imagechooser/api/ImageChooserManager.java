// A stand-in for the image chooser library's ImageChooserManager (the library is not served by
// any registry). It starts a gallery pick and copies the picked image into
// Global.BICHOOSER_FOLDER, then reports the copy to its ImageChooserListener.
package com.kbeanie.imagechooser.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.beltavex.adapter.base.Global;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageChooserManager {
    private final Activity activity;
    private final int type;
    private ImageChooserListener listener;
    private String filePath;

    /**
     * @param type the request code the gallery pick is started with and submit expects
     * @param shouldCreateThumbnails kept for the callers' signature; no thumbnails are made
     */
    public ImageChooserManager(Activity activity, int type, boolean shouldCreateThumbnails) {
        this.activity = activity;
        this.type = type;
    }

    public void setImageChooserListener(ImageChooserListener listener) {
        this.listener = listener;
    }

    /** Deletes the copies left in the chooser's folder by earlier picks. */
    public void clearOldFiles() {
        File[] old = new File(Global.BICHOOSER_FOLDER).listFiles();
        if (old != null) {
            for (File f : old) {
                if (f.isFile()) {
                    f.delete();
                }
            }
        }
    }

    /**
     * Starts the gallery pick with this manager's request code and returns the path (without
     * extension) the picked image will be copied to; pass it to reinitialize after recreation.
     */
    public String choose() {
        filePath = Global.BICHOOSER_FOLDER + System.currentTimeMillis();
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, type);
        return filePath;
    }

    /** Restores the copy path that choose returned; null lets submit choose a new one. */
    public void reinitialize(String path) {
        filePath = path;
    }

    /**
     * Copies the image picked under requestCode into the chooser's folder on a worker thread,
     * keeping its type's extension, and reports the copy or the failure to the listener.
     */
    public void submit(int requestCode, final Intent data) {
        if (requestCode != type) {
            return;
        }
        final Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            listener.onError("No image picked");
            return;
        }
        final String base = filePath != null ? filePath : Global.BICHOOSER_FOLDER + System.currentTimeMillis();
        new Thread(new Runnable() {
            @Override
            public void run() {
                File out = new File(base + "." + extensionOf(uri));
                out.getParentFile().mkdirs();
                try (InputStream in = activity.getContentResolver().openInputStream(uri);
                     OutputStream os = new FileOutputStream(out)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        os.write(buf, 0, n);
                    }
                } catch (Exception e) {
                    out.delete();
                    listener.onError(String.valueOf(e.getMessage()));
                    return;
                }
                listener.onImageChosen(new ChosenImage(out.getAbsolutePath()));
            }
        }).start();
    }

    private String extensionOf(Uri uri) {
        String mime = activity.getContentResolver().getType(uri);
        String ext = mime == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
        if (ext == null) {
            ext = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        }
        return ext == null || ext.isEmpty() ? "jpg" : ext;
    }
}
