/*
 * A StickerView whose hooks report to a second listener type that receives StickerViewmy
 * instances. When that listener is set, it takes precedence; when it is not, each hook falls back
 * to the base class, which may use the base listener or act on the view itself.
 */
package mobi.rallerel.beautycamera.selfie.makeup.photoeditor.view;

import android.content.Context;

/**
 * The make-up screen's second sticker kind: a {@link StickerView} whose listener is told about
 * StickerViewmy instances.
 */
public class StickerViewmy extends StickerView {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerViewmy stickerView);

        void onTop(StickerViewmy stickerView);
    }

    private OperationListener listener;

    public StickerViewmy(Context context) {
        super(context);
    }

    /**
     * Overloads rather than overrides the base setter, because the parameter type differs; the
     * base listener can still be set separately.
     */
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
