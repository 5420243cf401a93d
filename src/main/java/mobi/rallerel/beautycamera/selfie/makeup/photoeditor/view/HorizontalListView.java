/*
 * Lays out every adapter item as a child, left to right, and scrolls them by shifting their
 * positions. A data change or a new adapter sets dataChanged, and the next measure or layout
 * rebuilds all children through fillChildren. onLayout then computes how far the row can scroll
 * and places the children at the offset that drags adjust. Taps are hit-tested against the
 * children and reported with performItemClick.
 */
package mobi.rallerel.beautycamera.selfie.makeup.photoeditor.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list whose items sit side by side, left to right. Dragging scrolls it sideways; a tap on an
 * item reports it to the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /**
     * Starts true so the first measure builds the children.
     */
    private boolean dataChanged = true;
    /**
     * Pixels the row is shifted left; kept between 0 and maxOffset.
     */
    private int offset;
    /**
     * Recomputed on each layout as the content width beyond the visible width.
     */
    private int maxOffset;
    private final GestureDetector gestures;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true makes onTouchEvent report the down as handled, so the view
                // receives the following moves.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is positive when the finger moves left, which raises offset and moves
                // the items left.
                scrollItems((int) distanceX);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Children sit at their scrolled positions, so their bounds compare directly with
                // the tap's view coordinates; child i is adapter item i because fillChildren adds
                // them in order.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()
                            && e.getY() >= child.getTop() && e.getY() < child.getBottom()) {
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        offset = 0;
        removeAllViewsInLayout();
        observer.onChanged();
    }

    @Override
    public View getSelectedView() {
        // No item is ever selected: this returns null and setSelection does nothing.
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    /** Makes one child per adapter item, handing the old child at that place back for reuse. */
    private void fillChildren() {
        List<View> old = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            old.add(getChildAt(i));
        }
        removeAllViewsInLayout();
        // Every item gets a view at once, so layout cost grows with the item count; a null adapter
        // leaves the row empty.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View child = adapter.getView(i, i < old.size() ? old.get(i) : null, this);
            LayoutParams lp = child.getLayoutParams();
            if (lp == null) {
                lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            // Passing true keeps this call from requesting another layout while a measure or
            // layout pass is running.
            addViewInLayout(child, -1, lp, true);
        }
        dataChanged = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (dataChanged) {
            fillChildren();
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        int totalWidth = 0, maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // A fixed width is exact; otherwise the width is unspecified, so each item takes its
            // natural width and the row is never squeezed to fit.
            int childWidthSpec = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int childHeightSpec;
            if (lp.height >= 0) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            } else if (heightMode == MeasureSpec.UNSPECIFIED) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            } else {
                // MATCH_PARENT gets exactly the height inside the padding, WRAP_CONTENT at most
                // that.
                childHeightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, heightSize),
                        lp.height == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
            }
            child.measure(childWidthSpec, childHeightSpec);
            // Example: three children 100 px wide with 8 px margins on each side give totalWidth 3
            // × 116 = 348.
            totalWidth += child.getMeasuredWidth() + horizontalMargins(child);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight() + verticalMargins(child));
        }
        int width = resolveSize(totalWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The observer may fire between measure and layout; rebuilding then needs a fresh measure
        // at the size just assigned.
        if (dataChanged) {
            fillChildren();
            measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY));
        }
        int inner = right - left - getPaddingLeft() - getPaddingRight();
        int totalWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            totalWidth += getChildAt(i).getMeasuredWidth() + horizontalMargins(getChildAt(i));
        }
        // Example: 1000 px of children in a 600 px inner width give maxOffset 400; content
        // narrower than the view gives 0, so it cannot scroll.
        maxOffset = Math.max(0, totalWidth - inner);
        // Re-clamped because a rebuild or resize may have shrunk maxOffset below the current
        // offset.
        offset = Math.max(0, Math.min(offset, maxOffset));
        int x = getPaddingLeft() - offset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int l = x, t = getPaddingTop();
            if (child.getLayoutParams() instanceof MarginLayoutParams) {
                MarginLayoutParams mlp = (MarginLayoutParams) child.getLayoutParams();
                l += mlp.leftMargin;
                t += mlp.topMargin;
            }
            child.layout(l, t, l + child.getMeasuredWidth(), t + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + horizontalMargins(child);
        }
    }

    private void scrollItems(int dx) {
        // Clamped to 0..maxOffset, so a drag past either end stops at the edge, and no relayout
        // happens when nothing moves.
        int next = Math.max(0, Math.min(offset + dx, maxOffset));
        if (next != offset) {
            offset = next;
            requestLayout();
            invalidate();
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Anything other than MarginLayoutParams fails this check, and ViewGroup then converts it
        // with generateLayoutParams.
        return p instanceof MarginLayoutParams;
    }

    private static int horizontalMargins(View child) {
        LayoutParams lp = child.getLayoutParams();
        return lp instanceof MarginLayoutParams
                ? ((MarginLayoutParams) lp).leftMargin + ((MarginLayoutParams) lp).rightMargin : 0;
    }

    private static int verticalMargins(View child) {
        LayoutParams lp = child.getLayoutParams();
        return lp instanceof MarginLayoutParams
                ? ((MarginLayoutParams) lp).topMargin + ((MarginLayoutParams) lp).bottomMargin : 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Since onDown returns true the detector accepts the down event, so super's handling is
        // reached only when the detector reports false.
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
