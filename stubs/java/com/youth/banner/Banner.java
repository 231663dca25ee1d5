/*
 * Stand-in for the youth Banner, which no registry serves: a ViewPager of images loaded through
 * the given ImageLoader, turning to the next page after the delay and round again, with an
 * optional title line under the pages.
 */
package com.youth.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

    private final ViewPager pager;
    private final TextView titleView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<?> images = new ArrayList<>();
    private List<String> titles;
    private ImageLoader imageLoader;
    private int delayTime = 2000;
    private int bannerStyle;
    private boolean autoPlayOn = true;
    private ViewPager.OnPageChangeListener pageChangeListener;

    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            int count = images.size();
            if (count > 1) {
                // posted first, so that a page-change listener may stop the auto-play
                handler.postDelayed(this, delayTime);
                pager.setCurrentItem((pager.getCurrentItem() + 1) % count, false);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setFocusable(false);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleView = new TextView(context);
        titleView.setBackgroundColor(0x88000000);
        titleView.setTextColor(0xffffffff);
        titleView.setPadding(16, 8, 16, 8);
        titleView.setVisibility(GONE);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle(position);
            }
        });
    }

    public Banner setImages(List<?> images) {
        this.images = images;
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    /**
     * The style is stored but never read, so no indicator is drawn and titles show whenever they
     * are given; the library chooses its indicator and title layout by this style.
     */
    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    public Banner isAutoPlay(boolean isAutoPlay) {
        autoPlayOn = isAutoPlay;
        return this;
    }

    public Banner setBannerTitles(List<String> titles) {
        this.titles = titles;
        showTitle(pager.getCurrentItem());
        return this;
    }

    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            pager.setPageTransformer(true, transformer.newInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public Banner setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (pageChangeListener != null) {
            pager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = listener;
        pager.addOnPageChangeListener(listener);
        return this;
    }

    /** Shows the images from the first and starts turning the pages. */
    public Banner start() {
        final List<?> shown = images;
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return shown.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView view = new ImageView(getContext());
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (imageLoader != null) {
                    imageLoader.displayImage(getContext(), shown.get(position), view);
                }
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        showTitle(0);
        if (pageChangeListener != null && !shown.isEmpty()) {
            pageChangeListener.onPageScrolled(0, 0, 0);
            pageChangeListener.onPageSelected(0);
        }
        handler.removeCallbacks(autoPlay);
        if (autoPlayOn) {
            handler.postDelayed(autoPlay, delayTime);
        }
        return this;
    }

    public void stopAutoPlay() {
        handler.removeCallbacks(autoPlay);
    }

    private void showTitle(int position) {
        boolean show = titles != null && position < titles.size();
        titleView.setVisibility(show ? VISIBLE : GONE);
        if (show) {
            titleView.setText(titles.get(position));
        }
    }
}
