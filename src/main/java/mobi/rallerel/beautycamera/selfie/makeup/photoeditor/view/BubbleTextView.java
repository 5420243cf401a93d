package mobi.rallerel.beautycamera.selfie.makeup.photoeditor.view;

import android.content.Context;

/**
 * A text bubble laid over the picture: a {@link StickerView} showing the text's bitmap, with the
 * same edit border and handles.
 */
public class BubbleTextView extends StickerView {

    /**
     * Adds no behaviour; drawing and touch handling all come from StickerView.
     */
    public BubbleTextView(Context context) {
        super(context);
    }
}
