/*
 * Adds an optional OperationListener to the shared sticker view. Each of the delete, edit and top
 * requests goes to the listener when one is set, and otherwise falls back to the base class's own
 * handling.
 */
package com.beltavex.name.Filter.TextDemo_New;

import android.content.Context;

/**
 * The final editor's grid sticker: a
 * {@link mobi.rallerel.beautycamera.selfie.makeup.photoeditor.view.StickerView} whose listener is
 * told about instances of this class.
 */
public class StickerView extends mobi.rallerel.beautycamera.selfie.makeup.photoeditor.view.StickerView {

    public interface OperationListener {
        /**
         * Unlike the other two callbacks, this one is not told which sticker asked.
         */
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    private OperationListener listener;

    public StickerView(Context context) {
        super(context);
    }

    public void setOperationListener(OperationListener operationListener) {
        listener = operationListener;
    }

    @Override
    protected void onDeleteRequested() {
        if (listener != null) listener.onDeleteClick(); else super.onDeleteRequested();
    }

    @Override
    protected void onEditRequested() {
        if (listener != null) listener.onEdit(this); else super.onEditRequested();
    }

    @Override
    protected void onTopRequested() {
        if (listener != null) listener.onTop(this); else super.onTopRequested();
    }
}
