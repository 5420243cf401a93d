/*
 * Shows one bitmap through a shared matrix that drawing, hit-testing and every gesture read and
 * change. The first placement runs only once, from setBitmap if the view already has a size, else
 * from onSizeChanged, and the placed flag keeps it from running twice. A gesture's mode is chosen
 * on ACTION_DOWN, drives the moves, and is reset on lift or cancel, with the last pointer position
 * carried between events. Outcomes go through three protected hooks that subclasses can override,
 * and these call the listener or fall back to acting on the view itself.
 */
package mobi.rallerel.beautycamera.selfie.makeup.photoeditor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A bitmap sticker laid over a picture. The bitmap is drawn through a matrix: its body is dragged
 * with one finger; in edit mode a border and two corner handles show, the top-left one deletes
 * the sticker and the bottom-right one scales and rotates it about its centre. Touches outside
 * the bitmap are not taken, so they reach the views below.
 */
public class StickerView extends View {

    /**
     * Callbacks fired from the hooks: a body touch calls onEdit and then onTop, and a completed
     * delete-handle tap calls onDeleteClick.
     */
    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    /**
     * DELETE is only armed on ACTION_DOWN; the removal happens on ACTION_UP, and only if the
     * finger is still over the handle.
     */
    private static final int NONE = 0, DRAG = 1, RESIZE = 2, DELETE = 3;

    protected Bitmap mBitmap;
    protected final Matrix matrix = new Matrix();
    /** Extra room around the bitmap, in its own pixels, that still grabs it. */
    protected float touchMargin;
    /**
     * Set once the first placement has run, so later setBitmap calls keep the user's position,
     * size and turn.
     */
    private boolean placed;
    /**
     * Gates both the drawing of the border and handles and the hit-testing of the handles, so
     * hidden handles cannot be grabbed.
     */
    private boolean isInEdit;
    private int mode = NONE;
    /**
     * Pointer position at the previous event; each move applies only the change since then.
     */
    private float lastX, lastY;
    /**
     * Drawn radius of a handle in pixels; the touch range around a handle is 1.5 times this.
     */
    private final float handleRadius;
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint resizePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OperationListener operationListener;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // For example, at density 2 this gives a 24 px handle and a 36 px touch range.
        handleRadius = 12 * density;
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        deletePaint.setColor(Color.rgb(220, 40, 40));
        resizePaint.setColor(Color.rgb(30, 110, 220));
        markPaint.setColor(Color.WHITE);
        markPaint.setStrokeWidth(2 * density);
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    /** Shows a new bitmap; the first one is placed by {@link #placeBitmap}, later ones keep the place. */
    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        // A width of zero means the view is not laid out yet, so placement is left to
        // onSizeChanged.
        if (getWidth() > 0 && !placed) {
            placeBitmap(getWidth(), getHeight());
            placed = true;
        }
        invalidate();
    }

    public void setInEdit(boolean isInEdit) {
        this.isInEdit = isInEdit;
        invalidate();
    }

    /** First placement: half the view's width, centred. */
    protected void placeBitmap(int viewWidth, int viewHeight) {
        // Worked example: a 1000 px wide view and a 250 px bitmap give a scale of 2, a drawn width
        // of 500, and a left offset of (1000 - 500) / 2 = 250.
        float scale = viewWidth / 2f / mBitmap.getWidth();
        // Discards any earlier transform, so the placement is absolute.
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate((viewWidth - mBitmap.getWidth() * scale) / 2f,
                (viewHeight - mBitmap.getHeight() * scale) / 2f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // placeBitmap reads the bitmap's size, so it waits for both a bitmap and a real size.
        if (mBitmap != null && !placed && w > 0) {
            placeBitmap(w, h);
            placed = true;
        }
    }

    /** The bitmap's corners on screen: top-left, top-right, bottom-right, bottom-left (x, y pairs). */
    private float[] corners() {
        float w = mBitmap.getWidth(), h = mBitmap.getHeight();
        // This corner order puts the top-left corner in pts[0..1] and the bottom-right corner in
        // pts[4..5], which the handle code relies on.
        float[] pts = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(pts);
        return pts;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null) {
            return;
        }
        canvas.drawBitmap(mBitmap, matrix, bitmapPaint);
        if (isInEdit) {
            float[] c = corners();
            for (int i = 0; i < 4; i++) {
                // The modulo wraps the last corner back to the first, closing the border.
                int j = (i + 1) % 4;
                canvas.drawLine(c[2 * i], c[2 * i + 1], c[2 * j], c[2 * j + 1], borderPaint);
            }
            // d is half the radius, so each mark spans the handle's radius.
            float r = handleRadius, d = r / 2;
            canvas.drawCircle(c[0], c[1], r, deletePaint);
            // Two crossing diagonals draw an X on the delete handle.
            canvas.drawLine(c[0] - d, c[1] - d, c[0] + d, c[1] + d, markPaint);
            canvas.drawLine(c[0] - d, c[1] + d, c[0] + d, c[1] - d, markPaint);
            canvas.drawCircle(c[4], c[5], r, resizePaint);
            // A single diagonal marks the resize handle.
            canvas.drawLine(c[4] - d, c[5] - d, c[4] + d, c[5] + d, markPaint);
        }
    }

    private boolean near(float x, float y, float px, float py) {
        return Math.hypot(x - px, y - py) <= handleRadius * 1.5f;
    }

    private boolean insideBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        // A singular matrix, such as one scaled to zero, cannot be inverted, and such a sticker
        // takes no touches.
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] p = {x, y};
        // Mapping the touch back into bitmap pixels turns the test for a rotated or scaled sticker
        // into a plain rectangle check.
        inverse.mapPoints(p);
        float m = touchMargin;
        return p[0] >= -m && p[1] >= -m && p[0] <= mBitmap.getWidth() + m && p[1] <= mBitmap.getHeight() + m;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Declining every touch while there is no bitmap lets the touches reach the views below.
        if (mBitmap == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = corners();
                // The delete handle is tested first, so on a very small sticker where both handles
                // are in range, delete wins.
                if (isInEdit && near(x, y, c[0], c[1])) {
                    mode = DELETE;
                } else if (isInEdit && near(x, y, c[4], c[5])) {
                    mode = RESIZE;
                } else if (insideBitmap(x, y)) {
                    mode = DRAG;
                    // Edit is requested before top, so a listener sees the selection before the
                    // reorder.
                    onEditRequested();
                    onTopRequested();
                } else {
                    // Returning false on ACTION_DOWN means this view gets no further events of the
                    // gesture, and the touch falls through to siblings beneath.
                    return false;
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == RESIZE) {
                    float[] m = corners();
                    // The midpoint of opposite corners is the bitmap's centre under any scale,
                    // turn or shift, because the diagonals of the mapped parallelogram bisect each
                    // other.
                    float cx = (m[0] + m[4]) / 2, cy = (m[1] + m[5]) / 2;
                    double before = Math.hypot(lastX - cx, lastY - cy);
                    double after = Math.hypot(x - cx, y - cy);
                    // Ratio of the finger's distances from the centre; for example, 100 px before
                    // and 120 px after gives 1.2.
                    float scale = (float) (after / before);
                    // No smaller than twice the handle size, so the handles stay apart.
                    if (before > 0 && (scale >= 1 || Math.hypot(m[4] - m[0], m[5] - m[1]) * scale > handleRadius * 4)) {
                        matrix.postScale(scale, scale, cx, cy);
                    }
                    // Angle swept around the centre since the last event. With y pointing down,
                    // going from (cx + 100, cy) to (cx, cy + 100) gives +90, a clockwise turn on
                    // screen.
                    float degrees = (float) Math.toDegrees(Math.atan2(y - cy, x - cx) - Math.atan2(lastY - cy, lastX - cx));
                    matrix.postRotate(degrees, cx, cy);
                } else {
                    // In DELETE mode moves are consumed but change nothing; with no mode they are
                    // declined.
                    return mode != NONE;
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                float[] u = corners();
                // Lifting away from the delete handle cancels the delete.
                if (mode == DELETE && near(x, y, u[0], u[1])) {
                    mode = NONE;
                    onDeleteRequested();
                    return true;
                }
                mode = NONE;
                return true;
            // A cancelled gesture clears the mode, so a later move does nothing until the next
            // ACTION_DOWN.
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                return true;
            default:
                // Other actions, such as extra pointers, are consumed only while a gesture is in
                // progress.
                return mode != NONE;
        }
    }

    /** The delete handle was tapped: the listener removes the sticker; with none it removes itself. */
    protected void onDeleteRequested() {
        // With a listener set, removing the view is left to the listener; otherwise the view
        // removes itself from a ViewGroup parent.
        if (operationListener != null) {
            operationListener.onDeleteClick();
        } else if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /** The body was touched: the listener decides which sticker is in edit; with none this one is. */
    protected void onEditRequested() {
        if (operationListener != null) {
            operationListener.onEdit(this);
        } else {
            // With no listener, nothing takes edit mode away from other stickers.
            setInEdit(true);
        }
    }

    protected void onTopRequested() {
        // Without a listener there is no fallback, so the z-order stays as it is.
        if (operationListener != null) {
            operationListener.onTop(this);
        }
    }
}
