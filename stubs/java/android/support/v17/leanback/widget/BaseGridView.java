/*
 * Stand-in for leanback-v17's BaseGridView, which no registry serves: a RecyclerView on a grid
 * layout that keeps one selected position, moved by D-pad focus or by setSelectedPosition, and
 * tells its listener when the selected child changes. Focus coming into the grid goes to the
 * selected child.
 */
package android.support.v17.leanback.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public abstract class BaseGridView extends RecyclerView {

    public static final int FOCUS_SCROLL_ALIGNED = 0;
    public static final int FOCUS_SCROLL_ITEM = 1;
    public static final int FOCUS_SCROLL_PAGE = 2;

    private final GridLayoutManager layout;
    private int selectedPosition = 0;
    private ViewHolder reportedHolder;
    private int reportedPosition = NO_POSITION;
    private OnChildViewHolderSelectedListener listener;
    private int gravity;
    private int focusScrollStrategy = FOCUS_SCROLL_ALIGNED;

    BaseGridView(Context context, AttributeSet attrs, int orientation) {
        super(context, attrs);
        layout = new GridLayoutManager(context, 1, orientation, false);
        setLayoutManager(layout);
        setFocusable(true);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        // All item animations are turned off in this stub, while the leanback BaseGridView keeps
        // RecyclerView's item animator and turns off only its change animations.
        setItemAnimator(null);
    }

    void setSpanCount(int count) {
        layout.setSpanCount(Math.max(1, count));
    }

    public void setGravity(int gravity) {
        // The gravity is only stored in this stub and plays no part in layout, while leanback
        // passes it to its layout manager to place the items.
        this.gravity = gravity;
    }

    public int getGravity() {
        return gravity;
    }

    /** How the grid scrolls to a newly focused item; FOCUS_SCROLL_PAGE moves a whole page. */
    public void setFocusScrollStrategy(int scrollStrategy) {
        focusScrollStrategy = scrollStrategy;
    }

    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rect, boolean immediate) {
        // FOCUS_SCROLL_ALIGNED and FOCUS_SCROLL_ITEM both get RecyclerView's plain scroll into
        // view in this stub, while leanback keeps an aligned focused item at the grid's alignment
        // position.
        if (focusScrollStrategy != FOCUS_SCROLL_PAGE) {
            return super.requestChildRectangleOnScreen(child, rect, immediate);
        }
        boolean vertical = layout.getOrientation() == VERTICAL;
        int start = vertical ? child.getTop() : child.getLeft();
        int end = vertical ? child.getBottom() : child.getRight();
        int size = vertical ? getHeight() - getPaddingBottom() : getWidth() - getPaddingRight();
        int first = vertical ? getPaddingTop() : getPaddingLeft();
        int page = size - first;
        int delta = end > size ? page : start < first ? -page : 0;
        if (delta != 0) {
            scrollBy(vertical ? 0 : delta, vertical ? delta : 0);
        }
        return delta != 0;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        scrollToPosition(position);
        View child = layout.findViewByPosition(position);
        if (child != null && hasFocus()) {
            child.requestFocus();
        }
        requestLayout();
        dispatchSelection();
    }

    public void setOnChildViewHolderSelectedListener(OnChildViewHolderSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        boolean fromGrid = isFocused();
        super.requestChildFocus(child, focused);
        int position = getChildAdapterPosition(child);
        // focus passed on by the grid itself goes to the selected child
        View selected = layout.findViewByPosition(selectedPosition);
        if (fromGrid && position != selectedPosition && selected != null && selected.requestFocus()) {
            return;
        }
        if (position != NO_POSITION) {
            selectedPosition = position;
            dispatchSelection();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getAdapter() != null && selectedPosition >= getAdapter().getItemCount()) {
            selectedPosition = Math.max(0, getAdapter().getItemCount() - 1);
        }
        dispatchSelection();
    }

    /** Tells the listener once for each new selected child that is laid out. */
    private void dispatchSelection() {
        ViewHolder holder = findViewHolderForAdapterPosition(selectedPosition);
        if (holder == null || (holder == reportedHolder && selectedPosition == reportedPosition)) {
            return;
        }
        reportedHolder = holder;
        reportedPosition = selectedPosition;
        // the focus, when the grid has it, follows the selection
        if (isFocused() || (hasFocus() && getFocusedChild() != holder.itemView)) {
            holder.itemView.requestFocus();
        }
        if (listener != null) {
            listener.onChildViewHolderSelected(this, holder, selectedPosition, 0);
            // Both calls come together in this stub, while leanback makes the positioned call only
            // after the selected child has been placed.
            listener.onChildViewHolderSelectedAndPositioned(this, holder, selectedPosition, 0);
        }
    }

    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        View selected = layout.findViewByPosition(selectedPosition);
        if (!hasFocus() && selected != null) {
            selected.addFocusables(views, direction, focusableMode);
        } else {
            super.addFocusables(views, direction, focusableMode);
        }
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        View selected = layout.findViewByPosition(selectedPosition);
        if (selected != null && selected.requestFocus(direction, previouslyFocusedRect)) {
            return true;
        }
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }
}
