/*
 * Stand-in for the previewlibrary's MySimpleTarget, which no registry serves: told how loading
 * an image of the preview ended.
 */
package com.previewlibrary.loader;

import android.graphics.drawable.Drawable;

public abstract class MySimpleTarget {

    public abstract void onResourceReady();

    public abstract void onLoadFailed(Drawable errorDrawable);
}
