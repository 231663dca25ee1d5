/*
 * Stand-in for the youth Banner's Transformer, which no registry serves: the page transitions a
 * banner can take, each a ViewPager.PageTransformer.
 */
package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page transforms for the banner, each applying only its own view properties and resetting none,
 * unlike the library, whose transformers share a base that restores rotation, scale, translation
 * and alpha before each transform, so here values can carry over between positions.
 */
public class Transformer {

    public static final Class<? extends ViewPager.PageTransformer> Accordion = AccordionTransformer.class;
    public static final Class<? extends ViewPager.PageTransformer> DepthPage = DepthPageTransformer.class;
    public static final Class<? extends ViewPager.PageTransformer> FlipVertical = FlipVerticalTransformer.class;
    public static final Class<? extends ViewPager.PageTransformer> RotateDown = RotateDownTransformer.class;
    public static final Class<? extends ViewPager.PageTransformer> Stack = StackTransformer.class;
    public static final Class<? extends ViewPager.PageTransformer> ZoomOutSlide = ZoomOutSlideTransformer.class;
    public static final Class<? extends ViewPager.PageTransformer> ScaleInOut = ScaleInOutTransformer.class;
    public static final Class<? extends ViewPager.PageTransformer> ZoomOut = ZoomOutTransformer.class;

    public static class AccordionTransformer implements ViewPager.PageTransformer {
        public void transformPage(View page, float position) {
            page.setPivotX(position < 0 ? 0 : page.getWidth());
            page.setScaleX(position < 0 ? 1f + position : 1f - position);
        }
    }

    public static class DepthPageTransformer implements ViewPager.PageTransformer {
        public void transformPage(View page, float position) {
            // Position 0 fails this test, so a page sliding in from the right keeps its last fade
            // and shrink once it settles.
            if (position > 0 && position < 1) {
                page.setAlpha(1 - position);
                page.setTranslationX(page.getWidth() * -position);
                float scale = 0.75f + 0.25f * (1 - position);
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
        }
    }

    public static class FlipVerticalTransformer implements ViewPager.PageTransformer {
        public void transformPage(View page, float position) {
            page.setTranslationX(-position * page.getWidth());
            page.setRotationX(180f * position);
            page.setAlpha(Math.abs(position) < 0.5f ? 1 : 0);
        }
    }

    public static class RotateDownTransformer implements ViewPager.PageTransformer {
        public void transformPage(View page, float position) {
            page.setPivotX(page.getWidth() * 0.5f);
            page.setPivotY(page.getHeight());
            page.setRotation(-15f * position * -1.25f);
        }
    }

    public static class StackTransformer implements ViewPager.PageTransformer {
        public void transformPage(View page, float position) {
            page.setTranslationX(position < 0 ? 0f : -page.getWidth() * position);
        }
    }

    public static class ZoomOutSlideTransformer implements ViewPager.PageTransformer {
        public void transformPage(View page, float position) {
            if (position >= -1 && position <= 1) {
                float scale = Math.max(0.85f, 1 - Math.abs(position));
                page.setScaleX(scale);
                page.setScaleY(scale);
                page.setAlpha(0.5f + (scale - 0.85f) / 0.15f * 0.5f);
            }
        }
    }

    public static class ScaleInOutTransformer implements ViewPager.PageTransformer {
        public void transformPage(View page, float position) {
            float scale = position < 0 ? position + 1f : Math.abs(1f - position);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }

    public static class ZoomOutTransformer implements ViewPager.PageTransformer {
        public void transformPage(View page, float position) {
            float scale = 1f + Math.abs(position);
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setAlpha(position < -1f || position > 1f ? 0f : 1f - (scale - 1f));
        }
    }
}
