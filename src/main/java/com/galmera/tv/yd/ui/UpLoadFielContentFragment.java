/*
 * Shows a four-column leanback grid of files of one type, fetched from the server page by page,
 * and opens or downloads the file the user picks. Setup waits for the first layout to learn the
 * grid's width. It then builds the presenter and adapter, loads page 1, and starts a background
 * loop that reloads page 1 every five seconds while the fragment is visible and resumed. Selecting
 * an item in the last row asks for the next page. The response handler clears the adapter on page
 * 1, appends on later pages, and sets isLast from totalRecords. The fields pageNum, isLast and
 * isRun are shared by the UI callbacks, the network callbacks and the refresh thread.
 */
package com.galmera.tv.yd.ui;

import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v17.leanback.widget.ArrayObjectAdapter;
import android.support.v17.leanback.widget.ItemBridgeAdapter;
import android.support.v17.leanback.widget.OnChildViewHolderSelectedListener;
import android.support.v17.leanback.widget.Presenter;
import android.support.v17.leanback.widget.VerticalGridView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.previewlibrary.ZoomMediaLoader;
import com.umeng.analytics.MobclickAgent;
import com.galmera.tv.yd.R;
import com.galmera.tv.yd.basic.BaseFragment;
import com.galmera.tv.yd.bean.tvBean.BaseBean;
import com.galmera.tv.yd.bean.tvBean.FileBean;
import com.galmera.tv.yd.httpUtils.HttpProxy;
import com.galmera.tv.yd.httpUtils.ResponsStringData2;
import com.galmera.tv.yd.httpUtils.download.OkHttpUtil;
import com.galmera.tv.yd.present.FilePresenter;
import com.galmera.tv.yd.utils.CallOtherOpeanFile;
import com.galmera.tv.yd.utils.ImageLoader;
import com.galmera.tv.yd.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

/**
 * 上传文件内容
 */
public class UpLoadFielContentFragment extends BaseFragment {


    /**
     * Argument keys. The type is sent to the server as the file category; the name is only written
     * to the log here.
     */
    private static final String ARG_TYPE = "type";
    private static final String ARG_NAME = "name";
    private String I_type, I_name;

    private VerticalGridView gridRight;
    private ArrayObjectAdapter rightobjectAdapter = null;

    //勿动
    private int pageSize = 40, pageNum = 1;
    /**
     * Used for the grid column count, the item width and the row arithmetic that triggers paging,
     * so changing it changes all three together.
     */
    private int numColumns = 4;//一行的数量
    /**
     * Set true when a next-page request is sent and when the adapter holds totalRecords items.
     * While it is true, reaching the last row asks for nothing. A failed later page or a non-final
     * page sets it back to false.
     */
    private boolean isLast = false;//判断是否是最后一批数据

    private HttpProxy httpProxy;

    /**
     * Built on the first click on an "other" file and then reused; its title and progress are
     * reset before each later download.
     */
    private MaterialDialog downloadDialog = null;

    /**
     * Stores type and name in the arguments bundle, so they survive fragment recreation and are
     * read back in onCreate.
     */
    public static UpLoadFielContentFragment getInstance(String type, String name) {
        UpLoadFielContentFragment fragment = new UpLoadFielContentFragment();

        Bundle bundle = new Bundle();
        bundle.putString(ARG_TYPE, type);
        bundle.putString(ARG_NAME, name);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null, and null is passed as the type to the request.
        if (getArguments() != null) {
            I_type = getArguments().getString(ARG_TYPE);
            I_name = getArguments().getString(ARG_NAME);
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_uploadfile_content, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        httpProxy = new HttpProxy();
        ZoomMediaLoader.getInstance().init(new ImageLoader());
        // The grid has no width until it is laid out, so setup waits for the first global layout.
        // The listener removes itself at once, so setup runs a single time.
        gridRight.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                gridRight.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int w = gridRight.getWidth();
                // Item width is one column minus 50 px, e.g. a 1600 px grid gives 1600 / 4 - 50 =
                // 350.
                initGrid(w / numColumns - 50);
                http_getUpLoadFile(I_type, pageSize, pageNum);
                startRefresh();
            }
        });
    }

    /**
     * 显示时开始每5秒刷新；隐藏或暂停时 isRun 清零，线程结束
     */
    private void startRefresh() {
        // Checking isRun keeps a second loop from starting while one is running; a hidden fragment
        // starts none.
        if (!isRun && isVisible()) {
            isRun = true;
            // The current Thread object is wrapped in a new Thread and that one is started, so the
            // loop body runs on the new thread.
            myThread = new Thread(myThread);
            myThread.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter exists only after onGlobalLayout ran initGrid, so a resume before that
        // leaves the start to the layout callback.
        if (rightobjectAdapter != null) {
            startRefresh();
        }
    }

    private void initView(View view) {
        gridRight = view.findViewById(R.id.grid_right);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.d("upLoadFileFragment", I_type + "-" + I_name + "   " + hidden);

        // Showing the fragment again resets to page 1, which the success handler treats as a full
        // reload by clearing the adapter.
        if(!hidden){
            //初始化
            pageNum=1;
            //刷新
            http_getUpLoadFile(I_type, pageSize, pageNum);
            startRefresh();
        }else {
            //停止定时
            isRun = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag makes the refresh loop leave its while condition; onResume or being
        // shown again starts a new one.
        isRun = false;
    }

    private void initGrid(int imgWidth) {
        gridRight.setNumColumns(numColumns);
        gridRight.setGravity(Gravity.CENTER);

        FilePresenter presenter = new FilePresenter();
        presenter.setImgWidth(imgWidth);

        presenter.setOnItemClickListener(new FilePresenter.onItemClickListener() {
            @Override
            public void onClick(Presenter.ViewHolder viewHolder, Object items) {
                if (items instanceof FileBean) {
                    FileBean bean = (FileBean) items;
                    FilePresenter.MyHolder holder = (FilePresenter.MyHolder) viewHolder;

                    // Types 1 to 3 open the detail screen with the matching play type, and type 4
                    // downloads or opens the file. Any other value matches no case, so the click
                    // does nothing.
                    switch (bean.getType()) {
                        case 1://1：视频
                            FileDetailsActivity.getInstance(getActivity(), FileDetailsActivity.PlayType.Video, bean.getName(), bean.getPath());
                            break;
                        case 2://2：音频
                            FileDetailsActivity.getInstance(getActivity(), FileDetailsActivity.PlayType.Audio, bean.getName(), bean.getPath());
                            break;
                        case 3://3：图片
                            FileDetailsActivity.getInstance(getActivity(), FileDetailsActivity.PlayType.Img, bean.getName(), bean.getPath());
                            break;
                        case 4://其他类型文件
                            if (null == downloadDialog) {
                                //初始化
                                MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
                                builder.title("下载" + bean.getName());
                                builder.content("已下载...");
                                builder.progress(false, 100);
                                builder.negativeText("取消");
                                builder.cancelable(false);
                                builder.onNegative(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        // Cancels the request tagged "download" and dismisses the
                                        // dialog. Later progress callbacks then find it not
                                        // showing and are ignored.
                                        OkHttpUtil.getInstance().cancle("download");
                                        dialog.dismiss();
                                    }
                                });

                                downloadDialog = builder.build();
                            }
                            File downloadFile = new File(Environment.getExternalStorageDirectory(), "/YdTvDownLoad/" + bean.getName());
                            // The name comes from the server. If it resolves outside the download
                            // folder, e.g. "../x", the click is dropped before any file is opened
                            // or fetched.
                            if (!isInDownloadDir(downloadFile)) {
                                break;
                            }
                            // A file of the same name already in the folder is opened directly
                            // instead of being fetched again.
                            if (downloadFile.exists()) {
                                CallOtherOpeanFile.openFile(getContext(), downloadFile);
                            } else {
                                downloadDialog.setTitle("下载" + bean.getName());
                                downloadDialog.setProgress(0);
                                downloadDialog.show();
                                http_downloadFile(bean.getPath(), bean.getName());
                            }
                            break;
                    }
                }
            }
        });
        rightobjectAdapter = new ArrayObjectAdapter(presenter);
        ItemBridgeAdapter bridgeAdapter = new ItemBridgeAdapter(rightobjectAdapter);
        gridRight.setAdapter(bridgeAdapter);

        gridRight.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                super.onChildViewHolderSelected(parent, child, position, subposition);

                // i is the row count, size divided by columns and rounded up: 40 items give 10
                // rows, 41 give 11.
                int i = (rightobjectAdapter.size() % numColumns) == 0 ? rightobjectAdapter.size() / numColumns : (rightobjectAdapter.size() / numColumns + 1);
                // Selecting any item in the last row asks for the next page once, e.g. positions
                // 36 to 39 of 40 items. Setting isLast first blocks repeats until the response
                // arrives.
                if (!isLast && ((position / numColumns + 1) == i)) {
                    isLast = true;
                    pageNum++;
                    http_getUpLoadFile(I_type, pageSize, pageNum);
                }
            }
        });
    }

    //定时请求   倒计时的状态
    private boolean isRun = false;
    private Thread myThread = new Thread(new Runnable() {
        @Override
        public void run() {

            long time = System.currentTimeMillis();
            while (isRun) {
                try {
                    // Checks the elapsed time on each pass. Once more than 5000 ms have passed, it
                    // restarts the timer and reloads page 1. The loop ends when isRun turns false.
                    if ((System.currentTimeMillis() - time) > (1000 * 5)) {
                        //刷新数据
                        time = System.currentTimeMillis();//重新记时
                        Logger.d("upLoadFileFragment", "获取文件");
                        // 刷新
                        pageNum=1;
                        http_getUpLoadFile(I_type, pageSize, pageNum);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    });

    /**
     * 获取接口文件
     */
    private void http_getUpLoadFile(String type, int pageSize, int pageNum) {
        // The response is a BaseBean whose data string holds another JSON object with the list,
        // totalRecords and the page number the server returned.
        ResponsStringData2 call = new ResponsStringData2() {
            @Override
            public void success(String jsonData) {
                Logger.d("getUpLoadFile", jsonData);
                try {
                    BaseBean base = JSON.parseObject(jsonData, BaseBean.class);
                    // Any response without status 200, "success" in the message and non-empty data
                    // is ignored, and the grid stays as it was.
                    if (base.getStatus() == 200 && base.getMessage().contains("success") && !TextUtils.isEmpty(base.getData())) {
                        JSONObject obj = new JSONObject(base.getData());
                        String data = obj.optString("data");
                        int totalRecords = obj.optInt("totalRecords");  // 总记录
                        int pageNum = obj.optInt("pageNum");
                        List<FileBean> list = JSON.parseArray(data, FileBean.class);

                        // This pageNum is the server's page, not the field: page 1 replaces the
                        // contents, and later pages append at the end.
                        if (pageNum == 1) rightobjectAdapter.clear();

                        int size = rightobjectAdapter.size();

                        rightobjectAdapter.addAll(size, list);

                        // e.g. totalRecords of 40 with 40 items shown sets isLast, so selecting
                        // the last row fetches nothing more.
                        if (rightobjectAdapter.size() == totalRecords) {
                            isLast= true;
                        }else { isLast= false;}
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse errors are reported to the analytics service with the exception
                    // message.
                    MobclickAgent.reportError(getContext(), e.getMessage());
                }
            }

            @Override
            public void failure(String s) {
                // a later page that failed can be asked for again
                if (pageNum > 1) {
                    // Here pageNum is the requested page. Setting the field one below it and
                    // clearing isLast lets the next selection of the last row ask for the same
                    // page again. A failed page 1 changes nothing.
                    UpLoadFielContentFragment.this.pageNum = pageNum - 1;
                    isLast = false;
                }
            }
        };
        // Page size and page number are sent as strings.
        httpProxy.getUpLoadFile(type, pageSize + "", pageNum + "", call);
    }

    /**
     * 下载文件
     */
    private void http_downloadFile(String path, String name) {
        OkHttpUtil.getInstance().downloadFile(path, name, new OkHttpUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(final File file) {
                // Each download callback posts its dialog work to the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The file opens only while the dialog is still showing, so a download the
                        // user cancelled is not opened when it completes.
                        if (null != downloadDialog && downloadDialog.isShowing()) {
                            downloadDialog.setContent("下载完成");
                            downloadDialog.dismiss();

                            //打开
                            CallOtherOpeanFile.openFile(getContext(), file);
                        }
                    }
                });
            }

            @Override
            public void onDownloading(final int progress) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != downloadDialog && downloadDialog.isShowing()) {
                            downloadDialog.setProgress(progress);
                            downloadDialog.setContent("已下载:" + progress + "%");
                        }
                    }
                });
            }

            @Override
            public void onDownloadFailed(Exception e) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != downloadDialog && downloadDialog.isShowing()) {
                            // On failure the dialog stays open with an error message until the
                            // user presses cancel.
                            downloadDialog.setContent("下载失败,请重试!");
                        }
                    }
                });
            }
        });
    }

    private static boolean isInDownloadDir(File file) {
        try {
            File dir = new File(Environment.getExternalStorageDirectory(), "/YdTvDownLoad/");
            // Canonical paths resolve ".." and links. Appending the separator makes a sibling
            // folder such as YdTvDownLoadX fail the prefix test. An IOException counts as outside.
            return file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 页面刷新数据
     */
    public void refreshViewData() {
        // Reloads from page 1, the same as being shown again, without touching the refresh loop.
        pageNum = 1;
        http_getUpLoadFile(I_type, pageSize, pageNum);
    }
}
