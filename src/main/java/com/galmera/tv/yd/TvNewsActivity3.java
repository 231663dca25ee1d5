/*
 * Runs a full-screen TV news screen: a one-row tab grid of columns fetched from the server, where
 * moving the selection hides the previous column fragment and shows or adds the chosen one in a
 * shared frame. The fragments list, the colums list and the grid share positions, and
 * lastSelectTabPosition records which fragment is shown, with -1 after each rebuild. Position 0 is
 * treated as the video tab, so leaving it pauses video and returning restarts it. At start, once
 * storage permission is held, it checks for a newer version, binds UpdateService to hear when the
 * download completes, then prompts to install, going through the unknown-sources setting on
 * Android O and later. Back presses unwind the overlay, then the fragment, then the tab, before
 * leaving.
 */
package com.galmera.tv.yd;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.Nullable;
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
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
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
import android.widget.ActionMenuView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galmera.tv.yd.basic.BaseFragment;
import com.galmera.tv.yd.basic.BasicActivity;
import com.galmera.tv.yd.bean.Colum;
import com.galmera.tv.yd.httpUtils.HttpProxy;
import com.galmera.tv.yd.httpUtils.ResponsStringData;
import com.galmera.tv.yd.service.UpdateService;
import com.galmera.tv.yd.ui.NoticePopuwindow;
import com.galmera.tv.yd.utils.APKInfoUtil;
import com.galmera.tv.yd.utils.CacheManager;
import com.galmera.tv.yd.utils.FileUtil;
import com.galmera.tv.yd.utils.Logger;
import com.galmera.tv.yd.utils.StringUtils;
import com.galmera.tv.yd.utils.ToastUtil;
import com.galmera.tv.yd.utils.VersionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both BaseFragment callback interfaces so column fragments can ask it to open the
 * service screen, overlay a fragment in the shared frame, or jump to a column by name.
 */
public class TvNewsActivity3 extends BasicActivity implements BaseFragment.ToCallActivity,BaseFragment.ToCallReplayFragment {

    /**
     * Fragments in the same order as colums and as the tab grid's adapter items, so one grid
     * position indexes all three; it stays empty until the column request succeeds.
     */
    private ArrayList<BaseFragment> fragments;
    /**
     * Columns shown as tabs; filled only by the success callback in loadColumn.
     */
    private ArrayList<Colum> colums;
    private HttpProxy httpProxy;

    private ImageView img_icon;
    private ImageView img_code;

    /**
     * One-row leanback grid of column tabs; its selected position decides which fragment is
     * current in onBackPressed, onResume and callShowBaoLiao.
     */
    private HorizontalGridView tab_grid;
    private FrameLayout frameLayout;
    private LinearLayout head;

    private boolean isDown = false;
    /**
     * Hidden whenever a tab is chosen or back is pressed while it is visible.
     */
    private TvServiceFragment tvServiceFragment = null;
    /**
     * Holds the fragment overlaid by callShowBaoLiao; it is removed rather than hidden, and the
     * field cleared, whenever a tab is chosen or back is pressed, so each overlay is a fresh
     * instance.
     */
    private DefaultFragment tvBaoLiaoFragment = null;
    /**
     * Grid position whose fragment is currently shown. initColoumFragment sets it to -1 so the
     * first selection after a rebuild counts as a change and also takes focus.
     */
    private int lastSelectTabPosition = 0;
    /**
     * Tab to select first, taken from the launching intent's select_position extra, 0 when absent.
     */
    private int I_select_position = 0;

    private Uri uri;
    /**
     * Image popup, created on its first show and reused after; onBackPressed dismisses it before
     * letting the activity close.
     */
    private PopupWindow pop = null;
    private boolean isFouceTab = false;

    /**
     * Focused view at the previous left or right key press, used by onKeyDown to spot a press that
     * did not move focus.
     */
    private View lastFocusView = null;
    private TabLayout.Tab tabMore;
    /**
     * Exit confirmation, built on the first showExitPop call and reused.
     */
    private NoticePopuwindow exitPop=null;
    private long currentTime = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and setContentView so the window is full-screen from its first
        // layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tv_news_3);
        setSwipeBackEnable(false);
        // The collections are created before initView and loadColumn because the listeners and
        // callbacks those register read them.
        httpProxy = new HttpProxy();
        colums = new ArrayList<>();
        columsAll = new ArrayList<>();
        fragments = new ArrayList<>();
        I_select_position = getIntent().getIntExtra("select_position", 0);
        initView();
        // Asynchronous: tabs and fragments are built later in the success callback, so fragments
        // is still empty when onCreate returns.
        loadColumn();
        // The version check runs here only if write permission is already held; otherwise
        // onRequestPermissionsResult starts it once the user grants the request.
        if (isGrantExternalRW(TvNewsActivity3.this)) {
            checkVersion();
        }

    }

    /**
     * Looks up views, switches display from the ViewPager to the FrameLayout that holds column
     * fragments, and sizes the header images once the header has been measured.
     */
    private void initView() {
        img_icon = findViewById(R.id.img_icon);
        img_code = findViewById(R.id.img_ewm_code);
        ViewPager view_pager = findViewById(R.id.view_pager);
        head = findViewById(R.id.head);
        frameLayout = findViewById(R.id.layout_frame);
        tab_grid = findViewById(R.id.tab_grid);

        // The pager stays hidden, so its page listener below only matters if it is shown; column
        // fragments go into layout_frame instead.
        view_pager.setVisibility(View.GONE);
        frameLayout.setVisibility(View.VISIBLE);
        Glide.with(this).load(R.drawable.ewm_3).into(img_code);
        // 延时开启图标的动画效果; the animation draws the view, so it starts on the UI thread.
        img_icon.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The cast needs img_icon's drawable to be an AnimationDrawable; any other
                // drawable would throw ClassCastException when the delayed task runs.
                AnimationDrawable anim_icon = (AnimationDrawable) img_icon.getDrawable();
                anim_icon.start();
            }
        }, 5000);

        // The header's height is known only after layout, so sizing waits for the first global
        // layout pass.
        head.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so that resizing the images, which causes another layout, does not
                // run this again.
                head.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int height = head.getMeasuredHeight();
                LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) img_icon.getLayoutParams();
                // The icon becomes a square of 0.78 times the header height and the code image
                // 0.78 wide by the full height; a 100 px header gives a 78x78 icon and a 78x100
                // code image.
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
                // Page 0 holds the video fragment: leaving it pauses the video and returning to it
                // restarts it.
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

        // Only when a tab object is held does its custom view get a click handler that toasts the
        // tab's text.
        if (tabMore != null) {
            tabMore.getCustomView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.show(tabMore.getText().toString());
                }
            });
        }

        // Toggles the enlarged image popup, so a second click on the small image closes it.
        img_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                } else {
                    showEWMPop();
                }
            }
        });
    }


    /**
     * Builds one transaction that hides the service fragment, removes any overlay, hides the
     * previously shown column fragment and shows or adds the one at position. Fragments are added
     * on their first selection and afterwards only hidden and shown, so each keeps its state
     * between visits.
     */
    private void switchFragment(int position) {
        FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
        if (tvServiceFragment != null && tvServiceFragment.isAdded() && tvServiceFragment.isVisible()) {
            mTransaction.hide(tvServiceFragment);
        }
        if (tvBaoLiaoFragment != null && tvBaoLiaoFragment.isAdded() && tvBaoLiaoFragment.isVisible()) {
            mTransaction.remove(tvBaoLiaoFragment);
            tvBaoLiaoFragment = null;
        }
        // When lastSelectTabPosition is -1 after a rebuild, the >= 0 check skips hiding; the old
        // fragments were already removed in initColoumFragment.
        if (lastSelectTabPosition != position) {
            if (lastSelectTabPosition >= 0 && fragments.get(lastSelectTabPosition) != null && fragments.get(lastSelectTabPosition).isAdded()) {
                mTransaction.hide(fragments.get(lastSelectTabPosition));
            }
        }
        if (fragments.get(position) != null) {
            if (fragments.get(position).isAdded()) {
                mTransaction.show(fragments.get(position));
                // isVisible reflects the state before this transaction commits, so toCallBack runs
                // here only if the fragment was already showing.
                if (fragments.get(position).isVisible()) {
                    fragments.get(position).toCallBack();
                }
            } else {
                mTransaction.add(R.id.layout_frame, fragments.get(position));
            }
        }
        // The new position becomes the one hidden on the next switch and compared against in the
        // grid listeners.
        lastSelectTabPosition = position;
        // commitAllowingStateLoss lets the switch go through even after the activity's state was
        // saved, with the change left out of that saved state.
        mTransaction.commitAllowingStateLoss();
        // Position 0 is the video tab: it gets toCallBack and a video start, while choosing any
        // other tab pauses fragment 0's video.
        if (position == 0) {
            fragments.get(position).toCallBack();
            fragments.get(position).toCallStartVideo();
        } else {
            fragments.get(0).toCallPauseVideo();
        }
    }

    /**
     * Builds the full-screen popup once and reuses it; each call moves focus to its cancel button
     * so the remote's OK key closes it.
     */
    private void showEWMPop() {
        if (pop == null) {
            DisplayMetrics dm = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // On a 1920x1080 screen height is 540 and width is (1920/3)*2 = 1280, so the image is
            // 540x540 and the backing panel 1280 by 0.7*540 = 378.
            int height = dm.heightPixels / 2;
            int width = (dm.widthPixels / 3) * 2;

            View view = LayoutInflater.from(this).inflate(R.layout.pop_img, null, false);
            // The last argument makes the popup focusable, so key events reach its buttons instead
            // of the activity.
            pop = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);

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

            // An empty click handler makes the layout consume its clicks, so taps on the panel
            // itself do nothing rather than fall through.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            btn.requestFocus();
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pop.dismiss();
                }
            });
            // Outside touches dismiss the popup; it is shown anchored under img_code while its
            // size fills the parent.
            pop.setOutsideTouchable(true);
            pop.showAsDropDown(img_code);
        } else {
            // Reuse path: the view tree already exists, so only focus and display are redone.
            TextView btn = pop.getContentView().findViewById(R.id.btn_cancle);
            btn.requestFocus();
            pop.showAsDropDown(img_code);
        }

    }

    /**
     * Requests the column list with argument "1"; on success builds the tab list and fragments, on
     * failure only toasts the message.
     */
    private void loadColumn() {

        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    Log.e("jsonData", jsonData);
                    JSONObject jsonObject = new JSONObject(jsonData);
                    if (jsonObject != null) {
                        // data is read as a string and parsed again by Gson into a list of Colum;
                        // a missing data or status key throws JSONException, which is caught and
                        // printed.
                        String jsonArray = jsonObject.getString("data");
                        Integer status = jsonObject.getInt("status");

                        // Both status 200 and a non-empty data string are needed; otherwise the
                        // tabs stay as they were.
                        if (status == 200 && !StringUtils.isEmpty(jsonArray)) {
                            Gson gson = new Gson();
                            ArrayList<Colum> tmp = gson.fromJson(jsonArray, new TypeToken<ArrayList<Colum>>() {
                            }.getType());
                            colums.clear();
                            // With two or more columns a made-up "首页" column with id "9999" is put
                            // first, and initColoumFragment matches that name to create the
                            // HomeFragment; a 3-item response yields 4 tabs with home at position
                            // 0.
                            if (tmp != null && tmp.size() >= 2) {

                                Colum cl = new Colum();
                                cl.setId("9999");
                                cl.setName("首页");
                                colums.add(cl);
                                colums.addAll(tmp);

                                // columsAll gets the same entries; callToFragment uses its indexes
                                // as grid positions.
                                columsAll.add(cl);
                                columsAll.addAll(tmp);
                            } else {
                                colums.addAll(tmp);
                                columsAll.addAll(tmp);
                            }
                            // The first column named "问答" is dropped from both lists; breaking
                            // right after remove stops the for-each before it touches the changed
                            // list, which would throw ConcurrentModificationException.
                            for (Colum colum : columsAll) {
                                if (colum.getName().equals("问答")) {
                                    columsAll.remove(colum);
                                    break;
                                }
                            }

                            for (Colum colum : colums) {
                                if (colum.getName().equals("问答")) {
                                    colums.remove(colum);
                                    break;
                                }
                            }

                            // Rebuilds fragments and the tab grid from the filtered list.
                            initColoumFragment(colums);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String s) {
                ToastUtil.show(s);
            }
        };

        httpProxy.httpGetColums("1", callback);
    }

    /**
     * Mirrors colums after filtering; callToFragment maps a column name to a grid position through
     * it, so its order must match the grid's.
     */
    private ArrayList<Colum> columsAll;

    /**
     * Asks the server for version info and, if state is 1 and version_code is above the installed
     * version, saves that code, binds to UpdateService and starts it with the download URL.
     * Whenever data is non-empty and no early return happens, a leftover APK whose version equals
     * the installed one is deleted with its folder.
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
                                String downloadUri = jsob.optString("download_url");
                                String versionName = jsob.optString("version_name");
                                String description = jsob.optString("descrp");
                                String versionCode = jsob.optString("version_code");

                                // An empty code or one not above the local version, such as server
                                // 12 against local 12, returns early and also skips the cleanup
                                // below. A non-numeric code throws NumberFormatException, which
                                // the JSONException catch does not cover.
                                if (StringUtils.isEmpty(versionCode)
                                        || Integer.parseInt(versionCode) <= VersionUtil.getLocalVersion(App.getInstance().getActivity())) {
                                    return;
                                }
                                // Saved so onSettingCheckUpdate accepts only an APK whose version
                                // matches this code.
                                CacheManager.getInstance().saveNewByPageFlag("newVersionCode", versionCode);
                                Intent updateIntent = new Intent(TvNewsActivity3.this, UpdateService.class);
                                // Binding hands the DownloadBinder to serviceConnection, where
                                // completion triggers the install prompt; startService passes the
                                // URL and loadType 1 to the service.
                                TvNewsActivity3.this.bindService(updateIntent, serviceConnection, BIND_AUTO_CREATE);
                                updateIntent.putExtra("strUpdateUrl", downloadUri);
                                updateIntent.putExtra("loadType", 1);
                                startService(updateIntent);
                            }
                            // If the APK in the update folder already has the installed version,
                            // that update was applied, so the folder is removed.
                            final File updateDir = new File(Environment.getExternalStorageDirectory().getPath() + "/YdDaliyNewsUpdate");
                            final File renameFile = new File(updateDir.toString() + "/" + UpdateService.apkNames);
                            int code = APKInfoUtil.apkInfo(renameFile.getPath(), App.getInstance().getActivity());
                            if (code == VersionUtil.getLocalVersion(App.getInstance().getActivity())) {
                                FileUtil.deleteDirWihtFile(updateDir);
                            }
                        }
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void failure(String s) {

            }
        };
        httpProxy.checkVersion(callback);
    }

    /**
     * Cleared on every path through onSettingCheckUpdate.
     */
    private boolean flag = false;

    /**
     * Handles the return from the unknown-sources settings screen opened by
     * startInstallPermissionSettingActivity; if permission is now granted installation goes on,
     * otherwise the user is told to enable it by hand.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_APP_INSTALL) {
            boolean isPermission = isHasInstallPermissionWithO(this);
            if (isPermission) {
                onSettingCheckUpdate();
            } else {
                ToastUtil.show("请手动打开安装外部来源应用！");
            }
        }

    }

    /**
     * Set by serviceConnection once UpdateService binds.
     */
    private UpdateService.DownloadBinder binder;
    /**
     * On connect, registers a progress listener with the service: progress is only logged and
     * completion shows the install prompt.
     */
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            binder = (UpdateService.DownloadBinder) iBinder;
            binder.gerService().setProgressNum(new UpdateService.ProgressNum() {
                @Override
                public void progress(int i) {
                    Log.e("progress", i + "");
                }

                @Override
                public void complete(File file) {//下载完成
                    showInstallApkPop("请更新最新版本！");

                }

                @Override
                public void isDown(boolean isDown) {

                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.e("onServiceDisconnected", componentName.toShortString());
        }
    };

    /**
     * unbindService throws IllegalArgumentException when the connection was never bound, as when
     * no update was found, so the exception is caught and printed.
     */
    @Override
    protected void onDestroy() {
        if (serviceConnection != null) {
            try {
                unbindService(serviceConnection);
            } catch (Exception e) {
                e.printStackTrace();
            }

            super.onDestroy();
        }
    }

    /**
     * Removes any earlier fragments, creates one per column, then binds the columns to the one-row
     * tab grid. The grid's selection listener and the presenter's click listener both route to
     * switchFragment, or re-show the current fragment when the same tab is chosen again.
     */
    private void initColoumFragment(ArrayList<Colum> colums) {
        if (fragments.size() > 0) {
            FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
            for (BaseFragment fragment : fragments) {
                mTransaction.remove(fragment);
            }
            // Old fragments are removed from layout_frame before the new list replaces them, so
            // they do not stay next to the new ones.
            mTransaction.commit();
        }
        fragments.clear();
        for (int i = 0; i < colums.size(); i++) {
            BaseFragment fragment;
            // Only the column named "首页" gets a HomeFragment; "50" is passed to each factory
            // unchanged.
            if (colums.get(i).getName().equals("首页")) {
                fragment = HomeFragment.newInstance(colums.get(i).getId(), colums.get(i).getName(), "50");
            } else {
                fragment = DefaultFragment.newInstance(colums.get(i).getId(), colums.get(i).getName(), "50");
            }
            fragments.add(fragment);
        }
        tab_grid.setNumRows(1);
        tab_grid.setGravity(Gravity.CENTER_VERTICAL);
        MyTabPresenter presenter = new MyTabPresenter();
        presenter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(Presenter.ViewHolder itemViewHolder, Object item) {
                // Reads the grid's selected position rather than the clicked item, so a click acts
                // on whichever tab the grid holds as selected.
                final int position = tab_grid.getSelectedPosition();
                // -1 means nothing has been shown since the rebuild, so focus moves to the clicked
                // tab.
                if (lastSelectTabPosition==-1){
                    itemViewHolder.view.requestFocus();
                }
                // Same tab again: no switch; the current fragment is shown again and given
                // toCallBack, the video restarts on tab 0, and commitNowAllowingStateLoss applies
                // this at once.
                if (lastSelectTabPosition == position) {
                    FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
                    if (tvServiceFragment != null && tvServiceFragment.isAdded() && tvServiceFragment.isVisible()) {
                        mTransaction.hide(tvServiceFragment);
                    }
                    if (tvBaoLiaoFragment != null && tvBaoLiaoFragment.isAdded() && tvBaoLiaoFragment.isVisible()) {
                        mTransaction.remove(tvBaoLiaoFragment);
                        tvBaoLiaoFragment = null;
                    }
                    if (fragments.get(position) != null) {
                        if (fragments.get(position).isAdded()) {
                            mTransaction.show(fragments.get(position));
                            if (fragments.get(position).isVisible()) {
                                fragments.get(position).toCallBack();
                                if (position == 0) {
                                    fragments.get(position).toCallStartVideo();
                                }
                            }
                        }
                    }
                    mTransaction.commitNowAllowingStateLoss();
                } else {
                    switchFragment(position);
                }
            }
        });
        ArrayObjectAdapter objectAdapter = new ArrayObjectAdapter(presenter);
        objectAdapter.addAll(0, colums);
        ItemBridgeAdapter bridgeAdapter = new ItemBridgeAdapter(objectAdapter);
        tab_grid.setAdapter(bridgeAdapter);
        // The initial tab comes from the intent; setting lastSelectTabPosition to -1 just after
        // makes the first selection event, at whatever position, count as a change and go through
        // switchFragment.
        tab_grid.setSelectedPosition(I_select_position);
        tab_grid.requestFocus();
        lastSelectTabPosition = -1;

        // Moving the selection with the remote drives fragment switching, so focusing a tab is
        // enough to change the content.
        tab_grid.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                super.onChildViewHolderSelected(parent, child, position, subposition);
                Logger.d("onChildViewHolderSelected", "-----" + position + " ----   " + subposition);
                // The first selection after a rebuild also gives that tab focus.
                if (lastSelectTabPosition == -1) {
                    child.itemView.requestFocus();
                }
                // Same logic as the click handler above, so a repeated selection re-shows the
                // current fragment instead of switching.
                if (lastSelectTabPosition == position) {
                    FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
                    if (tvServiceFragment != null && tvServiceFragment.isAdded() && tvServiceFragment.isVisible()) {
                        mTransaction.hide(tvServiceFragment);
                    }
                    if (tvBaoLiaoFragment != null && tvBaoLiaoFragment.isAdded() && tvBaoLiaoFragment.isVisible()) {
                        mTransaction.remove(tvBaoLiaoFragment);
                        tvBaoLiaoFragment = null;
                    }
                    if (fragments.get(position) != null) {
                        if (fragments.get(position).isAdded()) {
                            mTransaction.show(fragments.get(position));
                            if (fragments.get(position).isVisible()) {
                                fragments.get(position).toCallBack();
                                if (position == 0) {
                                    fragments.get(position).toCallStartVideo();
                                }
                            }
                        }
                    }
                    mTransaction.commitNowAllowingStateLoss();
                } else {
                    switchFragment(position);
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

    /**
     * Restarts the video only when tab 0 is selected, such as after coming back from
     * TvServiceActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (fragments != null && fragments.size() > 0) {
            int position = tab_grid.getSelectedPosition();
            if (position == 0) {
                if (fragments.get(position) != null) {
                    fragments.get(position).toCallStartVideo();
                }
            }
        }
    }

    /**
     * A left or right press that leaves focus on the same view as the previous press means focus
     * could not move, so that view is shaken as feedback; the key still goes to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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

    private void showAnimation(View view) {
        // Each axis moves -5, +5, then back to 0 pixels, both together over 100 ms, ending at the
        // original position.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "translationY", -5.0F, 5.0F, 0);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "translationX", -5.0F, 5.0F, 0);
        AnimatorSet animatorSet1 = new AnimatorSet();//组合动画
        animatorSet1.play(animator1).with(animator2);
        animatorSet1.setDuration(100);
        animatorSet1.start();
    }

    /**
     * Opens the service screen as its own activity rather than a fragment.
     */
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
        tvBaoLiaoFragment = (DefaultFragment) fragment;
        transaction.add(R.id.layout_frame, tvBaoLiaoFragment);
        transaction.commit();
    }

    /**
     * Builds the exit confirmation once with the app name in its message; OK finishes the activity
     * and close only dismisses.
     */
    private void showExitPop() {
        if (exitPop == null) {
            DisplayMetrics dm = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screen_w = dm.widthPixels;
            int screen_h = dm.heightPixels;
            String msg = "是否退出" + getResources().getString(R.string.app_name) + "?";

            exitPop = new NoticePopuwindow(this);
            exitPop.init(screen_h, screen_w, msg,null,null);
            exitPop.setOnChildClickListener(new NoticePopuwindow.OnChildClickListener() {
                @Override
                public void onOkBtnClick() {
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
    /**
     * Back unwinds one level per press: service fragment, then overlay, then whatever the current
     * fragment handles in toCallBack, then a jump to tab 0, then the image popup, and only then
     * the default behaviour.
     */
    @Override
    public void onBackPressed() {
        if (tvServiceFragment != null && tvServiceFragment.isAdded() && tvServiceFragment.isVisible()) {
            FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
            mTransaction.hide(tvServiceFragment);
            int p = tab_grid.getSelectedPosition();
            // The selected tab's fragment is shown again and toCallStartVideo is called on it,
            // whichever tab it is.
            mTransaction.show(fragments.get(p));
            fragments.get(p).toCallStartVideo();
            mTransaction.commit();
        } else if (tvBaoLiaoFragment != null && tvBaoLiaoFragment.isAdded() && tvBaoLiaoFragment.isVisible()) {
            FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
            mTransaction.remove(tvBaoLiaoFragment);
            tvBaoLiaoFragment = null;
            int p = tab_grid.getSelectedPosition();
            mTransaction.show(fragments.get(p));
            fragments.get(p).toCallStartVideo();
            mTransaction.commit();
        } else {
            int position = tab_grid.getSelectedPosition();
            if (fragments != null && fragments.size() > 0 && fragments.get(position) instanceof BaseFragment) {
                BaseFragment f = fragments.get(position);
                // A false return from toCallBack means the fragment did not use the back press, so
                // it passes on to the tab and popup checks.
                if (!f.toCallBack()) {
                    if (tab_grid.getSelectedPosition() != 0) {
                        // Selecting 0 fires the grid listener, which switches to the home
                        // fragment.
                        tab_grid.setSelectedPosition(0);
                    } else {
                        if (pop != null && pop.isShowing()) {
                            pop.dismiss();
                        } else {
                            super.onBackPressed();
                        }
                    }
                }

            } else {
                // No column loaded: nothing holds the back key.
                super.onBackPressed();
            }
        }
    }

    /**
     * Selects the grid position of the first column in columsAll with the given name, which
     * switches fragments through the selection listener; an unknown name leaves the selection
     * unchanged.
     */
    @Override
    public void callToFragment(String colum_name,String id) {
        for (int i = 0; i < columsAll.size(); i++) {
            if (columsAll.get(i).getName().equals(colum_name)) {
                tab_grid.setSelectedPosition(i);
                break;
            }
        }
    }
    /**
     * canRequestPackageInstalls exists from Android O; a null context answers false.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private boolean isHasInstallPermissionWithO(Context context) {
        if (context == null) {
            return false;
        }
        return context.getPackageManager().canRequestPackageInstalls();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity(Context context) {
        if (context == null) {
            return;
        }
        // Opens the per-app unknown-sources setting for this package; the result comes back to
        // onActivityResult under REQUEST_CODE_APP_INSTALL.
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, REQUEST_CODE_APP_INSTALL);
    }

    // 设置升级
    public void onSettingCheckUpdate() {
        // Renames the downloaded file to UpdateService.apkNames if that copy is not there yet,
        // then installs only if the APK's version code is non-zero and equals the newVersionCode
        // saved by checkVersion; otherwise the folder is deleted and the user asked to download
        // again.
        File updateDir = new File(Environment.getExternalStorageDirectory().getPath() + "/YdDaliyNewsUpdate");
        File updateFile = new File(updateDir.toString() + UpdateService.apkName);
        File renameFile = new File(updateDir.toString() + "/" + UpdateService.apkNames);

        if (!renameFile.exists()) {
            File file = new File(updateDir, UpdateService.apkNames);
            // renameTo returns false when the rename fails, such as when the downloaded file does
            // not exist; the method then stops after a toast.
            if (updateFile.renameTo(file)) {
                ToastUtil.show("成功");

            } else {
                ToastUtil.show("失败");
                flag = false;
                return;
            }
        }
        // A code of 0 is rejected, and any code other than the saved one, such as 11 when 12 was
        // saved, sends the folder to deletion.
        int code = APKInfoUtil.apkInfo(renameFile.getPath(), this);
        if (code != 0 && String.valueOf(code).equals(CacheManager.getInstance().readNewByPageFlag("newVersionCode"))) {
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(this, App.fileProvider, renameFile);
                installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(renameFile);

            }
            installIntent.setDataAndType(uri, "application/vnd.android.package-archive");

            // Each activity that can handle the install intent is also granted access to the URI
            // explicitly, beyond the flag on the intent.
            List<ResolveInfo> resolveLists = getPackageManager().queryIntentActivities(installIntent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resolveLists) {
                String packageName = resolveInfo.activityInfo.packageName;
                this.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            startActivity(installIntent);
            flag = false;
        } else {
            deleteDirWihtFile(updateDir);
            Toast.makeText(this, "安装包错误，请重新下载", Toast.LENGTH_SHORT).show();
            flag = false;
        }
    }

    /**
     * Deletes the directory's files, recurses into subdirectories, then removes the directory,
     * which works only once it is empty; a missing or non-directory argument returns at once.
     */
    public static void deleteDirWihtFile(File dir) {
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;
        for (File file : dir.listFiles()) {
            if (file.isFile())
                file.delete(); // 删除所有文件
            else if (file.isDirectory())
                deleteDirWihtFile(file); // 递规的方式删除文件夹
        }
        dir.delete();// 删除目录本身
    }

    /**
     * Install prompt, built on the first download completion and reused after.
     */
    private NoticePopuwindow popupWindow = null;

    /**
     * The message is set only when the popup is first built, so later calls show the original
     * text.
     */
    private void showInstallApkPop(String msg) {
        if (popupWindow == null) {
            DisplayMetrics dm = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screen_w = dm.widthPixels;
            int screen_h = dm.heightPixels;

            popupWindow = new NoticePopuwindow(this);
            popupWindow.init(screen_h, screen_w, msg,null,null);
            popupWindow.setOnChildClickListener(new NoticePopuwindow.OnChildClickListener() {
                @Override
                public void onOkBtnClick() {
                    // On O and above, OK first checks install permission; without it the settings
                    // screen opens, the popup stays up, and onActivityResult carries on the
                    // install.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        boolean hasInstallPermission = isHasInstallPermissionWithO(TvNewsActivity3.this);
                        if (!hasInstallPermission) {
                            startInstallPermissionSettingActivity(TvNewsActivity3.this);
                            return;
                        }
                    }
                    popupWindow.dismiss();
                    onSettingCheckUpdate();
                }

                @Override
                public void onCloseBtnClick() {
                    popupWindow.dismiss();
                }
            });
        }
        popupWindow.showAtLocation(tab_grid, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Request code that onActivityResult matches for the install-permission settings screen.
     */
    public static final int REQUEST_CODE_APP_INSTALL = 100;


    /**
     * Returns true below Android M or when write permission is already held; otherwise requests
     * read and write under request code 555 and returns false, so the caller leaves the work to
     * onRequestPermissionsResult.
     */
    public boolean isGrantExternalRW(Activity activity) {
        boolean flag = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,}, 555);
            flag = false;
        }
        return flag;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // 555 is the request code used by isGrantExternalRW; only the first result, for the
            // first permission in request order, decides whether checkVersion runs.
            case 555:
                // 同时申请了读写两个权限，结果数组可能不止一项
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkVersion();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Leanback presenter that renders each Colum as a bold 36sp focusable text tab colored through
     * a gradient shader on its paint, and forwards clicks to the registered listener.
     */
    private class MyTabPresenter extends Presenter {
        /**
         * Tab that last lost focus. A tab losing focus keeps the highlight colors, so the last
         * chosen tab stays marked while focus is elsewhere; when another tab gains focus, oldView
         * is reset to plain colors.
         */
        private View oldView = null;
        private OnItemClickListener onItemClickListener = null;

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            TextView textView = new AppCompatTextView(parent.getContext()) {
                @Override
                public void setSelected(boolean selected) {
                    super.setSelected(selected);

                }
            };
            textView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        if (oldView != null && oldView != v) {
                            updateTextColor((TextView) oldView, false);
                        }
                        updateTextColor((TextView) v, hasFocus);
                    } else {
                        oldView = v;
                        updateTextColor((TextView) v, true);
                    }
                }
            });
            // ActionMenuView.LayoutParams extends LinearLayout.LayoutParams, so the assignment
            // compiles; 30 px margins on each side space the tabs apart.
            LinearLayout.LayoutParams params = new ActionMenuView.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(30, 0, 30, 0);
            textView.setLayoutParams(params);
            textView.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.white_));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
            textView.setFocusable(true);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            textView.setFocusableInTouchMode(true);
            // Starts with the unfocused colors so the shader is in place before the first draw.
            updateTextColor(textView, false);
            return new Presenter.ViewHolder(textView);
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, final Object item) {
            // Items that are not Colum are left unbound.
            if (item instanceof Colum) {
                final TextView text = (TextView) viewHolder.view;
                text.setText(((Colum) item).getName());
                // The listener is set again on every bind because view holders are recycled across
                // items; capturing item makes each click report the item currently bound.
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onClick(viewHolder, item);
                        }
                    }
                });
            }
        }

        /**
         * Colors go through a vertical LinearGradient on the text paint rather than setTextColor;
         * it spans from 0 to one text-size height, and CLAMP repeats the end color past that.
         * Unfocused uses the same color at both ends, giving a flat color.
         */
        private void updateTextColor(TextView textview, boolean hasFocus) {
            String startColor = null;
            String endColor = null;
            if (hasFocus) {
                startColor = "#FB8A1E";
                endColor = "#F14A20";
            } else {
                startColor = "#FFFFFF";
                endColor = "#FFFFFF";
            }
            LinearGradient mLinearGradient = new LinearGradient(0, 0, 0, textview.getPaint().getTextSize(), Color.parseColor(startColor), Color.parseColor(endColor), Shader.TileMode.CLAMP);
            textview.getPaint().setShader(mLinearGradient);
            // Changing the paint's shader does not by itself redraw the view, so invalidate asks
            // for one.
            textview.invalidate();
        }

        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {

        }
    }

    /**
     * Click callback for tab items, given the leanback view holder and the bound item.
     */
    interface OnItemClickListener {
        void onClick(Presenter.ViewHolder itemViewHolder, Object item);
    }

    /**
     * Finds a tab item's text and layout by id; a null view leaves both fields null.
     */
    class ViewHolder {

        TextView tab_item_text;
        public LinearLayout item_layout;

        ViewHolder(View tabView) {
            if (tabView != null) {
                tab_item_text = tabView.findViewById(R.id.tab_item_text);
                item_layout = tabView.findViewById(R.id.tab_item);
            }
        }
    }
}
