/*
 * Builds a TV home screen that plays one of two live streams inline, scrolls a notice line, and
 * shows hot items and videos in two leanback grids filled from paged network requests.
 * onViewCreated sets up speech synthesis and the views, starts the stream, then fires the hot and
 * video requests. Each success callback refills a shared list and posts a grid rebuild to the UI
 * thread, since each adapter copies the list when it is built. Clicks open full-screen activities
 * or ask the hosting activity, through the interfaces captured in onAttach, to show another
 * fragment, with the inline video paused. Lifecycle and visibility changes pause the video and
 * other players.
 */
package com.galmera.tv.yd;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v17.leanback.widget.ArrayObjectAdapter;
import android.support.v17.leanback.widget.FocusHighlightHelper;
import android.support.v17.leanback.widget.HorizontalGridView;
import android.support.v17.leanback.widget.ItemBridgeAdapter;
import android.support.v17.leanback.widget.OnChildViewHolderSelectedListener;
import android.support.v17.leanback.widget.Presenter;
import android.support.v17.leanback.widget.VerticalGridView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.paradoxie.autoscrolltextview.VerticalTextview;
import com.galmera.tv.yd.basic.BaseFragment;
import com.galmera.tv.yd.bean.RootNew;
import com.galmera.tv.yd.bean.Rows;
import com.galmera.tv.yd.httpUtils.HttpProxy;
import com.galmera.tv.yd.httpUtils.ResponsJsonObjectData;
import com.galmera.tv.yd.interfaces.HomeMultiItemEntity;
import com.galmera.tv.yd.manager.CustomManager;
import com.galmera.tv.yd.present.MainHotPresenter;
import com.galmera.tv.yd.present.MainVideoPresenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class HomeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Bundle keys written by newInstance and read back in onCreate; the two must use the same
     * constants or the arguments arrive as null.
     */
    private static final String ARG_Id = "param1";
    private static final String ARG_Name = "param2";
    private static final String ARG_PARAM5 = "param5";
    private LinearLayout tvService;
    private LinearLayout tvBaoliao;
    private TextView tvHot;
    private String I_id, I_name, mannerId;
    private HorizontalGridView hgvVideo;
    private VerticalGridView hgvHot;
    private HttpProxy httpProxy;
    private ImageView mChangeTvImg;
    private VideoView videoMain;
    private RelativeLayout layoutMainVideo;
    private LinearLayout llList;
    /**
     * Path of the stream now playing inline; loadLiveURL toggles it between two fixed streams, and
     * onClick passes whatever it holds to the full-screen player.
     */
    private String playUrl = "http://stream.example:8091/live/xwzh.m3u8";
    private ImageView imgTrumpet;
    private VerticalTextview vtvNotice;
    /**
     * Lines for the scrolling notice view; nothing in this class adds real notices, so on first
     * view creation only the placeholder line is added.
     */
    ArrayList<String> titleList = new ArrayList();
    /**
     * Declared with the interface type but filled only with Rows from the hot request; the hot
     * grid adapter is built from it.
     */
    private List<HomeMultiItemEntity> homeNews;
    /**
     * Rows from the video request plus one trailing sentinel row; passed whole to
     * FullVideoActivity when a video is clicked.
     */
    private List<HomeMultiItemEntity> homeVideo;
    private List<Rows> list_biaoliao; // 爆料
    private List<Rows> list_hot; //热点
    /**
     * Both set in onAttach only when the host is TvNewsActivity3; while null, the navigation
     * clicks do nothing beyond their other effects.
     */
    private ToCallActivity toCallActivity = null;
    private ToCallReplayFragment toCallReplayFragment = null;
    private boolean isVideoFull = false;     //当前视频是否全屏
    private SpeechSynthesizer baiduTts = null;
    private int speechTextLenth = 0;
    private int webViewscrollY = 0;
    private float webContentHeight = 0;



    /**
     * Packs the three strings into the arguments Bundle so they survive fragment recreation;
     * onCreate unpacks them under the same keys.
     */
    public static HomeFragment newInstance(String param1, String param2, String param5) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_Id, param1);
        args.putString(ARG_Name, param2);
        args.putString(ARG_PARAM5, param5);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments the three fields stay null; only the log line reads the id and name
        // here.
        if (getArguments() != null) {
            I_id = getArguments().getString(ARG_Id);
            I_name = getArguments().getString(ARG_Name);
            mannerId = getArguments().getString(ARG_PARAM5);
            Log.i("TvNewsFragment", "columId=" + I_id + "   name=" + I_name);
        }
        // Created here, before onViewCreated, because initViewHome starts requests that go through
        // this proxy.
        httpProxy = new HttpProxy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Speech synthesis is set up before the views so baiduTts is non-null by the time
        // onHiddenChanged can stop it.
        initBaiduTTS(); //TTS
        initViewHome(view);
    }

    /**
     * Gets the synthesizer singleton in mixed mode and sets speaker and speed; every listener
     * callback is empty, so progress and errors are ignored.
     */
    private void initBaiduTTS() {
        baiduTts = SpeechSynthesizer.getInstance();
        baiduTts.initTts(TtsMode.MIX);
        baiduTts.setParam(SpeechSynthesizer.PARAM_SPEAKER, "3");
        baiduTts.setParam(SpeechSynthesizer.PARAM_SPEED, "4");
        baiduTts.setSpeechSynthesizerListener(new SpeechSynthesizerListener() {
            @Override
            public void onSynthesizeStart(String s) {
            }
            // 合成数据和进度的回调接口，分多次回调
            @Override
            public void onSynthesizeDataArrived(String s, byte[] bytes, int i) {
            }
            // 合成正常结束，每句合成正常结束都会回调，如果过程中出错，则回调onError，不再回调此接口
            @Override
            public void onSynthesizeFinish(String s) {
            }
            // 播放开始
            @Override
            public void onSpeechStart(String s) {
            }
            // 播放进度回调接口，分多次回调
            @Override
            public void onSpeechProgressChanged(String s, int i) {
            }
            // 播放正常结束
            @Override
            public void onSpeechFinish(String s) {

            }
            // 当合成或者播放过程中出错时回调此接口
            @Override
            public void onError(String s, SpeechError speechError) {
            }
        });

    }

    /**
     * Binds the views, sets up the notice scroller and trumpet animation, sizes the trumpet once
     * layout is known, wires clicks, then starts the stream and the two list requests whose
     * callbacks fill the grids.
     */
    private void initViewHome(View view) {
        llList = view.findViewById(R.id.ll_list);
        layoutMainVideo = view.findViewById(R.id.layout_main_video);
        videoMain = view.findViewById(R.id.video_main);
        mChangeTvImg = view.findViewById(R.id.mChangeTvImg);
        tvHot = view.findViewById(R.id.tv_hot);
        hgvHot = view.findViewById(R.id.hgv_hot);
        hgvVideo = view.findViewById(R.id.hgv_video);
        imgTrumpet = view.findViewById(R.id.img_trumpet);
        vtvNotice = view.findViewById(R.id.vtv_notice);
        tvBaoliao = view.findViewById(R.id.tv_baoliao);
        tvService = view.findViewById(R.id.tv_service);

        vtvNotice.setText(20, 5, getResources().getColor(R.color.white_));
        vtvNotice.setTextStillTime(7000);
        vtvNotice.setAnimTime(500);
        homeNews = new ArrayList<>();
        homeVideo = new ArrayList<>();
        list_biaoliao = new ArrayList<>();

        AnimationDrawable anim_trumpet = (AnimationDrawable) imgTrumpet.getDrawable();
        // On first view creation the list is empty, so the placeholder is added and the animation
        // stays stopped; if the view is built again in the same instance, the list already holds
        // the placeholder and the animation starts.
        if (titleList.size() == 0) {
            titleList.add("暂无通知");
            anim_trumpet.stop();
        } else {
            anim_trumpet.start();
        }

        // Sizes can only be read after layout, so this waits for the first layout pass and removes
        // itself so it runs once; it makes the trumpet as tall as the service button and one and a
        // half times as wide, e.g. 40 by 100 pixels gives 40 by 150.
        tvService.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tvService.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) imgTrumpet.getLayoutParams();
                p.height = tvService.getHeight();
                p.width = (int) (tvService.getWidth() * 1.5);
                imgTrumpet.setLayoutParams(p);
            }
        });
        vtvNotice.setTextList(titleList);
        vtvNotice.startAutoScroll();

        // Returning true marks playback errors handled, so VideoView shows no error dialog and no
        // completion callback fires; a failed stream simply stays stopped.
        videoMain.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return true;
            }
        });

        // A second one-shot listener that also rewrites the trumpet's size, to a square as tall as
        // the notice view; whichever of the two listeners runs later decides the final size.
        vtvNotice.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                vtvNotice.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int height = vtvNotice.getMeasuredHeight();
                LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) imgTrumpet.getLayoutParams();
                p.height = height;
                p.width = height;
                imgTrumpet.setLayoutParams(p);
            }
        });
        tvService.setOnClickListener(this);
        tvBaoliao.setOnClickListener(this);
        videoMain.setOnClickListener(this);
        layoutMainVideo.setOnClickListener(this);
        // Requests run asynchronously, so the grids stay empty until each success callback posts
        // its rebuild.
        loadLiveURL();
        loadHotList(1);
        loadVideoList(1);
    }

    /**
     * Builds a fresh single-row adapter from the current homeVideo contents each time it is
     * called; it must run on the UI thread, which is why the load callback posts it.
     */
    private void initHGV_video() {
        hgvVideo.setNumRows(1);
        hgvVideo.setGravity(Gravity.CENTER_VERTICAL);

        MainVideoPresenter presenter = new MainVideoPresenter();
        presenter.setOnItemClickListener(new MainVideoPresenter.onItemClickListener() {
            @Override
            public void onClick(Presenter.ViewHolder viewHolder, Object items) {
                if (items instanceof Rows) {
                    Rows row = (Rows) items;
                    if (row != null) {
                        // The sentinel row appended by loadVideoList carries this title, so
                        // clicking it asks the host to show the replay section instead of playing
                        // a video.
                        if (row.getTitle().equals("更多")) {
                            if(toCallReplayFragment!=null){
                                toCallReplayFragment.callToFragment("野果视频","");
                            }
                        } else {
                            String id = row.getId();
                            Log.i("tvDatails", id);
                            Intent intent = new Intent(getActivity(), FullVideoActivity.class);
                            intent.putExtra("rows", row);
                            // ArrayList is Serializable, so the whole list, including the sentinel
                            // row, can travel as one extra alongside the clicked row.
                            intent.putExtra("homeVideos", (Serializable)homeVideo);
                            startActivity(intent);
                        }
                    }
                }
            }
        });
        ArrayObjectAdapter objectAdapter = new ArrayObjectAdapter(presenter);
        objectAdapter.addAll(0, homeVideo);
        ItemBridgeAdapter bridgeAdapter = new ItemBridgeAdapter(objectAdapter);
        hgvVideo.setAdapter(bridgeAdapter);
        // The second argument turns on the dimming option of the header focus highlight, which the
        // hot grid leaves at its default.
        FocusHighlightHelper.setupHeaderItemFocusHighlight(bridgeAdapter, true);

        hgvVideo.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                super.onChildViewHolderSelected(parent, child, position, subposition);
            }
        });

    }

    /**
     * Builds a single-column adapter from the current homeNews contents; like the video grid it is
     * rebuilt after every hot-list response.
     */
    private void initHGV_main_hot() {
        hgvHot.setNumColumns(1);
        hgvHot.setGravity(Gravity.CENTER_VERTICAL);
        MainHotPresenter presenter = new MainHotPresenter();

        /**
         * 首页栏目切换
         */
        presenter.setOnItemClickListener(new MainHotPresenter.onItemClickListener() {
            @Override
            public void onClick(Presenter.ViewHolder viewHolder, Object items) {
                if (items instanceof Rows) {
                    Rows row = (Rows) items;
                    // 切换时自动暂停前一视频播放
                    if(videoMain!=null)videoMain.pause();
                    if (row != null) {
                        // Passes list_hot and the grid's selected position so the opened fragment
                        // can start at the clicked item; list_hot is the copy made after the last
                        // hot response.
                        DefaultFragment hotFragment = DefaultFragment.newInstance("3", "热点", "50", list_hot, hgvHot.getSelectedPosition());
                        if (toCallActivity != null) {
                            toCallActivity.callShowBaoLiao(hotFragment);
                            if(videoMain!=null)videoMain.pause();
                        }
                    }

                }
            }
        });


        ArrayObjectAdapter objectAdapter = new ArrayObjectAdapter(presenter);
        objectAdapter.addAll(0, homeNews);
        ItemBridgeAdapter bridgeAdapter = new ItemBridgeAdapter(objectAdapter);
        hgvHot.setAdapter(bridgeAdapter);
        FocusHighlightHelper.setupHeaderItemFocusHighlight(bridgeAdapter);
    }


    /**
     * Both video views open the full-screen player for the current stream; the navigation buttons
     * hand the switch to the host activity and then pause the inline video so it does not play
     * behind the new page.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_main_video:
                if (!TextUtils.isEmpty(playUrl))
                    FullTvActivity.getIntance(getActivity(), playUrl);
                break;
            case R.id.video_main:
                if (!TextUtils.isEmpty(playUrl))
                    FullTvActivity.getIntance(getActivity(), playUrl);
                break;
            case R.id.tv_baoliao:
                if (toCallActivity != null) {
                    toCallActivity.callShowBaoLiao(DefaultFragment.newInstance("33", "爆料", "50"));
                    if(videoMain!=null)videoMain.pause();
                }
                break;
            case R.id.tv_service:
                if (toCallActivity != null) {
                    toCallActivity.callShowService();
                    if(videoMain!=null)videoMain.pause();
                }
                break;
        }

    }

    /**
     * Requests one page of the video column and, on success, rebuilds homeVideo and the video
     * grid; page 1 replaces the list, later pages append.
     */
    private void loadVideoList(int pageIndex) {
        HashMap<String, String> params = new HashMap<>();
        params.put("columnId", "c05c5500-471c-4322-81d6-e5f212f663fa");
        params.put("page", pageIndex + "");
        params.put("pageSize", "10");

        ResponsJsonObjectData<RootNew> responsJsonObjectData = new ResponsJsonObjectData<RootNew>() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void success(RootNew rootNew) {
                try {
                    List<Rows> tmp = rootNew.getData().getRows();

                    if(tmp.size()==0)rootNew.getData().isLastPage();

                    rootNew.getData().getTotal();

                   if (pageIndex == 1) {
                        homeVideo.clear();
                    }
                    if (tmp != null && tmp.size() > 0) {
                        // The HashSet drops rows that Rows' equals and hashCode treat as equal and
                        // loses the server order, so grid order follows set iteration; the
                        // sentinel is then added last, so ten returned rows give up to eleven
                        // entries.
                        Set set = new HashSet();
                        List newList = new ArrayList();
                        set.addAll(tmp);
                        Rows more = new Rows();
                        more.setTitle("更多");
                        more.setColumName("野果视频");
                        more.setId("-1");
                        newList.addAll(set);
                        homeVideo.addAll(newList);
                        homeVideo.add(more);
                    }
                    // Every entry, the sentinel included, gets the same file type, which the
                    // presenters can use to choose a layout.
                    for (int i = 0; i < homeVideo.size(); i++) {
                        if(homeVideo.get(i) instanceof Rows){
                            ((Rows) homeVideo.get(i)).setFileType(52);
                        }
                    }
                } catch (Exception e) {
                    homeVideo.clear();
                }
                // The grid is rebuilt on the UI thread with a new adapter. The adapter holds the
                // contents of homeVideo at this moment, so later changes to the list need another
                // rebuild. A fragment that has left its activity has no grid to rebuild.
                if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initHGV_video();
                    }
                });
            }

            // Failures reported here do nothing, leaving the previous list and grid as they were;
            // the other failure and response overrides only defer to the base callback.
            @Override
            public void failure(String error) {

            }

            @Override
            public void failure(int errorCode, String error) {
                super.failure(errorCode, error);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
            }


            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                super.onResponse(call, response);
            }

            @Override
            public void errorResponsDataTwo(int errorCode, String error) {
                super.errorResponsDataTwo(errorCode, error);
            }

            @Override
            public void errorResponsData(int errorCode, String error) {
                super.errorResponsData(errorCode, error);
            }
        };
        httpProxy.loadHomeList(params, responsJsonObjectData);
    }

    /**
     * Requests one page of the hot column; page 1 replaces homeNews, marks its first row read and
     * sets each row's file type, then the hot grid is rebuilt.
     */
    private void loadHotList(int pageIndex) {
        HashMap<String, String> params = new HashMap<>();
        params.put("columnId", "3");
        params.put("page", pageIndex + "");
        params.put("pageSize", "20");

        ResponsJsonObjectData<RootNew> responsJsonObjectData = new ResponsJsonObjectData<RootNew>() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void success(RootNew rootNew) {
                try {
                    List<Rows> tmp = rootNew.getData().getRows();

                    if(tmp.size()==0)rootNew.getData().isLastPage();

                    rootNew.getData().getTotal();

                   if (pageIndex == 1) {
                        homeNews.clear();
                    }
                    if (tmp != null && tmp.size() > 0) {
                        homeNews.addAll(tmp);
                    }
                    for (int i = 0; i < homeNews.size(); i++) {
                        if(homeNews.get(i) instanceof Rows){
                            if (i == 0 && pageIndex == 1) {
                                ((Rows)homeNews.get(0)).setReaded(true);
                            }
                            ((Rows) homeNews.get(i)).setFileType(51);
                        }
                    }
                } catch (Exception e) {
                    homeNews.clear();
                }

                // The rebuild is posted, not run, so the list_hot copy below is usually made on
                // the callback thread before the grid exists.
                if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initHGV_main_hot();
                    }
                });
                // A fresh list each time, so a fragment created from an earlier click keeps the
                // rows it was given; the cast holds because homeNews receives only Rows here.
                list_hot = new ArrayList<>();
                for (int i = 0; i < homeNews.size(); i++) {
                    list_hot.add((Rows) homeNews.get(i));
                }
            }

            @Override
            public void failure(String error) {

            }

            @Override
            public void failure(int errorCode, String error) {
                super.failure(errorCode, error);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
            }


            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                super.onResponse(call, response);
            }

            @Override
            public void errorResponsDataTwo(int errorCode, String error) {
                super.errorResponsDataTwo(errorCode, error);
            }

            @Override
            public void errorResponsData(int errorCode, String error) {
                super.errorResponsData(errorCode, error);
            }
        };
        httpProxy.loadHomeList(params, responsJsonObjectData);
    }

    /**
     * Fills list_biaoliao in the same way as the hot list, with its own column, file type and
     * first-row read mark, but rebuilds no grid.
     */
    private void loadBaoliaoList(int pageIndex) {
        HashMap<String, String> params = new HashMap<>();
        params.put("columnId", "33");
        params.put("page", pageIndex + "");
        params.put("pageSize", "20");
        ResponsJsonObjectData<RootNew> responsJsonObjectData = new ResponsJsonObjectData<RootNew>() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void success(RootNew rootNew) {
                try {
                    List<Rows> tmp = rootNew.getData().getRows();

                    if(tmp.size()==0){}

                    rootNew.getData().getTotal();

                   if (pageIndex == 1) {
                        list_biaoliao.clear();
                    }
                    if (tmp != null && tmp.size() > 0) {
                        list_biaoliao.addAll(tmp);
                    }
                    for (int i = 0; i < list_biaoliao.size(); i++) {
                        if(list_biaoliao.get(i) instanceof Rows){
                            if (i == 0 && pageIndex == 1) {
                                list_biaoliao.get(0).setReaded(true);
                            }
                            list_biaoliao.get(i).setFileType(50);
                        }
                    }
                } catch (Exception e) {
                    list_biaoliao.clear();
                }
            }

            @Override
            public void failure(String error) {

            }

            @Override
            public void failure(int errorCode, String error) {
                super.failure(errorCode, error);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
            }


            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                super.onResponse(call, response);
            }

            @Override
            public void errorResponsDataTwo(int errorCode, String error) {
                super.errorResponsDataTwo(errorCode, error);
            }

            @Override
            public void errorResponsData(int errorCode, String error) {
                super.errorResponsData(errorCode, error);
            }
        };
        httpProxy.loadHomeList(params, responsJsonObjectData);
    }


    /**
     * Starts the current stream inline right away and wires the switch button, which stops
     * playback before loading the other stream so the two never overlap.
     */
    private void loadLiveURL() {
        videoMain.setVideoPath(playUrl);
        videoMain.start();
        mChangeTvImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoMain.stopPlayback();
                // toggle between the two live channels
                playUrl = TextUtils.equals(playUrl, "http://stream.example:8091/live/xwzh.m3u8")
                        ? "http://stream.example:8091/live/shzx.m3u8" : "http://stream.example:8091/live/xwzh.m3u8";
                videoMain.setVideoPath(playUrl);
                videoMain.start();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Covers fragments shown and hidden in place, where onPause does not run: hiding pauses the
     * inline video, stops speech and pauses every player CustomManager tracks, and showing resumes
     * the inline video.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if(hidden){
            if(videoMain!=null)videoMain.pause();
            baiduTts.stop();
            CustomManager.onPauseAll();
        }
        else {
            if(videoMain!=null)videoMain.start();
        }
    }

    /**
     * Pauses all players and stops the notice scrolling whenever the fragment leaves the
     * foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        CustomManager.onPauseAll();
        if (videoMain != null)videoMain.pause();
        if (vtvNotice != null) vtvNotice.stopAutoScroll();
    }

    @Override
    public void onStop() {
        super.onStop();
        if(videoMain!=null)videoMain.pause();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast to both interfaces relies on TvNewsActivity3 implementing them; with any other
        // host both stay null.
        if (context instanceof TvNewsActivity3) {
            // 回调父级activity我要打开分类页面
            toCallActivity = (ToCallActivity) context;
            toCallReplayFragment = (ToCallReplayFragment) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Lets the host resume or pause the inline video; the null checks cover calls made before
     * onViewCreated has bound the view.
     */
    @Override
    public void toCallStartVideo() {
        if(videoMain!=null)videoMain.start();
    }

    @Override
    public void toCallPauseVideo() {
        if(videoMain!=null)videoMain.pause();
    }

    /**
     * Returning false leaves the back key to the host, as this fragment has no back step of its
     * own.
     */
    @Override
    public boolean toCallBack() {
        return false;
    }

}
