/*
 * Stand-in for the previewlibrary's preview screen, which no registry serves: pages through the
 * given images, one fragment each, loaded through ZoomMediaLoader's loader, with "n/total" over
 * them when the number indicator is chosen. A tap on an image closes it when singleFling is set.
 */
package com.previewlibrary;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.previewlibrary.enitity.IThumbViewInfo;
import com.previewlibrary.loader.MySimpleTarget;

import java.util.ArrayList;

public class GPreviewActivity extends FragmentActivity {

    static final String IMAGES = "imagePaths";
    static final String POSITION = "position";
    static final String NUMBER = "number";
    static final String SINGLE_FLING = "singleFling";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<IThumbViewInfo> images = getIntent().getParcelableArrayListExtra(IMAGES);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        root.addView(pager);
        final TextView number = new TextView(this);
        number.setTextColor(Color.WHITE);
        number.setTextSize(20);
        // With the number indicator off, this stub shows no indicator at all, while the library
        // shows its dot indicator instead.
        number.setVisibility(getIntent().getBooleanExtra(NUMBER, false) ? View.VISIBLE : View.GONE);
        root.addView(number, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        setContentView(root);

        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                ImageFragment fragment = new ImageFragment();
                Bundle args = new Bundle();
                args.putString("url", images.get(position).getUrl());
                args.putBoolean(SINGLE_FLING, getIntent().getBooleanExtra(SINGLE_FLING, false));
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public int getCount() {
                return images.size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                number.setText((position + 1) + "/" + images.size());
            }
        });
        int position = getIntent().getIntExtra(POSITION, 0);
        pager.setCurrentItem(position);
        number.setText((position + 1) + "/" + images.size());
    }

    public static class ImageFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ImageView image = new ImageView(getContext());
            // A plain ImageView in this stub, with no pinch zoom and no drag to close, while the
            // library's preview pages use a zoomable image view.
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            if (getArguments().getBoolean(SINGLE_FLING)) {
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().finish();
                    }
                });
            }
            // Both callbacks are empty in this stub, so neither a finished load nor a failed one
            // changes the page, while the library's fragment hides its loading indicator when the
            // image is ready.
            ZoomMediaLoader.getInstance().getLoader().displayImage(this, getArguments().getString("url"), image, new MySimpleTarget() {
                @Override
                public void onResourceReady() {
                }

                @Override
                public void onLoadFailed(android.graphics.drawable.Drawable errorDrawable) {
                }
            });
            return image;
        }
    }
}
