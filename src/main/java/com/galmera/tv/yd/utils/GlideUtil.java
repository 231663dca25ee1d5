/*
 * Loads remote images into views with Glide, or with Picasso for the three-argument overload, and
 * each variant picks its own placeholder, fallback and error drawables. The Glide requests in
 * withApp, with and withGroup use the application context. The circle-avatar variant and the
 * Picasso one use the view's own context.
 */
package com.galmera.tv.yd.utils;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.squareup.picasso.Picasso;
import com.galmera.tv.yd.App;
import com.galmera.tv.yd.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class GlideUtil {

    /**
     * 用application
     *
     * @param url
     * @param imageView
     */
    public static void withApp(String url, ImageView imageView) {
        // fallback covers a null url and error a failed load, both with the launcher icon, and the
        // image crossfades in once it arrives.
        RequestOptions options = new RequestOptions()
                .fallback(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher);
        Glide.with(App.getInstance().getApplicationContext()).load(url)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    /**
     * 用application 加载图片
     *
     * @param url
     * @param imageView
     */
    public static void with(String url, ImageView imageView) {
        // def_bg shows while loading and for a null url; the image is center-cropped, and a failed
        // load shows icon_img_error.
        RequestOptions options = new RequestOptions()
                .fallback(R.mipmap.def_bg)
                .placeholder(R.mipmap.def_bg)
                .centerCrop()
                .error(R.mipmap.icon_img_error);
        Glide.with(App.getInstance().getApplicationContext()).load(url)
                .apply(options)
                .into(imageView);

    }

    /**
     * The boolean only selects this overload. Picasso resizes the image to the view's
     * layout-params width and height in pixels, so those must already hold concrete sizes when
     * this is called.
     */
    public static void with(String url, ImageView imageView, boolean is) {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        Picasso.with(imageView.getContext())
                .load(url)
                .placeholder(R.mipmap.def_bg)
                .error(R.mipmap.icon_img_error)
                .resize(params.width, params.height)
                .into(imageView);
    }

    /**
     * 加载圆形头像
     *
     * @param url
     * @param imageView
     */
    public static void with(String url, CircleImageView imageView) {
        // ahg covers both loading and failure; thumbnail(0.1f) first shows the image at a tenth of
        // its size while the full one loads.
        RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.ahg).error(R.mipmap.ahg);
        Glide.with(imageView.getContext()).load(url).apply(requestOptions).thumbnail(0.1f).into(imageView);
    }

    /**
     * 用application
     *
     * @param url
     * @param imageView
     */
    public static void withGroup(String url, ImageView imageView) {
        // Works as withApp does, but a null url or a failed load shows ahg instead of the launcher
        // icon.
        RequestOptions options = new RequestOptions()
                .fallback(R.mipmap.ahg)
                .error(R.mipmap.ahg);
        Glide.with(App.getInstance().getApplicationContext()).load(url)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }


}
