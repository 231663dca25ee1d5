/*
 * Base fragment whose three hooks do nothing by default, so subclasses override only what they
 * need. It also declares two callback interfaces for a host activity to implement.
 */
package com.galmera.tv.yd.basic;

import android.support.v4.app.Fragment;

/**
 * 各栏目页面的基类：宿主通过这三个方法通知页面返回、开始和暂停视频
 */
public class BaseFragment extends Fragment {

    /**
     * 返回键：页面自己处理了返回 true，否则宿主处理
     */
    public boolean toCallBack() {
        return false;
    }

    /**
     * Empty by default, so pages without video need not override it.
     */
    public void toCallStartVideo() {
    }

    public void toCallPauseVideo() {
    }

    /**
     * 宿主 Activity 打开爆料和服务页面
     */
    public interface ToCallActivity {
        void callShowService();

        void callShowBaoLiao(Fragment fragment);
    }

    /**
     * 宿主 Activity 切换到名为 name 的栏目
     */
    public interface ToCallReplayFragment {
        void callToFragment(String name, String code);
    }
}
