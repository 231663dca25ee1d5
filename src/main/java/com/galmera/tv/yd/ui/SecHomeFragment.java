/*
 * Builds a TV home screen that plays a live stream in a small video window, lists hot news in a
 * vertical grid and videos in a horizontal row, and scrolls a notice line with weather and
 * followed items. Arguments from newInstance are read in onCreate, which also creates the
 * HttpProxy that the three loaders started from onViewCreated need. Each loader parses the server
 * reply into the shared bean lists and then rebuilds its grid adapter from them on the UI thread.
 * Clicks open full-screen activities or pass fragments to the host through the callbacks captured
 * in onAttach. Lifecycle and visibility callbacks pause and resume the video, the speech engine
 * and the notice scroll.
 */
package com.galmera.tv.yd.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v17.leanback.widget.ArrayObjectAdapter;
import android.support.v17.leanback.widget.FocusHighlightHelper;
import android.support.v17.leanback.widget.HorizontalGridView;
import android.support.v17.leanback.widget.ItemBridgeAdapter;
import android.support.v17.leanback.widget.OnChildViewHolderSelectedListener;
import android.support.v17.leanback.widget.Presenter;
import android.support.v17.leanback.widget.VerticalGridView;
import android.support.v4.content.ContextCompat;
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

import com.alibaba.fastjson.JSON;
import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.paradoxie.autoscrolltextview.VerticalTextview;
import com.galmera.tv.yd.App;
import com.galmera.tv.yd.FullTvActivity;
import com.galmera.tv.yd.FullVideoActivity;
import com.galmera.tv.yd.R;
import com.galmera.tv.yd.basic.BaseFragment;
import com.galmera.tv.yd.bean.tvBean.BaseBean;
import com.galmera.tv.yd.bean.tvBean.ListContentBean;
import com.galmera.tv.yd.bean.tvBean.WeatherInfoBean;
import com.galmera.tv.yd.httpUtils.HttpProxy;
import com.galmera.tv.yd.httpUtils.ResponsStringData2;
import com.galmera.tv.yd.manager.CustomManager;
import com.galmera.tv.yd.present.MainHotPresenter;
import com.galmera.tv.yd.present.MainVideoPresenter;
import com.galmera.tv.yd.utils.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 二级界面 首页Fragment
 */
public class SecHomeFragment extends BaseFragment implements View.OnClickListener {

    private static final String ARG_Id = "param1";
    private static final String ARG_Name = "param2";
    private static final String ARG_PARAM5 = "param5";


    private String I_id;
    private String I_name;
    private String mannerId;



    private RelativeLayout layoutMainVideo;
    private VideoView videoMain;
    private ImageView mChangeTvImg;

    private TextView tvHot;
    private VerticalGridView hgvHot;
    private HorizontalGridView hgvVideo;
    private List<ListContentBean> homeNews;
    /**
     * Backs the video row; after each loaded page it ends with a synthetic 更多 entry whose id is
     * -1.
     */
    private List<ListContentBean> homeVideo;


    /**
     * Current live stream: loadLiveURL plays it, the switch button toggles it between two
     * addresses, and the full-screen launchers pass it on.
     */
    private String playUrl="http://stream.example:8091/live/xwzh.m3u8";
    private ImageView imgTrumpet;//小喇叭
    private VerticalTextview vtvNotice;    //通知 滚动告示
    /**
     * Lines shown by the scrolling notice, rebuilt by http_getNoticeAndWeath; a placeholder line
     * is added whenever the code finds it empty.
     */
    ArrayList<String> notice_list= new ArrayList<>();
    /**
     * Followed items whose titles appear in notice_list; the notice click opens them when there
     * are at least two.
     */
    private List<ListContentBean> list_attention=new ArrayList<>();
    /**
     * homeNews backs the hot grid and list_hot is the copy handed to NewsListFragment; loadHotList
     * fills both with the same items in the same order, so a grid position also indexes list_hot.
     */
    private List<ListContentBean> list_hot;//热点列表
    private List<ListContentBean> list_biaoliao;//爆料列表
    private LinearLayout tvBaoliao;
    private LinearLayout tvService;


    private LinearLayout llList;

    /**
     * Set in onAttach only when the host is SecMainActivity; otherwise they stay null and the
     * click paths that use them do nothing.
     */
    private BaseFragment.ToCallActivity toCallActivity = null;
    private BaseFragment.ToCallReplayFragment toCallReplayFragment = null;
    private boolean isVideoFull = false;
    private SpeechSynthesizer baiduTts = null;
    private int speechTextLenth = 0;
    private int webViewscrollY = 0;
    private float webContentHeight = 0.0F;

    public SecHomeFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @param param5 Parameter 5.
     * @return A new instance of fragment SecHomeFragment.
     */
    public static SecHomeFragment newInstance(String param1, String param2,String param5) {
        SecHomeFragment fragment = new SecHomeFragment();
        Bundle args = new Bundle();
        // Stored under fixed keys so onCreate can read them back, including after the framework
        // recreates the fragment.
        args.putString(ARG_Id, param1);
        args.putString(ARG_Name, param2);
        args.putString(ARG_PARAM5, param5);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            I_id = getArguments().getString(ARG_Id);
            I_name = getArguments().getString(ARG_Name);
            mannerId=getArguments().getString(ARG_PARAM5);
            Log.i("TvNewsFragment","columId="+I_id+"   name="+I_name);
        }

        // Created here because initViewHome, run from onViewCreated, starts the loaders at once
        // and they all call httpProxy.
        httpProxy=new HttpProxy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The speech engine must exist before the fragment can be hidden, because onHiddenChanged
        // calls stop on it without a null check.
        initBaiduTTS();
        initViewHome(view);
    }

    private void initBaiduTTS() {
        baiduTts = SpeechSynthesizer.getInstance();
        baiduTts.initTts(TtsMode.MIX);
        baiduTts.setParam(SpeechSynthesizer.PARAM_SPEAKER, "3");
        baiduTts.setParam(SpeechSynthesizer.PARAM_SPEED, "4");
        baiduTts.setSpeechSynthesizerListener(new SpeechSynthesizerListener() {
            @Override
            public void onSynthesizeStart(String s) {

            }

            @Override
            public void onSynthesizeDataArrived(String s, byte[] bytes, int i) {

            }

            @Override
            public void onSynthesizeFinish(String s) {

            }

            @Override
            public void onSpeechStart(String s) {

            }

            @Override
            public void onSpeechProgressChanged(String s, int i) {

            }

            @Override
            public void onSpeechFinish(String s) {

            }

            @Override
            public void onError(String s, SpeechError speechError) {

            }
        });


    }

    private void initViewHome(View view) {
        llList = view.findViewById(R.id.ll_list);

        layoutMainVideo = view.findViewById(R.id.layout_main_video);

        videoMain = view.findViewById(R.id.video_main);
        mChangeTvImg=view.findViewById(R.id.mChangeTvImg);

        tvHot = view.findViewById(R.id.tv_hot);
        hgvHot = view.findViewById(R.id.hgv_hot);
        hgvVideo=view.findViewById(R.id.hgv_video);
        imgTrumpet = view.findViewById(R.id.img_trumpet);
        vtvNotice = view.findViewById(R.id.vtv_notice);
        tvBaoliao=view.findViewById(R.id.tv_baoliao);
        tvService=view.findViewById(R.id.tv_service);

        vtvNotice.setText(20,0, getResources().getColor(R.color.white_));
        vtvNotice.setTextStillTime(7000);   //设置停留时长间隔

        vtvNotice.setAnimTime(500);

        homeNews = new ArrayList<ListContentBean>();
        list_hot = new ArrayList<>();

        homeVideo=new ArrayList<>();

        list_biaoliao=new ArrayList<>();

        final AnimationDrawable anim_trumpet = (AnimationDrawable) imgTrumpet.getDrawable();
        // On a first view notice_list is empty, so the placeholder is shown, the animation is
        // stopped and the trumpet is tinted white until notices arrive.
        if(notice_list.size()==0){
            notice_list.add("暂无通知");
            anim_trumpet.stop();
            imgTrumpet.setColorFilter(ContextCompat.getColor(getContext(), R.color.white_));
        }else{
            anim_trumpet.start();
            imgTrumpet.clearColorFilter();
        }



        //动态设置小喇叭尺寸
        tvService.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // Removed first so the sizing runs once, on the first layout pass.
                tvService.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) imgTrumpet.getLayoutParams();
                // For a service button 60 px high and 40 px wide the trumpet becomes 50 by 50 px:
                // 60 - 10, and (int)(40 * 1.5) - 10.
                p.height = tvService.getHeight()-10;
                p.width= (int) (tvService.getWidth()*1.5)-10;
                imgTrumpet.setLayoutParams(p);
            }
        });

        vtvNotice.setTextList(notice_list);
        vtvNotice.startAutoScroll();
        // Returning true marks the error as handled, so VideoView shows no error dialog and does
        // not go on to a completion listener.
        videoMain.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return true;
            }
        });

        // Both layout listeners write the trumpet's size, so whichever runs last decides it; this
        // one makes it a square as tall as the notice text.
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
        vtvNotice.setOnClickListener(this);
        // Playback and the page-1 hot and video loads start on every view creation; notices and
        // weather are fetched here only when a login token is present.
        loadLiveURL();
        loadHotList(1);//加载热点
        loadVideoList(1);
        if(!TextUtils.isEmpty(App.getInstance().getToken())){
            http_getNoticeAndWeath();
        }


    }

    /**
     * Called after each successful video load; it builds a fresh adapter from the whole homeVideo
     * list, so the row shows every page loaded so far.
     */
    private void initHGV_video(){
        hgvVideo.setNumRows(1);
        hgvVideo.setGravity(Gravity.CENTER_VERTICAL);
        MainVideoPresenter presenter = new MainVideoPresenter();
        presenter.setOnItemClickListener(new MainVideoPresenter.onItemClickListener() {
            @Override
            public void onClick(Presenter.ViewHolder viewHolder, Object items) {
                if(items instanceof ListContentBean){
                    ListContentBean row = (ListContentBean) items;
                    if (row != null ){

                        // The synthetic entry added by loadVideoList is recognised by its title,
                        // not its id, and switches the host to the replay column instead of
                        // opening a video.
                        if("更多".equals(row.getTitle())){
                            if(toCallReplayFragment != null){
                                toCallReplayFragment.callToFragment("野果视频","");
                            }
                        }else{
                            Log.i("tvDatails",row.getId());
                            Intent intent=new Intent(getActivity(), FullVideoActivity.class);
                            intent.putExtra("rows",row);
                            // The whole list goes along, including the 更多 entry; the Serializable
                            // cast holds because homeVideo is an ArrayList.
                            intent.putExtra("homeVideos", (Serializable) homeVideo);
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
        FocusHighlightHelper.setupHeaderItemFocusHighlight(bridgeAdapter,true);
        hgvVideo.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                super.onChildViewHolderSelected(parent, child, position, subposition);
            }
        });
    }


    /**
     * 初始化首页左侧竖向列表
     */
    private void initHGV_main_hot() {
        // A single column turns the vertical grid into a one-item-wide list.
        hgvHot.setNumColumns(1);
        hgvHot.setGravity(Gravity.CENTER_VERTICAL);
        MainHotPresenter presenter = new MainHotPresenter();
        presenter.setShowTop(true);
        presenter.setOnItemClickListener(new MainHotPresenter.onItemClickListener() {
            @Override
            public void onClick(Presenter.ViewHolder viewHolder, Object items) {
                if(items instanceof ListContentBean){
                    ListContentBean row = (ListContentBean) items;
                    // Adverts open their H5 page in FileDetailsActivity only when the URL is
                    // non-empty; other rows pause the live video and open the full hot list at the
                    // clicked position.
                    if (row.isAdvert()) {
                        if (!TextUtils.isEmpty(row.getH5Url())) {
                            FileDetailsActivity.getInstance(getActivity(), FileDetailsActivity.PlayType.Web, row.getTitle(), row.getH5Url());
                        }
                    } else {
                        if (videoMain != null) {
                            videoMain.pause();
                        }
                        if (row != null) {
                            // The selected grid position indexes list_hot directly because
                            // homeNews, which backs the grid, holds the same items in the same
                            // order.
                            NewsListFragment fragment = NewsListFragment.newInstance("3", "热点", "50", list_hot,hgvHot.getSelectedPosition());
                            if (toCallActivity != null) {
                                toCallActivity.callShowBaoLiao(fragment);
                                if (videoMain != null) {
                                    videoMain.pause();
                                }
                            }
                        }
                    }
                }

            }
        });

        ArrayObjectAdapter obj = new ArrayObjectAdapter(presenter);
        // A new adapter is built on each load instead of updating the old one.
        obj.addAll(0, homeNews);
        ItemBridgeAdapter adapter = new ItemBridgeAdapter(obj);
        hgvHot.setAdapter(adapter);
        FocusHighlightHelper.setupHeaderItemFocusHighlight(adapter);
    }





    private HttpProxy httpProxy;
    /**
     * 加载视频列表
     */
    private void loadVideoList(int pageIndex){

        ResponsStringData2 call = new ResponsStringData2(){

            @Override
            public void success(String jsonData) {
                Logger.d("getHomeMainHot",jsonData);

                if(!TextUtils.isEmpty(jsonData)){

                    BaseBean base= JSON.parseObject(jsonData,BaseBean.class);

                    // A reply counts only with status 200 and a message containing success;
                    // anything else, or an empty body, leaves homeVideo and the row as they were.
                    if(base.getStatus()==200 && base.getMessage().contains("success")){

                        if(!TextUtils.isEmpty(base.getData())){

                            // Parse errors are caught and printed; the list is cleared only after
                            // the new page parsed, so a malformed reply changes nothing shown.
                            try{
                                JSONObject data_json=new JSONObject(base.getData());

                                String data_data=data_json.optString("data");
                                int totalRecords=data_json.optInt("totalRecords");

                                if (!TextUtils.isEmpty(data_data)){

                                    List<ListContentBean> list= JSON.parseArray(data_data,ListContentBean.class);

                                    if(list !=null && list.size()>0){

                                        // Page 1 replaces the list and later pages append.
                                        // Example: page 1 with 10 items gives 11 entries, the last
                                        // being 更多.
                                        if(pageIndex==1){
                                            homeVideo.clear();
                                        }

                                        homeVideo.addAll(list);
                                        ListContentBean more = new ListContentBean();
                                        more.setTitle("更多");
                                        more.setColunmName("野果视频");
                                        more.setId("-1");
                                        homeVideo.add(more);

                                        // runOnUiThread runs the rebuild on the main thread, which
                                        // view changes require, and runs it at once if the
                                        // callback is already there.
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                initHGV_video();

                                            }
                                        });
                                    }

                                }

                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }

                    }
                }

            }

            @Override
            public void failure(String s) {

            }
        };

        HashMap<String,String> map=new HashMap<>();
        map.put("columnId","c05c5500-471c-4322-81d6-e5f212f663fa");
        map.put("pageNum",""+pageIndex);
        // Ten videos per page for the fixed video column.
        map.put("pageSize","10");

        httpProxy.getNewsListFroColumn(map,call);

    }


    /**
     * 加载热点列表
     */
    private void loadHotList(int pageIndex) {

        ResponsStringData2 call = new ResponsStringData2() {
            @Override
            public void success(String jsonData) {
                Logger.d("getHomeMainHot",jsonData);

                if(!TextUtils.isEmpty(jsonData)){

                    BaseBean base= JSON.parseObject(jsonData,BaseBean.class);

                    if(base.getStatus()==200 && base.getMessage().contains("success")){

                        if(!TextUtils.isEmpty(base.getData())){

                            try{
                                JSONObject data_json=new JSONObject(base.getData());

                                String data_data=data_json.optString("data");
                                int totalRecords=data_json.optInt("totalRecords");

                                if (!TextUtils.isEmpty(data_data)){

                                    List<ListContentBean> list= JSON.parseArray(data_data,ListContentBean.class);

                                    if(list !=null && list.size()>0){

                                        // Both lists are reset together on page 1 and filled
                                        // together, which keeps them the same length and order.
                                        if(pageIndex==1){
                                            list_hot.clear();
                                            homeNews.clear();
                                        }

                                        list_hot.addAll(list);
                                        homeNews.addAll(list);

                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                initHGV_main_hot();

                                            }
                                        });
                                    }

                                }

                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                    }

                }

            }

            @Override
            public void failure(String s) {

            }
        };

        HashMap<String,String> map=new HashMap<>();

        map.put("columnId","3");
        map.put("pageNum",""+pageIndex);
        // Twenty items per page, the page size at which NewsListFragment goes on with this list.
        map.put("pageSize","20");

        httpProxy.getNewsListFroColumn(map,call);

    }


    /**
     * 获取天气预告和我的关注
     */
    private void http_getNoticeAndWeath() {

        ResponsStringData2 call = new ResponsStringData2() {
            @Override
            public void success(String jsonData) {

                Logger.d("noticeAndWeathInof",jsonData);

                try {
                    BaseBean bean = JSON.parseObject(jsonData, BaseBean.class);

                    // Unlike the list loaders, this check needs the message to equal success
                    // exactly.
                    if (bean.getStatus() == 200 && bean.getMessage().equals("success")) {

                        if (!TextUtils.isEmpty(bean.getData())) {

                            JSONObject data_json = new JSONObject(bean.getData());
                            String weatherForecast = data_json.optString("weatherForecast");

                            String contentList = data_json.optString("contentList");

                            List<ListContentBean> content = JSON.parseArray(contentList, ListContentBean.class);

                            // Old lines are dropped only once a valid payload with data has
                            // arrived; otherwise notice_list keeps what it had, such as the
                            // placeholder.
                            notice_list.clear();

                            if (!TextUtils.isEmpty(weatherForecast)) {
                                WeatherInfoBean weath = JSON.parseObject(weatherForecast, WeatherInfoBean.class);
                                // The weather summary always comes first, ahead of the followed
                                // titles.
                                notice_list.add("天气:" + weath.getWeather() + " 最低温度:" + weath.getMinTemperature() + "°c " + "最高温度:" + weath.getMaxTemperature() + "°c " + "风向:" + weath.getWindDirection());
                            }

                            // Items without a title are skipped in both lists. Example: weather
                            // plus three items, one untitled, give three notice lines and two
                            // followed items; the weather line has no list_attention counterpart.
                            if (content != null && content.size() > 0) {
                                list_attention.clear();
                                for (int i = 0; i < content.size(); i++) {
                                    if (!TextUtils.isEmpty(content.get(i).getTitle())) {
                                        list_attention.add(content.get(i));
                                        notice_list.add(TextUtils.isEmpty(content.get(i).getTitle()) ? "" : content.get(i).getTitle());
                                    }
                                }
                            }

                        }

                    }

                    // An empty result falls back to the placeholder with the trumpet tinted;
                    // otherwise the tint is cleared and the trumpet animation started.
                    if(notice_list.size()==0){
                        notice_list.add("暂无通知");

                        imgTrumpet.setColorFilter(ContextCompat.getColor(getContext(), R.color.white_));
                    }else{
                        imgTrumpet.clearColorFilter();
                        AnimationDrawable drawable = (AnimationDrawable) imgTrumpet.getDrawable();
                        drawable.start();
                    }

                    // Handing the list over again and restarting the scroll makes the new lines
                    // show.
                    vtvNotice.setTextList(notice_list);
                    vtvNotice.startAutoScroll();

                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void failure(String s) {

            }
        };
        httpProxy.getNoticeAndWeath(call);
    }








    //加载直播流
    private void loadLiveURL(){

        // Starts the current stream in the small window as soon as the view is built.
        videoMain.setVideoPath(playUrl);
        videoMain.start();

        mChangeTvImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoMain.stopPlayback();
                // From the first address the button goes to the second, and from any other value
                // back to the first; stopPlayback before setVideoPath releases the old player.
                playUrl = TextUtils.equals(playUrl, "http://stream.example:8091/live/xwzh.m3u8") ? "http://stream.example:8091/live/shzx.m3u8" : "http://stream.example:8091/live/xwzh.m3u8";
                videoMain.setVideoPath(playUrl);
                videoMain.start();
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();

        // With focus on the video frame, a select press opens it full screen through onClick.
        layoutMainVideo.requestFocus();
        // The notices that onPause stopped go on; the host restarts the live video.
        if (vtvNotice != null) {
            vtvNotice.startAutoScroll();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding pauses the video, stops any speech and calls CustomManager.onPauseAll; showing
        // again resumes the live video and moves focus back to it.
        if (hidden)
        {
            if(videoMain != null){
                videoMain.pause();
            }
            baiduTts.stop();
            CustomManager.onPauseAll();
        }
        else
        {
            if(videoMain != null) {
                videoMain.start();
                layoutMainVideo.requestFocus();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the notice scroll that onResume restarts, pauses the video and calls
        // CustomManager.onPauseAll.
        CustomManager.onPauseAll();
        if(videoMain != null){
            videoMain.pause();
        }
        if (vtvNotice!=null){
            vtvNotice.stopAutoScroll();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        if(videoMain != null){
            videoMain.pause();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both callbacks come from the same host object; the casts throw ClassCastException unless
        // SecMainActivity implements both interfaces.
        if (context instanceof SecMainActivity) {
            toCallActivity = (ToCallActivity) context;
            toCallReplayFragment = (ToCallReplayFragment) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.layout_main_video:


                // The frame and the video itself both open the full-screen player with whatever
                // stream the switch button last chose.
                if(!TextUtils.isEmpty(playUrl)){
                    FullTvActivity.getIntance(getActivity(),playUrl);
                }

                break;
            case R.id.video_main:

                if(!TextUtils.isEmpty(playUrl)){

                    FullTvActivity.getIntance(getActivity(),playUrl);

                }
                break;
            case R.id.vtv_notice:

                // More than one followed item opens the 我的关注 list from its first item; with zero
                // or one, a click fetches notices and weather again, even without a token.
                if(list_attention.size()>1){
                    NewsListActivity.getInstancen(getActivity(),"-33","我的关注", NewsListActivity.CallName.Hot,list_attention,0);
                }else{

                    http_getNoticeAndWeath();

                }

                break;
            case R.id.tv_baoliao:
                if (toCallActivity != null){
                    // The live video is paused only after the host has been asked to show the new
                    // fragment; with no host callback nothing happens.
                    toCallActivity.callShowBaoLiao(NewsListFragment.newInstance("33","爆料","50"));
                    if (videoMain!=null){
                        videoMain.pause();
                    }
                }
                break;
            case R.id.tv_service:
                if (toCallActivity != null){
                    toCallActivity.callShowService();
                    if (videoMain!=null){
                        videoMain.pause();
                    }
                }
                break;
        }

    }


    /**
     * 继续播放
     */
    @Override
    public void toCallStartVideo() {
        // Lets the host resume the live window; the null check covers calls made before the view
        // exists.
        if (videoMain != null){
            videoMain.start();
        }

    }
    /**
     * 暂停播放
     */
    @Override
    public void toCallPauseVideo() {
        if (videoMain != null){
            videoMain.pause();
        }

    }

    @Override
    public boolean toCallBack() {
        return false;
    }
}
