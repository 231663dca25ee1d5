/*
 * Base activity that gives each screen its own HttpProxy in onCreate and keeps a swipe-back flag.
 */
package com.galmera.tv.yd.basic;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.galmera.tv.yd.httpUtils.HttpProxy;

public class BasicActivity extends AppCompatActivity {

    /**
     * Null until onCreate runs, so subclasses may use it only after calling super.onCreate.
     */
    protected HttpProxy httpProxy;

    private boolean swipeBackEnable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        httpProxy = new HttpProxy();
    }

    /**
     * 是否允许侧滑返回；电视上没有侧滑手势，只记下设置
     */
    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }
}
