/*
 * Stand-in for leanback-v17's VerticalGridView, which no registry serves: a BaseGridView whose
 * items run down in columns.
 */
package android.support.v17.leanback.widget;

import android.content.Context;
import android.util.AttributeSet;

public class VerticalGridView extends BaseGridView {

    public VerticalGridView(Context context) {
        this(context, null);
    }

    public VerticalGridView(Context context, AttributeSet attrs) {
        super(context, attrs, VERTICAL);
    }

    private int columnWidth;
    private int numColumns = 1;

    public void setNumColumns(int numColumns) {
        this.numColumns = numColumns;
        setSpanCount(numColumns);
    }

    /** The grid is as wide as its columns when its width is not fixed by its parent. */
    public void setColumnWidth(int width) {
        columnWidth = width;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (columnWidth > 0 && MeasureSpec.getMode(widthSpec) != MeasureSpec.EXACTLY) {
            int width = columnWidth * numColumns + getPaddingLeft() + getPaddingRight();
            widthSpec = MeasureSpec.makeMeasureSpec(resolveSize(width, widthSpec), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
