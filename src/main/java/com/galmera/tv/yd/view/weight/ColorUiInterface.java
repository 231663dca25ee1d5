/*
 * Contract for views that reapply a theme and expose their View.
 */
package com.galmera.tv.yd.view.weight;

import android.content.res.Resources;
import android.view.View;

public interface ColorUiInterface {
    void setTheme(Resources.Theme theme);

    View getView();
}
