/*
 * Stand-in for the youth Banner's ImageLoader, which no registry serves: loads one banner image
 * into its view.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
