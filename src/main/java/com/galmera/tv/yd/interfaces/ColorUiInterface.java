/*
 * Lets a themed view hand back its View and take a new Theme.
 */
package com.galmera.tv.yd.interfaces;

import android.content.res.Resources;
import android.view.View;

public interface ColorUiInterface {
    View getView();

    void setTheme(Resources.Theme theme);
}
