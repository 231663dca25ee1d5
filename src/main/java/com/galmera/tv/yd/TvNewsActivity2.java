/*
 * Hosts a full-screen TV news screen whose tabs come from a column list fetched from the server.
 * Each column gets a TvNewsFragment and a focusable custom tab in llTabLayout. TabClick and
 * switchFragment show the matching fragment in layout_frame, and the support TabLayout is kept on
 * the same index. lastSelectTabPosition, fragments and tvServiceFragment are shared by these
 * paths. A second path checks for a newer build, downloads it through a bound UpdateService, asks
 * for install permission on Android O and up, and hands the verified APK to the system installer.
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
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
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
import android.support.v4.content.ContextCompat;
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
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The BaseFragment callbacks let fragments open the service panel (callShowService) or jump to a
 * column by name (callToFragment); callShowBaoLiao does nothing here.
 */
public class TvNewsActivity2 extends BasicActivity implements BaseFragment.ToCallActivity, BaseFragment.ToCallReplayFragment {
    private ImageView img_icon;
    private ImageView img_code;
    private TabLayout tab_layout;
    private LinearLayout head;
    /**
     * Filled by loadColumn in the same order as columsAll; its entries drive the fragments and
     * tabs, so index i here matches fragments, llTabLayout children and TabLayout tabs.
     */
    private ArrayList<Colum> colums;//频道
    private ArrayList<Colum> columsAll;//频道
    /**
     * Holds one fragment per entry of colums, at the same index, rebuilt by initColoumFragment.
     */
    private ArrayList<TvNewsFragment> fragments;
    private TabLayout.Tab tabMore;
    private FrameLayout frameLayout;
    private HttpProxy httpProxy;
    private PopupWindow popupWindow;
    ViewHolder holder;
    /**
     * Request code for the unknown-sources settings screen, matched in onActivityResult.
     */
    public static final int REQUEST_CODE_APP_INSTALL = 100;
    private LinearLayout llTabLayout;
    private boolean flag;
    private boolean isDown = false;

    /**
     * Returns false for a null context; otherwise asks PackageManager whether this app may
     * currently request package installs, which only exists from Android O.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private boolean isHasInstallPermissionWithO(Context context) {
        if (context == null) {
            return false;
        }

        return context.getPackageManager().canRequestPackageInstalls();
    }

    /**
     * Android O应用权限设置界面
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity(Context context) {
        if (context == null) {
            return;
        }
        // Opens the unknown-sources page for this package only; the result returns to
        // onActivityResult, which checks again and continues the install.
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, REQUEST_CODE_APP_INSTALL);
    }


    /**
     * Installs the downloaded update. The APK is renamed once to UpdateService.apkNames. It is
     * installed only if its version code is non-zero, matches the newVersionCode string cached by
     * checkVersion, and its signatures match the running app. For example, cached "42", APK code
     * 42 and the same signer set launches the installer; any mismatch deletes the update directory
     * instead.
     */
    public void onSettingCheckUpdate() {
        File updateDir = new File(Environment.getExternalStorageDirectory().getPath() + "/YdDaliyNewsUpdate");
        File updateFile = new File(updateDir.toString() + UpdateService.apkName);
        File renameFile = new File(updateDir.toString() + "/" + UpdateService.apkNames);
        //重命名文件
        if (!renameFile.exists()) {
            File file = new File(updateDir, UpdateService.apkNames);
            if (!updateFile.renameTo(file)) {
                ToastUtil.show("失败");
                flag = false;
                return;
            } else {
                ToastUtil.show("成功");
            }
        }
        int code = APKInfoUtil.apkInfo(renameFile.getPath(), TvNewsActivity2.this);
        // The cache holds the code as a string, so the parsed int is turned into a string before
        // comparing.
        if (code != 0 && String.valueOf(code).equals(CacheManager.getInstance().readNewByPageFlag("newVersionCode"))
                && hasMatchingSignature(renameFile)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // 安装应用
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //给应用文件赋予临时的读写权限
                uri = FileProvider.getUriForFile(TvNewsActivity2.this, App.fileProvider, renameFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);  //添加这一句表示对目标应用临时授权该Uri所代表的文件
            } else {
                uri = Uri.fromFile(renameFile);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // The intent flag only covers the activity that finally handles it, so read and write
            // access to the URI is also granted to every package that can resolve the install
            // intent.
            List<ResolveInfo> resolveLists = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            // 然后全部授权
            for (ResolveInfo resolveInfo : resolveLists) {
                String packageName = resolveInfo.activityInfo.packageName;
                grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            startActivity(intent);
            flag = false;
        } else {
            // Removing the whole directory also removes the rejected APK, so a later check has no
            // stale file to pick up.
            deleteDirWihtFile(updateDir);
            Toast.makeText(TvNewsActivity2.this, "安装包错误，请重新下载", Toast.LENGTH_SHORT).show();
            flag = false;
        }
    }

    /**
     * Requires the archive to carry signatures and to declare this app's own package name. The
     * signer arrays are compared as sets, so order and duplicates do not matter: archive {A}
     * against installed {A} passes, {A, B} against {A} fails. Any null, empty or lookup failure
     * returns false.
     */
    private boolean hasMatchingSignature(File apk) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Deletes depth first: plain files go first, subdirectories recurse, and the directory itself
     * is removed last, once empty. A null, missing or non-directory argument returns with nothing
     * done.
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

    //显示弹框
    private void showWebviewPop(String msg) {
        // The popup is built and shown only on the first call; while the reference is kept, later
        // calls do nothing and their message is not used.
        if (popupWindow == null) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screen_w = dm.widthPixels;
            int screen_h = dm.heightPixels;
            popupWindow = new NoticePopuwindow(this);
            ((NoticePopuwindow) (popupWindow)).init(screen_h, screen_w, msg, null, null);
            ((NoticePopuwindow) (popupWindow)).setOnChildClickListener(new NoticePopuwindow.OnChildClickListener() {
                @Override
                public void onOkBtnClick() {
                    // On O and up, without install permission the popup stays open and the user is
                    // sent to settings; onActivityResult resumes the install once permission is
                    // granted.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        boolean hasInstallPermission = isHasInstallPermissionWithO(TvNewsActivity2.this);
                        if (!hasInstallPermission) {
                            startInstallPermissionSettingActivity(TvNewsActivity2.this);
                            return;
                        }
                    }
                    //有安装权限
                    popupWindow.dismiss();
                    onSettingCheckUpdate();
                }

                @Override
                public void onCloseBtnClick() {
                    popupWindow.dismiss();
                }
            });
            // Anchored to the window of tab_layout at the bottom of the screen.
            popupWindow.showAtLocation(tab_layout, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * 检查权限
     */
    public boolean isGrantExternalRW(Activity activity) {
        // Below Android M this always returns true. On M and up, a missing write permission
        // triggers a request for both read and write and returns false, so the version check waits
        // for onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.checkSelfPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 555);
            return false;
        }
        return true;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 555 is the code used in isGrantExternalRW; the write permission is second in the
        // requested array, hence index 1.
        if (requestCode == 555) {
            // 第二项为写存储权限
            if (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                checkVersion();
            }
        }
    }

    /**
     * The fullscreen flag is set before super.onCreate and setContentView, so the window is
     * fullscreen before content is attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_news);
        setSwipeBackEnable(false);
        httpProxy = new HttpProxy();
        colums = new ArrayList<>();
        columsAll = new ArrayList<>();
        fragments = new ArrayList<>();
        // Views must be bound before loadColumn, because its callback fills tab_layout and
        // llTabLayout.
        initView();
        loadColumn();
        // The version check runs now only if storage permission is already held; otherwise it runs
        // after the grant.
        if (isGrantExternalRW(this)) {
            checkVersion();
        }
    }

    private void initView() {
        img_icon = findViewById(R.id.img_icon);
        img_code = findViewById(R.id.img_ewm_code);
        tab_layout = findViewById(R.id.tab_layout);
        ViewPager view_pager = findViewById(R.id.view_pager);
        head = findViewById(R.id.head);
        frameLayout = findViewById(R.id.layout_frame);
        llTabLayout = findViewById(R.id.ll_tab_layout);
        // The pager stays hidden; column fragments are swapped inside layout_frame by fragment
        // transactions.
        view_pager.setVisibility(View.GONE);
        frameLayout.setVisibility(View.VISIBLE);

        Glide.with(this).load(R.drawable.ewm_3).into(img_code);
        // The icon animation starts 5000 ms after launch, on the UI thread. This assumes the icon's
        // drawable is an AnimationDrawable.
        img_icon.postDelayed(new Runnable() {
            @Override
            public void run() {
                AnimationDrawable anim_icon = (AnimationDrawable) img_icon.getDrawable();
                anim_icon.start();
            }
        }, 5000);

        head.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the sizing run once. With a head 100 px tall,
                // the icon becomes 78×78 and the code image 78 wide by 100 tall.
                head.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int height = head.getMeasuredHeight();
                LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) img_icon.getLayoutParams();
                iconParams.width = (int) (height * 0.78);
                iconParams.height = (int) (height * 0.78);
                img_icon.setLayoutParams(iconParams);

                LinearLayout.LayoutParams ewmParams = (LinearLayout.LayoutParams) img_code.getLayoutParams();
                ewmParams.width = (int) (height * 0.78);
                ewmParams.height = height;
                img_code.setLayoutParams(ewmParams);
            }
        });

        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Leaving page 0 pauses the first fragment's video and returning to it restarts
                // it; both are skipped while the list is empty.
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

        img_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the small code image toggles the enlarged code popup.
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                } else {
                    showEWMPop();
                }
            }
        });
    }

    /**
     * Index of the shown column; -1 means none, a value initColoumFragment sets so that the first
     * click counts as a change.
     */
    private int lastSelectTabPosition = 0;

    /**
     * Hides the service panel if it is showing, hides the previously shown column when the index
     * changes, then adds the target fragment on its first use or shows it again. After the commit,
     * column 0 is refreshed and its video started, while any other column pauses column 0's video.
     */
    private void switchFragment(int position) {
        FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
        if (tvServiceFragment != null && tvServiceFragment.isAdded() && tvServiceFragment.isVisible()) {
            mTransaction.hide(tvServiceFragment);
        }
        //如果当前的fragment不是上次的那个fragment
        if (lastSelectTabPosition != position) {
            //先隐藏，再显示
            if (lastSelectTabPosition >= 0) {
                // Skipped while lastSelectTabPosition is -1, which happens only before the first
                // selection.
                if (fragments.get(lastSelectTabPosition) != null && fragments.get(lastSelectTabPosition).isAdded()) {
                    mTransaction.hide(fragments.get(lastSelectTabPosition));
                }
            }
            //当前fragment标识
            lastSelectTabPosition = position;
        }
        if (fragments.get(position) != null) {
            if (fragments.get(position).isAdded()) {
                mTransaction.show(fragments.get(position));
                if (fragments.get(position).isVisible())
                    fragments.get(position).toCallBack();
            } else {
                // Adding happens once per fragment; later selections only show and hide it, so its
                // state survives tab switches.
                mTransaction.add(R.id.layout_frame, fragments.get(position));
            }
        }
        mTransaction.commitAllowingStateLoss();

        // Runs right after a commit that is not executed immediately, and always on column 0's
        // fragment.
        if (position == 0) {
            fragments.get(position).toCallBack();
            fragments.get(position).toCallStartVideo();
        } else {
            fragments.get(0).toCallPauseVideo();

        }
    }

    private PopupWindow pop = null;

    /**
     * Builds the enlarged code popup once and reuses it. The image is square with a side of half
     * the screen height, so a 1080 px tall screen gives 540×540. A tap on the backing layout
     * dismisses it.
     */
    private void showEWMPop() {
        if (pop == null) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int height = dm.heightPixels / 2;
            View view = LayoutInflater.from(TvNewsActivity2.this).inflate(R.layout.pop_img, null, false);
            // Passing false makes the popup non-focusable, so key focus stays with the activity.
            pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
            ImageView img = view.findViewById(R.id.img);
            View layout = view.findViewById(R.id.layout);

            Glide.with(this).load(R.drawable.ewm_big).into(img);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) img.getLayoutParams();
            layoutParams.height = height;
            layoutParams.width = height;
            img.setLayoutParams(layoutParams);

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

    /**
     * Fetches the column list with argument "1". The data field is parsed as a Colum array only
     * when status is 200 and the data string is not empty. A JSON parse error is only logged, and
     * a request failure shows its message as a toast.
     */
    private void loadColumn() {
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    Log.e("jsonData", jsonData);
                    JSONObject jsonObject = new JSONObject(jsonData);
                    if (jsonObject != null) {
                        String jsonArray = jsonObject.getString("data");
                        Integer status = jsonObject.getInt("status");
                        if (status == 200 && !StringUtils.isEmpty(jsonArray)) {
                            Gson gson = new Gson();
                            ArrayList<Colum> tmp = gson.fromJson(jsonArray, new TypeToken<ArrayList<Colum>>() {
                            }.getType());

                            colums.clear();

                            // With two or more columns, a home column with id "9999" is put first
                            // in both lists; with fewer, the server list is used as is.
                            if (tmp != null && tmp.size() >= 2) {
                                Colum cl = new Colum();
                                cl.setId("9999");
                                cl.setName("首页");
                                colums.add(cl);
                                colums.addAll(tmp);

                                columsAll.add(cl);
                                columsAll.addAll(tmp);
                            } else {
                                colums.addAll(tmp);
                                columsAll.addAll(tmp);
                            }
                            // Only the first column with this name is dropped from each list;
                            // breaking right after remove stops the for-each before its iterator
                            // would throw ConcurrentModificationException.
                            for (Colum colum : columsAll) {
                                if (colum.getName().equals("问答")) {
                                    columsAll.remove(colum);
                                    break;
                                }
                            }
                            for (Colum colum1 : colums) {
                                if (colum1.getName().equals("问答")) {
                                    colums.remove(colum1);
                                    break;
                                }
                            }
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
     * Asks the server for the latest build and reads only the first element of the data array.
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
                            // State 1 means an update is offered: a version_code higher than the
                            // local one is cached and its download started. An empty or not-higher
                            // code returns at once and skips the cleanup below.
                            if (state == 1) {
                                String downloadUri = jsob.optString("download_url");
                                String versionCode = jsob.optString("version_code");
                                if (!StringUtils.isEmpty(versionCode)) {
                                    int code = Integer.parseInt(versionCode);
                                    int localCode = VersionUtil.getLocalVersion(App.getInstance().getActivity());
                                    if (code > localCode) {
                                        CacheManager.getInstance().saveNewByPageFlag("newVersionCode", versionCode);

                                        Intent updateIntent = new Intent(TvNewsActivity2.this, UpdateService.class);
                                        // Binding hands serviceConnection the binder so progress
                                        // callbacks get registered; the URL and load type extras
                                        // are set before startService, so the start request
                                        // carries them.
                                        bindService(updateIntent, serviceConnection, BIND_AUTO_CREATE);
                                        updateIntent.putExtra("strUpdateUrl", downloadUri);
                                        updateIntent.putExtra("loadType", 1);
                                        startService(updateIntent);
                                    } else {
                                        return;
                                    }
                                } else {
                                    return;
                                }
                            }
                            // Reached when state is not 1, or after a download was started. If the
                            // saved APK has the same version code as the installed app, it has
                            // already been installed and the update directory is removed.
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
            public void failure(String s) {

            }
        };
        httpProxy.checkVersion(callback);
    }


    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the settings screen closes, permission is checked again: granted continues the
        // install, otherwise a toast asks the user to enable it by hand.
        if (requestCode == REQUEST_CODE_APP_INSTALL) {
            boolean isPermission = isHasInstallPermissionWithO(TvNewsActivity2.this);
            if (isPermission) {
                onSettingCheckUpdate();
            } else {
                ToastUtil.show("请手动打开安装外部来源应用！");
            }
        }
    }


    private UpdateService.DownloadBinder binder;
    private Uri uri;

    /**
     * On connect, registers a progress listener with the download service; progress is only
     * logged, and completion opens the update notice, which leads to the install flow.
     */
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = (UpdateService.DownloadBinder) service;
            // The listener is set only once the service is bound, so progress from before the
            // connection is not seen.
            binder.gerService().setProgressNum(new UpdateService.ProgressNum() {
                @Override
                public void progress(int num) {
                    Log.e("progress", num + "");
                }

                @Override
                public void isDown(boolean isflag) {
                }

                @Override
                public void complete(File file) {
                    showWebviewPop("请更新最新版本！");
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e("onServiceDisconnected", name.toShortString());
        }
    };


    /*
      Destroy method
     */
    @Override
    protected void onDestroy() {
        // unbindService throws IllegalArgumentException for a connection that is not bound, so the
        // call is wrapped.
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
     * Builds one fragment and one TabLayout tab per column, then the custom focusable tab row.
     * Setting lastSelectTabPosition to -1 and clicking child 0 makes TabClick take its switching
     * path and show the first column. Focus entering the row is forwarded to the selected tab.
     */
    private void initColoumFragment(ArrayList<Colum> colums) {
        fragments.clear();
        for (int i = 0; i < colums.size(); i++) {
            // Uses index i in both colums and columsAll, which loadColumn fills in parallel; the
            // last argument is passed through unchanged.
            TvNewsFragment allFragment = TvNewsFragment.newInstance(colums.get(i).getId(), colums.get(i).getName(), columsAll.get(i).getId(), columsAll.get(i).getName(), "50");
            fragments.add(allFragment);
            tab_layout.addTab(tab_layout.newTab().setText(colums.get(i).getName()));
        }

        // With more than one tab, tab 0 is selected 100 ms later, after the tabs have been laid
        // out.
        if (tab_layout.getTabCount() > 1) {
            tab_layout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tab_layout.getTabAt(0).select();
                }
            }, 100);
        }
        llTabLayout.removeAllViews();
        for (int i = 0; i < colums.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_tv_layout, null);
            ViewHolder holder = new ViewHolder(view);
            holder.item_layout.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
            holder.tab_item_text.setText(String.valueOf(colums.get(i).getName()));
            holder.tab_item_text.setTextColor(getResources().getColor(R.color.white_));
            // The tag is the column index that TabClick reads back to choose the fragment.
            holder.item_layout.setTag(i);
            holder.item_layout.setOnClickListener(new TabClick());

            holder.item_layout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // A focused tab's text grows 1.3× wide and 1.4× tall with a vertical gradient
                    // over its text height. Losing focus restores the scale and keeps the gradient
                    // only on the selected tab.
                    if (hasFocus) {
                        ((TextView) ((LinearLayout) v).getChildAt(0)).setScaleX(1.3f);
                        ((TextView) ((LinearLayout) v).getChildAt(0)).setScaleY(1.4f);
                        //设置上下渐变（橙色到红色渐变）
                        LinearGradient mLinearGradient = new LinearGradient(0, 0, 0,
                                ((TextView) ((LinearLayout) v).getChildAt(0)).getPaint().getTextSize(), Color.parseColor("#FB8A1E"), Color.parseColor("#F14A20"), Shader.TileMode.CLAMP);
                        ((TextView) ((LinearLayout) v).getChildAt(0)).getPaint().setShader(mLinearGradient);
                        ((TextView) ((LinearLayout) v).getChildAt(0)).invalidate();
                        isFouceTab = true;

                    } else {
                        isFouceTab = false;
                        ((TextView) ((LinearLayout) v).getChildAt(0)).setScaleX(1.0f);
                        ((TextView) ((LinearLayout) v).getChildAt(0)).setScaleY(1.0f);
                        // A paint shader overrides the text colour, so an unselected tab gets a
                        // white-to-white gradient to look white again.
                        if (v.isSelected()) {
                            //设置上下渐变（橙色到红色渐变）
                            LinearGradient mLinearGradient = new LinearGradient(0, 0, 0,
                                    ((TextView) ((LinearLayout) v).getChildAt(0)).getPaint().getTextSize(), Color.parseColor("#FB8A1E"), Color.parseColor("#F14A20"), Shader.TileMode.CLAMP);
                            ((TextView) ((LinearLayout) v).getChildAt(0)).getPaint().setShader(mLinearGradient);
                            ((TextView) ((LinearLayout) v).getChildAt(0)).invalidate();
                        } else {
                            //设置上下渐变（白色到白色渐变）
                            LinearGradient mLinearGradient = new LinearGradient(0, 0, 0,
                                    ((TextView) ((LinearLayout) v).getChildAt(0)).getPaint().getTextSize(), Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF"), Shader.TileMode.CLAMP);
                            ((TextView) ((LinearLayout) v).getChildAt(0)).getPaint().setShader(mLinearGradient);
                            ((TextView) ((LinearLayout) v).getChildAt(0)).invalidate();
                        }
                    }
                }
            });

            llTabLayout.addView(holder.item_layout);
        }
        if (llTabLayout.getChildCount() > 0) {
            // -1 can never equal a real index, so the click below always switches to column 0.
            lastSelectTabPosition = -1;
            llTabLayout.getChildAt(0).callOnClick();
        }
        // Moves focus to the last selected tab, so keyboard or remote navigation lands on the
        // current column rather than the first child.
        llTabLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    llTabLayout.getChildAt(lastSelectTabPosition).requestFocus();
                }
            }
        });
    }

    /**
     * Finds the text view and the clickable container in an inflated tab item; both stay null when
     * the view is null.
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

    private boolean isFouceTab = false;

    @Override
    protected void onResume() {
        super.onResume();
        // On resume, video restarts only when the first column is the selected tab.
        if (fragments != null && fragments.size() > 0) {
            int position = tab_layout.getSelectedTabPosition();
            if (position == 0) {
                if (fragments.get(position) != null) {
                    fragments.get(position).toCallStartVideo();
                }
            }
        }
    }

    /**
     * Hides the selected column's fragment, then adds the service fragment on the first call and
     * only shows it on later calls. Uses a plain commit, unlike the tab paths.
     */
    @Override
    public void callShowService() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        int position = tab_layout.getSelectedTabPosition();
        if (fragments.get(position) != null) {
            transaction.hide(fragments.get(position));
        }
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

    /**
     * Handles clicks on the custom tabs.
     */
    private class TabClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            // Clicking the current tab again re-shows and refreshes its fragment, restarting video
            // on column 0, and commits synchronously so the fragment state is updated before the
            // handler returns.
            if (lastSelectTabPosition == position) {
                v.setSelected(true);
                FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
                if (tvServiceFragment != null && tvServiceFragment.isAdded() && tvServiceFragment.isVisible()) {
                    mTransaction.hide(tvServiceFragment);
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
                // The range check skips restyling when no tab was selected yet (-1); otherwise the
                // old tab goes back to white text, normal scale and a white gradient.
                if (lastSelectTabPosition >= 0 && lastSelectTabPosition < llTabLayout.getChildCount()) {
                    llTabLayout.getChildAt(lastSelectTabPosition).setSelected(false);
                    ((TextView) ((LinearLayout) llTabLayout.getChildAt(lastSelectTabPosition)).getChildAt(0)).setTextColor(ContextCompat.getColor(TvNewsActivity2.this, R.color.white_));
                    ((TextView) ((LinearLayout) llTabLayout.getChildAt(lastSelectTabPosition)).getChildAt(0)).setScaleX(1.0f);
                    ((TextView) ((LinearLayout) llTabLayout.getChildAt(lastSelectTabPosition)).getChildAt(0)).setScaleY(1.0f);
                    //设置上下渐变（白色到白色渐变）
                    LinearGradient mLinearGradient = new LinearGradient(0, 0, 0,
                            ((TextView) ((LinearLayout) llTabLayout.getChildAt(lastSelectTabPosition)).getChildAt(0)).getPaint().getTextSize(), Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF"), Shader.TileMode.CLAMP);
                    ((TextView) ((LinearLayout) llTabLayout.getChildAt(lastSelectTabPosition)).getChildAt(0)).getPaint().setShader(mLinearGradient);
                    ((TextView) ((LinearLayout) llTabLayout.getChildAt(lastSelectTabPosition)).getChildAt(0)).invalidate();
                }
                // Switches the fragment first, then keeps the TabLayout on the same index, because
                // other methods read getSelectedTabPosition to find the shown column.
                switchFragment(position);
                tab_layout.getTabAt(position).select();
                v.setSelected(true);
                //设置上下渐变（橙色到红色渐变）
                LinearGradient mLinearGradient = new LinearGradient(0, 0, 0,
                        ((TextView) ((LinearLayout) v).getChildAt(0)).getPaint().getTextSize(), Color.parseColor("#FB8A1E"), Color.parseColor("#F14A20"), Shader.TileMode.CLAMP);
                ((TextView) ((LinearLayout) v).getChildAt(0)).getPaint().setShader(mLinearGradient);
                ((TextView) ((LinearLayout) v).getChildAt(0)).invalidate();
            }
        }
    }

    private NoticePopuwindow exitPop = null;

    /**
     * Builds an exit confirmation with the app name once and reuses it; OK closes the activity and
     * the other button only hides the popup.
     */
    private void showExitPop() {
        if (exitPop == null) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screen_w = dm.widthPixels;
            int screen_h = dm.heightPixels;
            String msg = "是否退出" + getResources().getString(R.string.app_name) + "?";
            exitPop = new NoticePopuwindow(this);
            exitPop.init(screen_h, screen_w, msg, null, null);
            exitPop.setOnChildClickListener(new NoticePopuwindow.OnChildClickListener() {
                @Override
                public void onOkBtnClick() {
                    exitPop.dismiss();
                    TvNewsActivity2.this.finish();
                }

                @Override
                public void onCloseBtnClick() {
                    exitPop.dismiss();
                }
            });
        }
        exitPop.showAtLocation(tab_layout, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onBackPressed() {
        // When the service panel is visible, back hides it and brings back the selected column,
        // starting its video. Otherwise the selected fragment handles back via toCallBack, and a
        // false result opens the exit popup.
        if (tvServiceFragment != null && tvServiceFragment.isAdded() && tvServiceFragment.isVisible()) {
            FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
            mTransaction.hide(tvServiceFragment);
            int p = tab_layout.getSelectedTabPosition();
            mTransaction.show(fragments.get(p));
            fragments.get(p).toCallStartVideo();
            mTransaction.commit();
        } else {
            int position = tab_layout.getSelectedTabPosition();
            if (fragments != null && fragments.size() > 0) {
                // The list only holds TvNewsFragment, so this test fails only for a null entry.
                if (fragments.get(position) instanceof TvNewsFragment) {
                    TvNewsFragment f = fragments.get(position);
                    if (!f.toCallBack()) {
                        showExitPop();
                    }
                }
            } else {
                // No column loaded: back still asks before leaving.
                showExitPop();
            }
        }
    }

    private TvServiceFragment tvServiceFragment = null;

    /**
     * Finds the first column in columsAll with the given name, then selects its TabLayout tab and
     * clicks the custom tab at the same index, which runs the normal TabClick switch.
     */
    @Override
    public void callToFragment(String name, String code) {
        for (int i = 0; i < columsAll.size(); i++) {
            if (columsAll.get(i).getName().equals(name)) {
                tab_layout.getTabAt(i).select();
                llTabLayout.getChildAt(i).callOnClick();
                break;
            }
        }
    }
}
