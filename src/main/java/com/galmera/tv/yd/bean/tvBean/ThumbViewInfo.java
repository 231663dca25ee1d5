/*
 * Implements the preview library's IThumbViewInfo so that an image address and the on-screen
 * rectangle of its thumbnail can travel in a Parcel. The address is fixed at construction, and the
 * bounds are filled in later through setBounds. writeToParcel and CREATOR must keep the same field
 * order: the address first, then the rectangle.
 */
package com.galmera.tv.yd.bean.tvBean;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.previewlibrary.enitity.IThumbViewInfo;

/**
 * 图片预览的一张图：地址和缩略图在屏幕上的位置
 */
public class ThumbViewInfo implements IThumbViewInfo {

    private final String url;
    /**
     * Stays null until setBounds is called; the Parcel methods write a null rectangle and read it
     * back as null.
     */
    private Rect bounds;

    public ThumbViewInfo(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Rect getBounds() {
        return bounds;
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeParcelable(bounds, flags);
    }

    public static final Parcelable.Creator<ThumbViewInfo> CREATOR = new Parcelable.Creator<ThumbViewInfo>() {
        @Override
        public ThumbViewInfo createFromParcel(Parcel source) {
            ThumbViewInfo info = new ThumbViewInfo(source.readString());
            info.bounds = source.readParcelable(Rect.class.getClassLoader());
            return info;
        }

        @Override
        public ThumbViewInfo[] newArray(int size) {
            return new ThumbViewInfo[size];
        }
    };
}
