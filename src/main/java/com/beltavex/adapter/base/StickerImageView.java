package com.beltavex.adapter.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.view.StickerView;

/**
 * An accessory placed on the face by the make-up screen's bottom list: a {@link StickerView} over
 * the whole frame whose bitmap, already sized to the face, starts unscaled with its top-left
 * corner at (x, y). With no listener it puts itself in edit when touched and removes itself
 * through its delete handle. The padding widens the area around the bitmap that grabs it.
 */
public class StickerImageView extends StickerView {

    private final int x, y;

    public StickerImageView(Context context, int x, int y, Bitmap bitmap, int padding) {
        super(context);
        this.x = x;
        this.y = y;
        touchMargin = padding / 2f;
        // The view covers the whole frame, so x and y are in the frame's coordinates.
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        setBitmap(bitmap);
    }

    @Override
    protected void placeBitmap(int viewWidth, int viewHeight) {
        // Reset drops any earlier scale, rotation or move, so the bitmap is placed unscaled with
        // its top-left corner at (x, y).
        matrix.reset();
        matrix.postTranslate(x, y);
    }

    public void setImageBitmap(Bitmap bitmap) {
        setBitmap(bitmap);
    }

    public Bitmap getImageBitmap() {
        return mBitmap;
    }

    /** Takes the edit border and handles off. */
    public void disableAll() {
        setInEdit(false);
    }

    public void removeSticker() {
        // When the view is not attached to a ViewGroup this does nothing, so a second call has no
        // effect.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
