/*
 * Stand-in for leanback-v17's FocusHighlightHelper, which no registry serves: the focused item
 * of an ItemBridgeAdapter grows a little.
 */
package android.support.v17.leanback.widget;

import android.view.View;

public class FocusHighlightHelper {

    private static final float SCALE = 1.1f;

    public static void setupHeaderItemFocusHighlight(ItemBridgeAdapter adapter) {
        setupHeaderItemFocusHighlight(adapter, true);
    }

    public static void setupHeaderItemFocusHighlight(ItemBridgeAdapter adapter, final boolean scaleEnabled) {
        adapter.focusListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                float scale = hasFocus && scaleEnabled ? SCALE : 1f;
                v.animate().scaleX(scale).scaleY(scale).setDuration(150).start();
            }
        };
    }
}
