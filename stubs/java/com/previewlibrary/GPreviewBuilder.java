/*
 * Stand-in for the previewlibrary's GPreviewBuilder, which no registry serves: starts the
 * preview screen on the given images at the given one.
 */
package com.previewlibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import com.previewlibrary.enitity.IThumbViewInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's builder, which can open a screen of the caller's choice, this stub always
 * opens GPreviewActivity.
 */
public class GPreviewBuilder {

    public enum IndicatorType {
        Dot, Number
    }

    private final Activity activity;
    private final Intent intent;

    private GPreviewBuilder(Activity activity) {
        this.activity = activity;
        this.intent = new Intent(activity, GPreviewActivity.class);
    }

    public static GPreviewBuilder from(Activity activity) {
        return new GPreviewBuilder(activity);
    }

    public <T extends IThumbViewInfo> GPreviewBuilder setData(List<T> images) {
        intent.putParcelableArrayListExtra(GPreviewActivity.IMAGES, new ArrayList<Parcelable>(images));
        return this;
    }

    public GPreviewBuilder setCurrentIndex(int index) {
        intent.putExtra(GPreviewActivity.POSITION, index);
        return this;
    }

    public GPreviewBuilder setType(IndicatorType type) {
        intent.putExtra(GPreviewActivity.NUMBER, type == IndicatorType.Number);
        return this;
    }

    public GPreviewBuilder setSingleFling(boolean singleFling) {
        intent.putExtra(GPreviewActivity.SINGLE_FLING, singleFling);
        return this;
    }

    public void start() {
        activity.startActivity(intent);
    }
}
