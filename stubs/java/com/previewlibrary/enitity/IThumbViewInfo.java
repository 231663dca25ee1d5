/*
 * Stand-in for the previewlibrary's IThumbViewInfo, which no registry serves: one image of the
 * preview, its address and where its thumbnail stands on the screen.
 */
package com.previewlibrary.enitity;

import android.graphics.Rect;
import android.os.Parcelable;

public interface IThumbViewInfo extends Parcelable {

    String getUrl();

    Rect getBounds();
}
