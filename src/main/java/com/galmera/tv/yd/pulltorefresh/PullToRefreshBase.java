/*
 * Wraps one child view created by the subclass and turns D-pad presses and scroll callbacks into
 * pull-down or pull-up requests for OnRefreshListener2. The refreshing flag is set in startRefresh
 * and cleared only by onRefreshComplete, and it blocks any second request. Unless
 * setScrollingWhileRefreshingEnabled(true) was called, it also swallows up and down keys.
 * Subclasses decide when the child is at its top or bottom.
 */
package com.galmera.tv.yd.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 下拉刷新、上拉加载的容器。电视上没有拖动手势：在顶部再按"上"算下拉，列表到底算上拉。
 * 一次刷新要等 onRefreshComplete 之后才会再触发
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    /**
     * By default only the pull-down is allowed; DISABLED blocks both directions.
     */
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private boolean refreshing;
    private boolean scrollingWhileRefreshing;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Runs inside this constructor, before a subclass's own fields are set, so
        // createRefreshableView must not rely on them.
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** 已经在顶部，不能再往上 */
    protected abstract boolean isReadyForPullStart();

    /** 已经到底，不能再往下 */
    protected abstract boolean isReadyForPullEnd();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public void setScrollingWhileRefreshingEnabled(boolean allow) {
        scrollingWhileRefreshing = allow;
    }

    public void onRefreshComplete() {
        refreshing = false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both the press and the release of up and down are consumed, so focus cannot move in the
        // list while a refresh is pending.
        if (refreshing && !scrollingWhileRefreshing
                && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN)) {
            return true;
        }
        // Fires only on the press, and only when nothing focusable lies above the current focus
        // inside this view, e.g. on the top row.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP
                && isReadyForPullStart() && (mode == Mode.PULL_FROM_START || mode == Mode.BOTH)
                && FocusFinder.getInstance().findNextFocus(this, findFocus(), FOCUS_UP) == null) {
            startRefresh(true);
        }
        return super.dispatchKeyEvent(event);
    }

    /** 列表滚动后调用：到底时上拉加载 */
    protected void onScrolled() {
        if (isReadyForPullEnd() && (mode == Mode.PULL_FROM_END || mode == Mode.BOTH)) {
            startRefresh(false);
        }
    }

    private void startRefresh(boolean fromStart) {
        // With no listener nothing happens and refreshing stays false, so the next qualifying key
        // or scroll tries again.
        if (refreshing || listener == null) {
            return;
        }
        refreshing = true;
        if (fromStart) {
            listener.onPullDownToRefresh(this);
        } else {
            listener.onPullUpToRefresh(this);
        }
    }
}
