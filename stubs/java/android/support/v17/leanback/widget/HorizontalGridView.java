/*
 * Stand-in for leanback-v17's HorizontalGridView, which no registry serves: a BaseGridView whose
 * items run in rows from left to right.
 */
package android.support.v17.leanback.widget;

import android.content.Context;
import android.util.AttributeSet;

public class HorizontalGridView extends BaseGridView {

    public HorizontalGridView(Context context) {
        this(context, null);
    }

    public HorizontalGridView(Context context, AttributeSet attrs) {
        super(context, attrs, HORIZONTAL);
    }

    public void setNumRows(int numRows) {
        setSpanCount(numRows);
    }
}
