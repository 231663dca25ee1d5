/*
 * Shows a news screen built from leanback grids, a pull-to-refresh title list and an article
 * WebView, in one of two layouts chosen by comparing mParam2 with "首页": a home layout with a live
 * stream, a video row, a hot-news grid and a reports list, or a two-column list for a single
 * column. List pages come back through HttpProxy callbacks or BizListFragmentPresenter callbacks,
 * and each appends to homeNews, homeVideo or list_biaoliao, which several adapters share by
 * reference. Choosing an item calls loadContent. For a video it plays the clip in mDetailVideo.
 * Otherwise refreshWebView builds HTML for the article, and long text is read aloud while the
 * WebView scrolls along with the speech. The host activity drives back navigation and live-video
 * start and pause through toCallBack, toCallStartVideo and toCallPauseVideo.
 */
package com.galmera.tv.yd;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v17.leanback.widget.ArrayObjectAdapter;
import android.support.v17.leanback.widget.FocusHighlightHelper;
import android.support.v17.leanback.widget.HorizontalGridView;
import android.support.v17.leanback.widget.ItemBridgeAdapter;
import android.support.v17.leanback.widget.Presenter;
import android.support.v17.leanback.widget.VerticalGridView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizeBag;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.paradoxie.autoscrolltextview.VerticalTextview;
import com.galmera.tv.yd.adapter.TvNewsAdapter;
import com.galmera.tv.yd.adapter.TvNewsTitleAdapter;
import com.galmera.tv.yd.basic.BaseFragment;
import com.galmera.tv.yd.bean.BannerEntity;
import com.galmera.tv.yd.bean.ContentTitle;
import com.galmera.tv.yd.bean.Follow;
import com.galmera.tv.yd.bean.NewDetail;
import com.galmera.tv.yd.bean.RootNew;
import com.galmera.tv.yd.bean.Rows;
import com.galmera.tv.yd.bean.SmallServiceEntity;
import com.galmera.tv.yd.bean.TagEntity;
import com.galmera.tv.yd.bean.WeatherBean;
import com.galmera.tv.yd.bean.showLimitBean;
import com.galmera.tv.yd.httpUtils.HttpProxy;
import com.galmera.tv.yd.httpUtils.ResponsJsonObjectData;
import com.galmera.tv.yd.interfaces.BizListFragmentInterface;
import com.galmera.tv.yd.interfaces.HomeMultiItemEntity;
import com.galmera.tv.yd.interfaces.MJavascriptInterface;
import com.galmera.tv.yd.manager.CustomManager;
import com.galmera.tv.yd.present.MainHotPresenter;
import com.galmera.tv.yd.present.MainVideoPresenter;
import com.galmera.tv.yd.presenter.BizListFragmentPresenter;
import com.galmera.tv.yd.pulltorefresh.PullToRefreshBase;
import com.galmera.tv.yd.pulltorefresh.PullToRefreshRecyclerView;
import com.galmera.tv.yd.utils.CacheManager;
import com.galmera.tv.yd.utils.CountUtil;
import com.galmera.tv.yd.utils.DateUtil;
import com.galmera.tv.yd.utils.NetWorkUtil;
import com.galmera.tv.yd.utils.StringUtils;
import com.galmera.tv.yd.utils.ToastUtil;
import com.galmera.tv.yd.utils.WebViewIntent;
import com.galmera.tv.yd.utils.WebViewSettingUtil;
import com.galmera.tv.yd.view.uiStandardGSYVideoPlayer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 电视新闻页面：首页或栏目新闻列表
 */
public class TvNewsFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<RecyclerView>, BizListFragmentInterface,WebViewIntent.ScanInterface {
    /**
     * Bundle keys for the five newInstance arguments; onCreate reads them back under the same
     * keys, so both places must change together.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";
    private static final String ARG_PARAM5 = "param5";

    /**
     * Column id from the arguments. loadNews and loadShowLimit receive it, and it prefixes every
     * CacheManager key used here: for example mParam1+"1" for a cached first page and
     * mParam1+"##showLimit" for the label thresholds dealData reads.
     */
    private String mParam1;
    /**
     * Column name from the arguments. onCreateView, onViewCreated, the lazyRefresh overrides and
     * both pull handlers compare it with "首页" to choose home or column behaviour, so it must be
     * non-null.
     */
    private String mParam2;
    private String mParam3;
    private String mParam4;
    /**
     * Fifth argument; dealData compares it, ignoring case, with "50" to decide whether list rows
     * get file type 50.
     */
    private String mannerId;

    /**
     * Set in onAttach only when the host implements OnFragmentInteractionListener, and cleared in
     * onDetach; onButtonPressed does nothing while it is null.
     */
    private OnFragmentInteractionListener mListener;

    private Button back;
    private LinearLayout ll_back;
    private RelativeLayout rl_list;

    private HttpProxy httpProxy;
    private PullToRefreshRecyclerView recyclerView;
    private TvNewsAdapter adapter;

    private uiStandardGSYVideoPlayer mDetailVideo;
    private TextView mContentTitle;
    private TextView mContentTime;
    private TextView mContentSourse;
    private TextView mContentWatch;
    private TextView mContentDetail;
    private PullToRefreshRecyclerView mTitleRecylerView;
    private TvNewsTitleAdapter titleAdapter;
    private TvNewsTitleAdapter titleAdapter2;
    private LinearLayout tv_service;
    private LinearLayout layoutLoading;

    /**
     * Paging state for the news lists. pageCount is the page the main adapter's lazyRefresh asks
     * for next. lastPage changes only when a response brings zero rows, and then takes the
     * server's isLastPage flag. pageTotal takes getTotal() from whichever list response arrived
     * last, because loadVideoList, loadHotList, loadBaoliaoList and loadNewsSuccess all write it.
     */
    private int pageCount = 1;
    private int pageTotal = 10;
    private boolean lastPage = false;
    /**
     * Vote page address found in the current article by refreshWebView; when it is non-empty the
     * WebView loads that address instead of the HTML that was built.
     */
    private String path_vote;
    /**
     * Image addresses taken from the built HTML and handed to MJavascriptInterface, which the
     * injected img onclick handlers reach as window.imagelistener.
     */
    private String[] imageUrls;
    private VideoView video_main;
    /**
     * Live stream currently in video_main. loadLiveURL starts it, mChangeTvImg flips it between
     * two stream addresses, and FullTvActivity receives whichever one is current.
     */
    private String playUrl = "http://stream.example:8091/live/xwzh.m3u8";
    private ImageView mChangeTvImg;
    private VerticalTextview search_text;
    /**
     * Lines scrolled by search_text; if it is empty when initViewHome runs, a single placeholder
     * line is added and the trumpet animation is stopped.
     */
    ArrayList<String> titleList = new ArrayList<>();
    /**
     * Filled by loadTiTleList for the article in contentId; it is reset to an empty list in
     * onViewCreated before any pull can reach loadTiTleList.
     */
    private List<ContentTitle.Data> contentTitle;
    /**
     * Id of the article last opened from a list or grid; loadTiTleList sends it as its id
     * parameter.
     */
    private String contentId;
    /**
     * Separate page counters and end flags: titlePage and titleLast for loadTiTleList and
     * titleAdapter's lazy load, titlePage_b and titleLast_b for loadBaoliaoList.
     */
    private int titlePage = 1;
    private boolean titleLast = false;
    private int titlePage_b = 1;
    private boolean titleLast_b = false;
    /**
     * Host hooks set in onAttach when the activity implements them. tv_service clicks go through
     * toCallActivity and the "更多" video tile goes through toCallReplayFragment; each call is
     * skipped while its hook is null.
     */
    private ToCallActivity toCallActivity = null;
    private ToCallReplayFragment toCallReplayFragment =  null;
    private LinearLayout mDetailVideoLL;
    private ImageView imgTrumpet;


    private Button but_back;
    private LinearLayout ll_list;
    private HorizontalGridView hgv_video;
    private VerticalGridView hgv_hot;
    /**
     * Backing lists shared by reference. homeNews feeds adapter, titleAdapter and the hot grid;
     * list_biaoliao feeds titleAdapter2; homeVideo feeds the video grid and is passed whole to
     * FullVideoActivity. initViewHome or initView creates them, and must do so before the adapters
     * are built. In column mode homeVideo and list_biaoliao stay null.
     */
    private List<HomeMultiItemEntity> homeVideo;
    private List<HomeMultiItemEntity> homeNews;
    private List<HomeMultiItemEntity> list_biaoliao;
    private WebView webView;
    /**
     * Style values spliced into the CSS that refreshWebView builds. The fully transparent
     * background lets the layout behind the WebView show through; onCreate replaces txt_color and
     * color from string resources and sets fontSize to 24px.
     */
    private String web_bg= "#00000000";
    private String txt_color = "#ffffff";
    private String fontSize = "12px";
    private String color = "#ffffff";
    /**
     * Set when a click sends mDetailVideo fullscreen. toCallBack clears it and leaves fullscreen
     * first, instead of leaving the detail view on that back press.
     */
    private boolean isVideoFull = false;
    private BizListFragmentPresenter bizPresenter;
    /**
     * Synthesizer obtained in initBaiduTTS. Click handlers, onHiddenChanged and toCallBack call
     * stop on it, so it must exist before any view listener can fire.
     */
    private SpeechSynthesizer baiduTts = null;

    /**
     * State for scrolling along with speech. loadContent stores the plain-text length.
     * onPageFinished turns it into pixels per character in webContentHeight, and each speech
     * progress callback scrolls by that amount rounded up plus one pixel.
     */
    private int speechTextLenth = 0;
    private int webViewscrollY = 0;
    private float webContentHeight = 0;
    /**
     * Time of the last click on the live video area, used by the video_main listener to detect a
     * double click.
     */
    private long firstClickTime = 0;

    public TvNewsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment TvNewsFragment.
     */
    public static TvNewsFragment newInstance(String param1, String param2, String param3, String param4, String param5) {
        // param5 ends up in mannerId. param2 must be non-null because the layout choice calls
        // equals on it.
        TvNewsFragment fragment = new TvNewsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        args.putString(ARG_PARAM4, param4);
        args.putString(ARG_PARAM5, param5);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreateView calls equals on mParam2, so the fragment has to be created through
        // newInstance with a non-null param2.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            mParam3 = getArguments().getString(ARG_PARAM3);
            mParam4 = getArguments().getString(ARG_PARAM4);
            mannerId = getArguments().getString(ARG_PARAM5);
            Log.i("TvNewsFragment", "columId=" + mParam1 + "   name=" + mParam2);
        }
        // The proxy and presenter are created before any view exists, because onViewCreated starts
        // loading through them straight away.
        httpProxy = new HttpProxy();
        bizPresenter = new BizListFragmentPresenter(this);

        // These values override the field defaults and go into the WebView CSS; fontSize is fixed
        // at 24px whatever the field was set to.
        color = getResources().getString(R.string.webview_color);
        txt_color = getResources().getString(R.string.webview_txt_color);
        fontSize = "24px";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view;
        // The home layout provides ll_list, video_main, the grids and the trumpet views; the
        // column layout provides rl_list, recycle_view and layout_loading. Each init method looks
        // up only the ids of its own layout, so views from the other layout stay null.
        if (mParam2.equals("首页")) {
            view = inflater.inflate(R.layout.fragment_tv_home_news, container, false);
        } else {
            view = inflater.inflate(R.layout.fragment_tv_news, container, false);
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The synthesizer is set up first so that baiduTts is non-null before any click or hide
        // handler can call stop on it.
        initBaiduTTS();

        // In home mode initViewHome starts its own four requests. Column mode asks loadData for
        // page one straight away.
        if (mParam2.equals("首页")) {
            initViewHome(view);

        } else {
            initView(view);
            loadData(1);
        }

        contentTitle = new ArrayList<>();
        // Built after initViewHome or initView so that homeNews already holds the list the other
        // adapters use, and rows and positions line up across them. When not on the last page, its
        // lazyRefresh loads the next page from the hot column in home mode, or through loadData
        // otherwise.
        titleAdapter = new TvNewsTitleAdapter(homeNews) {
            @Override
            public void lazyRefresh() {
                if (!lastPage) {
                    titlePage++;
                    if(mParam2.equals("首页")){
                        loadHotList(titlePage);
                    }else{
                        loadData(titlePage);
                    }
                }
            }
        };

        // Holds list_biaoliao, which is null in column mode. Its lazy load fetches more reports
        // only in home mode, stopping once titleLast_b is set.
        titleAdapter2 = new TvNewsTitleAdapter(list_biaoliao) {
            @Override
            public void lazyRefresh() {
                if (!titleLast_b) {
                    titlePage_b++;
                    if(mParam2.equals("首页")){
                        loadBaoliaoList(titlePage_b);
                    }
                }
            }
        };

        // A single-column list that refreshes in both directions with this fragment as listener.
        // Scrolling is blocked during a refresh so rows are not replaced under the user's finger.
        mTitleRecylerView.getRefreshableView().setLayoutManager(new GridLayoutManager(getActivity(), 1));
        mTitleRecylerView.getRefreshableView().setAdapter(titleAdapter);
        mTitleRecylerView.setScrollingWhileRefreshingEnabled(false);
        mTitleRecylerView.setMode(PullToRefreshBase.Mode.BOTH);
        mTitleRecylerView.setOnRefreshListener(this);
        // Opening an item here keeps the detail view open and swaps the article in place, with no
        // change of layout visibility.
        titleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if(adapter.getItem(position) instanceof Rows) {
                    Rows row = (Rows) adapter.getItem(position);
                    if (row != null) {
                        Log.i("tvDatails111", row.getId());
                        // Clears the flag on every row, then toggles the clicked row, which was
                        // just cleared, so exactly that row ends up marked read.
                        for (int i1 = 0; i1 < adapter.getData().size(); i1++) {
                            ((Rows) adapter.getData().get(i1)).setReaded(false);
                        }
                        row.setReaded(!row.isReaded());
                        // A blank page replaces the previous article while the request is in
                        // flight, and speech is stopped so the old article is no longer read
                        // aloud.
                        webView.loadDataWithBaseURL(null, "<div></div>", "text/html", "utf-8", null);
                        baiduTts.stop();
                        loadContent(row.getId());
                    }
                }
            }
        });

        titleAdapter2.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if(adapter.getItem(position) instanceof Rows) {
                    Rows row = (Rows) adapter.getItem(position);
                    if (row != null) {
                        Log.i("tvDatails111", row.getId());

                        for (int i1 = 0; i1 < adapter.getData().size(); i1++) {
                            ((Rows) adapter.getData().get(i1)).setReaded(false);
                        }
                        row.setReaded(!row.isReaded());
                        webView.loadDataWithBaseURL(null, "<div></div>" , "text/html", "utf-8",null);

                        loadContent(row.getId());

                    }
                }
            }
        });

        // When a page asks for a new window, it gets a detached WebView whose client returns true
        // for every address. That swallows the navigation, so pop-ups never replace the article.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                WebView newWebView = new WebView(view.getContext());
                newWebView.setWebViewClient(new WebViewClient(){
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Log.e("shouldOverrideUrl", url);
                        return true;
                    }
                });
                // The new view has to be handed back through the WebViewTransport in resultMsg and
                // the message sent; otherwise the page's window request gets no answer.
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWebView);
                resultMsg.sendToTarget();
                return true;
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                // Content height times scale, minus the visible height, is how far the page can
                // scroll; dividing that by the spoken text length gives pixels per character.
                // Example: content 3000 at scale 1.0 in a 600 px view gives 2400, and 1200
                // characters give 2.0.
                webContentHeight = webView.getContentHeight() * webView.getScale() - webView.getHeight();
                webContentHeight = webContentHeight/speechTextLenth;
                // JavaScript must be on before the javascript: addresses in addImageClickListener
                // run, and image loading must be on for the restored image sources to fetch.
                webView.getSettings().setJavaScriptEnabled(true);
                if (!webView.getSettings().getLoadsImagesAutomatically()) {
                    webView.getSettings().setLoadsImagesAutomatically(true);
                }
                super.onPageFinished(webView, url);
                addImageClickListener(webView);//待网页加载完全后设置图片点击的监听方法
            }

            // The first script undoes refreshWebView's lazy-image swap: any img whose src still
            // contains def_loading.gif gets its real address back from alt, so those images start
            // loading only after the page has finished. The second script routes every image click
            // to window.imagelistener.openImage with that image's address, which is the bridge
            // refreshWebView registers under that name.
            private void addImageClickListener(WebView view) {
                view.loadUrl("javascript:(function(){" +
                        "var objs = document.getElementsByTagName(\"img\"); "
                        + "for(var i=0;i<objs.length;i++) "
                        + " { " + "    if(objs[i].src.indexOf(\"def_loading.gif\")<0) { " + "    } else {" +
                        "         objs[i].src = objs[i].alt; " + "    }" + "}" + "})()");
                view.loadUrl("javascript:(function(){"
                        + "var objs = document.getElementsByTagName(\"img\"); "
                        + "for(var i=0;i<objs.length;i++) "
                        + " {" + "    objs[i].onclick=function() "
                        + "     {  "
                        + "        window.imagelistener.openImage(this.src);" +
                        "      }" + "  }" + "})()");
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }
        });

    }

    /**
     * Sets up the synthesizer in MIX mode with fixed speaker and speed values. Its listener keeps
     * the article WebView in step with the speech; only the speech start and progress callbacks
     * act.
     */
    private void initBaiduTTS() {
        baiduTts =SpeechSynthesizer.getInstance();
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
                // Each new utterance starts reading from the top of the article.
                webView.scrollTo(0,0);
            }

            @Override
            public void onSpeechProgressChanged(String s, int i) {
                Log.d("speech",s+"     "+i);
                // Each progress callback moves the page down by ceil(webContentHeight)+1 pixels.
                // For example, 2.0 px per character gives 3 px per step. The scroll is relative,
                // so the total distance depends on how many callbacks arrive.
                webViewscrollY = (int)(webContentHeight*i);
                webView.scrollBy(0, (int) Math.ceil(webContentHeight)+1);
            }

            @Override
            public void onSpeechFinish(String s) {

            }

            @Override
            public void onError(String s, SpeechError speechError) {

            }
        });
    }

    /**
     * Binds the home layout, sets up the scrolling notice line, the live stream and the
     * list-to-detail switching, then fires the first requests for the live stream, hot list, video
     * row and reports list.
     */
    private void initViewHome(View view) {
        but_back = view.findViewById(R.id.but_back);
        ll_back = view.findViewById(R.id.ll_back);
        ll_list = view.findViewById(R.id.ll_list);
        mDetailVideoLL = view.findViewById(R.id.mDetailVideoLL);
        webView = view.findViewById(R.id.webView);
        video_main = view.findViewById(R.id.video_player1);
        mDetailVideo = view.findViewById(R.id.mDetailVideo);
        mTitleRecylerView = view.findViewById(R.id.mTitleRecylerView);
        search_text = view.findViewById(R.id.search_text);
        tv_service = view.findViewById(R.id.tv_service);
        mContentTitle = view.findViewById(R.id.mContentTitle);
        mContentTime = view.findViewById(R.id.mContentTime);
        mContentSourse = view.findViewById(R.id.mContentSourse);
        mContentWatch = view.findViewById(R.id.mContentWatch);
        mContentDetail = view.findViewById(R.id.mContentDetail);
        imgTrumpet = view.findViewById(R.id.img_trumpet);
        mChangeTvImg = view.findViewById(R.id.mChangeTvImg);

        hgv_video = view.findViewById(R.id.hgv_video);
        hgv_hot =view.findViewById(R.id.hgv_hot);

        // Applies the shared WebView settings before any article is loaded into the view.
        WebViewSettingUtil.WebViewSetting(getActivity(),webView);

        // Each notice line stays for 7000 ms, with a 500 ms animation between lines.
        search_text.setText(20, 5, getResources().getColor(R.color.white_));
        search_text.setTextStillTime(7000);
        search_text.setAnimTime(500);

        // The shared lists are created here, before onViewCreated builds the title adapters on top
        // of them.
        homeNews = new ArrayList<>();
        homeVideo =new ArrayList<>();
        list_biaoliao = new ArrayList<>();
        //设置trumpet
        AnimationDrawable anim_trumpet = (AnimationDrawable)imgTrumpet.getDrawable();
        // With no notices, a placeholder line is shown and the trumpet animation stops; otherwise
        // the animation runs.
        if(titleList.size()==0){
            titleList.add("暂无通知");
            anim_trumpet.stop();
        }else{
            anim_trumpet.start();
        }
        // Waits for the first layout so that tv_service has a size, then removes itself so it runs
        // once. The trumpet gets tv_service's height and 1.5 times its width; for example 40x100
        // gives 40x150. The search_text listener below also resizes the trumpet, so whichever
        // listener runs later sets the final size.
        tv_service.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tv_service.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                LinearLayout.LayoutParams p= (LinearLayout.LayoutParams)imgTrumpet.getLayoutParams();
                p.height =tv_service.getHeight();
                p.width = (int)(tv_service.getWidth()*1.5);
                imgTrumpet.setLayoutParams(p);
            }
        });

        // A click on the detail player goes fullscreen and records that in isVideoFull for
        // toCallBack.
        mDetailVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isVideoFull = true;
                mDetailVideo.startWindowFullscreen(getContext(), true, false);
            }
        });

        // Scrolling starts with the current titleList; onPause stops it.
        search_text.setTextList(titleList);
        search_text.startAutoScroll();

        // Returning true marks the error as handled, so VideoView shows no error dialog and does
        // not go on to a completion callback.
        video_main.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                return true;
            }
        });

        // A click on the surrounding area opens fullscreen at once. It also stamps firstClickTime,
        // so a click on video_main within 800 ms afterwards opens it as well.
        view.findViewById(R.id.layout_main_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    //跳转
                    if (!TextUtils.isEmpty(playUrl))
                        FullTvActivity.getIntance(getActivity(),playUrl);
                firstClickTime = System.currentTimeMillis();
            }
        });
        // Switches to the detail view with the reports list as the title list and opens its first
        // entry. Nothing is loaded if position 0 of titleAdapter2 is not a Rows yet.
        view.findViewById(R.id.tv_baoliao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_back.setVisibility(View.VISIBLE);
                ll_list.setVisibility(View.GONE);
                mTitleRecylerView.getRefreshableView().setAdapter(titleAdapter2);

                if(video_main!=null) {
                    video_main.pause();
                }
                if(titleAdapter2.getItem(0) instanceof Rows) {
                    Rows row = (Rows) titleAdapter2.getItem(0);
                    if (row != null) {
                        Log.i("tvDatails111", row.getId());
                        webView.loadDataWithBaseURL(null, "<div></div>", "text/html", "utf-8", null);
                        loadContent(row.getId());

                        contentId = row.getId();
                    }
                }
            }
        });

        // Detects a double click: the second click opens fullscreen only if it comes less than 800
        // ms after the first. Example: clicks at 1000 and 1600 ms differ by 600 and open it;
        // clicks at 1000 and 2000 ms differ by 1000 and only reset the timer.
        video_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long thisClickTime = System.currentTimeMillis();
                if( thisClickTime - firstClickTime <800){
                    //跳转
                    if (!TextUtils.isEmpty(playUrl))
                        FullTvActivity.getIntance(getActivity(),playUrl);
                }
                firstClickTime = System.currentTimeMillis();
            }
        });
        // After the first layout, the trumpet becomes a square with the notice line's measured
        // height as its side, for example 48x48.
        search_text.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                search_text.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int height = search_text.getMeasuredHeight();
                LinearLayout.LayoutParams p = (LinearLayout.LayoutParams)imgTrumpet.getLayoutParams();
                p.height = height;
                p.width = height;
                imgTrumpet.setLayoutParams(p);
            }
        });


        // In home mode lazyRefresh only advances pageCount; loadData is skipped for "首页", so this
        // adapter never asks for more pages on the home screen.
        adapter = new TvNewsAdapter(homeNews) {
            @Override
            public void lazyRefresh() {
                if (!lastPage) {
                    pageCount++;
                    if(!mParam2.equals("首页"))
                        loadData(pageCount);
                }
            }
        };


        // Four requests go out together. Each response fills its own list; the video and hot
        // responses also rebuild their grids on the UI thread.
        loadLiveURL();
        loadHotList(1);
        loadVideoList(1);
        loadBaoliaoList(1);
        // titleAdapter shares homeNews with this adapter, so the same position refers to the same
        // row, and scrollToPosition brings the clicked article into view in the title list.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ll_back.setVisibility(View.VISIBLE);
                ll_list.setVisibility(View.GONE);

                mTitleRecylerView.getRefreshableView().setAdapter(titleAdapter);

                if(video_main!=null) {
                    video_main.pause();
                }
                if(adapter.getItem(position) instanceof Rows) {
                    Rows row = (Rows) adapter.getItem(position);
                    if (row != null) {
                        Log.i("tvDatails111", row.getId());
                        webView.loadDataWithBaseURL(null, "<div></div>", "text/html", "utf-8", null);

                        loadContent(row.getId());
                        // Exactly the clicked row is marked read. Rows in homeNews that are not
                        // Rows objects are left untouched.
                        for (int i1 = 0; i1 < homeNews.size(); i1++) {
                            if(homeNews.get(i1) instanceof Rows) {
                                if (i1 == position) {
                                    ((Rows) homeNews.get(i1)).setReaded(true);
                                } else {
                                    ((Rows) homeNews.get(i1)).setReaded(false);
                                }
                            }
                        }
                        mTitleRecylerView.getRefreshableView().scrollToPosition(position);

                        contentId = row.getId();
                    }
                }
            }
        });

        // Returns from the detail view to the lists. Unlike toCallBack, this handler does not
        // restart the live video.
        but_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_back.setVisibility(View.GONE);
                ll_list.setVisibility(View.VISIBLE);

            }
        });

        // Opening the service screen goes through the host; the live stream is paused only if the
        // host hook is present.
        tv_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (toCallActivity != null) {
                    toCallActivity.callShowService();

                    if (video_main != null) {
                        video_main.pause();
                    }
                }
            }
        });
    }
    /**
     * Rebuilds the single-row video grid from homeVideo each time loadVideoList answers. The click
     * handler first gives the tile focus. For the "更多" tile that loadVideoList appends, it asks
     * the host to switch to "野果视频"; otherwise it starts FullVideoActivity with the clicked row and
     * the whole homeVideo list.
     */
    private void initHGV_video(){
        hgv_video.setNumRows(1);
        hgv_video.setGravity(Gravity.CENTER_VERTICAL);
        MainVideoPresenter presenter = new MainVideoPresenter();

        presenter.setOnItemClickListener(new MainVideoPresenter.onItemClickListener() {
            @Override
            public void onClick(Presenter.ViewHolder viewHolder, Object items) {
                viewHolder.view.requestFocus();
                if(items instanceof Rows) {
                    Rows row = (Rows) items;
                    if(row!=null ){
                        if (row.getTitle().equals("更多")) {
                                if (toCallReplayFragment != null){
                                    toCallReplayFragment.callToFragment("野果视频", "");
                                }
                        } else {
                            Log.i("tvDatails", row.getId());
                            Intent intent = new Intent(getActivity(), FullVideoActivity.class);
                            intent.putExtra("rows",row);

                            // homeVideo is always created as an ArrayList, so this cast holds and
                            // the whole list travels as one extra.
                            intent.putExtra("homeVideos",(Serializable) homeVideo);

                            startActivity(intent);
                        }
                    }
                }
            }
        });
        // A new object adapter and bridge are made on every call, so the grid shows homeVideo as
        // it was when this response arrived.
        ArrayObjectAdapter objectAdapter = new ArrayObjectAdapter(presenter);
        objectAdapter.addAll(0, homeVideo);

        final ItemBridgeAdapter bridgeAdapter = new ItemBridgeAdapter(objectAdapter);

        hgv_video.setAdapter(bridgeAdapter);
        FocusHighlightHelper.setupHeaderItemFocusHighlight(bridgeAdapter);


    }
    /**
     * Rebuilds the single-column hot grid from homeNews. A click opens the detail view with
     * titleAdapter as the title list and loads the chosen article, as the list click does.
     */
    private void initHGV_main_hot(){
        hgv_hot.setNumColumns(1);
        hgv_hot.setGravity(Gravity.CENTER_VERTICAL);

        MainHotPresenter presenter = new MainHotPresenter();
        presenter.setOnItemClickListener(new MainHotPresenter.onItemClickListener() {
            @Override
            public void onClick(Presenter.ViewHolder viewHolder, Object items) {
                if(items instanceof Rows) {
                    Rows row = (Rows) items;
                    ll_back.setVisibility(View.VISIBLE);
                    ll_list.setVisibility(View.GONE);

                    mTitleRecylerView.getRefreshableView().setAdapter(titleAdapter);

                    if (video_main != null) {
                        video_main.pause();
                    }
                    if (row != null) {
                        Log.i("tvDatails111", row.getId());
                        webView.loadDataWithBaseURL(null, "<div></div>", "text/html", "utf-8", null);
                        loadContent(row.getId());

                        contentId = row.getId();
                    }
                }
            }
        });

        ArrayObjectAdapter objectAdapter = new ArrayObjectAdapter(presenter);
        objectAdapter.addAll(0, homeNews);

        final ItemBridgeAdapter bridgeAdapter = new ItemBridgeAdapter(objectAdapter);

        hgv_hot.setAdapter(bridgeAdapter);
        FocusHighlightHelper.setupHeaderItemFocusHighlight(bridgeAdapter);
    }

    /**
     * Builds the article HTML from a NewDetail and loads it, or loads a vote page when the content
     * embeds one. Two templates exist: one for content with no title file path, and one that
     * rewrites colours and font sizes for content that has one. Any exception is caught and
     * printed, leaving the WebView as it was.
     */
    private void refreshWebView(NewDetail newDetail) {
        try {
            if (webView != null) {
                // Each article starts scrolled to the top, with a transparent background so the
                // CSS background colour takes effect.
                webView.scrollTo(0,0);
                webView.setBackgroundColor(Color.TRANSPARENT);
                // 投票地址只属于当前内容
                path_vote = null;
                StringBuilder sb = new StringBuilder();
                String filePath = null;
                String c_creater = "";
                String c_num = "";
                String c_time = "";
                // Author, view count and time default to empty strings, so the header still
                // renders with blank spans when the detail lacks them; c_num becomes for example
                // "浏览120".
                if (newDetail != null) {
                    filePath = newDetail.getData().getTitleFilePath();
                    if (!TextUtils.isEmpty(newDetail.getData().getCreateUser())) {
                        c_creater = newDetail.getData().getCreateUser();
                    }
                    if (newDetail.getData().getContentBehavior() != null) {
                        c_num = "浏览" + newDetail.getData().getContentBehavior().getBrowseCount();

                    }
                    if (!TextUtils.isEmpty(newDetail.getData().getPublishTime())) {
                        c_time = DateUtil.getTimestampString(newDetail.getData().getPublishTime());
                    }

                }
                String url = "";
                if (!StringUtils.isEmpty(url)) {
                    webView.loadUrl(url);
                } else {
                    // The choice of template depends on whether the detail has a title file path.
                    if (TextUtils.isEmpty(filePath)) {
                        if (newDetail != null) {
                            String value = newDetail.getData().getContent();
                            if (!StringUtils.isEmpty(value)) {
                                // Only tags with attributes match, because the pattern needs a
                                // space after the tag name. For example, "<p
                                // style='font-size:14px'>Hi</p>" becomes "\r\nHi</p>", while a
                                // bare "<p>" is kept.
                                if (value.contains("font-size:")) {
                                    value = value.replaceAll("<p .*?>", "\r\n");
                                    value = value.replaceAll("<span .*?>", "\r\n");
                                }
                                if (value.contains("line-height:2em")) {
                                    value = value.replaceAll("line-height:2em", "line-height:2px");
                                }
                                // Takes the text from the last "src=" onward and keeps the first
                                // web address Patterns.WEB_URL finds there. In this case sb stays
                                // empty, and the vote address is loaded further down instead of
                                // HTML.
                                if (value.contains("iframe-vote-secretballot")) {
                                    String qq = value.substring(value.lastIndexOf("src="));
                                    Pattern pattern = android.util.Patterns.WEB_URL;
                                    Matcher matcher = pattern.matcher(qq);
                                    if (matcher.find()) {
                                        path_vote = matcher.group(0);
                                    }
                                } else {
                                    // The first comma-separated file path becomes the poster of
                                    // every video tag, and each "color:...;" declaration is
                                    // replaced with the bare text rgb(250, 250, 250).
                                    if (!StringUtils.isEmpty(newDetail.getData().getTitleFilePath())) {//视频控制
                                        String[] urls = newDetail.getData().getTitleFilePath().split(",");
                                        if (urls.length > 0 && value.contains("<video")) {
                                            value = value.replaceAll("<video", "<video poster='" + urls[0] + "'");
                                            String regex_color = "color:.*?[;]";
                                            value = value.replaceAll(regex_color, "rgb(250, 250, 250)");
                                        }
                                    }
                                    // Inline CSS applies the text colour, the transparent
                                    // background and the font size with !important, and sizes
                                    // images and media to the view width, before the centred title
                                    // and metadata header.
                                    sb.append("<html><head><style type='text/css'> body {margin:10;color:" + txt_color + ";background-color:" + web_bg + " !important;font-size:" + fontSize + " !important; word-wrap: break-word;text-align: justify;} .content img{ height:auto !important;width:100% !important;} video{max-width: 100%;}audio{clear:both;display:block;margin:auto;max-width: 100%;}iframe{height: 180px !important; }</style> </head>");
                                    sb.append("<body>");
                                    sb.append("<div style='text-align: center; font-size:28px; margin-bottom:10px'>");
                                    sb.append(newDetail.getData().getTitle());
                                    sb.append("</div>");
                                    sb.append("<div style='text-align: center; font-size:18px; margin-bottom:10px'>");
                                    sb.append("<span>");
                                    sb.append(c_creater);
                                    sb.append("</span>");
                                    sb.append("<span style='margin-left:10px;margin-right:10px'>|</span>");
                                    sb.append("<span>");
                                    sb.append(c_num);
                                    sb.append("</span>");
                                    sb.append("<span style='margin-left:10px;margin-right:10px'>|</span>");
                                    sb.append("<span>");
                                    sb.append(c_time);
                                    sb.append("</span>");
                                    sb.append("</div>");
                                    sb.append("<div class='content'>");
                                    sb.append(value);
                                    sb.append("</div></body></html>");
                                }
                            }
                        }
                    } else {


                        // Colour and size declarations are rewritten so the article follows the
                        // screen's theme. For example, "font-size:14px;" becomes "font-size:24px"
                        // without the semicolon, and "color:#333;" becomes the bare text rgb(250,
                        // 250, 250).
                        if (newDetail != null) {
                            String[] urls = filePath.split(",");
                            String content = newDetail.getData().getContent();

                            if (content.contains("font-size:")) {
                                content = content.replaceAll("<p .*?>", "\r\n");
                                content = content.replaceAll("<span .*?>", "\r\n");
                            }

                            String regex_color = "color:.*?[;]";
                            String regex_fontcolor = "fontcolor:.*?[;]";
                            String regex_fontSize = "font-size:.*?[;]";
                            content = content.replaceAll(regex_color, "rgb(250, 250, 250)");
                            content = content.replaceAll(regex_fontcolor, "fontcolor:" + txt_color);
                            content = content.replaceAll(regex_fontSize, "font-size:" + fontSize);

                            sb.append("<html><body>");
                            sb.append("<style type='text/css'>img {height:auto !important;width:100% !important;}body{color:" + txt_color + ";background-color:" + web_bg + " !important;font-size:" + fontSize + " !important;color:" + color + "!important;word-wrap:break-word;font-family:Arial}video::-webkit-media-controls-enclosure {overflow:hidden;}video::-webkit-media-controls-panel {width: calc(100% + 32px);}video{max-width: 100%;}audio{clear:both;display:block;margin:auto;max-width: 100%;}</style>");
                            sb.append("<div style='text-align: center; font-size:28px; margin-bottom:10px'>");
                            sb.append(newDetail.getData().getTitle());
                            sb.append("</div>");
                            sb.append("<div style='text-align: center; font-size:18px; margin-bottom:10px'>");
                            sb.append("<span>");
                            sb.append(c_creater);
                            sb.append("</span>");
                            sb.append("<span style='margin-left:10px;margin-right:10px'>|</span>");
                            sb.append("<span>");
                            sb.append(c_num);
                            sb.append("</span>");
                            sb.append("<span style='margin-left:10px;margin-right:10px'>|</span>");
                            sb.append("<span>");
                            sb.append(c_time);
                            sb.append("</span>");
                            sb.append("</div>");
                            sb.append("<p>");
                            sb.append(content);
                            sb.append("</p>");
                            sb.append("</body></html>");
                        }
                    }
                    // Both templates end here; for a vote article sb is empty, and the vote branch
                    // below ignores it.
                    Log.i("html", sb.toString());
                    String html = sb.toString();
                    // Both bridges are registered before loading: "imagelistener" receives the
                    // image clicks wired up in onPageFinished, and "androidIntent" gets this
                    // fragment as callback together with the article id.
                    imageUrls = StringUtils.returnImageUrlsFromHtml(html);
                    webView.addJavascriptInterface(new MJavascriptInterface(getActivity(), imageUrls), "imagelistener");
                    webView.addJavascriptInterface(new WebViewIntent(getActivity(),this,newDetail.getData().getId()), "androidIntent");

                    // Every img after the first keeps its real address in alt and shows the local
                    // def_loading.gif as src. With three images, the first loads at once and the
                    // other two show the placeholder until the onPageFinished script copies alt
                    // back into src.
                    if (StringUtils.isEmpty(path_vote)) {
                        Document doc = org.jsoup.Jsoup.parse(html);
                        Elements elements = doc.getElementsByTag("img");
                        int num = 0;
                        for (Element element : elements) {
                            if (num > 0) {
                                element.attr("width", "100%").attr("height", "auto");
                                element.attr("alt", element.attr("src"));
                                element.attr("src", "file:///android_asset/def_loading.gif");
                            }
                            num++;
                        }
                        // When getNetworkState reports 0, cached resources are used before the
                        // network; otherwise normal cache rules apply.
                        if (NetWorkUtil.getNetworkState(getActivity()) == 0) {
                            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//设置缓存模式
                        } else {
                            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                        }
                        // The serialized jsoup document is loaded rather than the raw html, so the
                        // image rewrites take effect; the base URL is null.
                        webView.loadDataWithBaseURL(null, doc.toString(), "text/html", "utf-8", null);
                    } else {
                        webView.setVisibility(View.VISIBLE);
                        // The vote page is a remote page: it gets none of the app's bridges.
                        webView.removeJavascriptInterface("imagelistener");
                        webView.removeJavascriptInterface("androidIntent");
                        webView.loadUrl(path_vote);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches one page of 10 rows for the fixed video column into homeVideo, adds a "更多" tile,
     * then rebuilds the video grid on the UI thread. Only success acts; the other callbacks either
     * do nothing or defer to the base class.
     */
    private void loadVideoList(final int pageIndex) {
        HashMap<String, String> params = new HashMap<>();
        params.put("columnId", "c05c5500-471c-4322-81d6-e5f212f663fa");
        params.put("page", pageIndex + "");
        params.put("pageSize", "10");
        ResponsJsonObjectData<RootNew> callback = new ResponsJsonObjectData<RootNew>() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void success(RootNew rootNew) {
                try {
                    List<Rows> tmp = rootNew.getData().getRows();
                    // The end flag changes only on an empty page, and it is the same lastPage the
                    // hot list and main list use.
                    if (tmp.size() == 0){
                        lastPage = rootNew.getData().isLastPage();
                    }
                    pageTotal = rootNew.getData().getTotal();
                    // Page one starts the list afresh and caches the raw response under mParam1
                    // plus the page number.
                    if (pageIndex == 1) {
                        homeVideo.clear();
                        CacheManager.getInstance().saveNewByPageFlag(mParam1+pageIndex,new Gson().toJson(rootNew));
                    }

                    // The HashSet drops rows that compare equal, and its iteration order decides
                    // the tile order. The extra tile, with title "更多" and id "-1", always comes
                    // last and is what initHGV_video checks for.
                    if(tmp!=null&&tmp.size()>0){
                        Set set = new HashSet();
                        List newList = new ArrayList();
                        set.addAll(tmp);

                        Rows rows = new Rows();
                        rows.setTitle("更多");
                        rows.setColumName("野果视频");
                        rows.setId("-1");
                        newList.addAll(set);
                        homeVideo.addAll(newList);
                        homeVideo.add(rows);
                    }

                    // Every row, including the "更多" tile, gets file type 52 before the grid is
                    // built.
                    for(int i1 = 0;i1<homeVideo.size();i1++) {
                        if (homeVideo.get(i1)instanceof Rows) {
                            ((Rows) homeVideo.get(i1)).setFileType(52);
                        }
                    }

                } catch (Exception e) {
                    // On any exception the list is emptied, so the grid below is rebuilt empty
                    // rather than with part of a page.
                    homeVideo.clear();
                }
                // Skipped once the fragment has no activity, so no grid is built after detaching.
                if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initHGV_video();
                    }
                });
            }

            @Override
            public void failure(String message) {

            }

            @Override
            public void failure(int code, String message) {
                super.failure(code, message);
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
            public void errorResponsDataTwo(int errorCode, String json) {
                super.errorResponsDataTwo(errorCode, json);
            }

            @Override
            public void errorResponsData(int errorCode, String error) {
                super.errorResponsData(errorCode, error);
            }
        };

        httpProxy.loadHomeList(params, callback);
    }
    /**
     * Fetches one page of 20 rows for hot column "3" into homeNews and marks the first row of page
     * one as read. It then refreshes the main adapter and rebuilds the hot grid; since
     * titleAdapter shares homeNews, it sees the same rows.
     */
    private void loadHotList(final int pageIndex) {
        HashMap<String, String> params = new HashMap<>();
        params.put("columnId", "3");
        params.put("page", pageIndex + "");
        params.put("pageSize", "20");
        ResponsJsonObjectData<RootNew> callback = new ResponsJsonObjectData<RootNew>() {

            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void success(RootNew rootNew) {
                try {
                    List<Rows> tmp = rootNew.getData().getRows();
                    if (tmp.size() == 0){
                        lastPage = rootNew.getData().isLastPage();
                    }
                    pageTotal = rootNew.getData().getTotal();
                    if (pageIndex == 1) {
                        homeNews.clear();
                        CacheManager.getInstance().saveNewByPageFlag(mParam1+pageIndex,new Gson().toJson(rootNew));
                    }

                    if(tmp!=null&&tmp.size()>0){
                        List newList = new ArrayList();
                        newList.addAll(tmp);
                        homeNews.addAll(newList);
                    }

                    for(int i1 = 0;i1< homeNews.size();i1++) {
                        if (homeNews.get(i1)instanceof Rows) {
                            // Only the first row of a first page starts out read. Every row gets
                            // file type 51.
                            if (i1 == 0 && pageIndex == 1) {
                                ((Rows) homeNews.get(i1)).setReaded(true);
                            }
                            ((Rows) homeNews.get(i1)).setFileType(51);
                        }
                    }

                } catch (Exception e) {
                    homeNews.clear();
                }
                // adapter is always built in initViewHome before this request goes out, so the
                // notify has a target.
                adapter.notifyDataSetChanged();

                if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initHGV_main_hot();
                    }
                });
            }

            @Override
            public void failure(String message) {

            }

            @Override
            public void failure(int code, String message) {
                super.failure(code, message);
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
            public void errorResponsDataTwo(int errorCode, String json) {
                super.errorResponsDataTwo(errorCode, json);
            }

            @Override
            public void errorResponsData(int errorCode, String error) {
                super.errorResponsData(errorCode, error);
            }
        };

        httpProxy.loadHomeList(params, callback);
    }
    /**
     * Fetches one page of 20 rows for column "33" into list_biaoliao, marks the first row of page
     * one read and sets file type 50. This callback notifies no adapter; titleAdapter2 holds
     * list_biaoliao itself.
     */
    private void loadBaoliaoList(final int pageIndex) {
        HashMap<String, String> params = new HashMap<>();
        params.put("columnId", "33");
        params.put("page", pageIndex + "");
        params.put("pageSize", "20");
        ResponsJsonObjectData<RootNew> callback = new ResponsJsonObjectData<RootNew>() {

            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void success(RootNew rootNew) {
                try {
                    List<Rows> tmp = rootNew.getData().getRows();
                    if (tmp.size() == 0){
                        // This list has its own end flag, which stops titleAdapter2's lazy load
                        // once an empty page reports the end.
                        titleLast_b = rootNew.getData().isLastPage();
                    }
                    pageTotal = rootNew.getData().getTotal();
                    if (pageIndex == 1) {
                        list_biaoliao.clear();
                        CacheManager.getInstance().saveNewByPageFlag(mParam1+pageIndex,new Gson().toJson(rootNew));
                    }

                    if(tmp!=null&&tmp.size()>0){
                        List newList = new ArrayList();
                        newList.addAll(tmp);
                        list_biaoliao.addAll(newList);
                    }

                    for(int i1 = 0;i1< list_biaoliao.size();i1++) {
                        if (list_biaoliao.get(i1)instanceof Rows) {
                            if (i1 == 0 && pageIndex == 1) {
                                ((Rows) list_biaoliao.get(i1)).setReaded(true);
                            }
                            ((Rows) list_biaoliao.get(i1)).setFileType(50);
                        }
                    }

                } catch (Exception e) {
                    list_biaoliao.clear();
                }
            }

            @Override
            public void failure(String message) {

            }

            @Override
            public void failure(int code, String message) {
                super.failure(code, message);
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
            public void errorResponsDataTwo(int errorCode, String json) {
                super.errorResponsDataTwo(errorCode, json);
            }

            @Override
            public void errorResponsData(int errorCode, String error) {
                super.errorResponsData(errorCode, error);
            }
        };

        httpProxy.loadHomeList(params, callback);
    }

    /**
     * Fetches related entries for contentId into contentTitle, keeping only entries that have a
     * video cover or a title file path. Every failure path and the success path end the title
     * list's refresh, so the pull indicator never stays spinning.
     */
    private void loadTiTleList(final int pageIndex) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", contentId);
        params.put("page", pageIndex + "");
        params.put("pageSize", "20");
        ResponsJsonObjectData<ContentTitle> callback = new ResponsJsonObjectData<ContentTitle>() {

            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void success(ContentTitle rootNew) {
                Log.i("aaaa", "success: 1111111111111111");
                try {
                    List<ContentTitle.Data> tmp = rootNew.getData();
                    if (tmp.size() == 0){
                        titleLast = true;
                    }
                    if (pageIndex == 1) {
                        contentTitle.clear();
                    }

                    if (tmp != null && tmp.size() > 0) {
                        // Stepping i back after a removal re-checks the element that moved into
                        // that slot. Example: [A without media, B] removes A at i=0, i becomes -1,
                        // and the loop's increment checks B at 0.
                        for (int i = 0; i < tmp.size(); i++) {
                            ContentTitle.Data data = tmp.get(i);
                            if (TextUtils.isEmpty(data.getVideoCover()) && TextUtils.isEmpty(data.getTitleFilePath())) {
                                tmp.remove(data);
                                i--;
                            }
                        }
                        // Duplicates are dropped through a HashSet, so the order of the kept
                        // entries follows the set, not the server.
                        Set set = new HashSet();
                        List newList = new ArrayList();
                        set.addAll(tmp);
                        newList.addAll(set);
                        contentTitle.addAll(newList);
                    }

                } catch (Exception e) {
                    contentTitle.clear();
                }
                titleAdapter.notifyDataSetChanged();
                mTitleRecylerView.onRefreshComplete();
            }

            @Override
            public void failure(String message) {
                Log.i("aaaa", "success: 2222222222222222" + message.toString());
                mTitleRecylerView.onRefreshComplete();
            }

            @Override
            public void failure(int code, String message) {
                super.failure(code, message);
                Log.i("aaaa", "success: 3333333333333");
                mTitleRecylerView.onRefreshComplete();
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
            public void errorResponsDataTwo(int errorCode, String json) {
                super.errorResponsDataTwo(errorCode, json);
            }

            @Override
            public void errorResponsData(int errorCode, String error) {
                super.errorResponsData(errorCode, error);
                mTitleRecylerView.onRefreshComplete();
                Log.i("aaaa", "success: 444444444444444");
            }
        };

        httpProxy.loadTitleList(params, callback);
    }

    /**
     * Loads one article by id and shows it in one of two ways. With no video cover it renders HTML
     * through refreshWebView and reads text of 512 characters or more aloud. With a cover it plays
     * the title file path in mDetailVideo and fills the text views. The failure callbacks only
     * log.
     */
    private void loadContent(String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        ResponsJsonObjectData<NewDetail> callback = new ResponsJsonObjectData<NewDetail>() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void success(NewDetail rootNew) {
                Log.i("aaaa", "success: 1111111111111111"+rootNew.toString());
                NewDetail.Data newData = rootNew.getData();

                // Any clip from the previous article is paused before either branch switches the
                // view.
                mDetailVideo.onVideoPause();
                if (TextUtils.isEmpty(newData.getVideoCover())) {
                    mDetailVideoLL.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    refreshWebView(rootNew);

                    String  speechText = "";
                    // The spoken text is the plain text of the content, or an empty string when
                    // there is none, so Html2Text never gets null here. Its length also drives
                    // onPageFinished's scroll step.
                    speechText= Html2Text(StringUtils.isEmpty(newData.getContent())?"":newData.getContent());
                    speechTextLenth = speechText.length();
                    // Text under 512 characters is shown but not read aloud.
                    if(speechText.length()>=512){
                        int lenth = speechText.length();
                        // The text is cut into 500-character pieces plus a remainder. Example:
                        // 1234 characters give size 2, two pieces of 500 and one of 234, so three
                        // bags; exactly 1000 characters give two bags and no remainder.
                        int size = lenth/500;
                        String sText;
                        List<String > list = new ArrayList<>();
                        for(int i = 0;i<size;i++){
                            sText = speechText.substring(0,500);
                            speechText = speechText.substring(500,speechText.length());
                            list.add(sText);
                        }
                        if(speechText.length()>0){
                            list.add(speechText);
                        }
                        List<SpeechSynthesizeBag> bags = new ArrayList<>();
                        for(int i =0;i<list.size();i++){
                            SpeechSynthesizeBag bag = new SpeechSynthesizeBag();
                            bag.setText(list.get(i));
                            // Utterance ids are the piece indexes "0", "1", "2" and so on, in
                            // reading order.
                            bag.setUtteranceId(i+"");
                            bags.add(bag);
                        }
                        baiduTts.batchSpeak(bags);
                    }
                } else {
                    mDetailVideoLL.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                    // The video URL is the title file path. The fullscreen button is hidden
                    // because a click on the player already goes fullscreen.
                    mDetailVideo.setUp(newData.getTitleFilePath(), false,"");
                    //全屏按钮隐藏掉
                    mDetailVideo.getFullscreenButton().setVisibility(View.GONE);
                    mDetailVideo.startPlayLogic();

                    mContentTitle.setText(newData.getTitle());
                    if (newData.getContentBehavior() != null) {
                        mContentWatch.setText(CountUtil.judge(newData.getContentBehavior().getBrowseCount()) + "浏览");
                    }
                    mContentTime.setText(DateUtil.getTimestampString(newData.getPublishTime()));
                    mContentSourse.setText(newData.getCreateUser());
                    mContentDetail.setText(Html2Text(StringUtils.isEmpty(newData.getContent())?"":newData.getContent()));
                }
            }

            @Override
            public void failure(String message) {
                Log.i("aaaa", "success: 2222222222222222"+message.toString());
            }

            @Override
            public void failure(int code, String message) {
                super.failure(code, message);
                Log.i("aaaa", "success: 3333333333333");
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
            public void errorResponsDataTwo(int errorCode, String json) {
                super.errorResponsDataTwo(errorCode, json);
            }

            @Override
            public void errorResponsData(int errorCode, String error) {
                super.errorResponsData(errorCode, error);
                Log.i("aaaa", "success: 444444444444444");
            }
        };
        httpProxy.loadContent(id, false, callback);
    }

    /**
     * Starts the default live stream in video_main and wires mChangeTvImg to switch streams. Only
     * initViewHome calls it, since only the home layout has these views.
     */
    private void loadLiveURL() {
        video_main.setVideoPath(playUrl);
        /* 调用 start() 方法，开始播放 */
        video_main.start();
        mChangeTvImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                video_main.stopPlayback();
                // Playback stops before the address changes. The first address switches to the
                // second, and any other value switches back to the first.
                playUrl = TextUtils.equals(playUrl, "http://stream.example:8091/live/xwzh.m3u8") ? "http://stream.example:8091/live/shzx.m3u8" : "http://stream.example:8091/live/xwzh.m3u8";
                video_main.setVideoPath(playUrl);
                video_main.start();
            }
        });
    }

    /**
     * Binds the column layout and builds the two-column news grid. It opens in the detail view,
     * with the list hidden until back is pressed, and the grid's lazy load pages through loadData.
     */
    private void initView(View view) {
        back = view.findViewById(R.id.back);
        ll_back = view.findViewById(R.id.ll_back);
        rl_list = view.findViewById(R.id.rl_list);

        mDetailVideoLL = view.findViewById(R.id.mDetailVideoLL);
        webView = view.findViewById(R.id.webView);
        mDetailVideo = view.findViewById(R.id.mDetailVideo);
        recyclerView = view.findViewById(R.id.recycle_view);
        mTitleRecylerView = view.findViewById(R.id.mTitleRecylerView);
        mContentTitle = view.findViewById(R.id.mContentTitle);
        mContentTime = view.findViewById(R.id.mContentTime);
        mContentSourse = view.findViewById(R.id.mContentSourse);
        mContentWatch = view.findViewById(R.id.mContentWatch);
        mContentDetail = view.findViewById(R.id.mContentDetail);
        layoutLoading = view.findViewById(R.id.layout_loading);

        WebViewSettingUtil.WebViewSetting(getActivity(),webView);

        // The fragment opens in the detail view; loadNewsSuccess then loads the first article of
        // page one into it.
        ll_back.setVisibility(View.VISIBLE);
        rl_list.setVisibility(View.GONE);
        homeNews = new ArrayList<>();
        adapter = new TvNewsAdapter(homeNews) {
            @Override
            public void lazyRefresh() {
                if (!lastPage) {
                    pageCount++;
                    loadData(pageCount);
                }
            }
        };

        mDetailVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isVideoFull = true;
                mDetailVideo.startWindowFullscreen(getContext(), true, false);
            }
        });


        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int h = recyclerView.getMeasuredHeight();
                // Two items fit in each ninth-based slot pair: the height is divided by 9 first,
                // then doubled. Example: 1000 px gives 111*2 = 222 px, and 900 px gives 200 px.
                int itemHeight = h / 9 * 2;
                if (adapter != null) {
                    adapter.setItemHeight(itemHeight);
                }
            }
        });
        // Two columns; unlike the title list, scrolling stays allowed during a refresh.
        recyclerView.getRefreshableView().setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.getRefreshableView().setAdapter(adapter);
        recyclerView.setScrollingWhileRefreshingEnabled(true);
        recyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        recyclerView.setOnRefreshListener(this);

        // video_main is never assigned in column mode, so the null check makes the pause a no-op
        // here.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ll_back.setVisibility(View.VISIBLE);
                rl_list.setVisibility(View.GONE);

                if(video_main!=null) {
                    video_main.pause();
                }
                if(adapter.getItem(position) instanceof Rows) {
                    Rows row = (Rows) adapter.getItem(position);
                    if (row != null) {
                        webView.loadDataWithBaseURL(null, "<div></div>", "text/html", "utf-8", null);

                        Log.i("tvDatails", row.getId());
                        loadContent(row.getId());
                        // The read flag marks only the clicked position; the title list shares
                        // homeNews, so it shows the same highlight.
                        for (int i1 = 0; i1 < homeNews.size(); i1++) {
                            if(homeNews.get(i1) instanceof Rows) {
                                if (i1 == position) {
                                    ((Rows) homeNews.get(i1)).setReaded(true);
                                } else {
                                    ((Rows) homeNews.get(i1)).setReaded(false);
                                }
                            }
                        }

                        contentId = row.getId();
                    }
                }

            }
        });

        // Reveals the news grid; ll_back and rl_list are kept mutually exclusive.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_back.setVisibility(View.GONE);
                rl_list.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Routes a page request by column name. "首页" loads nothing here, "问答" goes to the question
     * loaders, and every other column shows the loading overlay and loads news through the
     * presenter.
     */
    private void loadData(int pageIndex) {
        if ("首页".equals(mParam2)) {
            if (homeNews.size() <= 0) {
            }
        } else if ("问答".equals(mParam2)) {
            loadQuestion(pageIndex);
        } else {
            initPopDialog("加载中");
            loadNews(pageIndex);
        }
    }

    /**
     * Page one also requests the question banner and the label thresholds; later pages only
     * request more questions.
     */
    private void loadQuestion(int pageIndex) {
        if (pageIndex==1) {
            bizPresenter.loadQuestionBanner("1");
            bizPresenter.loadShowLimit(mParam1);
        }
        bizPresenter.loadQuestion(pageIndex);
    }

    /**
     * Page one also requests the label thresholds that dealData reads back from the cache under
     * mParam1+"##showLimit".
     */
    private void loadNews(int pageIndex) {
        if (pageIndex==1)
            bizPresenter.loadShowLimit(mParam1);
        bizPresenter.loadNews(pageIndex, mParam1);
    }

    /**
     * Shows the overlay that loadNewsSuccess and loadNewsFail hide again. layoutLoading exists
     * only in the column layout, which is the only layout loadData calls this for.
     */
    private void initPopDialog(String msg) {
        layoutLoading.setVisibility(View.VISIBLE);
    }

    private void cancleDialog() {
        layoutLoading.setVisibility(View.GONE);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * While hidden, the live stream, the speech and every player that CustomManager tracks are
     * paused. Showing the fragment again resumes only the live stream.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (video_main != null) {
                video_main.pause();
            }
            baiduTts.stop();
            CustomManager.onPauseAll();
        } else {
            if (video_main != null) {
                video_main.start();
            }
        }
    }

    /**
     * Pausing stops the notice line's auto scroll too; onResume does not restart it.
     */
    @Override
    public void onPause() {
        super.onPause();
        CustomManager.onPauseAll();
        if (video_main != null) {
            video_main.pause();
        }
        if(search_text!=null){
            search_text.stopAutoScroll();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (video_main != null) {
            video_main.pause();
        }
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * A host that implements OnFragmentInteractionListener takes the first branch, and then the
     * ToCallActivity hooks stay unset. Otherwise toCallReplayFragment is set only if the same host
     * also implements that interface.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }else if(context instanceof ToCallActivity){
            toCallActivity = (ToCallActivity)context;
            toCallReplayFragment = context instanceof ToCallReplayFragment ? (ToCallReplayFragment)context : null;
        }
    }

    @Override
    public void onDetach() {
        // Only mListener is cleared here.
        super.onDetach();
        mListener = null;
    }

    /**
     * Sets each row's info label from cached thresholds, then applies the mannerId file type. Any
     * exception ends the pass quietly, so rows after the failure keep their earlier labels.
     */
    private void dealData(int page) {
        try {
            String jsoninfor = CacheManager.getInstance().readNewByPageFlag(mParam1+"##showLimit");
            showLimitBean limitBean = new Gson().fromJson(jsoninfor, showLimitBean.class);
            if (limitBean != null) {
                for (int i=0; i<homeNews.size(); i++) {
                    if (homeNews.get(i) instanceof Rows) {
                        Rows n = (Rows) homeNews.get(i);
                        String info = DateUtil.getTimestampString(n.getPublishTime());
                        // For rows whose publish time passes the isLess check against
                        // publishMinute, the first matching rule wins: comments at least
                        // commentNumber, else likes at least likeNumber, else any views. Example:
                        // with thresholds of 10 comments and 50 likes, a row with 3 comments and
                        // 80 likes is labelled "80点赞" followed by its time. Other rows keep the
                        // plain time.
                        if (n.getContentBehavior() != null && (!DateUtil.isLess(n.getPublishTime(), limitBean.getData().getPublishMinute()))) {
                            if (n.getContentBehavior().getCommentCount() >= limitBean.getData().getCommentNumber()) {
                                info = CountUtil.judge(n.getContentBehavior().getCommentCount()) + "评论  " + DateUtil.getTimestampString(n.getPublishTime());
                            } else if (n.getContentBehavior().getAgreeWithCount() >= limitBean.getData().getLikeNumber()) {
                                info = CountUtil.judge(n.getContentBehavior().getAgreeWithCount()) + "点赞  " + DateUtil.getTimestampString(n.getPublishTime());
                            } else if (n.getContentBehavior().getBrowseCount() !=0) {
                                info = CountUtil.judge(n.getContentBehavior().getBrowseCount()) + "浏览  " + DateUtil.getTimestampString(n.getPublishTime());
                            }
                        }
                        n.setShowLimit(info);
                    }
                }
            }

            // Only mannerId "50" retypes the rows, and only the first row of page one is marked
            // read.
            if (!TextUtils.isEmpty(mannerId)) {
                if("50".equalsIgnoreCase(mannerId)){
                    for(int i1 = 0;i1 < homeNews.size();i1++){
                        if (homeNews.get(i1)instanceof Rows) {
                            if (i1 == 0 && page == 1) {
                                ((Rows) homeNews.get(i1)).setReaded(true);
                            }
                            ((Rows) homeNews.get(i1)).setFileType(50);
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Starts the lists again from page one. Without a network, only the column list's refresh is
     * ended here, since recyclerView is null in home mode. Otherwise home reloads the hot list and
     * columns reload through loadData, and both reload the related titles for contentId.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        lastPage = false;
        pageCount = 1;
        if (NetWorkUtil.getNetStatus(getActivity()) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            if(!mParam2.equals("首页"))
                recyclerView.onRefreshComplete();
            if (homeNews.size() > 0) {
            }
        } else {
            if(mParam2.equals("首页")){
                loadHotList(1);
            }else{
                loadData(1);
            }
            loadTiTleList(1);
        }
    }

    /**
     * A pull up loads nothing directly. If lastPage is set and pageCount is below pageTotal, the
     * flag is cleared so lazyRefresh may ask again. Example: pageCount 3 and pageTotal 10 clear
     * it; pageCount 10 shows the all-loaded toast.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        if (NetWorkUtil.getNetStatus(getActivity()) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            if(!mParam2.equals("首页"))
                recyclerView.onRefreshComplete();

        } else {
            if (lastPage) {
                if (pageCount >= pageTotal) {
                    ToastUtil.show("已加载全部新闻内容");
                   if(!mParam2.equals("首页"))
                       recyclerView.onRefreshComplete();
                } else {
                    lastPage = false;
                }
            }
            // The lists' lazyRefresh has already asked for the next page as their end came near;
            // the pull itself ends here.
            refreshView.onRefreshComplete();
        }
    }

    /**
     * Activities that implement this interface receive interaction events
     * from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void loadFollowSuccess(List<Follow> tmp) {

    }

    @Override
    public void loadFollowFail() {

    }

    @Override
    public void loadFollowNewsSuccess(int pageIndex, RootNew rootNew) {

    }

    @Override
    public void loadFollowNewsFail(int pageIndex) {

    }

    @Override
    public void loadSmallServiceSuccess(SmallServiceEntity smallServiceEntity) {

    }

    @Override
    public void loadTagsListSuccess(TagEntity tagEntity) {

    }

    /**
     * Hides the overlay, appends the page to homeNews and labels the rows through dealData, then
     * refreshes the title list. On page one it opens the first article at once. An exception
     * empties homeNews instead of keeping part of a page.
     */
    @Override
    public void loadNewsSuccess(int pageIndex, RootNew rootNew) {

        try {
            cancleDialog();
            List<Rows> tmp = rootNew.getData().getRows();
            if (tmp.size() == 0){
                lastPage = rootNew.getData().isLastPage();
            }

            pageTotal = rootNew.getData().getTotal();
            Log.i("deg", "pageIndex = " + pageIndex);
            Log.i("deg", "pageTotal = " + pageTotal);
            if (pageIndex == 1) {
                homeNews.clear();
                CacheManager.getInstance().saveNewByPageFlag(mParam1+pageIndex,new Gson().toJson(rootNew));
            }

            if(tmp!=null&&tmp.size()>0){
                List newList = new ArrayList();
                newList.addAll(tmp);
                homeNews.addAll(newList);
            }
            dealData(pageIndex);
        } catch (Exception e) {
            homeNews.clear();
        }
        titleAdapter.notifyDataSetChanged();

        // Page one with rows pauses the live stream and opens the first row through loadContent,
        // recording it in contentId for later title loads.
        if(pageIndex==1&&titleAdapter.getItemCount()>0){
            if (video_main != null) {
                video_main.pause();
            }
            if(adapter.getItem(0) instanceof Rows) {
                Rows row = (Rows) titleAdapter.getItem(0);
                if (row == null) {
                    return;
                }
                Log.i("tvDatails", row.getId());
                loadContent(row.getId());

                contentId = row.getId();
            }
        }

        mTitleRecylerView.onRefreshComplete();
    }

    @Override
    public void loadNewsFail(int pageIndex, String s) {
        // A failed load only hides the overlay; the paging counters stay where they were.
        cancleDialog();
    }

    @Override
    public void loadWeather(WeatherBean weatherBean) {

    }

    @Override
    public void loadQuestionBannerSuccess(BannerEntity bannerEntity) {

    }

    @Override
    public void loadQuestionBannerFail(String s) {

    }

    @Override
    public void scanCallBack() {

    }

    @Override
    public void smallVideoCallBack() {

    }

    @Override
    public void createVoteCallBack() {

    }
    @Override
    public void cancleActivity() {

    }

    @Override
    public void setTitle(String title) {

    }

    @Override
    public void toCallStartVideo() {
        // video_main exists only in the home layout, so in column mode these calls do nothing.
        if (video_main != null) {
            video_main.start();
        }
    }

    @Override
    public void toCallPauseVideo() {
        if (video_main != null) {
            video_main.pause();
        }
    }

    /**
     * Returns true when this fragment consumed the back press. Inside the detail view it pauses
     * the clip and speech, then either leaves fullscreen or, in home mode, returns to the lists
     * and restarts the live stream. Column mode has no ll_list, so it returns false and the host
     * handles back.
     */
    @Override
    public boolean toCallBack() {
        if(ll_back!=null&&ll_back.getVisibility()==View.VISIBLE){
            if(mDetailVideo!=null&&mDetailVideo.getVisibility()==View.VISIBLE) {
                mDetailVideo.onVideoPause();
                baiduTts.stop();
            }
            if(isVideoFull){
                isVideoFull =false;
                mDetailVideo.onBackFullscreen();
            }else{
                if(ll_list!=null){
                    ll_back.setVisibility(View.GONE);
                    ll_list.setVisibility(View.VISIBLE);
                    toCallStartVideo();
                }else{
                    return false;
                }
            }
        }else {
            return false;
        }
        return true;
    }

    /*
  * 将html转成文本
  */
    public String Html2Text(String inputString) {
        // Double quotes become single quotes first. Then script blocks, style blocks and every
        // remaining tag are removed, and non-breaking-space-plus-space pairs, newlines and tabs
        // are dropped before trimming. Example: "<p>Hi<script>x()</script> there</p>\n" gives "Hi
        // there". Any exception inside returns an empty string.
        String htmlStr = inputString.replaceAll("\"", "\'");
        String textStr = "";
        java.util.regex.Pattern p_script;
        java.util.regex.Matcher m_script;
        java.util.regex.Pattern p_style;
        java.util.regex.Matcher m_style;
        java.util.regex.Pattern p_html;
        java.util.regex.Matcher m_html;
        try {
            String regEx_script = "<[\\s]*?script[^>]*?>[\\s\\S]*?<[\\s]*?\\/[\\s]*?script[\\s]*?>"; //定义script的正则表达式{或<script[^>]*?>[\\s\\S]*?<\\/script> }
            String regEx_style = "<[\\s]*?style[^>]*?>[\\s\\S]*?<[\\s]*?\\/[\\s]*?style[\\s]*?>"; //定义style的正则表达式{或<style[^>]*?>[\\s\\S]*?<\\/style> }
            String regEx_html = "<[^>]+>"; //定义HTML标签的正则表达式
            p_script = java.util.regex.Pattern.compile(regEx_script, java.util.regex.Pattern.CASE_INSENSITIVE);
            m_script = p_script.matcher(htmlStr);
            htmlStr = m_script.replaceAll(""); //过滤script标签
            p_style = java.util.regex.Pattern.compile(regEx_style, java.util.regex.Pattern.CASE_INSENSITIVE);
            m_style = p_style.matcher(htmlStr);
            htmlStr = m_style.replaceAll(""); //过滤style标签
            p_html = java.util.regex.Pattern.compile(regEx_html, java.util.regex.Pattern.CASE_INSENSITIVE);
            m_html = p_html.matcher(htmlStr);
            htmlStr = m_html.replaceAll(""); //过滤html标签

            htmlStr = htmlStr.replace("\u00a0 ", "");
            htmlStr = htmlStr.replace("\n", "");
            htmlStr = htmlStr.replace("\t", "");
            textStr = htmlStr.trim();
        } catch (Exception e) {
        }

        return textStr;//返回文本字符串
    }

}
