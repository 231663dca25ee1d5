package com.galmera.tv.yd;

import android.app.Activity;
import android.view.View;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * An activity's focused view is its window's, as on a device; Robolectric's activities keep their
 * own, which nothing updates.
 */
@Implements(Activity.class)
public class ShadowWindowFocus extends ShadowActivity {

    @RealObject
    private Activity activity;

    @Implementation
    @Override
    protected View getCurrentFocus() {
        return activity.getWindow() == null ? null : activity.getWindow().getDecorView().findFocus();
    }
}
