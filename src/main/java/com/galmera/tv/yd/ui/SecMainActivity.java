/*
 * Runs a TV home screen in which a one-row HorizontalGridView of column tabs chooses which
 * BaseFragment appears in the layout_frame container, with one fragment per column and video start
 * and pause calls sent to the fragment at position 0. Columns come from the launching intent's
 * "data" extra or, when that is absent or empty, from HttpProxy.getColumnList; initColoumFragment
 * then builds the fragments and the tab adapter. Tab focus and clicks either refresh the current
 * fragment in place or post message 1011 to mHandler, whose switchFragment hides the old fragment
 * and shows or adds the new one. A separate path checks the server for a newer version, starts and
 * binds UpdateService to download it, and on completion offers an install popup that checks the
 * APK's version code and signature before launching the system installer. Back presses close
 * overlays first, then defer to the fragment's own back handling, then return to tab 0, and only
 * after that leave the activity.
 */
package com.galmera.tv.yd.ui;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TabLayout;
import android.support.v17.leanback.widget.ArrayObjectAdapter;
import android.support.v17.leanback.widget.FocusHighlightHelper;
import android.support.v17.leanback.widget.HorizontalGridView;
import android.support.v17.leanback.widget.ItemBridgeAdapter;
import android.support.v17.leanback.widget.OnChildViewHolderSelectedListener;
import android.support.v17.leanback.widget.Presenter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.galmera.tv.yd.App;
import com.galmera.tv.yd.R;
import com.galmera.tv.yd.TvServiceActivity;
import com.galmera.tv.yd.TvServiceFragment;
import com.galmera.tv.yd.basic.BaseFragment;
import com.galmera.tv.yd.basic.BasicActivity;
import com.galmera.tv.yd.bean.Colum;
import com.galmera.tv.yd.bean.tvBean.BaseBean;
import com.galmera.tv.yd.bean.tvBean.Column;
import com.galmera.tv.yd.httpUtils.HttpProxy;
import com.galmera.tv.yd.httpUtils.ResponsStringData;
import com.galmera.tv.yd.httpUtils.ResponsStringData2;
import com.galmera.tv.yd.service.UpdateService;
import com.galmera.tv.yd.utils.APKInfoUtil;
import com.galmera.tv.yd.utils.CacheManager;
import com.galmera.tv.yd.utils.FileUtil;
import com.galmera.tv.yd.utils.Logger;
import com.galmera.tv.yd.utils.StringUtils;
import com.galmera.tv.yd.utils.ToastUtil;
import com.galmera.tv.yd.utils.VersionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主界面
 */
public class SecMainActivity extends BasicActivity implements BaseFragment.ToCallActivity, BaseFragment.ToCallReplayFragment {
    /**
     * Overlay fragment that tab switches and back presses hide whenever it is added and visible,
     * so the tab fragments show again.
     */
    private TvServiceFragment tvServiceFragment = null;
    /**
     * Overlay fragment added on top of the current tab by callShowBaoLiao; unlike
     * tvServiceFragment it is removed rather than hidden, and the field is reset to null each
     * time.
     */
    private NewsListFragment tvBaoLiaoFragment = null;
    private boolean isDown = false;
    private HorizontalGridView tab_grid;
    /**
     * Position of the tab whose fragment is currently shown; -1 means no tab has been handled
     * since initColoumFragment, and switchFragment skips hiding when it receives -1.
     */
    private int lastSelectTabPosition = 0;
    /**
     * Tab to select first, taken from the "select_position" extra and defaulting to 0.
     */
    private int I_select_position = 0;
    /**
     * Columns handed over by the launching activity; when non-empty they replace the network
     * column load.
     */
    private List<Column> I_data = null;
    private FrameLayout frameLayout;
    /**
     * Image popup cached by showEWMPop; onBackPressed dismisses it when it is showing on tab 0.
     */
    private PopupWindow pop = null;
    private boolean isFouceTab = false;
    private ImageView img_code, img_icon;
    private LinearLayout head;
    private boolean flag;
    /**
     * Install URI built by onSettingCheckUpdate, a content URI on API 24+ and a file URI below
     * that.
     */
    private Uri uri;
    private long currentTime = 0L;

    private TabLayout.Tab tabMore;
    /**
     * Created during construction on the UI thread, so messages run on the main looper; message
     * 1011 carries the new tab position in arg1 and the previous one in arg2.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1011:
                    int arg1 = msg.arg1;
                    int lastposition = msg.arg2;
                    // Argument order is (previous, new), the reverse of the message fields.
                    switchFragment(lastposition, arg1);
                    break;
            }
        }
    };
    private HttpProxy httpProxy;

    /**
     * Columns backing the tabs: index i of this list, of fragments and of tab_grid all refer to
     * the same column.
     */
    private ArrayList<Column> colums;//主页Column
    /**
     * Filled only by loadColumn, with the same content as colums, including the synthesized home
     * column and excluding the "问答" column.
     */
    private ArrayList<Column> columsAll;
    /**
     * One fragment per entry of colums, in the same order; rebuilt from scratch by
     * initColoumFragment.
     */
    private ArrayList<BaseFragment> fragments;
    private NoticePopuwindow exitPop = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is set before the content view is installed, so the first layout
        // already covers the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_news_3);
        setSwipeBackEnable(false);

        httpProxy = new HttpProxy();
        colums = new ArrayList<>();
        columsAll = new ArrayList<>();
        fragments = new ArrayList<>();

        // Both extras are optional: without "data" the columns are fetched from the server.
        I_select_position = getIntent().getIntExtra("select_position", 0);
        I_data = (List<Column>) getIntent().getSerializableExtra("data");
        // initView must run before initColoumFragment, because that method uses tab_grid and the
        // focus handling relies on img_code.
        initView();

        // A null or empty list falls through to loadColumn, which calls initColoumFragment itself
        // once the request succeeds.
        if (I_data != null && I_data.size() > 0) {
            colums.clear();
            colums.addAll(I_data);
            initColoumFragment(colums);
        } else {
            loadColumn();
        }

        // The version check runs at once only when storage permission is already held; otherwise
        // isGrantExternalRW starts the request and onRequestPermissionsResult calls checkVersion
        // once both permissions are granted.
        if (getIntent().getBooleanExtra("isCheckVersion", false)) {
            if (isGrantExternalRW(this)) {
                checkVersion();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        img_icon = findViewById(R.id.img_icon);
        img_code = findViewById(R.id.img_ewm_code);
        ViewPager view_pager = findViewById(R.id.view_pager);
        head = findViewById(R.id.head);
        frameLayout = findViewById(R.id.layout_frame);
        tab_grid = findViewById(R.id.tab_grid);

        // Fragments are placed in layout_frame through transactions, so the ViewPager stays
        // hidden.
        view_pager.setVisibility(View.GONE);
        frameLayout.setVisibility(View.VISIBLE);
        Glide.with(this).load(R.drawable.ewm_3).into(img_code);

        // Starts the header icon animation after 5000 ms; the image's drawable has to be an
        // AnimationDrawable, or the cast throws.
        img_icon.postDelayed(new Runnable() {
            @Override
            public void run() {
                AnimationDrawable anim_icon = (AnimationDrawable) img_icon.getDrawable();
                anim_icon.start();
            }
        }, 5000);

        // Sizes the icon and QR image from the header's measured height, which is only known after
        // layout.
        head.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so the resize runs once and is not repeated on
                // each later layout pass.
                head.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int height = head.getMeasuredHeight();

                // Worked example: for a header 100 px tall the icon becomes 78 x 78 and the QR
                // image 78 wide by 100 tall.
                LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) img_icon.getLayoutParams();
                params1.width = (int) (height * 0.78);
                params1.height = (int) (height * 0.78);
                img_icon.setLayoutParams(params1);

                LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) img_code.getLayoutParams();
                params2.width = (int) (height * 0.78);
                params2.height = height;
                img_code.setLayoutParams(params2);
            }
        });

        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Leaving page 0 pauses the video in fragment 0, and returning to page 0 restarts
                // it; the size check guards the time before the fragments exist.
                if (position != 0) {
                    if (fragments != null && fragments.size() > 0) {
                        fragments.get(0).toCallPauseVideo();
                    }
                } else {
                    if (fragments != null && fragments.size() > 0) {
                        fragments.get(0).toCallStartVideo();
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //鼠标点击
        if (tabMore != null) {
            tabMore.getCustomView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.show(tabMore.getText().toString());
                }
            });
        }

        //二维码点击
        img_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPop(img_code, true);
            }
        });
    }

    /**
     * Makes the tab at position the visible one: overlays are cleared, the previous tab fragment
     * is given toCallBack and hidden, the target is shown or added, and the transaction is
     * committed synchronously. For example, with previous -1 and position 2, nothing is hidden,
     * fragment 2 is added if new, and fragment 0's video is paused.
     */
    private void switchFragment(int LastSelectTabPosition, int position) {
        Logger.d("fragment_cut", "lastSelectPositon:" + LastSelectTabPosition + "   position :" + position);
        FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();

        if (tvServiceFragment != null && tvServiceFragment.isAdded() && tvServiceFragment.isVisible()) {
            mTransaction.hide(tvServiceFragment);
        }
        // The overlay is removed instead of hidden, so a fresh instance must be supplied next
        // time.
        if (tvBaoLiaoFragment != null && tvBaoLiaoFragment.isAdded() && tvBaoLiaoFragment.isVisible()) {
            mTransaction.remove(tvBaoLiaoFragment);
            tvBaoLiaoFragment = null;
        }

        if (LastSelectTabPosition != position) {
            // A previous position of -1 (nothing selected yet) skips this step, which avoids
            // indexing fragments with -1.
            if (LastSelectTabPosition >= 0) {
                if (fragments.get(LastSelectTabPosition) != null && fragments.get(LastSelectTabPosition).isAdded()) {
                    fragments.get(LastSelectTabPosition).toCallBack();
                    mTransaction.hide(fragments.get(LastSelectTabPosition));
                }
            }
        }

        if (fragments.get(position) != null) {
            if (fragments.get(position).isAdded()) {
                mTransaction.show(fragments.get(position));
                // isVisible is read before the commit, so this refresh only hits a fragment that
                // was already on screen.
                if (fragments.get(position).isVisible()) {
                    fragments.get(position).toCallBack();
                }
            } else {
                // Fragments are added lazily, the first time their tab is chosen, and are only
                // hidden afterwards.
                mTransaction.add(R.id.layout_frame, fragments.get(position));
            }
        }
        // commitNow applies the changes before returning, so the video calls below act on a
        // fragment whose add or show has already taken effect.
        mTransaction.commitNow();

        // Only the fragment at position 0 plays video: selecting it refreshes and restarts
        // playback, and any other tab pauses it.
        if (position == 0) {
            fragments.get(position).toCallBack();
            fragments.get(position).toCallStartVideo();
        } else {
            fragments.get(0).toCallPauseVideo();
        }
    }

    /**
     * Builds a login URL from appDownloadwebUrl with centerId=3, random set to App.getOnlyCode()
     * and type=login, then opens QRCode2LoginPopWindow sized to the full screen, below view. For
     * example, a base of "X?a=1" gives "X?a=1&centerId=3&random=R&type=login", and the same R is
     * passed to the popup.
     */
    private void showPop(View view, boolean isStratThread) {
        Map<String, String> map = new HashMap<>();
        map.put("random", App.getOnlyCode());
        map.put("centerId", "3");
        String downloadUrl = App.getInstance().appDownloadwebUrl + "&TvcodeData=" + JSON.toJSONString(map);

        StringBuilder urlBuilder = new StringBuilder(App.getInstance().appDownloadwebUrl);
        urlBuilder.append("&centerId=3");
        urlBuilder.append("&random=" + map.get("random"));
        urlBuilder.append("&type=login");

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        QRCode2LoginPopWindow pop = new QRCode2LoginPopWindow(this, isStratThread);
        pop.init(metrics.heightPixels, metrics.widthPixels, urlBuilder.toString(), map.get("random"));
        pop.showAsDropDown(view);
    }

    /**
     * Creates the large QR popup once and reuses it on later calls. On a 1920 x 1080 display the
     * image is 540 x 540 (half the height) and the background is 1280 wide (1920 / 3 * 2 in
     * integer math) by 378 tall (540 * 0.7).
     */
    private void showEWMPop() {
        if (pop == null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int height = metrics.heightPixels / 2;
            int width = metrics.widthPixels / 3 * 2;
            View view = LayoutInflater.from(this).inflate(R.layout.pop_img, null, false);
            pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            ImageView img = view.findViewById(R.id.img);
            View layout = view.findViewById(R.id.layout);
            LinearLayout layoutBg = view.findViewById(R.id.layout_bg);
            TextView btn = view.findViewById(R.id.btn_cancle);
            Glide.with(this).load(R.drawable.ewm_big).into(img);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) img.getLayoutParams();
            params.height = height;
            params.width = height;
            img.setLayoutParams(params);
            RelativeLayout.LayoutParams paramsBg = (RelativeLayout.LayoutParams) layoutBg.getLayoutParams();
            paramsBg.width = width;
            paramsBg.height = (int) (height * 0.7);
            layoutBg.setLayoutParams(paramsBg);
            // The empty listener makes the layout clickable, so taps on it are consumed by the
            // layout.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            // Focusing the cancel button lets the remote's OK key close the popup at once.
            btn.requestFocus();
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pop.dismiss();
                }
            });

            pop.setOutsideTouchable(true);
            pop.showAsDropDown(img_code);
        } else {
            // When the popup is reused, focus is moved back to the cancel button before it is
            // shown again.
            TextView btn = pop.getContentView().findViewById(R.id.btn_cancle);
            btn.requestFocus();
            pop.showAsDropDown(img_code);
        }
    }

    //=====================服务器请求======================

    //加载栏目数据
    private void loadColumn() {
        // Parses the column list response; nothing happens unless the body is non-empty, status is
        // 200, message contains "success" and data is non-empty.
        ResponsStringData2 callFirst = new ResponsStringData2() {
            @Override
            public void success(String jsonData) {
                Logger.d("getFirstColumnList", jsonData);
                if (!TextUtils.isEmpty(jsonData)) {
                    BaseBean base = JSON.parseObject(jsonData, BaseBean.class);
                    if (base.getStatus() == 200 && base.getMessage().contains("success")) {
                        if (!TextUtils.isEmpty(base.getData())) {
                            List<Column> list = JSON.parseArray(base.getData(), Column.class);

                            colums.clear();
                            // With two or more columns, a synthesized column with id "9999" and
                            // name "首页" is put first; initColoumFragment turns it into
                            // SecHomeFragment at position 0. For example, a server list [A, B]
                            // becomes [首页, A, B].
                            if (list != null && list.size() >= 2) {
                                Column cl = new Column();
                                cl.setId("9999");
                                cl.setName("首页");
                                colums.add(cl);
                                colums.addAll(list);

                                columsAll.add(cl);
                                columsAll.addAll(list);
                            } else {
                                colums.addAll(list);
                                columsAll.addAll(list);
                            }

                            // Removes the first column named "问答"; the break is required because
                            // removing from a list inside its for-each loop throws
                            // ConcurrentModificationException on the next step.
                            for (Column  colum:columsAll) {
                                if (colum.getName().equals("问答")) {
                                    columsAll.remove(colum);
                                    break;
                                }
                            }
                            for (Column  colum:colums) {
                                if (colum.getName().equals("问答")) {
                                    colums.remove(colum);
                                    break;
                                }
                            }

                            initColoumFragment(colums);
                        }
                    }
                }
            }

            // On failure nothing is built, so the tab row stays empty.
            @Override
            public void failure(String s) {

            }
        };

        httpProxy.getColumnList(false, callFirst);
    }


    /**
     * fragments
     *
     * @param colums
     */
    private void initColoumFragment(ArrayList<Column> colums) {
        // Fragments from an earlier build are removed in one transaction before the list is
        // cleared; commit is asynchronous, so the removal takes effect later on the main thread.
        if (fragments.size() > 0) {
            FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
            for (BaseFragment fragment : fragments) {
                mTransaction.remove(fragment);
            }
            mTransaction.commit();
        }

        fragments.clear();

        for (int i = 0; i < colums.size(); i++) {
            BaseFragment fragment;
            // A column named "首页" gets SecHomeFragment and every other column a NewsListFragment,
            // each with "50" as its third argument.
            if (colums.get(i).getName().equals("首页")) {
                fragment = SecHomeFragment.newInstance(colums.get(i).getId(),
                        colums.get(i).getName(), "50");
            } else {
                fragment = NewsListFragment.newInstance(colums.get(i).getId(),
                        colums.get(i).getName(), "50");
            }
            fragments.add(fragment);
        }

        tab_grid.setNumRows(1);
        tab_grid.setGravity(Gravity.CENTER_VERTICAL);
        MyTabPresenter presenter = new MyTabPresenter();
        // A click on a tab either refreshes the current fragment in place or schedules a switch
        // through mHandler.
        presenter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(Presenter.ViewHolder viewHolder, Object item) {
                int position = tab_grid.getSelectedPosition();
                // On the first click after a rebuild, focus is pulled to the clicked tab.
                if (lastSelectTabPosition == -1) {
                    viewHolder.view.requestFocus();
                }

                // Clicking the tab that is already selected clears any overlays and re-shows its
                // fragment, restarting video on tab 0, without going through switchFragment.
                if (lastSelectTabPosition == position) {
                    FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();

                    if (tvServiceFragment != null && tvServiceFragment.isAdded() && tvServiceFragment.isVisible()) {
                        mTransaction.hide(tvServiceFragment);
                    }
                    if (tvBaoLiaoFragment != null && tvBaoLiaoFragment.isAdded() && tvBaoLiaoFragment.isVisible()) {
                        mTransaction.remove(tvBaoLiaoFragment);
                        tvBaoLiaoFragment = null;
                    }

                    if (fragments.get(position) != null && fragments.get(position).isAdded()) {
                        mTransaction.show(fragments.get(position));
                        if (fragments.get(position).isVisible()) {
                            fragments.get(position).toCallBack();
                            if (position == 0) {
                                fragments.get(position).toCallStartVideo();
                            }
                        }
                    }
                    // The AllowingStateLoss variant avoids the exception that commitNow throws
                    // after the activity state has been saved.
                    mTransaction.commitNowAllowingStateLoss();
                } else {
                    // For a different tab the switch is queued and lastSelectTabPosition is
                    // updated at once, so a second click on the same tab takes the refresh branch.
                    Message msg = new Message();
                    msg.what = 1011;
                    msg.arg1 = position;
                    msg.arg2 = lastSelectTabPosition;
                    mHandler.sendMessage(msg);
                    lastSelectTabPosition = position;
                }
            }
        });

        ArrayObjectAdapter objectAdapter = new ArrayObjectAdapter(presenter);
        // Each adapter item is a Column from colums, which MyTabPresenter binds to a tab label.
        objectAdapter.addAll(0, colums);
        ItemBridgeAdapter bridgeAdapter = new ItemBridgeAdapter(objectAdapter);
        tab_grid.setAdapter(bridgeAdapter);
        // The initial selection comes from the intent; the resulting selection callback is what
        // first shows a fragment.
        tab_grid.setSelectedPosition(I_select_position);
        tab_grid.requestFocus();

        // Reset to -1 so the first selection after a rebuild counts as a change from no tab and
        // reaches switchFragment with -1 as the previous position.
        lastSelectTabPosition = -1;
        tab_grid.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                super.onChildViewHolderSelected(parent, child, position, subposition);
                // img_code can take focus only while the last tab is selected, so D-pad navigation
                // reaches the QR image only from the end of the tab row.
                if (position == colums.size() - 1) {
                    img_code.setFocusable(true);
                } else {
                    img_code.setFocusable(false);
                }
                Logger.d("onChildViewHolderSelected", "-----" + position + " ----   " + subposition);
                // On the first selection after a rebuild, focus is moved onto the selected tab
                // view.
                if (lastSelectTabPosition == -1) {
                    child.itemView.requestFocus();
                }

                // Moving focus back onto the same tab refreshes in place, the same way as a repeat
                // click.
                if (lastSelectTabPosition == position) {
                    FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();

                    if (tvServiceFragment != null && tvServiceFragment.isAdded() && tvServiceFragment.isVisible()) {
                        mTransaction.hide(tvServiceFragment);
                    }
                    if (tvBaoLiaoFragment != null && tvBaoLiaoFragment.isAdded() && tvBaoLiaoFragment.isVisible()) {
                        mTransaction.remove(tvBaoLiaoFragment);
                        tvBaoLiaoFragment = null;
                    }

                    if (fragments.get(position) != null && fragments.get(position).isAdded()) {
                        mTransaction.show(fragments.get(position));
                        if (fragments.get(position).isVisible()) {
                            fragments.get(position).toCallBack();
                            if (position == 0) {
                                fragments.get(position).toCallStartVideo();
                            }
                        }
                    }
                    mTransaction.commitNowAllowingStateLoss();
                } else {
                    Message msg = new Message();
                    msg.what = 1011;
                    msg.arg1 = position;
                    msg.arg2 = lastSelectTabPosition;
                    // Posting at the front of the queue makes the switch run before other pending
                    // messages, while clicks use the normal queue order.
                    mHandler.sendMessageAtFrontOfQueue(msg);
                    lastSelectTabPosition = position;
                }
            }

            @Override
            public void onChildViewHolderSelectedAndPositioned(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                super.onChildViewHolderSelectedAndPositioned(parent, child, position, subposition);
                Logger.d("onChildViewHolderSelectedAndPositioned", "-----" + position + " ----   " + subposition);
            }
        });
        // Adds the leanback focus highlight to the tab items.
        FocusHighlightHelper.setupHeaderItemFocusHighlight(bridgeAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the activity restarts video only when tab 0 is selected and its fragment
        // exists.
        if (fragments != null && fragments.size() > 0) {
            int position = tab_grid.getSelectedPosition();
            if (position == 0 && fragments.get(position) != null) {
                fragments.get(position).toCallStartVideo();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A left or right press whose focused view matches the one at the previous left or right
        // press is treated as hitting an edge, and that view shakes.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                View nowFocusView = getWindow().getDecorView().findFocus();
                if (lastFocusView == nowFocusView) {
                    showAnimation(nowFocusView);
                }
                lastFocusView = nowFocusView;
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * View that held focus at the last left or right key press, compared by onKeyDown.
     */
    private View lastFocusView = null;

    /**
     * Shakes the view for 100 ms by moving it -5, 5 and then 0 px on both axes together; ending at
     * 0 puts it back in place.
     */
    private void showAnimation(View view) {
        ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "translationY", -5, 5, 0);
        ObjectAnimator translationX = ObjectAnimator.ofFloat(view, "translationX", -5, 5, 0);

        AnimatorSet animatorSet1 = new AnimatorSet();
        animatorSet1.play(translationY)
                .with(translationX);
        animatorSet1.setDuration(100);
        animatorSet1.start();
    }

    @Override
    public void callShowService() {
        Intent intent = new Intent(this, TvServiceActivity.class);
        startActivity(intent);
    }

    @Override
    public void callShowBaoLiao(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        int position = tab_grid.getSelectedPosition();
        if (fragments.get(position) != null) {
            transaction.hide(fragments.get(position));
        }
        tvBaoLiaoFragment = (NewsListFragment) fragment;
        transaction.add(R.id.layout_frame, tvBaoLiaoFragment);
        transaction.commit();
    }


    /**
     * Builds the exit confirmation once and shows it from the bottom on every call; its message is
     * a fixed prefix plus app_name plus "?".
     */
    private void showExitPop() {
        if (exitPop == null) {
            DisplayMetrics dm = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screen_w = dm.widthPixels;
            int screen_h = dm.heightPixels;
            final String msg = "\u662f\u5426\u9000\u51fa" + getResources().getString(R.string.app_name) + "?";
            exitPop = new NoticePopuwindow(this);
            exitPop.init(screen_h, screen_w, msg, null, null);
            exitPop.setOnChildClickListener(new NoticePopuwindow.OnChildClickListener() {

                @Override
                public void onOkBtnClick() {
                    // Confirming dismisses the popup before finishing the activity.
                    exitPop.dismiss();
                    finish();
                }

                @Override
                public void onCloseBtnClick() {
                    exitPop.dismiss();
                }
            });
        }

        exitPop.showAtLocation(tab_grid, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onBackPressed() {
        //电视互动
        if (tvServiceFragment != null && tvServiceFragment.isAdded() && tvServiceFragment.isVisible()) {
            FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
            mTransaction.hide(tvServiceFragment);
            int p = tab_grid.getSelectedPosition();
            mTransaction.show(fragments.get(p));
            fragments.get(p).toCallStartVideo();
            mTransaction.commit();
        }
        //电视报料
        else if (tvBaoLiaoFragment != null && tvBaoLiaoFragment.isAdded() && tvBaoLiaoFragment.isVisible()) {
            FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
            mTransaction.remove(tvBaoLiaoFragment);
            tvBaoLiaoFragment = null;
            int p = tab_grid.getSelectedPosition();
            mTransaction.show(fragments.get(p));
            fragments.get(p).toCallStartVideo();
            mTransaction.commit();
        }
        //进入详情
        else {
            int position = tab_grid.getSelectedPosition();
            // The size check guards the time before the columns have loaded, when back does
            // nothing at all.
            if (fragments != null && fragments.size() > 0 && fragments.get(position) instanceof BaseFragment) {
                BaseFragment fragment = fragments.get(position);
                // toCallBack returning true means the fragment consumed the back press itself.
                if (!fragment.toCallBack()) {
                    if (tab_grid.getSelectedPosition() != 0) {
                        // From any other tab, back first jumps to tab 0; the selection callback
                        // then switches fragments.
                        tab_grid.setSelectedPosition(0);
                    } else {
                        // On tab 0, a showing image popup is dismissed before the default back
                        // behaviour runs.
                        if (pop != null && pop.isShowing()) {
                            pop.dismiss();
                        } else {
                            super.onBackPressed();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void callToFragment(String name, String code) {
        for (int i = 0; i < colums.size(); i++) {
            if (colums.get(i).getName().equals(name)) {
                tab_grid.setSelectedPosition(i);
                break;
            }
        }
    }

    /**
     * 方法描述：插入安装
     *
     */
    public void onSettingCheckUpdate() {
        File updateDir = new File(Environment.getExternalStorageDirectory().getPath() + "/YdDaliyNewsUpdate");
        File updateFile = new File(updateDir.toString() + UpdateService.apkName);
        File renameFile = new File(updateDir.toString() + "/" + UpdateService.apkNames);
        // When the renamed file already exists, the rename is skipped and that file is checked as
        // is.
        if (!renameFile.exists()) {
            File file = new File(updateDir, UpdateService.apkNames);
            if (updateFile.renameTo(file)) {
                ToastUtil.show("成功");
            } else {
                flag = false;
                ToastUtil.show("失败");
                return;
            }
        }
        //判断下载的文件是否完整
        int code = APKInfoUtil.apkInfo(renameFile.getPath(), this);
        // A version code of 0 is taken to mean the APK could not be read.
        if (code == 0) {
            deleteDirWihtFile(updateDir);
            Toast.makeText(SecMainActivity.this, "安装包错误，请重新下载", Toast.LENGTH_SHORT).show();
            flag = false;
            return;
        }
        // The comparison is on text: a file code of 25 passes only if the stored value is exactly
        // "25".
        if (!String.valueOf(code).equals(CacheManager.getInstance().readNewByPageFlag("newVersionCode"))) {
            deleteDirWihtFile(updateDir);
            Toast.makeText(SecMainActivity.this, "安装包错误，请重新下载", Toast.LENGTH_SHORT).show();
            flag = false;
            return;
        }
        //判断安装包签名与当前应用一致
        if (!hasSameSignature(renameFile)) {
            deleteDirWihtFile(updateDir);
            Toast.makeText(SecMainActivity.this, "安装包错误，请重新下载", Toast.LENGTH_SHORT).show();
            flag = false;
            return;
        }
        String type = "application/vnd.android.package-archive";
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, App.fileProvider, renameFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(renameFile);
        }
        intent.setDataAndType(uri, type);
        // 执行意图进行安装
        List<ResolveInfo> resolveLists = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // 然后全部授权
        for (ResolveInfo resolveInfo : resolveLists) {
            String packageName = resolveInfo.activityInfo.packageName;
            grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        startActivity(intent);
        flag = false;

    }

    /**
     * Returns true only when the archive parses, carries at least one signature, declares this
     * app's package name and has a signature array equal, element by element and in order, to the
     * installed app's; any other case, including NameNotFoundException, gives false.
     */
    private boolean hasSameSignature(File apk) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 方法的功能描述：删除文件的方法
     *
     * @param dir
     */
    public static void deleteDirWihtFile(File dir) {
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;
        for (File file : dir.listFiles()) {
            if (file.isFile())
                file.delete(); // 删除所有文件
            else if (file.isDirectory())
                deleteDirWihtFile(file);
        }
        dir.delete();
    }

    /**
     * Presenter for the tab row: binds column names, applies a gradient text colour, scale and
     * underline on focus, and forwards clicks. oldView and oldLine record the last tab that lost
     * focus.
     */
    private class MyTabPresenter extends Presenter {
        private OnItemClickListener onItemClickListener = null;
        private View oldView = null;
        private View oldLine = null;

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tv_layout, parent, false);
            final MyHolder holder = new MyHolder(view);
            // Tabs start at 26sp with a plain white gradient and are restyled on focus changes.
            holder.tabItemText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
            updateTextColor(holder.tabItemText, false);
            return holder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, final Object item) {
            final MyHolder holder = (MyHolder) viewHolder;
            // Items of type Colum get no text; only Column items are labelled.
            if (item instanceof Colum) {

            } else if (item instanceof Column) {
                holder.tabItemText.setText(((Column) item).getName());
            }

            // A tab that loses focus keeps its orange text and is recorded in oldView, so the
            // selected tab stays marked while focus is elsewhere; when a different tab gains
            // focus, the recorded tab is turned back to white.
            holder.tabItemText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        if (oldView != null && oldView != v) {
                            updateTextColor((TextView) oldView, false);
                        }

                        ViewCompat.animate(v).scaleX(1.1f).scaleY(1.1f).start();
                        updateTextColor((TextView) v, hasFocus);
                        setViewVisible(holder.line, hasFocus);
                    } else {
                        ViewCompat.animate(v).scaleX(1.0f).scaleY(1.0f).start();
                        oldView = v;
                        oldLine = holder.line;

                        // !hasFocus is true here, which keeps the focused colours on the tab that
                        // just lost focus, while its underline is hidden.
                        updateTextColor((TextView) v, !hasFocus);
                        setViewVisible(holder.line, hasFocus);
                    }
                }
            });
            holder.tabItemText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The click is forwarded with the holder and item of this binding.
                        onItemClickListener.onClick(viewHolder, item);
                    }
                }
            });
        }

        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {

        }

        /**
         * Paints the text with a vertical gradient from y = 0 to y = textSize, orange #FB8A1E to
         * red #F14A20 when focused and white to white otherwise; CLAMP extends the end colours
         * past that span.
         */
        private void updateTextColor(TextView textview, boolean hasFocus) {
            String startColor = hasFocus ? "#FB8A1E" : "#FFFFFF";
            String endColor = hasFocus ? "#F14A20" : "#FFFFFF";

            Paint mPaint = textview.getPaint();
            LinearGradient mLinearGradient = new LinearGradient(0, 0, 0,
                    mPaint.getTextSize(),
                    Color.parseColor(startColor),
                    Color.parseColor(endColor), Shader.TileMode.CLAMP);

            mPaint.setShader(mLinearGradient);
            textview.invalidate();
        }

        private void setViewVisible(View view, boolean hasFocus) {
            // INVISIBLE rather than GONE, so showing or hiding the underline does not change the
            // tab's layout.
            view.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Holds the tab container, its label and the underline view looked up from item_tv_layout.
     */
    private class MyHolder extends Presenter.ViewHolder {
        public LinearLayout tabItem;
        public TextView tabItemText;
        public View line;

        public MyHolder(View view) {
            super(view);
            tabItem = view.findViewById(R.id.tab_item);
            tabItemText = view.findViewById(R.id.tab_item_text);
            line = view.findViewById(R.id.line);
        }
    }

    /**
     * Click callback from MyTabPresenter that receives the bound holder and item.
     */
    interface OnItemClickListener {
        void onClick(Presenter.ViewHolder viewHolder, Object item);
    }

    /**
     * Looks up the label and container views, leaving both null when tabView is null.
     */
    class ViewHolder {
        public LinearLayout item_layout;

        TextView tab_item_text;

        ViewHolder(View tabView) {
            if (tabView != null) {
                tab_item_text = tabView.findViewById(R.id.tab_item_text);
                item_layout = tabView.findViewById(R.id.tab_item);
            }
        }
    }

//                      ===========升级==============


    /**
     * 更新任务绑定关系
     */
    private UpdateService.DownloadBinder binder;

    /**
     * 开启服务
     */

    ServiceConnection serviceConnection = new ServiceConnection() {
        // Keeps the download binder and registers progress callbacks on the service; only
        // completion has an effect, opening the install popup.
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            binder = (UpdateService.DownloadBinder) iBinder;

            binder.gerService().setProgressNum(new UpdateService.ProgressNum() {
                @Override
                public void progress(int num) {
                    Log.e("progress", num + "");
                }

                @Override
                public void complete(File updateFile) {
                    // Download finished: ask the user to install the new version.
                    showInstallApkPop("请更新最新版本！");
                }

                @Override
                public void isDown(boolean is) {

                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.e("onServiceDisconnected", componentName.toShortString());
        }
    };


    /**
     * Install prompt, created and shown by the first call to showInstallApkPop.
     */
    private NoticePopuwindow popupWindow;

    /**
     * 新版本下载窗口
     *
     * @param msg
     */
    private void showInstallApkPop(final String msg) {
        // The popup is built and shown only when popupWindow is null; once it exists, later calls
        // neither rebuild nor show it again.
        if (popupWindow == null) {
            DisplayMetrics dm = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screen_w = dm.widthPixels;
            int screen_h = dm.heightPixels;
            popupWindow = new NoticePopuwindow(this);
            popupWindow.init(screen_h, screen_w, msg, "立即更新", "下次再说");

            popupWindow.setOnChildClickListener(new NoticePopuwindow.OnChildClickListener() {

                @Override
                public void onOkBtnClick() {
                    // On API 26+ without permission to install unknown apps, the settings screen
                    // opens and the popup stays up, so the user presses the button again after
                    // granting.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        boolean hasInstallPermission = isHasInstallPermissionWithO(SecMainActivity.this);
                        if (!hasInstallPermission) {
                            startInstallPermissionSettingActivity(SecMainActivity.this);
                            return;
                        }
                    }
                    // The popup is dismissed before install checks start, because
                    // onSettingCheckUpdate may launch the installer.
                    popupWindow.dismiss();
                    onSettingCheckUpdate();
                }

                @Override
                public void onCloseBtnClick() {
                    popupWindow.dismiss();
                }
            });
            popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Request code used when opening the unknown-app-sources settings screen.
     */
    public static final int REQUEST_CODE_APP_INSTALL = 100;

    /**
     * 判断当前应用是否有安装未知来源应用权限
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private boolean isHasInstallPermissionWithO(Context context) {
        // On API 26+ reports whether this app may ask the package installer to install APKs; a
        // null context gives false.
        if (context == null) {
            return false;
        }
        return context.getPackageManager().canRequestPackageInstalls();
    }

    /**
     * 进入设置应用界面进行授权
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity(Context context) {
        if (context == null) {
            return;
        }
        // The "package:" URI opens the settings page for this app instead of the general list.
        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, REQUEST_CODE_APP_INSTALL);
    }

    /**
     * SD卡读写权限申请的请求码
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 555;


    /**
     * 判断当前应用是否有SD卡读写权限
     */
    public boolean isGrantExternalRW(Activity activity) {
        // Below API 23 permission is granted at install time, so this returns true. From API 23
        // only WRITE is checked, but READ and WRITE are both requested, and false is returned
        // while the dialog is pending.
        boolean isGrant = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_EXTERNAL_STORAGE);
            isGrant = false;
        }
        return isGrant;
    }

    /**
     * 动态权限处理
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Requires both requested permissions, in request order, to be granted before the version
        // check runs.
        if (requestCode == REQUEST_EXTERNAL_STORAGE && grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            //申请成功，检查版本
            checkVersion();
        }
    }

    /**
     * Fetches version info and reads the first "data" entry. When its state is 1 and version_code
     * is higher than the installed version, the code is saved and UpdateService is bound and
     * started with the download URL and loadType 1. For example, installed 12 and server "13"
     * starts a download, while "12" returns early.
     */
    public void checkVersion() {
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                Logger.d("checkVersion", jsonData);
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    if (jsonObject != null) {
                        JSONArray jsonDataObj = jsonObject.getJSONArray("data");
                        if (jsonDataObj != null && jsonDataObj.length() > 0) {
                            JSONObject jsob = (JSONObject) jsonDataObj.get(0);
                            int state = jsob.optInt("state");
                            if (state == 1) {
                                //新版本
                                String downloadUri = jsob.optString("download_url");
                                String versionName = jsob.optString("version_name");
                                String descrp = jsob.optString("descrp");
                                String versionCode = jsob.optString("version_code");

                                // An empty version code ends the callback, which also skips the
                                // local APK cleanup below.
                                if (StringUtils.isEmpty(versionCode)) {
                                    return;
                                }
                                Integer newVision = Integer.parseInt(versionCode);
                                if (newVision <= VersionUtil.getLocalVersion(App.getInstance().getActivity())) {
                                    return;
                                }
                                // Saved here so onSettingCheckUpdate can later require the
                                // downloaded APK to carry exactly this version code.
                                CacheManager.getInstance().saveNewByPageFlag("newVersionCode", versionCode);
                                //开启升级服务
                                Intent updateIntent = new Intent(SecMainActivity.this, UpdateService.class);
                                //绑定服务
                                bindService(updateIntent, serviceConnection, BIND_AUTO_CREATE);
                                //传递下载路径
                                updateIntent.putExtra("strUpdateUrl", downloadUri);
                                updateIntent.putExtra("loadType", 1);
                                //启动服务
                                startService(updateIntent);
                            }
                            //安装本地APK
                            File updateDir = new File(Environment.getExternalStorageDirectory().getPath() + "/YdDaliyNewsUpdate");
                            // Runs whenever the data entry exists, whatever its state: a leftover
                            // APK whose version code equals the installed version is already
                            // installed, so the directory is deleted.
                            File renameFile = new File(updateDir.toString() + "/" + UpdateService.apkNames);

                            //判断下载的文件是否可以安装
                            int code = APKInfoUtil.apkInfo(renameFile.getPath(), App.getInstance().getActivity());
                            if (code == VersionUtil.getLocalVersion(App.getInstance().getActivity())) {
                                //如果安装包已经安装了，就删除下载安装包
                                FileUtil.deleteDirWihtFile(updateDir);
                            }
                        }
                    }
                } catch (JSONException ex) {

                }
            }

            @Override
            public void failure(String s) {
            }
        };
        httpProxy.checkVersion(callback);
    }
}
