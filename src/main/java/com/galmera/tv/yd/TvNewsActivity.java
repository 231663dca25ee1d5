/*
 * Runs the main TV news screen. It shows a tab strip tied to a pager of column fragments loaded
 * from the server, a service panel that can replace the pager, a QR code popup, and a self-update
 * flow. On create it builds the views and requests the columns, and once storage permission is
 * held it asks the server for a newer version. A newer version starts and binds the update
 * service, and its completion callback shows a prompt whose OK button leads to the install. Before
 * launching the installer, the install step checks the downloaded archive's version code, package
 * name and signatures. The fragments list, the colums list and the tabs share indexes, and the
 * home page's video at index 0 is started or paused as pages, tabs, resume and back change.
 */
package com.galmera.tv.yd;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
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
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TvNewsActivity extends BasicActivity implements BaseFragment.ToCallActivity {
    /**
     * Request code for the unknown-sources settings screen, which onActivityResult matches to
     * retry the install when the user comes back.
     */
    public static final int REQUEST_CODE_APP_INSTALL = 100;

    private ImageView img_icon; //左边动画
    private ImageView img_code;    //展示二维码
    private LinearLayout head;
    private TabLayout tab_layout;
    private TabLayout.Tab tabMore;
    private ViewPager view_pager;
    private FrameLayout frameLayout;
    private TvPagerAdapter adapter;
    private HttpProxy httpProxy;
    /**
     * colums feeds the adapter and the tab labels, while columsAll is read at the same indexes
     * when fragments are built, so both must hold the columns in the same order.
     */
    private ArrayList<Colum> colums, columsAll;
    /**
     * Holds one fragment per column, in the same order as colums and the tabs, and index 0 is the
     * page whose video the activity starts and pauses.
     */
    private ArrayList<TvNewsFragment> fragments;
    /**
     * Set back to false on each return path of onSettingCheckUpdate.
     */
    private boolean flag;
    private Uri uri;
    private boolean isDown = false;
    /**
     * Created on the first callShowService and reused after that, so later calls show it again
     * instead of adding a second copy.
     */
    private TvServiceFragment tvServiceFragment = null;
    private UpdateService.DownloadBinder binder;

    /**
     * Shared by the tab callbacks and initColoumFragment, and rebuilt from whichever tab view is
     * being styled.
     */
    ViewHolder holder;

    /**
     * On Android O and later, reports whether this app may request package installs. A null
     * context gives false, which sends callers down the settings path.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private boolean isHasInstallPermissionWithO(Context context) {
        if (context == null) {
            return false;
        }

        return context.getPackageManager().canRequestPackageInstalls();
    }

    // 跳转到打开安装外部应用开关的设置里
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity(Context context) {
        if (context == null) {
            return;
        }

        // The package: URI opens the settings screen on this app's own toggle, and the result
        // comes back through onActivityResult with REQUEST_CODE_APP_INSTALL.
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, REQUEST_CODE_APP_INSTALL);
    }


    /*安装*/
    public void onSettingCheckUpdate() {
        // The download lives in a fixed folder on external storage. apkName on the next line is
        // joined with no separator, unlike apkNames, which gets a slash.
        File updateDir = new File(Environment.getExternalStorageDirectory().getPath() + "/YdDaliyNewsUpdate");
        File updateFile = new File(updateDir.toString() + UpdateService.apkName);// 待改名的下载文件
        File renameFile = new File(updateDir.toString() + "/" + UpdateService.apkNames);

        // The rename happens only when no file with the final name exists yet. A failed rename
        // shows a toast and stops before any of the checks below.
        if (!renameFile.exists()) {
            File file = new File(updateDir, UpdateService.apkNames);
            boolean isRename = updateFile.renameTo(file);
            if (!isRename) {
                ToastUtil.show("失败");
                flag = false;
                return;
            } else {
                ToastUtil.show("成功");
            }
        }
        // Rejects the archive in three cases: apkInfo returns 0, its code differs from the
        // newVersionCode saved by checkVersion, or isSignedAsThisApp fails. For example, a saved
        // value of "25" and an archive code of 24 fail the string compare, so the whole folder is
        // deleted and the user is told to download again.
        int code = APKInfoUtil.apkInfo(renameFile.getPath(), this);
        if (code == 0 || !String.valueOf(code).equals(CacheManager.getInstance().readNewByPageFlag("newVersionCode"))
                || !isSignedAsThisApp(renameFile)) {
            deleteDirWihtFile(updateDir); /*清理临时目录*/
            Toast.makeText(this, "安装包错误，请重新下载", Toast.LENGTH_SHORT).show();
            flag = false;
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, App.fileProvider, renameFile);
            //给目标应用一个临时授权
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(renameFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        /*安装*/
        List<ResolveInfo> resInfoList = getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // Grants read and write on the URI to every activity that can handle the install intent,
        // so whichever installer opens it can read the content URI.
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        startActivity(intent);

        flag = false;

    }

    /*校验安装包的包名与签名是否与当前应用一致*/
    private boolean isSignedAsThisApp(File apk) {
        // GET_SIGNATURES fills the signatures of both the archive and the installed package, so
        // the two can be compared.
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
        // A null archive info, missing signatures or a different package name all reject the file
        // before the installed package is looked up.
        if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the arrays element by element in order, so any differing
            // signature, or a different count, gives false.
            return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /*清除临时目录*/
    public static void deleteDirWihtFile(File dir) {
        // Returns without doing anything for null, missing or non-directory input.
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;
        // Deletes depth first: files are deleted, subfolders are emptied by recursion, and only
        // then is the folder itself removed, because File.delete fails on a non-empty directory.
        for (File file : dir.listFiles()) {
            if (file.isFile()) {
                file.delete(); // 删除所有文件
            } else if (file.isDirectory()) {
                deleteDirWihtFile(file); // 递规的方式删除文件夹
            }
        }
        dir.delete();// 删除目录本身
    }

    private NoticePopuwindow popupWindow;

    /*提示更新*/
    private void showWebviewPop(String msg) {
        // The popup is built and shown only while the field is null. Once it exists, later calls
        // do nothing, so only the first message is ever set.
        if (popupWindow == null) {
            /*得到手机屏幕的宽高*/
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int screen_w = metrics.widthPixels;
            int screen_h = metrics.heightPixels;
            popupWindow = new NoticePopuwindow(this);
            popupWindow.init(screen_h, screen_w, msg, null, null);
            popupWindow.setOnChildClickListener(new NoticePopuwindow.OnChildClickListener() {
                @Override
                public void onOkBtnClick() {
                    // On O and later, a missing install permission opens settings and leaves the
                    // popup up. onActivityResult then continues the install if the user grants it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        boolean hasInstallPermission = isHasInstallPermissionWithO(TvNewsActivity.this);
                        if (!hasInstallPermission) {
                            startInstallPermissionSettingActivity(TvNewsActivity.this);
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

            // Anchored through tab_layout's window and placed at the bottom of the screen.
            popupWindow.showAtLocation(tab_layout, Gravity.BOTTOM, 0, 0);
        }
    }

    public boolean isGrantExternalRW(Activity activity) {
        // Below Android M, permissions are granted at install time, so this returns true at once.
        // Otherwise it requests both storage permissions under code 555 and returns false, and
        // onRequestPermissionsResult takes over.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.checkSelfPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 555);

            return false;
        } else {
            return true;
        }

    }

    @SuppressLint("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The version check runs only when both results are granted, in the order read then write.
        // Any denial skips the update check for this launch.
        if (requestCode == 555 && grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            checkVersion();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is set before super.onCreate and setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_news);
        setSwipeBackEnable(false);

        // The lists are created before initView, because initView hands them to the adapter that
        // loadColumn later fills.
        httpProxy = new HttpProxy();
        colums = new ArrayList<>();
        columsAll = new ArrayList<>();
        fragments = new ArrayList<>();
        initView();
        // Both requests report back through callbacks.
        loadColumn();

        if (isGrantExternalRW(this)) {
            checkVersion();
        }
    }

    private void initView() {
        img_icon = findViewById(R.id.img_icon);
        img_code = findViewById(R.id.img_ewm_code);
        tab_layout = findViewById(R.id.tab_layout);
        view_pager = findViewById(R.id.view_pager);
        head = findViewById(R.id.head);
        frameLayout = findViewById(R.id.layout_frame);
        adapter = new TvPagerAdapter(getSupportFragmentManager(), fragments, colums);

        // With autoRefresh set to true, the TabLayout rebuilds its tabs whenever the adapter
        // changes. That is why custom tab views are applied only after notifyDataSetChanged.
        tab_layout.setupWithViewPager(view_pager, true);
        view_pager.setAdapter(adapter);
        Glide.with(this).load(R.drawable.ewm_2).into(img_code);

        // The cast requires the layout to give img_icon an AnimationDrawable.
        AnimationDrawable anim_icon = (AnimationDrawable) img_icon.getDrawable();
        anim_icon.start();
        //动态赋值
        // The header height is known only after layout. The listener removes itself first, so the
        // sizing runs once. The icon becomes square at that height. The code image gets 0.78 of
        // the width, so a 100 px header gives a 78×100 image.
        head.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                head.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int height = head.getMeasuredHeight(); //动态设置头部宽高

                LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) img_icon.getLayoutParams();
                params1.width = height;
                params1.height = height;
                img_icon.setLayoutParams(params1);

                LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) img_code.getLayoutParams();
                params2.width = (int) (height * 0.78);
                params2.height = height;
                img_code.setLayoutParams(params2);
            }
        });

        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Records the tab labelled 更多 when it is selected.
                if (tab.getText().toString().equals("更多")) {
                    tabMore = tab;
                }
                // Before initColoumFragment sets custom views, getCustomView is null. The holder's
                // fields stay null, so the styling is skipped.
                holder = new ViewHolder(tab.getCustomView());
                if (holder.tab_item_text != null) {
                    holder.item_layout.setSelected(true);
                    holder.tab_item_text.setTextColor(getResources().getColor(R.color.white_));
                }
                // Picking a tab while the service panel is shown closes the panel and brings back
                // the pager.
                if (frameLayout.getVisibility() == View.VISIBLE) {
                    frameLayout.setVisibility(View.GONE);
                    view_pager.setVisibility(View.VISIBLE);
                }
                // Uses the pager's current item: when it is page 0, the home video starts.
                int position = view_pager.getCurrentItem();
                if (position == 0) {
                    fragments.get(position).toCallStartVideo();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                holder = new ViewHolder(tab.getCustomView());
                if (holder.tab_item_text != null) {
                    holder.tab_item_text.setSelected(false);
                    holder.item_layout.setSelected(false);
                    holder.tab_item_text.setTextColor(getResources().getColor(R.color.white_));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // When the panel is visible, reselecting closes it. Otherwise the current
                // fragment's toCallBack runs, its result is ignored, and page 0 restarts its
                // video.
                if (frameLayout.getVisibility() == View.VISIBLE) {
                    frameLayout.setVisibility(View.GONE);
                    view_pager.setVisibility(View.VISIBLE);
                    int position = view_pager.getCurrentItem();
                    if (position == 0) {
                        fragments.get(position).toCallStartVideo();
                    }
                } else {
                    int position = view_pager.getCurrentItem();
                    if (fragments.get(position) != null) {
                        fragments.get(position).toCallBack();
                        if (position == 0) {
                            fragments.get(position).toCallStartVideo();
                        }
                    }

                }

            }
        });

        //Viewviewpager监听
        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Leaving page 0 pauses its video and returning starts it. The size check covers
                // the time before the columns arrive.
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
        if (tabMore != null) {
            tabMore.getCustomView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.show(tabMore.getText().toString());
                }
            });
        }

        //弹出二维码
        img_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the code image toggles the popup: a showing popup is closed, otherwise
                // it is shown.
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                } else {
                    showEWMPop();
                }
            }
        });

    }

    private PopupWindow pop = null;

    /*展示二维码*/
    private void showEWMPop() {
        // The popup view is inflated once and reused. The image is a square of half the screen
        // height, so 1920 px gives 960×960. The popup fills the window, and tapping the layout
        // dismisses it.
        if (pop == null) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int height = dm.heightPixels / 2;
            View view = LayoutInflater.from(this).inflate(R.layout.pop_img, null, false);
            pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
            ImageView img = view.findViewById(R.id.img);
            View layout = view.findViewById(R.id.layout);
            Glide.with(this).load(R.drawable.ewm_big).into(img);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) img.getLayoutParams();
            params.height = height;
            params.width = height;
            img.setLayoutParams(params);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pop.dismiss();
                }
            });
            pop.setOutsideTouchable(true);
            pop.showAsDropDown(img_code);
        } else {
            pop.showAsDropDown(img_code);
        }
    }


    /*加载数据*/
    private void loadColumn() {
        // Expects a JSON object with an int status and a string data field holding the column
        // array.
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    Log.e("jsonData", jsonData);
                    JSONObject jsonObject = new JSONObject(jsonData);
                    if (jsonObject != null) {
                        String jsonArray = jsonObject.getString("data");
                        Integer status = jsonObject.getInt("status");
                        // Columns are replaced only when status is 200 and data is not empty, so
                        // any other reply leaves the current tabs as they are.
                        if (status == 200 && !StringUtils.isEmpty(jsonArray)) {
                            Gson gson = new Gson();
                            ArrayList<Colum> tmp = gson.fromJson(jsonArray, new TypeToken<ArrayList<Colum>>() {
                            }.getType());
                            colums.clear();
                            // With two or more server columns, a local 首页 column with id 9999 is
                            // put first. For example, 3 server columns give 4 tabs with home at
                            // index 0. With fewer, the server list is used as it is.
                            if (tmp!=null&& tmp.size() >= 2) {
                                Colum cl = new Colum();
                                cl.setId("9999");
                                cl.setName("首页");
                                colums.add(cl); //首页
                                colums.addAll(tmp);
                                columsAll.add(cl); //首页
                                columsAll.addAll(tmp);
                            } else {
                                colums.addAll(tmp);
                                columsAll.addAll(tmp);
                            }
                            // Rebuilds fragments and tabs from the refreshed colums.
                            initColoumFragment(colums);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String message) {
                ToastUtil.show(message);
            }
        };
        httpProxy.httpGetColums("1", callback);
    }

    /**
     * 检测版本
     */
    public void checkVersion() {
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                Logger.d("checkVersion", jsonData);
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    if (jsonObject != null) {
                        // data must be an array, and only its first entry is used. A missing field
                        // throws a JSONException that the empty catch swallows.
                        JSONArray jsonDataObj = jsonObject.getJSONArray("data");
                        if (jsonDataObj != null && jsonDataObj.length() > 0) {
                            JSONObject jsob = (JSONObject) jsonDataObj.get(0);

                            // The update branch runs only when state is 1.
                            if (jsob.optInt("state") == 1) {
                                String downloadUri = jsob.optString("download_url");

                                //检测本地版本是否需要更新
                                String versionCode = jsob.optString("version_code");
                                // An empty version code, or one no greater than the installed
                                // version, returns early, which also skips the cleanup below. For
                                // example, server 12 and local 12 return here.
                                if (StringUtils.isEmpty(versionCode) || Integer.parseInt(versionCode) <= VersionUtil.getLocalVersion(App.getInstance().getActivity())) {
                                    return;
                                }
                                // The saved code is what onSettingCheckUpdate later compares the
                                // downloaded archive against.
                                CacheManager.getInstance().saveNewByPageFlag("newVersionCode", versionCode);
                                Intent updateIntent = new Intent(TvNewsActivity.this, UpdateService.class);
                                // The service is bound before the extras are added, so the bind
                                // intent carries none. startService delivers the URL and loadType
                                // 1, and the binding supplies the connection that registers the
                                // progress callback.
                                bindService(updateIntent, serviceConnection, BIND_AUTO_CREATE);
                                updateIntent.putExtra("strUpdateUrl", downloadUri);
                                updateIntent.putExtra("loadType", 1);
                                TvNewsActivity.this.startService(updateIntent);
                            }

                            // Cleanup runs when state is not 1 or after an update starts. If the
                            // renamed archive's code equals the installed version, the folder is
                            // deleted. For example, local 13 and archive 13 remove it.
                            File updateDir = new File(Environment.getExternalStorageDirectory().getPath() + "/YdDaliyNewsUpdate");
                            File renameFile = new File(updateDir.toString() + "/" + UpdateService.apkNames);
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
            public void failure(String message) {
            }
        };

        httpProxy.checkVersion(callback);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from the unknown-sources screen, the permission is checked again. If
        // granted, the install runs directly; if not, a toast asks the user to turn it on.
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
     * On connect, the binder is cast to UpdateService.DownloadBinder and a ProgressNum is
     * registered on its service. Progress is logged, and complete opens the update prompt that
     * leads to the install.
     */
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = (UpdateService.DownloadBinder) service;
            binder.gerService().setProgressNum(new UpdateService.ProgressNum() {
                @Override
                public void progress(int i) {
                    Log.e("progress", i + "");
                }

                @Override
                public void complete(File file) {
                    showWebviewPop("请更新最新版本！");
                }

                @Override
                public void isDown(boolean b) {

                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e("onServiceDisconnected", name.toShortString());
        }
    };

    @Override
    protected void onDestroy() {
        // unbindService throws IllegalArgumentException when nothing was bound, which happens
        // whenever no update started, so the call sits in a try.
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
     * 构造页卡
     */
    private void initColoumFragment(ArrayList<Colum> colums) {
        // Clears and rebuilds one fragment per column. Each gets the colums and columsAll entries
        // at the same index plus "50", so columsAll needs at least as many entries as colums.
        fragments.clear();
        int i;
        for (i = 0; i < colums.size(); i++) {
            TvNewsFragment allFragment = TvNewsFragment.newInstance(colums.get(i).getId(),
                    colums.get(i).getName(), columsAll.get(i).getId(), columsAll.get(i).getName(), "50");
            fragments.add(allFragment);
        }
        // Notifying makes the adapter, and through autoRefresh the TabLayout, rebuild the tabs,
        // which must exist before the loop below reads them.
        adapter.notifyDataSetChanged();

        // When there is more than one tab, the first one is selected 100 ms later so that its
        // selection callback runs.
        if (tab_layout.getTabCount() > 1) {
            tab_layout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tab_layout.getTabAt(0).select();
                }
            }, 100);
        }
        // Gives every tab the item_tv_layout view with its column name, marks index 0 as selected
        // and the rest as not, and sets white text in every case.
        for (i = 0; i < colums.size(); i++) {
            TabLayout.Tab tab = tab_layout.getTabAt(i);
            tab.setCustomView(R.layout.item_tv_layout);
            holder = new ViewHolder(tab.getCustomView());
            holder.tab_item_text.setText(String.valueOf(colums.get(i).getName()));
            holder.tab_item_text.setTextColor(getResources().getColor(R.color.white_));

            if (i == 0) {
                holder.tab_item_text.setSelected(true);
                holder.item_layout.setSelected(true);
                holder.tab_item_text.setTextColor(getResources().getColor(R.color.white_));
            } else {
                holder.tab_item_text.setSelected(false);
                holder.item_layout.setSelected(false);
                holder.tab_item_text.setTextColor(getResources().getColor(R.color.white_));
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the home video on resume when the pager is on page 0.
        if (fragments != null && fragments.size() > 0) {
            int position = view_pager.getCurrentItem();
            if (position == 0 && fragments.get(position) != null) {
                fragments.get(position).toCallStartVideo();
            }
        }
    }

    @Override
    public void callShowService() {  // 显示服务页面
        // The pager is hidden and the frame shown. The fragment is added once and shown on later
        // calls.
        view_pager.setVisibility(View.GONE);
        frameLayout.setVisibility(View.VISIBLE);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (tvServiceFragment == null) {
            tvServiceFragment = new TvServiceFragment();
            transaction.add(R.id.layout_frame, tvServiceFragment);
        } else {
            transaction.show(tvServiceFragment);
        }
        transaction.commit();
    }

    @Override
    public void callShowBaoLiao(Fragment fragment) {
    }

    @Override
    public void onBackPressed() {
        // When the service panel is open, back closes it and starts the current fragment's video,
        // whatever its index.
        if (frameLayout.getVisibility() == View.VISIBLE) {
            frameLayout.setVisibility(View.GONE);
            view_pager.setVisibility(View.VISIBLE);
            if (fragments != null && fragments.size() > 0 && fragments.get(view_pager.getCurrentItem()) != null) {
                fragments.get(view_pager.getCurrentItem()).toCallStartVideo();
            }
        } else {
            // Otherwise the current fragment's toCallBack gets the back key first. Only when it
            // returns false does the default handling run.
            int position = view_pager.getCurrentItem();
            if (fragments != null && fragments.size() > 0 && fragments.get(position) instanceof TvNewsFragment) {
                TvNewsFragment fragment = fragments.get(position);
                if (!fragment.toCallBack()) {
                    super.onBackPressed();
                }
            } else {
                // No column loaded: nothing holds the back key.
                super.onBackPressed();
            }
        }

    }

    /**
     * Looks up the text and layout views inside a tab's custom view. A null view leaves both
     * fields null, which the tab callbacks check through tab_item_text.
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
