/*
 * Adapts the preview library's IZoomMediaLoader to Picasso, drawing still images and GIF paths the
 * same way into the given ImageView, with def_bg for both loading and error.
 */
package com.galmera.tv.yd.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.previewlibrary.loader.IZoomMediaLoader;
import com.previewlibrary.loader.MySimpleTarget;
import com.squareup.picasso.Picasso;
import com.galmera.tv.yd.R;

public class ImageLoader implements IZoomMediaLoader {



    /**
     * 在 Fragment 中使用图片加载工具加载图片
     *
     * @param context        fragment
     * @param path           图片path
     * @param imageView      展示的 ImageView
     * @param simpleTarget   图片加载后，图片对象回调
     */
    @Override
    public void displayImage(@NonNull Fragment context, @NonNull String path, final ImageView imageView, @NonNull final MySimpleTarget simpleTarget) {
        // Uses the fragment's context, so it must be attached when this runs.
        Picasso.with(context.getContext())
                .load(path)
                .placeholder(R.mipmap.def_bg)
                .error(R.mipmap.def_bg)
                .into(imageView);
        // The callback gets onLoadFailed(null) as soon as the request is queued, whatever the
        // outcome; the library gets no bitmap from this loader, and Picasso alone updates
        // imageView.
        simpleTarget.onLoadFailed(null);
    }

    /**
     * 在 Fragment 中使用图片加载工具加载gif
     *
     * @param context        fragment
     * @param path           图片path
     * @param imageView      展示的 ImageView
     * @param simpleTarget   图片加载后，图片对象回调
     */
    @Override
    public void displayGifImage(@NonNull Fragment context, @NonNull String path, final ImageView imageView, @NonNull final MySimpleTarget simpleTarget) {
        // Uses the same Picasso call as displayImage, so a GIF path gets no separate handling.
        Picasso.with(context.getContext())
                .load(path)
                .placeholder(R.mipmap.def_bg)
                .error(R.mipmap.def_bg)
                .into(imageView);
        // Sends the same immediate onLoadFailed(null) as displayImage.
        simpleTarget.onLoadFailed(null);
    }

    /**
     * Nothing is paused or cancelled here, since requests are not tied to the fragment.
     */
    @Override
    public void onStop(@NonNull Fragment context) {

    }

    /**
     * Clears nothing, so Picasso's memory cache keeps its contents.
     */
    @Override
    public void clearMemory(@NonNull Context c) {
    }


}
