/*
 * Stand-in for owen's TvRecyclerView (com.owen.tvrecyclerview.widget), which no registry here
 * serves: a RecyclerView for remote controls. It moves focus between rows with the D-pad, keeps
 * the selected (focused) position, gives focus back to it when focus comes into the list again
 * (memory focus), reports rows losing and gaining focus and being clicked to an OnItemListener,
 * asks for more rows when the last row gets focus, and reports D-pad keys at its border.
 * Written from the app's calls.
 */
package com.owen.tvrecyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class TvRecyclerView extends RecyclerView {

    private OnItemListener itemListener;
    private OnLoadMoreListener loadMoreListener;
    private OnInBorderKeyEventListener borderListener;

    /** Data position of the selected row, -1 when none has been selected yet. */
    private int selectedPosition = -1;
    /** The row that has (or last had) focus. */
    private View selectedView;
    /** Whether a row of this list has focus now. */
    private boolean rowFocused;
    private boolean memoryFocus;
    private boolean selectedItemAtCentered;
    private boolean loadingMore;
    /** A position given to setSelection whose row is focused once it is laid out. */
    private int pendingSelection = -1;
    /** Whether the list has already been scrolled towards pendingSelection. */
    private boolean pendingScrolled;

    private final ViewTreeObserver.OnGlobalFocusChangeListener focusWatcher =
            new ViewTreeObserver.OnGlobalFocusChangeListener() {
                @Override
                public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                    // Focus that leaves the list takes the selected look off its row.
                    if (rowFocused && (newFocus == null || findRow(newFocus) == null)) {
                        rowFocused = false;
                        if (itemListener != null && selectedView != null) {
                            itemListener.onItemPreSelected(TvRecyclerView.this, selectedView, selectedPosition);
                        }
                    }
                }
            };

    public TvRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public TvRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TvRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        setChildrenDrawingOrderEnabled(true);
        setLayoutManagerFromXml(context, attrs);
    }

    /**
     * A layout may name its layout manager with app:tv_layoutManager ("V7LinearLayoutManager",
     * laid out along android:orientation, vertical by default).
     */
    private void setLayoutManagerFromXml(Context context, @Nullable AttributeSet attrs) {
        int attr = context.getResources().getIdentifier("tv_layoutManager", "attr", context.getPackageName());
        if (attrs == null || attr == 0) {
            return;
        }
        android.content.res.TypedArray values = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.orientation, attr});
        String name = values.getString(1);
        int orientation = values.getInt(0, VERTICAL);
        values.recycle();
        if ("V7LinearLayoutManager".equals(name)) {
            setLayoutManager(new V7LinearLayoutManager(context, orientation, false));
        }
    }

    public void setOnItemListener(@Nullable OnItemListener listener) {
        this.itemListener = listener;
    }

    public void setOnLoadMoreListener(@Nullable OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setOnInBorderKeyEventListener(@Nullable OnInBorderKeyEventListener listener) {
        this.borderListener = listener;
    }

    /** When on, focus coming into the list goes to the selected row rather than the nearest one. */
    public void setMemoryFocus(boolean memoryFocus) {
        this.memoryFocus = memoryFocus;
    }

    /** When on, the list scrolls so that the selected row sits in its middle. */
    public void setSelectedItemAtCentered(boolean centered) {
        this.selectedItemAtCentered = centered;
    }

    /** Ends the load started by OnLoadMoreListener, so that the next one can start. */
    public void setLoadMoreComplete() {
        loadingMore = false;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /** Marks a position as selected without moving focus; memory focus goes back to it. */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        selectedView = findRowAt(position);
    }

    /** Selects a position: scrolls to it and gives its row focus as soon as the row is laid out. */
    public void setSelection(int position) {
        Adapter<?> adapter = getAdapter();
        if (adapter == null || position < 0 || position >= adapter.getItemCount()) {
            return;
        }
        selectedPosition = position;
        requestPending(position);
        if (!isLayoutRequested()) {
            focusPending();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (pendingSelection >= 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (pendingSelection >= 0) {
                        focusPending();
                    }
                }
            });
        }
    }

    private void focusPending() {
        Adapter<?> adapter = getAdapter();
        if (adapter == null || pendingSelection >= adapter.getItemCount()) {
            pendingSelection = -1;
            return;
        }
        View row = findRowAt(pendingSelection);
        if (row == null) {
            if (!pendingScrolled) {
                pendingScrolled = true;
                scrollToPosition(pendingSelection);
            }
            return;
        }
        pendingSelection = -1;
        row.requestFocus();
    }

    /** Asks for the row at a position to get focus once it is laid out. */
    private void requestPending(int position) {
        pendingSelection = position;
        pendingScrolled = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalFocusChangeListener(focusWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalFocusChangeListener(focusWatcher);
        super.onDetachedFromWindow();
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        int position = getChildAdapterPosition(child);
        if (rowFocused && child == selectedView) {
            if (position != NO_POSITION) {
                selectedPosition = position;
            }
            return;
        }
        if (rowFocused && selectedView != null && itemListener != null) {
            itemListener.onItemPreSelected(this, selectedView, selectedPosition);
        }
        rowFocused = true;
        selectedView = child;
        if (position != NO_POSITION) {
            selectedPosition = position;
        }
        if (selectedItemAtCentered) {
            centerRow(child);
        }
        if (itemListener != null) {
            itemListener.onItemSelected(this, child, selectedPosition);
        }
        checkLoadMore();
    }

    /** Asks for more rows when the selected row is in the last row of the list. */
    private void checkLoadMore() {
        Adapter<?> adapter = getAdapter();
        if (loadMoreListener == null || loadingMore || adapter == null) {
            return;
        }
        if (selectedPosition >= adapter.getItemCount() - spanCount()) {
            loadingMore = true;
            loadMoreListener.onLoadMore();
        }
    }

    private void centerRow(View row) {
        if (isVertical()) {
            int offset = (row.getTop() + row.getBottom()) / 2 - getHeight() / 2;
            smoothScrollBy(0, offset);
        } else {
            int offset = (row.getLeft() + row.getRight()) / 2 - getWidth() / 2;
            smoothScrollBy(offset, 0);
        }
    }

    /** With memory focus, focus coming from outside is offered only the selected row. */
    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        if (memoryFocus && !hasFocus() && selectedView != null && selectedView.getParent() == this
                && getChildAdapterPosition(selectedView) == selectedPosition) {
            selectedView.addFocusables(views, direction, focusableMode);
            return;
        }
        super.addFocusables(views, direction, focusableMode);
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, android.graphics.Rect previouslyFocusedRect) {
        if (memoryFocus) {
            View row = findRowAt(selectedPosition);
            if (row != null && row.requestFocus(direction)) {
                return true;
            }
        }
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        View focused = getFocusedChild() == null ? null : findFocus();
        if (focused != null && event.getAction() == KeyEvent.ACTION_UP && isEnterKey(event.getKeyCode())
                && itemListener != null && selectedView != null) {
            itemListener.onItemClick(this, selectedView, selectedPosition);
        }
        if (super.dispatchKeyEvent(event)) {
            return true;
        }
        int direction = directionOf(event.getKeyCode());
        if (focused == null || direction == 0 || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        return moveFocus(focused, direction);
    }

    /** Moves focus one row in a direction, scrolling to rows not laid out yet. */
    private boolean moveFocus(View focused, int direction) {
        View next = FocusFinder.getInstance().findNextFocus(this, focused, direction);
        if (next != null && next != focused) {
            next.requestFocus(direction);
            return true;
        }
        int target = targetPosition(direction);
        if (target >= 0) {
            requestPending(target);
            focusPending();
            return true;
        }
        return borderListener != null && borderListener.onInBorderKeyEvent(direction, focused);
    }

    /** The data position one step from the selected one in a direction, or -1 at the border. */
    private int targetPosition(int direction) {
        Adapter<?> adapter = getAdapter();
        if (adapter == null || selectedPosition < 0) {
            return -1;
        }
        int count = adapter.getItemCount();
        int span = spanCount();
        boolean vertical = isVertical();
        int across = vertical ? (direction == FOCUS_DOWN ? 1 : direction == FOCUS_UP ? -1 : 0)
                : (direction == FOCUS_RIGHT ? 1 : direction == FOCUS_LEFT ? -1 : 0);
        int along = vertical ? (direction == FOCUS_RIGHT ? 1 : direction == FOCUS_LEFT ? -1 : 0)
                : (direction == FOCUS_DOWN ? 1 : direction == FOCUS_UP ? -1 : 0);
        int target;
        if (across != 0) {
            target = selectedPosition + across * span;
            if (across > 0 && target >= count && selectedPosition / span < (count - 1) / span) {
                target = count - 1;
            }
        } else {
            int column = selectedPosition % span;
            if ((along < 0 && column == 0) || (along > 0 && column == span - 1)) {
                return -1;
            }
            target = selectedPosition + along;
        }
        return target >= 0 && target < count ? target : -1;
    }

    private boolean isVertical() {
        LayoutManager manager = getLayoutManager();
        return !(manager instanceof LinearLayoutManager)
                || ((LinearLayoutManager) manager).getOrientation() == VERTICAL;
    }

    private int spanCount() {
        LayoutManager manager = getLayoutManager();
        return manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
    }

    private static boolean isEnterKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER;
    }

    private static int directionOf(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                return FOCUS_UP;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return FOCUS_DOWN;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return FOCUS_LEFT;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return FOCUS_RIGHT;
            default:
                return 0;
        }
    }

    /** The row that is this list's child at a data position, if it is laid out. */
    @Nullable
    private View findRowAt(int position) {
        if (position < 0) {
            return null;
        }
        ViewHolder holder = findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** The row of this list that holds a view, or null when the view is not in this list. */
    @Nullable
    private View findRow(View view) {
        View current = view;
        ViewParent parent = current.getParent();
        while (parent instanceof View) {
            if (parent == this) {
                return current;
            }
            current = (View) parent;
            parent = current.getParent();
        }
        return null;
    }

    /** Draws the focused row last, so that an enlarged row is not covered by its neighbours. */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        View focusedChild = getFocusedChild();
        int focusedIndex = focusedChild == null ? -1 : indexOfChild(focusedChild);
        if (focusedIndex < 0) {
            return i;
        }
        if (i == childCount - 1) {
            return focusedIndex;
        }
        return i >= focusedIndex ? i + 1 : i;
    }

    /** Rows losing and gaining focus, and clicks (ENTER) on the focused row. */
    public interface OnItemListener {
        void onItemPreSelected(TvRecyclerView parent, View itemView, int position);

        void onItemSelected(TvRecyclerView parent, View itemView, int position);

        void onItemClick(TvRecyclerView parent, View itemView, int position);
    }

    /** Called when the last row gets focus; the list waits for setLoadMoreComplete before the next call. */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * A D-pad key that would move focus out of the list (direction is View.FOCUS_*). Returns true
     * when it handled the key.
     */
    public interface OnInBorderKeyEventListener {
        boolean onInBorderKeyEvent(int direction, View focused);
    }
}
