/*
 * Changes only measuring and focus; scrolling is left to the enclosing ScrollView.
 */
package com.galmera.tv.yd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在 ScrollView 中的 GridView：展开全部行，不自己滚动；自己不取焦点，遥控器的焦点落在各项上
 */
public class GridViewForScrollView extends GridView {

    public GridViewForScrollView(Context context) {
        super(context);
        // Both constructors turn focus off, so the rule holds whether the view is built in code or
        // inflated.
        setFocusable(false);
    }

    public GridViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec's size bits can hold. AT_MOST
        // with it makes GridView measure every row, so its height is its full content.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
