/*
 * Hosts TvServiceFragment and offers the back key first to a visible TvserviceChildFramgent nested
 * in any top-level fragment, falling back to the default back behaviour.
 */
package com.galmera.tv.yd;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.galmera.tv.yd.basic.BasicActivity;

/**
 * 便民服务页面：显示 TvServiceFragment
 */
public class TvServiceActivity extends BasicActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_service);
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.layout_frame, new TvServiceFragment()).commit();
        }
    }

    /**
     * 正在显示网页的服务先回到服务列表，否则离开
     */
    @Override
    public void onBackPressed() {
        for (Fragment parent : getSupportFragmentManager().getFragments()) {
            for (Fragment fragment : parent.getChildFragmentManager().getFragments()) {
                // The first visible child whose parentBackCall returns true consumes the key, and
                // the remaining children are not asked.
                if (fragment instanceof TvserviceChildFramgent && fragment.isVisible()
                        && ((TvserviceChildFramgent) fragment).parentBackCall()) {
                    return;
                }
            }
        }
        super.onBackPressed();
    }
}
