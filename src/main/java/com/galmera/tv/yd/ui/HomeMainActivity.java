/*
 * Main screen that, once storage permission is held, asks the server for the newest version and
 * drives a self-update. checkVersion parses the reply and, when the remote version_code is higher,
 * saves that code and binds to and starts UpdateService to download the package. When the download
 * completes, the bound serviceConnection shows an install popup. Confirming the popup (after the
 * unknown-sources permission on Android O and later) leads to onSettingCheckUpdate, which renames
 * the downloaded file, checks its version code and signature against this app, and hands it to the
 * system installer. The back key shows an exit confirmation popup instead of leaving at once.
 */
package com.galmera.tv.yd.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import com.galmera.tv.yd.App;
import com.galmera.tv.yd.R;
import com.galmera.tv.yd.basic.BasicActivity;
import com.galmera.tv.yd.httpUtils.ResponsStringData;
import com.galmera.tv.yd.service.UpdateService;
import com.galmera.tv.yd.utils.APKInfoUtil;
import com.galmera.tv.yd.utils.CacheManager;
import com.galmera.tv.yd.utils.FileUtil;
import com.galmera.tv.yd.utils.Logger;
import com.galmera.tv.yd.utils.StringUtils;
import com.galmera.tv.yd.utils.ToastUtil;
import com.galmera.tv.yd.utils.VersionUtil;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeMainActivity extends BasicActivity {
    private NoticePopuwindow popupWindow;
    private boolean flag;
    private Uri uri;
    /**
     * Request code for the unknown-sources settings screen; onActivityResult matches it to resume
     * the install.
     */
    public static final int REQUEST_CODE_APP_INSTALL = 100;
    private UpdateService.DownloadBinder binder;
    private boolean isDown = false;

    /**
     * Bound in checkVersion and unbound in onDestroy. On connect it registers a progress callback
     * on the service, and the callback's complete call opens the install popup.
     */
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            binder = (UpdateService.DownloadBinder) iBinder;
            binder.gerService().setProgressNum(new UpdateService.ProgressNum() {
                @Override
                public void progress(int progressNum) {
                    Log.e("progress", "" + progressNum);
                }

                @Override
                public void complete(File downFile) {
                    //下载完成提示
                    //downFile 是写入本地的文件
                    showInstallApkPop("请更新最新版本！");
                }

                @Override
                public void isDown(boolean isdown) {

                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.e("onServiceDisconnected", componentName.toShortString());

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flags are set before super.onCreate and setContentView, so the window is
        // full screen from its first layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager
                .LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_main);
        //初始化屏幕属性，全局使用
        DisplayMetrics dm = new DisplayMetrics();
        // The display size is stored in App so other screens can read it.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        App.getInstance().setScreenHeight(dm.heightPixels);
        App.getInstance().setScreenWidth(dm.widthPixels);
        // If storage permission still has to be requested, the version check runs later from
        // onRequestPermissionsResult.
        if (isGrantExternalRW(HomeMainActivity.this)) {
            //检测更新
            checkVersion();
        }
    }


    @RequiresApi(api = Build.VERSION_CODES.O)
    private boolean isHasInstallPermissionWithO(Context context) {
        if (context == null) {
            return false;
        }
        // Reports whether the user has allowed this app to install packages from unknown sources.
        return context.getPackageManager().canRequestPackageInstalls();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity(Context context) {
        if (context == null) {
            return;
        }
        // Opens the settings page for this package only; the user's choice comes back through
        // onActivityResult with REQUEST_CODE_APP_INSTALL.
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, REQUEST_CODE_APP_INSTALL);
    }

    //安装apk
    public void onSettingCheckUpdate() {
        File updateDir = new File(Environment.getExternalStorageDirectory().getPath() + "/YdDaliyNewsUpdate");
        // updateFile appends apkName directly onto the directory path, while renameFile and the
        // rename target put a slash before apkNames.
        File updateFile = new File(updateDir.toString() + UpdateService.apkName);

        File renameFile = new File(updateDir.toString() + "/" + UpdateService.apkNames);
        // The downloaded file is renamed only when the renamed package does not exist yet. A
        // failed rename shows a toast and ends the install attempt.
        if (!renameFile.exists()) {
            File file = new File(updateDir, UpdateService.apkNames);

            if (updateFile.renameTo(file)) {
                ToastUtil.show("成功");
            } else {
                ToastUtil.show("失败");
                flag = false;
                return;
            }
        }
        // The package is accepted only when its version code is not 0, equals the code that
        // checkVersion saved under newVersionCode, and its signatures match the installed app. For
        // example, a saved "57" and a file reporting 57 pass the first two checks. On any mismatch
        // the whole update folder is deleted, so a new download is needed.
        int code = APKInfoUtil.apkInfo(renameFile.getPath(), HomeMainActivity.this);
        if (code == 0 || !String.valueOf(code).equals(CacheManager.getInstance().readNewByPageFlag("newVersionCode"))
                || !hasSameSignature(renameFile)) {
            deleteDirWihtFile(updateDir);
            Toast.makeText(this, "安装包错误，请重新下载", Toast.LENGTH_SHORT).show();
            flag = false;
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            uri = FileProvider.getUriForFile(HomeMainActivity.this, App.fileProvider, renameFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(renameFile);
        }

        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Every activity that can open the package is granted access to the URI, so whichever
        // installer handles the intent can read the file.
        List<ResolveInfo> resolveLists = this.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // 然后全部授权
        for (ResolveInfo resolveInfo : resolveLists) {
            String packageName = resolveInfo.activityInfo.packageName;
            this.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        startActivity(intent);
        flag = false;
    }

    /**
     * Compares the signer sets as sets, so their order does not matter. It returns false when the
     * archive cannot be parsed, names a different package, carries no signatures, or when this
     * package's own info cannot be found.
     */
    private boolean hasSameSignature(File apkFile) {
        PackageManager pm = getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || !getPackageName().equals(archiveInfo.packageName)
                || archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installedInfo.signatures == null) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(installedInfo.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archiveInfo.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Deletes the files first, then subfolders recursively, then the folder itself. A null
     * argument, a missing path or a non-directory returns without doing anything.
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
     * 显示安装apk窗口
     *
     * @param message 要显示的文字
     */
    private void showInstallApkPop(String message) {
        // The popup is created and shown only on the first call. While popupWindow is set, later
        // calls show nothing.
        if (popupWindow == null) {
            //初始化屏幕属性
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int W_PIXELS = dm.widthPixels;
            int H_PIXELS = dm.heightPixels;
            popupWindow = new NoticePopuwindow(this);
            popupWindow.init(H_PIXELS, W_PIXELS, message, "立即更新", "下次再说");
            popupWindow.setOnChildClickListener(new NoticePopuwindow.OnChildClickListener() {
                @Override
                public void onOkBtnClick() {
                    // On O and later, without install permission, the user is sent to settings and
                    // the popup stays open; the install then continues from onActivityResult.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        boolean installPermission = isHasInstallPermissionWithO(HomeMainActivity.this);
                        if (!installPermission) {
                            startInstallPermissionSettingActivity(HomeMainActivity.this);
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
            popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);//设置layout在PopupWindow中显示的位置
        }
    }

    /***
     * 申请内存卡写入权限
     * @param activity
     * @return
     */
    public boolean isGrantExternalRW(Activity activity) {
        boolean permission = false;
        // Before Android M, permissions are granted at install time, so this returns true.
        // Otherwise it returns false while the request runs, and the answer arrives in
        // onRequestPermissionsResult under code 555.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.checkSelfPermission(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            String[] requestPermissions = new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
            activity.requestPermissions(requestPermissions, 555);
        } else {
            permission = true;
        }
        return permission;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 写入权限是最后申请的一项
        if (requestCode == 555 && grantResults.length > 0 && grantResults[grantResults.length - 1] == PackageManager.PERMISSION_GRANTED) {
            //检测更新
            checkVersion();
        }
    }

    //是否有新版本 提示更新
    public void checkVersion() {
        // The reply is expected as an object whose "data" array's first element holds state,
        // download_url and version_code. Only state 1 can start a download.
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                Logger.d("checkVersion", jsonData);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(jsonData);
                    if (jsonObject != null) {
                        JSONArray jsonDataObj = jsonObject.getJSONArray("data");
                        if (jsonDataObj != null && jsonDataObj.length() > 0) {
                            JSONObject jsob = (JSONObject) jsonDataObj.get(0);
                            if (jsob.optInt("state") == 1) {
                                String downloadUri = jsob.optString("download_url");
                                String versionCode = jsob.optString("version_code");
                                if (!StringUtils.isEmpty(versionCode)) {
                                    // The codes are compared as integers, so a remote "10" beats a
                                    // local 9, where a string comparison would not.
                                    if (Integer.parseInt(versionCode) > VersionUtil.getLocalVersion(App.getInstance().getActivity())) {
                                        CacheManager.getInstance().saveNewByPageFlag("newVersionCode", versionCode);
                                        Intent intent = new Intent(HomeMainActivity.this, UpdateService.class);
                                        // The service is bound first so its progress callback gets
                                        // registered. The extras are added after binding, so they
                                        // reach the service through startService, which keeps it
                                        // running for the download.
                                        HomeMainActivity.this.bindService(intent, serviceConnection, Service.BIND_AUTO_CREATE);
                                        intent.putExtra("strUpdateUrl", downloadUri);
                                        intent.putExtra("loadType", 1);
                                        HomeMainActivity.this.startService(intent);
                                    }
                                }
                            }
                            // This runs whatever the state: if a renamed package left from an
                            // earlier update already has the installed version code, that update
                            // is in place and the folder is cleared.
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
            public void failure(String errorMsg) {

            }
        };
        httpProxy.checkVersion(callback);
    }

    /**
     * 关闭APP
     */
    private NoticePopuwindow exitPop = null;

    /**
     * Built once and reused; unlike the install popup, it is shown on every call. Null button
     * texts are passed to init.
     */
    private void showExitPop() {
        if (exitPop == null) {
            //初始化屏幕属性
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int W_PIXELS = dm.widthPixels;
            int H_PIXELS = dm.heightPixels;
            //处理展示信息
            String msg = "是否退出" + getResources().getString(R.string.app_name) + "?";
            exitPop = new NoticePopuwindow(this);
            exitPop.init(H_PIXELS, W_PIXELS, msg, null, null);
            exitPop.setOnChildClickListener(new NoticePopuwindow.OnChildClickListener() {
                @Override
                public void onOkBtnClick() {
                    exitPop.dismiss();
                    // Confirming finishes this activity.
                    finish();
                }

                @Override
                public void onCloseBtnClick() {
                    exitPop.dismiss();
                }
            });
        }
        exitPop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);//设置layout在PopupWindow中显示的位置
    }

    @Override
    public void onBackPressed() {
        // The back key asks for confirmation instead of closing the screen at once.
        showExitPop();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After returning from settings, the permission is checked again; if it is granted, the
        // install starts directly without showing the popup again.
        if (requestCode == REQUEST_CODE_APP_INSTALL) {
            boolean installPermission = isHasInstallPermissionWithO(this);
            if (installPermission) {
                onSettingCheckUpdate();
            } else {
                ToastUtil.show("请手动打开安装外部来源应用！");
            }
        }

    }

    @Override
    protected void onDestroy() {
        // unbindService throws IllegalArgumentException when no binding was made, for example when
        // no newer version was found; that exception is caught and printed.
        if (serviceConnection != null) {
            try {
                unbindService(serviceConnection);
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onDestroy();
        }
    }


}
