/*
 * Shows a paged vertical list of news items, or of questions when the column name is "问答", beside
 * a child details fragment, a right-hand grid of column services, and an article body in a WebView
 * with read-aloud, follow, like and dislike buttons. onViewCreated sets up speech, views and the
 * WebView, then either requests page 1 or shows a list passed in the arguments. Each list reply
 * marks the first row and requests its details, and each details reply is handed to the child
 * fragment. The list, paging and button handlers all share nowShowContent, show_position,
 * pageCount/lastPage and the isAutoReading/isPause pair.
 */
package com.galmera.tv.yd.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v17.leanback.widget.ArrayObjectAdapter;
import android.support.v17.leanback.widget.FocusHighlightHelper;
import android.support.v17.leanback.widget.ItemBridgeAdapter;
import android.support.v17.leanback.widget.OnChildViewHolderSelectedListener;
import android.support.v17.leanback.widget.Presenter;
import android.support.v17.leanback.widget.VerticalGridView;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizeBag;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.galmera.tv.yd.App;
import com.galmera.tv.yd.R;
import com.galmera.tv.yd.basic.BaseFragment;
import com.galmera.tv.yd.bean.tvBean.BaseBean;
import com.galmera.tv.yd.bean.tvBean.ColumnProgramBean;
import com.galmera.tv.yd.bean.tvBean.ListContentBean;
import com.galmera.tv.yd.httpUtils.HttpProxy;
import com.galmera.tv.yd.httpUtils.ResponsStringData;
import com.galmera.tv.yd.httpUtils.ResponsStringData2;
import com.galmera.tv.yd.httpUtils.download.OkHttpUtil;
import com.galmera.tv.yd.interfaces.MJavascriptInterface;
import com.galmera.tv.yd.manager.CustomManager;
import com.galmera.tv.yd.present.NewsPresenter;
import com.galmera.tv.yd.present.ServiceHotPresenter;
import com.galmera.tv.yd.present.ServicePresenterSelector;
import com.galmera.tv.yd.utils.DateUtil;
import com.galmera.tv.yd.utils.Logger;
import com.galmera.tv.yd.utils.NetWorkUtil;
import com.galmera.tv.yd.utils.QRCodeUtil;
import com.galmera.tv.yd.utils.StringUtils;
import com.galmera.tv.yd.utils.ToastUtil;
import com.galmera.tv.yd.utils.WebViewIntent;
import com.galmera.tv.yd.utils.WebViewSettingUtil;
import com.galmera.tv.yd.view.NoScrollWebView;
import com.galmera.tv.yd.view.uiStandardGSYVideoPlayer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Response;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * TV新闻列表页
 */
public class NewsListFragment extends BaseFragment implements WebViewIntent.ScanInterface, View.OnClickListener {

    /**
     * View references bound in initView; the action buttons among them start hidden and are shown
     * together through setWebBtnVisibility.
     */
    private LinearLayout llBack;
    private Button back;
    private VerticalGridView hgvList;
    private LinearLayout layoutVideoDetails;
    private uiStandardGSYVideoPlayer mDetailVideo;
    private TextView mContentTitle;
    private TextView mContentSourse;
    private TextView mContentWatch;
    private TextView mContentTime;
    private TextView mContentDetail;
    private LinearLayout layoutLoading;
    private TextView idTvLoadingmsg;
    private ScrollView layoutWebDetails;
    private TextView tvWebTitle;
    private TextView tvWebState;
    private LinearLayout layoutBtnAttention;
    private LinearLayout layoutBtnAutoread;
    private ImageView imgWebNewsCode;
    private LinearLayout layoutBtnLike;
    private LinearLayout layoutBtnDislike;
    private RecyclerView recyRecommend;

    /**
     * Renders the HTML that refreshWebView builds, or a vote page URL, and scrolls in step with
     * speech progress through its ScrollView parent.
     */
    private NoScrollWebView webView;
    /**
     * Image sources pulled out of the last HTML built, handed to the "imagelistener" bridge so a
     * tapped image can be opened among its siblings.
     */
    private String[] imageUrls;
    /**
     * Right-hand grid of column services; its adapter exists only after the first layout pass, and
     * the grid is made visible only when a reply holds at least one entry.
     */
    private VerticalGridView hgvRight;

    /**
     * Page number last requested. The selection listener increments it before a request, and a
     * reply with no data or a non-success status decrements it, so the next trigger asks for the
     * same page again.
     */
    private int pageCount = 1;
    private int pageTotal = 10;
    /**
     * Doubles as an in-flight guard: it is set true before the next page is requested so repeated
     * selections near the end don't fire again, and each successful reply resets it to whether the
     * adapter already holds totalRecords rows.
     */
    private boolean lastPage = false;
    /**
     * Adapter index of the row whose select flag is set; the click handler clears the flag at this
     * index before moving it, so it must stay in step with the flags.
     */
    private int show_position = 0;

    /**
     * Id of the first row of page 1, recorded whenever page 1 selects its first item.
     */
    private String contentId;
    /**
     * URL of a vote page found in the article content; when set, refreshWebView loads this remote
     * page instead of the built HTML.
     */
    private String path_vote;

    /**
     * CSS values injected into the built article HTML; txt_color and fontSize are replaced in
     * onCreate before any page is built.
     */
    private String web_bg = "#00000000";
    private String txt_color = "#ffffff";
    private String fontSize = "12px";

    /**
     * Second body colour rule used in the title-file branch of refreshWebView; loaded from
     * resources in onCreate.
     */
    private String color = "#ffffff";

    /**
     * Set when the player enters fullscreen; toCallBack consumes it so the first back press leaves
     * fullscreen instead of reaching the child fragment.
     */
    private boolean isVideoFull = false;

    /**
     * Host callbacks, assigned in onAttach only when the host is SecMainActivity; otherwise both
     * stay null.
     */
    private ToCallActivity toCallActivity = null;
    private ToCallReplayFragment toCallReplayFragment = null;

    /**
     * The presenter renders rows and reports clicks; objectAdapter holds the rows and
     * bridgeAdapter binds them to hgvList. All are created in onViewCreated before any request can
     * fill them.
     */
    private NewsPresenter presenter = null;
    private ArrayObjectAdapter objectAdapter = null;
    private ItemBridgeAdapter bridgeAdapter = null;
    /**
     * Adapter for hgvRight, created in initRecy during the first global layout; the service
     * request is issued right after, so the reply always finds it set.
     */
    private ArrayObjectAdapter serviceObjectAdapter = null;

    /**
     * Either a QuestionFragment or a NewsDetailsFragment, chosen once from I_name; details replies
     * use instanceof to decide how to pass data to it.
     */
    private BaseFragment newsDetailsFragment = null;

    /**
     * Argument keys shared by both newInstance overloads and onCreate.
     */
    private static final String ARG_Id = "param1";
    private static final String ARG_Name = "param2";

    private static final String ARG_PARAM5 = "param5";
    private String I_id;
    private String I_name;

    private String mannerId;

    private static final String ARG_data = "data";
    /**
     * Optional preloaded rows; when non-empty, onViewCreated shows them at I_selectPosition
     * instead of requesting page 1.
     */
    private List<ListContentBean> I_data;
    private static final String ARG_selectPosition = "selectPosition";
    private int I_selectPosition;

    private HttpProxy httpProxy;

    /**
     * Synthesizer obtained from SpeechSynthesizer.getInstance; stopped whenever another row is
     * opened or the fragment is hidden.
     */
    private SpeechSynthesizer baiduTts = null;
    /**
     * Character count of the plain text last handed to speech, used as the divisor that turns
     * scrollable height into pixels per character.
     */
    private int speechTextLenth = 0;
    /**
     * 滚动要偏移的值
     */
    private int webViewscrollY = 0;
    /**
     * 计算出每次偏移多少
     */
    private float webContentHeight = 0;

    /**
     * Mirrors the rows added to objectAdapter; cleared with the adapter whenever page 1 arrives.
     */
    private List<ListContentBean> homeNews;

    /**
     * Together these give the read button three states: idle (both false), reading (true/false)
     * and paused (true/true); speech callbacks return both to false on finish or error.
     */
    private boolean isAutoReading = false;
    private boolean isPause = false;
    /**
     * 当前显示的内容
     */
    private ListContentBean nowShowContent = null;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; all
     * inputs travel through the arguments Bundle.
     */
    public NewsListFragment() {

    }

    /**
     * Packs column id, column name and a third value (read back as mannerId) into the arguments;
     * with no preloaded list, onViewCreated requests page 1.
     */
    public static NewsListFragment newInstance(String param1, String param2, String param5) {
        NewsListFragment fragment = new NewsListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_Id, param1);
        args.putString(ARG_Name, param2);
        args.putString(ARG_PARAM5, param5);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Also stores the preloaded rows and the index to open. The list is cast to Serializable, so
     * the runtime list passed in must be serializable, such as an ArrayList.
     */
    public static NewsListFragment newInstance(String param1, String param2, String param5, List<ListContentBean> data, int position) {
        NewsListFragment fragment = new NewsListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_Id, param1);
        args.putString(ARG_Name, param2);
        args.putString(ARG_PARAM5, param5);
        args.putSerializable(ARG_data, (Serializable) data);
        args.putInt(ARG_selectPosition, position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the arguments back; getInt yields 0 when no position was stored. The resource colours
     * replace the field defaults, and the 24px font matches setDefaultFontSize(24) in initWebView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            I_id = getArguments().getString(ARG_Id);
            I_name = getArguments().getString(ARG_Name);
            mannerId = getArguments().getString(ARG_PARAM5);
            // Unchecked cast back to the list type; get returns null when only the short
            // newInstance was used, which onViewCreated treats as "request page 1".
            I_data = (List<ListContentBean>) getArguments().get(ARG_data);
            I_selectPosition = getArguments().getInt(ARG_selectPosition);
            Log.i("TvNewsFragment", "columId=" + I_id + "   name=" + I_name);
        }
        httpProxy = new HttpProxy();
        color = getResources().getString(R.string.webview_color);
        txt_color = getResources().getString(R.string.webview_txt_color);
        fontSize = "24px";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_default_list, container, false);
    }

    /**
     * Order matters: speech comes before the views, the views before the WebView so webView is
     * bound, and the child fragment is committed before any details request can be answered.
     * Paging, clicks and the initial data path are wired last.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initBaiduTTS();
        initView(view);
        initWebView();

        // 此时view宽高都是0，获取宽高需要设置监听
        hgvList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                hgvList.getViewTreeObserver().removeOnGlobalLayoutListener(this);  // 记得移除监听器，否则会导致该监听器被多次调用。
                int w = hgvList.getWidth();
                int h = hgvList.getHeight();
                // Right-column cells take 40% of the list width minus two margins and a fifth of
                // the list height minus one margin. For example, a 1000x900 list with margin_8 at
                // 8px gives cells 384 wide and 172 high.
                w = (int) (w * 0.4);
                int margin_8 = getResources().getDimensionPixelSize(R.dimen.margin_8);

                initRecy(w - margin_8 * 2, (h / 5) - margin_8);
                // Issued only after initRecy so serviceObjectAdapter exists when the reply
                // arrives.
                http_getServiceForColumn(I_id);
            }
        });

        // I_name must be present in the arguments here, since equals is called on it directly.
        if (I_name.equals("问答")) {
            // 问答详情
            newsDetailsFragment = new QuestionFragment();
        } else {
            // 普通新闻
            newsDetailsFragment = new NewsDetailsFragment();
        }
        FragmentTransaction transition = getChildFragmentManager().beginTransaction();
        transition.add(R.id.layout_frame, newsDetailsFragment);
        // Added at once: the first details request below may be answered before a later commit.
        transition.commitNow();

        presenter = new NewsPresenter();
        presenter.setOnItemClickListener(new NewsPresenter.OnItemClickListener() {
            @Override
            public void onClick(Presenter.ViewHolder viewHolder, Object items) {
                // Moves the select flag from the old row to the newly focused row and refreshes
                // both. The new index comes from the grid's selected position rather than from
                // items, so it assumes the clicked row is the focused one.
                if (items instanceof ListContentBean) {
                    ((ListContentBean) objectAdapter.get(show_position)).setSelect(false);
                    bridgeAdapter.notifyItemChanged(show_position);

                    show_position = hgvList.getSelectedPosition();
                    ((ListContentBean) objectAdapter.get(show_position)).setSelect(true);
                    bridgeAdapter.notifyItemChanged(show_position);
                    ListContentBean row = (ListContentBean) items;
                    // In the news path this is cleared again inside http_loadNewsDetails until the
                    // reply arrives; in the question path the list row stays here so its
                    // createUser can be copied onto the loaded question.
                    nowShowContent = (ListContentBean) items;


                    if (row != null) {
                        // A normal row resets the article view and speech, then requests details
                        // of the matching kind. Advert rows instead open FileDetailsActivity: an
                        // H5 URL wins over a video cover, and with neither nothing happens.
                        if (!row.isAdvert()) {
                            // Blanks the article before the new details load, so the old text
                            // isn't shown or read under the new title.
                            webView.loadDataWithBaseURL(null, "<div></div>", "text/html", "utf-8", null);

                            baiduTts.stop();
                            // Both flags reset together because stop ends speech without the
                            // listener's onSpeechFinish being relied on here.
                            isAutoReading = false;
                            isPause = false;

                            if (newsDetailsFragment instanceof NewsDetailsFragment) {
                                // 普通新闻
                                ((NewsDetailsFragment) newsDetailsFragment).ClearViewData();
                                http_loadNewsDetails(row.getBrowseNum(), row.getId());
                            } else if (newsDetailsFragment instanceof QuestionFragment) {
                                // 问答
                                ((QuestionFragment) newsDetailsFragment).ClearViewData();
                                http_loadQuestionDetails(row.getId());
                            }
                        } else {
                            // For a video advert the title file path is passed as the media
                            // source, not the cover.
                            if (!TextUtils.isEmpty(row.getH5Url())) {
                                FileDetailsActivity.getInstance(getActivity(), FileDetailsActivity.PlayType.Web, row.getTitle(), row.getH5Url());
                            } else if (!TextUtils.isEmpty(row.getVideoCover())) {
                                FileDetailsActivity.getInstance(getActivity(), FileDetailsActivity.PlayType.VideoAdvert, row.getTitle(), row.getTitleFilePath());
                            }
                        }
                    }
                }
            }
        });
        objectAdapter = new ArrayObjectAdapter(presenter);
        bridgeAdapter = new ItemBridgeAdapter(objectAdapter);
        hgvList.setAdapter(bridgeAdapter);
        FocusHighlightHelper.setupHeaderItemFocusHighlight(bridgeAdapter);

        // Paging trigger: when focus reaches the second-to-last row and no request is open, the
        // next page is requested. For example, with 20 rows, focusing index 18 asks for page 2.
        hgvList.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                super.onChildViewHolderSelected(parent, child, position, subposition);
                if (position == objectAdapter.size() - 2 && !lastPage) {
                    lastPage = true;
                    pageCount += 1;
                    loadData(pageCount);
                }
            }
        });

        // A click on the inline player opens it fullscreen; the flag lets toCallBack bring it back
        // on the next back press.
        mDetailVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isVideoFull = true;
                mDetailVideo.startWindowFullscreen(getContext(), true, false);
            }
        });

        homeNews = new ArrayList<>();
        // Null or empty preloaded data falls back to a page-1 request; otherwise the passed rows
        // are shown without a list request.
        if (I_data == null || I_data.size() == 0) {
            // 请求初始数据
            loadData(1);
        } else {
            // Aligns show_position with the preselected row so the first click clears the right
            // flag. I_selectPosition must be a valid index into I_data.
            show_position = I_selectPosition;
            ListContentBean row = I_data.get(I_selectPosition);
            nowShowContent = row;
            // 直接使用传递过来的数据
            webView.loadDataWithBaseURL(null, "<div></div>", "text/html", "utf-8", null);

            baiduTts.stop();
            if (I_name.equals("问答")) {
                // 问答
                http_loadQuestionDetails(row.getId());
            } else {
                http_loadNewsDetails(row.getBrowseNum(), row.getId());
            }

            // Rows are added after their details are requested, then the select flag is set and
            // focus is moved. pageCount stays 1 and lastPage false, so focusing the second-to-last
            // row later requests page 2.
            objectAdapter.addAll(0, I_data);
            ((ListContentBean) objectAdapter.get(I_selectPosition)).setSelect(true);
            bridgeAdapter.notifyItemChanged(I_selectPosition);
            hgvList.setSelectedPosition(I_selectPosition);
        }
    }

    /**
     * Binds every view, routes the four action buttons to this fragment's onClick, and hides them
     * until details are shown.
     */
    private void initView(View view) {
        llBack = view.findViewById(R.id.ll_back);
        back = view.findViewById(R.id.back);
        hgvList = view.findViewById(R.id.hgv_list);
        layoutVideoDetails = view.findViewById(R.id.layout_video_details);
        mDetailVideo = view.findViewById(R.id.mDetailVideo);
        mContentTitle = view.findViewById(R.id.mContentTitle);
        mContentSourse = view.findViewById(R.id.mContentSourse);
        mContentWatch = view.findViewById(R.id.mContentWatch);
        mContentTime = view.findViewById(R.id.mContentTime);
        mContentDetail = view.findViewById(R.id.mContentDetail);
        layoutLoading = view.findViewById(R.id.layout_loading);
        idTvLoadingmsg = view.findViewById(R.id.id_tv_loadingmsg);
        layoutWebDetails = view.findViewById(R.id.layout_web_details);
        tvWebTitle = view.findViewById(R.id.tv_web_title);
        tvWebState = view.findViewById(R.id.tv_web_state);
        layoutBtnAttention = view.findViewById(R.id.layout_btn_attention);
        layoutBtnAutoread = view.findViewById(R.id.layout_btn_autoread);
        webView = view.findViewById(R.id.webView);
        imgWebNewsCode = view.findViewById(R.id.img_web_news_code);
        layoutBtnLike = view.findViewById(R.id.layout_btn_like);
        layoutBtnDislike = view.findViewById(R.id.layout_btn_dislike);
        recyRecommend = view.findViewById(R.id.recy_recommend);
        hgvRight = view.findViewById(R.id.hgv_right);

        layoutBtnAutoread.setOnClickListener(this);
        layoutBtnAttention.setOnClickListener(this);
        layoutBtnLike.setOnClickListener(this);
        layoutBtnDislike.setOnClickListener(this);

        setWebBtnVisibility(View.GONE);
    }

    /**
     * w and h are the cell size passed to ServiceHotPresenter. A click on a ColumnProgramBean
     * opens its H5 page. The local bridge adapter is separate from the list's bridgeAdapter field.
     */
    private void initRecy(int w, int h) {
        hgvRight.setGravity(Gravity.CENTER);
        ServiceHotPresenter selector = new ServiceHotPresenter(new ServicePresenterSelector.OnItemClickListener() {
            @Override
            public void onClick(Presenter.ViewHolder viewHolder, Object item) {
                if (item instanceof ColumnProgramBean) {
                    ColumnProgramBean bean = (ColumnProgramBean) item;
                    FileDetailsActivity.getInstance(getActivity(), FileDetailsActivity.PlayType.Web, bean.getTitle(), bean.getH5Url());
                }
            }
        }, w, h);
        serviceObjectAdapter = new ArrayObjectAdapter(selector);
        final ItemBridgeAdapter bridgeAdapter = new ItemBridgeAdapter(serviceObjectAdapter);
        hgvRight.setAdapter(bridgeAdapter);
        FocusHighlightHelper.setupHeaderItemFocusHighlight(bridgeAdapter);
    }

    /**
     * Shared settings come from WebViewSettingUtil; the default font size matches the 24px set in
     * onCreate.
     */
    private void initWebView() {
        WebViewSettingUtil.WebViewSetting(getActivity(), webView);
        webView.getSettings().setDefaultFontSize(24);
        // onCreateWindow answers a new-window request by handing a fresh WebView back through the
        // WebViewTransport in resultMsg; returning true tells WebView the window was supplied.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                // 新窗口请求交给一个新建的WebView处理
                WebView newWebView = new WebView(view.getContext());
                newWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // 记录新窗口要加载的url
                        Log.e("shouldOverrideUrl", url);
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                });
                /**
                 * 把新的WebView交给请求方
                 */
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWebView);
                resultMsg.sendToTarget();

                return true;
            }
        });
        // onPageFinished computes the per-character scroll step for read-aloud, enables images,
        // and injects the image scripts.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                // 网页内容高度
                webContentHeight = ((webView.getContentHeight() * webView.getScale()) - webView.getHeight());
                // 将内容高度除以字的总个数（阅读进度传的是已阅读字的个数）
                webContentHeight = webContentHeight / speechTextLenth;

                // JavaScript is switched on before the two injected scripts below, which need it
                // to run.
                webView.getSettings().setJavaScriptEnabled(true);
                if (!webView.getSettings().getLoadsImagesAutomatically()) {
                    webView.getSettings().setLoadsImagesAutomatically(true);
                }
                super.onPageFinished(webView, s);

                //加载图片点击的js代码
                addImageClickListener(webView);
            }

            // The first script restores each placeholder image (src containing def_loading.gif)
            // from its alt, where refreshWebView parked the real address. The second binds every
            // image's click to imagelistener.openImage with its current src.
            private void addImageClickListener(WebView webView) {
                webView.loadUrl("javascript:(function(){var objs = document.getElementsByTagName(\"img\"); for(var i=0;i<objs.length;i++)  {     if(objs[i].src.indexOf(\"def_loading.gif\")<0) {     } else {         objs[i].src = objs[i].alt;     }}})()");
                webView.loadUrl("javascript:(function(){var objs = document.getElementsByTagName(\"img\"); for(var i=0;i<objs.length;i++)  {    objs[i].onclick=function()      {          window.imagelistener.openImage(this.src);      }  }})()");
            }

            // Delegates to the default WebViewClient handling, which cancels the load on a
            // certificate error.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }
        });
    }

    /**
     * Sets up the shared synthesizer in MIX mode with speaker and speed parameters passed as
     * strings, and a listener that keeps the read flags, button text and article scroll in step
     * with playback.
     */
    private void initBaiduTTS() {
        baiduTts = SpeechSynthesizer.getInstance();
        baiduTts.initTts(TtsMode.MIX);
        // 设置合成的发音人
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
                // Speech start marks reading, updates the button text (setReadTvText hops onto the
                // UI thread itself) and scrolls the article back to its top so progress scrolling
                // starts from zero.
                isAutoReading = true;
                isPause = false;
                setReadTvText(isAutoReading);

                // 回到开始
                layoutWebDetails.scrollTo(0, 0);
            }

            @Override
            public void onSpeechProgressChanged(String s, int i) {
                Log.d("speech", s + "     " + i);

                // Each progress callback scrolls by a fixed ceil(step)+1 pixels, whatever i is.
                // For example, a step of 2.0 pixels per character moves 3 pixels per callback;
                // webViewscrollY keeps the absolute position computed from i.
                webViewscrollY = (int) (webContentHeight * i);
                // 大概每阅读一个字，移动多少像素
                layoutWebDetails.scrollBy(0, (int) Math.ceil(webContentHeight) + 1);
            }

            @Override
            public void onSpeechFinish(String s) {
                // Finish and error both return to idle, so the next button press starts reading
                // from the beginning.
                isAutoReading = false;
                isPause = false;
                setReadTvText(isAutoReading);
            }

            @Override
            public void onError(String s, SpeechError speechError) {
                // 合成或者播放过程中出错回调
                isAutoReading = false;
                isPause = false;
                setReadTvText(isAutoReading);
            }
        });
    }

    /**
     * Builds the article HTML from newDetail and loads it, or loads a vote page. Any exception is
     * printed and dropped, leaving whatever the WebView last showed.
     */
    private void refreshWebView(ListContentBean newDetail) {

        try {
            if (webView != null) {
                webView.scrollTo(0, 0);
                webView.setBackgroundColor(Color.TRANSPARENT);
                // A vote page belongs to the article it was found in.
                path_vote = null;
                StringBuilder sb = new StringBuilder();
                String filePath = null;
                if (newDetail != null) {
                    filePath = newDetail.getTitleFilePath();

                    // 资源
                    String c_creater = "";
                    if (!TextUtils.isEmpty(newDetail.getDataSource())) {
                        c_creater = newDetail.getDataSource();
                    }
                    // 浏览次数
                    String c_num = "浏览" + newDetail.getBrowseNum();
                    // 发布日期
                    String c_time = "";
                    if (!TextUtils.isEmpty(newDetail.getPublishTime())) {
                        c_time = DateUtil.getTimestampString(newDetail.getPublishTime());
                    }
                }

                String url = "";
                if (!StringUtils.isEmpty(url)) {
                    webView.loadUrl(url);
                } else {
                    // Two HTML layouts: without a title file path the content is wrapped in a
                    // "content" div with its own CSS; with one, colours and font sizes inside the
                    // content are rewritten and it is wrapped in a paragraph.
                    if (TextUtils.isEmpty(filePath)) {
                        if (newDetail != null) {
                            String value = newDetail.getContent();
                            if (!StringUtils.isEmpty(value)) {
                                // When inline font sizes exist, every opening p or span tag with
                                // attributes becomes a line break and only the closing tags
                                // remain. For example, <p style="font-size:18px">Hi</p> becomes
                                // "\r\nHi</p>", because the non-greedy .*? stops at the first ">".
                                if (value.contains("font-size:")) {
                                    value = value.replaceAll("<p .*?>", "\r\n");
                                    value = value.replaceAll("<span .*?>", "\r\n");
                                }

                                if (value.contains("line-height:2em")) {
                                    value = value.replaceAll("line-height:2em", "line-height:2px");
                                }

                                // A secret-ballot iframe marks a vote article: the first web URL
                                // after the last "src=" becomes path_vote. No HTML is built in
                                // this branch, so sb stays empty.
                                if (value.contains("iframe-vote-secretballot")) {
                                    String qq = value.substring(value.lastIndexOf("src="));

                                    Pattern pattern = Patterns.WEB_URL;
                                    Matcher matcher = pattern.matcher(qq);
                                    if (matcher.find()) {
                                        path_vote = matcher.group(0);

                                    }
                                } else {
                                    // 第一张图片为视频封面
                                    if (!StringUtils.isEmpty(newDetail.getTitleFilePath())) {
                                        // The first comma-separated entry is used as the poster
                                        // for every video tag. For example, "a.jpg,b.jpg" inserts
                                        // poster='a.jpg'.
                                        String[] urls = newDetail.getTitleFilePath().split(",");
                                        if (urls.length > 0 && value.contains("<video")) {
                                            value = value.replaceAll("<video", "<video poster='" + urls[0] + "'");

                                            // Each "color:…;" declaration, property name included,
                                            // is replaced by the text "rgb(250, 250, 250)". For
                                            // example, "color:#333;" becomes exactly that string.
                                            String regex_color = "color:.*?[;]";
                                            value = value.replaceAll(regex_color, "rgb(250, 250, 250)");
                                        }
                                    }
                                    // body CSS takes the text colour, the transparent background
                                    // and the font size with !important; images inside the content
                                    // div are stretched to full width with automatic height.
                                    sb.append("<html><head><style type='text/css'> body {margin:10;color:" + txt_color + ";background-color:" + web_bg + " !important;font-size:" + fontSize + " !important; word-wrap: break-word;text-align: justify;} .content img{ height:auto !important;width:100% !important;} video{max-width: 100%;}audio{clear:both;display:block;margin:auto;max-width: 100%;}iframe{height: 180px !important; }</style> </head>");
                                    sb.append("<body>");
                                    sb.append("<div class='content'>");
                                    sb.append(value);
                                    sb.append("</div></body></html>");
                                }
                            }
                        }
                    } else {
                        if (newDetail != null) {
                            // urls is split here but only filePath's presence decides this branch.
                            String[] urls = filePath.split(",");

                            String content = newDetail.getContent();

                            // The same opening-tag flattening as in the other branch, chained into
                            // one expression.
                            if (content.contains("font-size:")) {
                                content = content.replaceAll("<p .*?>", "\r\n").replaceAll("<span .*?>", "\r\n");
                            }

                            // Three non-greedy rewrites, each up to the next semicolon. For
                            // example, "font-size:14px;" becomes "font-size:24px" once fontSize is
                            // 24px; the semicolon goes because it is part of the match.
                            String regex_color = "color:.*?[;]";
                            String regex_fontcolor = "fontcolor:.*?[;]";
                            String regex_fontSize = "font-size:.*?[;]";

                            content = content.replaceAll(regex_color, "rgb(250, 250, 250)");
                            content = content.replaceAll(regex_fontcolor, "fontcolor:" + txt_color);
                            content = content.replaceAll(regex_fontSize, "font-size:" + fontSize);

                            sb.append("<html><body>");
                            // color appears twice in the body rule; the later one, taken from the
                            // color field and marked !important, wins by the CSS cascade.
                            sb.append("<style type='text/css'>img {height:auto !important;width:100% !important;}body{color:" + txt_color + ";background-color:" + web_bg + " !important;font-size:" + fontSize + " !important;color:" + color + "!important;word-wrap:break-word;font-family:Arial}video::-webkit-media-controls-enclosure {overflow:hidden;}video::-webkit-media-controls-panel {width: calc(100% + 32px);}video{max-width: 100%;}audio{clear:both;display:block;margin:auto;max-width: 100%;}</style>");
                            sb.append("<p>");
                            sb.append(content);
                            sb.append("</p>");
                            sb.append("</body></html>");
                        }
                    }

                    Log.i("html", sb.toString());
                    //js加载图片
                    String html = sb.toString();
                    // Bridges are registered before loading so page scripts can call them. The
                    // "androidIntent" bridge receives this fragment as its callback target and the
                    // article id.
                    imageUrls = StringUtils.returnImageUrlsFromHtml(html);
                    webView.addJavascriptInterface(new MJavascriptInterface(getActivity(), imageUrls), "imagelistener");
                    webView.addJavascriptInterface(new WebViewIntent(getActivity(), this, newDetail.getId()), "androidIntent");

                    if (StringUtils.isEmpty(path_vote)) {

                        // Lazy images: every img except the first gets the placeholder GIF as src,
                        // with the real address kept in alt; the onPageFinished script swaps them
                        // back. For example, with three images the second and third show the
                        // placeholder until the page finishes.
                        Document doc = Jsoup.parse(html);
                        Elements elements = doc.getElementsByTag("img");

                        /**图片列表*/
                        int num = 0;
                        for (Element element : elements) {
                            // 除第一张外的图片先显示占位图，真实地址存到alt，页面加载完再替换
                            if (num > 0) {
                                element.attr("width", "100%").attr("height", "auto");
                                element.attr("alt", element.attr("src"));
                                element.attr("src", "file:///android_asset/def_loading.gif");
                            }
                            num++;
                        }

                        // A network state of 0 switches the WebView to cache-only; any other value
                        // uses the default cache policy.
                        if (NetWorkUtil.getNetworkState(getActivity()) == 0) {
                            //没有网络时只读缓存
                            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ONLY);
                        } else {
                            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                        }

                        // Loads the jsoup-rewritten document with a null base URL, so relative
                        // links in the content have no base to resolve against.
                        webView.loadDataWithBaseURL(null, doc.toString(), "text/html", "utf-8", null);
                    } else {
                        // 投票
                        layoutWebDetails.setVisibility(View.VISIBLE);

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
     * 设置按钮显示隐藏
     *
     * @param visible
     */
    private void setWebBtnVisibility(int visible) {
        layoutBtnAutoread.setVisibility(visible);
        layoutBtnAttention.setVisibility(visible);
        layoutBtnDislike.setVisibility(visible);
        layoutBtnLike.setVisibility(visible);
    }

    /**
     * The QR code is built from nowShowContent, not bean, so nowShowContent must be set before
     * this runs. Its id, columnId and createById are encoded as JSON at size 100 and loaded with
     * Glide.
     */
    private void showNewDetails(ListContentBean bean) {
        // 生成二维码
        Map<String, String> map = new HashMap<>();
        map.put("id", nowShowContent.getId());
        map.put("columnId", nowShowContent.getColumnId());
        map.put("createById", nowShowContent.getCreateById());
        Bitmap bitmap = QRCodeUtil.createQRCode(JSON.toJSONString(map), 100);
        Glide.with(getContext()).load(bitmap).into(imgWebNewsCode);

        // Pauses any video playing from the previous item before the new one is set up.
        mDetailVideo.onVideoPause();

        // A value of 1 selects the button; any other value clears it.
        layoutBtnLike.setSelected(bean.getIsLike() == 1);
        layoutBtnDislike.setSelected(bean.getDislike() == 1);
        if (bean.getIsFollow() == 1) {
            setAttentionTvText(true);
        } else {
            setAttentionTvText(false);
        }

        // 资源
        String c_creater = "";
        // 浏览次数
        String c_num = "";
        // 发布日期
        String c_time = "";

        if (bean != null) {

            if (!TextUtils.isEmpty(bean.getDataSource())) {
                c_creater = bean.getDataSource();
            }
            c_num = "浏览" + bean.getBrowseNum();
            if (!TextUtils.isEmpty(bean.getPublishTime())) {
                c_time = DateUtil.getTimestampString(bean.getPublishTime());
            }
        }

        // bean is dereferenced before the null check below, so a null bean stops this method
        // before any header text is set.
        tvWebTitle.setText(bean.getTitle());
        // Header line such as "Source  |  浏览12  |  time"; missing parts leave empty slots between
        // the separators.
        tvWebState.setText(c_creater + "  |  " + c_num + "  |  " + c_time);

        // An empty video cover means a text article, so the WebView and all buttons show. A video
        // article plays the title file path inline, with every button except autoread.
        if (TextUtils.isEmpty(bean.getVideoCover())) {
            // 图文新闻
            layoutVideoDetails.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            setWebBtnVisibility(View.VISIBLE);
        } else {
            // 视频新闻
            layoutVideoDetails.setVisibility(View.VISIBLE);

            mDetailVideo.setUp(bean.getTitleFilePath(), false, "");

            // The player's own fullscreen button is hidden; fullscreen is reached by clicking the
            // player, which the listener in onViewCreated handles.
            mDetailVideo.getFullscreenButton().setVisibility(View.GONE);
            mDetailVideo.startPlayLogic();

            setWebBtnVisibility(View.VISIBLE);
            layoutBtnAutoread.setVisibility(View.GONE);
        }

        // The WebView body is filled last, after the layout for the item kind is chosen.
        refreshWebView(bean);
    }

    /**
     * 开始自动朗读
     *
     * @param bean
     */
    private void startAutoRead(ListContentBean bean) {
        // Uses StringUtils.Html2Text, not this class's method of the same name; null or empty
        // content becomes an empty string.
        String speechText = StringUtils.Html2Text(StringUtils.isEmpty(bean.getContent()) ? "" : bean.getContent());
        speechTextLenth = speechText.length();
        // the height read per character, now that the text to read is known
        webContentHeight = ((webView.getContentHeight() * webView.getScale()) - webView.getHeight()) / speechTextLenth;
        // Texts under 512 characters are spoken in one call; longer ones go into 500-character
        // bags spoken as one batch.
        if (speechText.length() < 512) {
            baiduTts.speak(speechText);
        } else {
            // 文本过长时按500字分段批量朗读
            int lenth = speechText.length();
            // size counts full 500-character chunks, and any remainder becomes one more chunk. For
            // example, 1234 characters give 500, 500 and 234, and 512 give 500 and 12.
            int size = lenth / 500;
            List<String> list = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                String sText = speechText.substring(0, 500);
                speechText = speechText.substring(500, speechText.length());
                list.add(sText);
            }
            if (speechText.length() > 0) {
                list.add(speechText);
            }
            List<SpeechSynthesizeBag> bags = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                SpeechSynthesizeBag bag = new SpeechSynthesizeBag();
                bag.setText(list.get(i));
                // Utterance ids are the chunk indexes "0", "1", "2", …, which the listener
                // callbacks receive as their string argument.
                bag.setUtteranceId(i + "");
                bags.add(bag);
            }
            baiduTts.batchSpeak(bags);
        }
    }

    /**
     * 加载列表数据
     *
     * @param pageIndex
     */
    private void loadData(int pageIndex) {
        // The question list shows no loading overlay; the news list shows it before requesting.
        // The constant-first equals is null-safe.
        if ("问答".equals(I_name)) {
            loadQuestion(pageIndex);
        } else {
            initPopDialog("加载中");
            loadNews(pageIndex);
        }
    }

    private void loadQuestion(int pageIndex) {

        http_getQuestionList(pageIndex);
    }

    private void loadNews(int pageIndex) {
        http_loadNews(pageIndex, I_id);
    }

    private void initPopDialog(String msg) {
        // Touches the view directly, so it must be called on the UI thread; the message argument
        // is not displayed.
        layoutLoading.setVisibility(View.VISIBLE);
    }

    private void cancleDialog() {
        // A reply may come after the fragment has left its activity.
        if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                layoutLoading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 获取新闻列表
     *
     * @param pageIndex
     * @param columId
     */
    private void http_loadNews(final int pageIndex, String columId) {

        ResponsStringData2 call = new ResponsStringData2() {
            @Override
            public void success(String jsonData) {
                Logger.d("getHomeMainHot", jsonData);

                try {
                    cancleDialog();
                    if (!TextUtils.isEmpty(jsonData)) {
                        BaseBean base = JSON.parseObject(jsonData, BaseBean.class);
                        if (base.getStatus() == 200 && base.getMessage().contains("success")) {
                            if (!TextUtils.isEmpty(base.getData())) {
                                JSONObject data_json = new JSONObject(base.getData());
                                String data_data = data_json.optString("data");
                                int totalRecords = data_json.optInt("totalRecords");

                                List<ListContentBean> list = JSON.parseArray(data_data, ListContentBean.class);
                                if (list != null && list.size() > 0) {
                                    if (pageIndex == 1) {
                                        homeNews.clear();
                                        objectAdapter.clear();
                                        objectAdapter.addAll(0, list);
                                        homeNews.addAll(list);
                                    } else {
                                        int size = objectAdapter.size();
                                        objectAdapter.addAll(size, list);
                                        homeNews.addAll(list);
                                    }
                                }
                                if (objectAdapter.size() >= totalRecords) {
                                    lastPage = true;
                                } else {
                                    lastPage = false;
                                }

                                if (pageCount == 1) {
                                    if (list.size() > 0) {
                                        if (list.get(0) instanceof ListContentBean) {
                                            ListContentBean row = list.get(0);
                                            Log.i("tvDatails", row.getId());
                                            if (I_name.equals("问答")) {
                                                http_loadQuestionDetails(row.getId());
                                            } else {
                                                http_loadNewsDetails(row.getBrowseNum(), row.getId());
                                            }

                                            contentId = row.getId();

                                            show_position = 0;
                                            ((ListContentBean) objectAdapter.get(0)).setSelect(true);
                                            bridgeAdapter.notifyItemChanged(0);
                                            hgvList.setSelectedPosition(0);
                                        }
                                    }
                                }
                            } else {
                                pageCount--;
                                lastPage = false;
                            }
                        } else {
                            pageCount--;
                            lastPage = false;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(getContext(), e);
                }
            }

            @Override
            public void failure(String s) {
                cancleDialog();
            }
        };
        // Sent as POST form fields with a fixed page size of 20, so pageNum n covers rows 20(n-1)
        // to 20n-1 in the server's order.
        HashMap<String, String> map = new HashMap<>();
        map.put("columnId", columId);
        map.put("pageNum", pageIndex + "");
        map.put("pageSize", "20");
        // The reply body is a BaseBean whose data field is itself a JSON string holding the "data"
        // array and "totalRecords".
        OkHttpUtil.getInstance().request(OkHttpUtil.RequestType.POST, "getHomeMainHot", "http://203.0.113.10:8056/news-interface-bus-web/content/findByColumnId", map, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onSuccess(Response response, final String jsonData) {
                Logger.d("getHomeMainHot", jsonData);

                try {
                    cancleDialog();
                    if (!TextUtils.isEmpty(jsonData)) {
                        BaseBean base = JSON.parseObject(jsonData, BaseBean.class);
                        // Success needs status 200 and a message containing "success"; anything
                        // else takes the branch that rolls pageCount back.
                        if (base.getStatus() == 200 && base.getMessage().contains("success")) {
                            if (!TextUtils.isEmpty(base.getData())) {
                                JSONObject data_json = new JSONObject(base.getData());
                                String data_data = data_json.optString("data");
                                final int totalRecords = data_json.optInt("totalRecords");

                                final List<ListContentBean> list = JSON.parseArray(data_data, ListContentBean.class);
                                if (list != null && list.size() > 0) {
                                    // homeNews is updated on the callback thread; the adapter,
                                    // which drives the grid, is changed only inside runOnUiThread.
                                    if (pageIndex == 1) {
                                        homeNews.clear();
                                        homeNews.addAll(list);
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                objectAdapter.clear();
                                                objectAdapter.addAll(0, list);
                                            }
                                        });
                                    } else {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                int size = objectAdapter.size();
                                                objectAdapter.addAll(size, list);
                                                homeNews.addAll(list);
                                            }
                                        });
                                    }
                                }
                                // Paging ends once the adapter holds totalRecords rows. For
                                // example, 45 records take pages of 20, 20 and 5, and lastPage
                                // turns true after page 3.
                                if (objectAdapter.size() >= totalRecords) {
                                    lastPage = true;
                                } else {
                                    lastPage = false;
                                }

                                // Only the first page auto-opens its first row, selecting it and
                                // requesting its details on the UI thread.
                                if (pageCount == 1) {
                                    if (list.size() > 0) {
                                        if (list.get(0) instanceof ListContentBean) {
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ListContentBean row = list.get(0);
                                                    if (row != null) {

                                                        Log.d("tvDatails", row.getId());
                                                        if (I_name.equals("问答")) {
                                                            http_loadQuestionDetails(row.getId());
                                                        } else {
                                                            http_loadNewsDetails(row.getBrowseNum(), row.getId());
                                                        }

                                                        contentId = row.getId();

                                                        show_position = 0;
                                                        ((ListContentBean) objectAdapter.get(0)).setSelect(true);
                                                        bridgeAdapter.notifyItemChanged(0);
                                                        hgvList.setSelectedPosition(0);
                                                    }
                                                }
                                            });
                                        }
                                    }
                                }
                            } else {
                                // No data field: undo the increment and reopen paging so the next
                                // trigger repeats this page.
                                pageCount--;
                                lastPage = false;
                            }
                        } else {
                            pageCount--;
                            lastPage = false;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(getContext(), e);
                }
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    /**
     * 获取新闻详情
     *
     * @param broswerNum
     * @param id
     */
    private void http_loadNewsDetails(final long broswerNum, String id) {

        layoutVideoDetails.setVisibility(View.GONE);
        nowShowContent = null;
        tvWebTitle.setText("");
        tvWebState.setText("");
        imgWebNewsCode.setImageResource(0);
        setWebBtnVisibility(View.GONE);

        initPopDialog("加载中");
        ResponsStringData2 call = new ResponsStringData2() {
            @Override
            public void success(String jsonData) {
                Logger.d("getNewsDetails", jsonData);
                cancleDialog();
                if (!TextUtils.isEmpty(jsonData)) {
                    BaseBean base = JSON.parseObject(jsonData, BaseBean.class);
                    if (base.getStatus() == 200 && base.getMessage().contains("success")) {
                        if (!TextUtils.isEmpty(base.getData())) {
                            nowShowContent = JSON.parseObject(base.getData(), ListContentBean.class);
                            nowShowContent.setBrowseNum(broswerNum);

                            if (newsDetailsFragment instanceof NewsDetailsFragment) {
                                // 普通新闻
                                ((NewsDetailsFragment) newsDetailsFragment).ShowViewData(nowShowContent);
                            } else if (newsDetailsFragment instanceof QuestionFragment) {
                                // 问答
                            }
                        }
                    }
                }
            }

            @Override
            public void failure(String s) {
                cancleDialog();
            }
        };
        HashMap<String, String> map = new HashMap<>();
        map.put("contentId", id);
        // The token is sent only when the user is logged in, so the reply's like, dislike and
        // follow flags reflect that user.
        if (!TextUtils.isEmpty(App.getInstance().getToken())) {
            map.put("token", App.getInstance().getToken());
        }
        OkHttpUtil.getInstance().request(OkHttpUtil.RequestType.POST, "getNewsDetails", "http://203.0.113.10:8056/news-interface-bus-web/content/getContentById", map, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onSuccess(Response response, String jsonData) {
                Logger.d("getNewsDetails", jsonData);
                cancleDialog();
                if (!TextUtils.isEmpty(jsonData)) {
                    BaseBean base = JSON.parseObject(jsonData, BaseBean.class);
                    if (base.getStatus() == 200 && base.getMessage().contains("success")) {
                        if (!TextUtils.isEmpty(base.getData())) {
                            // The details reply replaces nowShowContent; the browse count from the
                            // list row is copied in, overriding the value in the reply.
                            nowShowContent = JSON.parseObject(base.getData(), ListContentBean.class);
                            nowShowContent.setBrowseNum(broswerNum);

                            if (newsDetailsFragment instanceof NewsDetailsFragment) {
                                // 普通新闻
                                ((NewsDetailsFragment) newsDetailsFragment).ShowViewData(nowShowContent);
                            } else if (newsDetailsFragment instanceof QuestionFragment) {
                                // 问答
                            }
                        }
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                cancleDialog();
            }
        });
    }

    /**
     * 获取问答列表
     *
     * @param pageIndex
     */
    private void http_getQuestionList(final int pageIndex) {
        ResponsStringData call = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                Logger.d("getHomeMainQuestion", jsonData);
                try {
                    cancleDialog();
                    if (!TextUtils.isEmpty(jsonData)) {
                        BaseBean base = JSON.parseObject(jsonData, BaseBean.class);
                        if (base.getStatus() == 200 && base.getMessage().contains("success")) {
                            if (!TextUtils.isEmpty(base.getData())) {
                                JSONObject data_json = new JSONObject(base.getData());
                                String data_data = data_json.optString("data");
                                int totalRecords = data_json.optInt("totalRecords");

                                List<ListContentBean> list = JSON.parseArray(data_data, ListContentBean.class);
                                if (list != null && list.size() > 0) {
                                    if (pageIndex == 1) {
                                        homeNews.clear();
                                        objectAdapter.clear();
                                        objectAdapter.addAll(0, list);
                                        homeNews.addAll(list);
                                    } else {
                                        int size = objectAdapter.size();
                                        objectAdapter.addAll(size, list);
                                        homeNews.addAll(list);
                                    }
                                }
                                if (objectAdapter.size() >= totalRecords) {
                                    lastPage = true;
                                } else {
                                    lastPage = false;
                                }

                                if (pageCount == 1) {
                                    if (objectAdapter.size() > 0) {
                                        if (objectAdapter.get(0) instanceof ListContentBean) {
                                            ListContentBean row = (ListContentBean) objectAdapter.get(0);
                                            if (row != null) {
                                                Log.i("tvDatails", row.getId());
                                                // 问答
                                                http_loadQuestionDetails(row.getId());

                                                contentId = row.getId();

                                                show_position = 0;
                                                ((ListContentBean) objectAdapter.get(0)).setSelect(true);
                                                bridgeAdapter.notifyItemChanged(0);
                                                hgvList.setSelectedPosition(0);
                                            }
                                        }
                                    }
                                }
                            } else {
                                pageCount--;
                                lastPage = false;
                            }
                        } else {
                            pageCount--;
                            lastPage = false;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(getContext(), e);
                }
            }

            @Override
            public void failure(String s) {
                cancleDialog();
            }
        };
        HashMap<String, String> map = new HashMap<>();
        map.put("pageNum", pageIndex + "");
        map.put("pageSize", "20");
        OkHttpUtil.getInstance().request(OkHttpUtil.RequestType.POST, "getHomeMainQuestion", "http://203.0.113.10:8056/news-interface-bus-web/content/findByQuestions", map, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onSuccess(Response response, final String jsonData) {
                Logger.d("getHomeMainQuestion", jsonData);
                try {
                    cancleDialog();
                    if (!TextUtils.isEmpty(jsonData)) {
                        BaseBean base = JSON.parseObject(jsonData, BaseBean.class);
                        if (base.getStatus() == 200 && base.getMessage().contains("success")) {
                            if (!TextUtils.isEmpty(base.getData())) {
                                JSONObject data_json = new JSONObject(base.getData());
                                String data_data = data_json.optString("data");
                                final int totalRecords = data_json.optInt("totalRecords");

                                // Parsed rows are the same ListContentBean type the news list
                                // uses, so one presenter renders both kinds.
                                final List<ListContentBean> list = JSON.parseArray(data_data, ListContentBean.class);
                                if (list != null && list.size() > 0) {
                                    if (pageIndex == 1) {
                                        homeNews.clear();
                                        homeNews.addAll(list);

                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                objectAdapter.clear();
                                                objectAdapter.addAll(0, list);
                                            }
                                        });
                                    } else {
                                        homeNews.addAll(list);
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                int size = objectAdapter.size();
                                                objectAdapter.addAll(size, list);
                                            }
                                        });
                                    }
                                }
                                if (objectAdapter.size() >= totalRecords) {
                                    lastPage = true;
                                } else {
                                    lastPage = false;
                                }

                                if (pageCount == 1) {
                                    if (list.size() > 0) {
                                        if (list.get(0) instanceof ListContentBean) {
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ListContentBean row = list.get(0);
                                                    if (row != null) {
                                                        Log.i("tvDatails", row.getId());
                                                        // 问答
                                                        http_loadQuestionDetails(row.getId());

                                                        contentId = row.getId();

                                                        show_position = 0;
                                                        // The first question row becomes nowShowContent so
                                                        // the details reply can copy its createUser onto the
                                                        // loaded question.
                                                        nowShowContent = row;
                                                        ((ListContentBean) objectAdapter.get(0)).setSelect(true);
                                                        bridgeAdapter.notifyItemChanged(0);
                                                        hgvList.setSelectedPosition(0);
                                                    }
                                                }
                                            });
                                        }
                                    }
                                }
                            } else {
                                pageCount--;
                                lastPage = false;
                            }
                        } else {
                            pageCount--;
                            lastPage = false;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(getContext(), e);
                }
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    /**
     * 获取问答列表详情
     *
     * @param id
     */
    private void http_loadQuestionDetails(String id) {
        ResponsStringData call = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                Logger.d("getQuestionDetails", jsonData);
                try {
                    cancleDialog();
                    if (!TextUtils.isEmpty(jsonData)) {
                        BaseBean base = JSON.parseObject(jsonData, BaseBean.class);
                        if (base.getStatus() == 200 && base.getMessage().contains("success")) {
                            if (!TextUtils.isEmpty(base.getData())) {
                                JSONObject obj = new JSONObject(base.getData());
                                String question_str = obj.optString("question");
                                String answer_str = obj.optString("answers");

                                ListContentBean question = JSON.parseObject(question_str, ListContentBean.class);
                                List<ListContentBean> answer = JSON.parseArray(answer_str, ListContentBean.class);

                                if (newsDetailsFragment instanceof QuestionFragment) {
                                    question.setCreateUser(nowShowContent.getCreateUser());

                                    nowShowContent = question;
                                    ((QuestionFragment) newsDetailsFragment).ShowViewData(question, answer);
                                }
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void failure(String s) {

            }
        };
        HashMap<String, String> map = new HashMap<>();
        map.put("questionId", id);

        if (!TextUtils.isEmpty(App.getInstance().getToken())) {
            map.put("token", App.getInstance().getToken());
        }
        OkHttpUtil.getInstance().request(OkHttpUtil.RequestType.POST, "getQuestionDetails", "http://203.0.113.10:8056/news-interface-bus-web/content/getAnswers", map, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onSuccess(Response response, String jsonData) {
                Logger.d("getQuestionDetails", jsonData);
                try {
                    cancleDialog();
                    if (!TextUtils.isEmpty(jsonData)) {
                        BaseBean base = JSON.parseObject(jsonData, BaseBean.class);
                        if (base.getStatus() == 200 && base.getMessage().contains("success")) {
                            if (!TextUtils.isEmpty(base.getData())) {
                                JSONObject obj = new JSONObject(base.getData());
                                String question_str = obj.optString("question");
                                String answer_str = obj.optString("answers");

                                ListContentBean question = JSON.parseObject(question_str, ListContentBean.class);
                                List<ListContentBean> answer = JSON.parseArray(answer_str, ListContentBean.class);

                                if (newsDetailsFragment instanceof QuestionFragment) {
                                    // Copies the list row's creator onto the question, then makes
                                    // the question the current content, so nowShowContent must
                                    // still hold the list row when the reply lands.
                                    question.setCreateUser(nowShowContent.getCreateUser());
                                    nowShowContent = question;
                                    ((QuestionFragment) newsDetailsFragment).ShowViewData(question, answer);
                                }
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    /**
     * 新闻关注、取消关注
     */
    private void http_newsAttention(final String followId, final String type) {
        ResponsStringData2 call = new ResponsStringData2() {
            @Override
            public void success(String jsonData) {
                try {
                    BaseBean base = JSON.parseObject(jsonData, BaseBean.class);
                    if (base.getStatus() == 200 && base.getMessage().contains("success")) {
                        if (nowShowContent != null) {
                            // type is always "0" or "1" from onClick, so Integer.valueOf can parse
                            // it.
                            nowShowContent.setIsFollow(Integer.valueOf(type));
                            if (type.equals("1")) {
                                setAttentionTvText(true);
                            } else {
                                setAttentionTvText(false);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String s) {

            }
        };
        httpProxy.NewsAttention(followId, type, call);
    }

    /**
     * 新闻点赞，点踩
     *
     * @param contentId
     * @param type
     * @param action
     */
    private void http_newLike(final String contentId, final String type, final String action) {
        ResponsStringData2 call = new ResponsStringData2() {
            @Override
            public void success(String jsonData) {
                try {
                    BaseBean base = JSON.parseObject(jsonData, BaseBean.class);
                    if (base.getStatus() == 200 && base.getMessage().contains("success")) {
                        // The reply is applied only when the open item is still the one that was
                        // rated, so a late reply can't mark a different article.
                        if (nowShowContent != null && nowShowContent.getId().equals(contentId)) {
                            if (type.equals("1")) {
                                // 点赞
                                nowShowContent.setIsLike(Integer.valueOf(action));
                                if (action.equals("1")) {
                                    layoutBtnLike.setSelected(true);
                                } else {
                                    layoutBtnLike.setSelected(false);
                                }
                            } else {
                                // 点踩
                                nowShowContent.setDislike(Integer.valueOf(action));
                                if (action.equals("1")) {
                                    layoutBtnDislike.setSelected(true);
                                } else {
                                    layoutBtnDislike.setSelected(false);
                                }
                            }
                        }
                    } else if (base.getStatus() == 403) {
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String s) {

            }
        };
        httpProxy.NewsLike(contentId, type, action, call);
    }

    /**
     * 获取热门推荐
     *
     * @param columnId
     */
    private void http_getServiceForColumn(String columnId) {
        ResponsStringData call = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                Logger.d("serviceForColumn", jsonData);
                // A fragment that has left its activity has no list to fill.
                if (getActivity() == null) return;

                BaseBean base = JSON.parseObject(jsonData, BaseBean.class);
                if (base.getStatus() == 200 && base.getMessage().contains("success")) {
                    if (!TextUtils.isEmpty(base.getData())) {
                        List<ColumnProgramBean> list = JSON.parseArray(base.getData(), ColumnProgramBean.class);

                        // 设置背景color
                        serviceObjectAdapter.clear();
                        String[] service_hot_bgs = getResources().getStringArray(R.array.service_hot_bg);
                        for (int i = 0; i < list.size(); i++) {
                            ColumnProgramBean row = list.get(i);
                            // Colours cycle starting at index 3: rows 0, 1, 2, 3 and 4 take
                            // entries 3, 4, 0, 1 and 2. The array needs at least five entries.
                            int position = (i + 3) % 5;
                            row.setBgColor(service_hot_bgs[position]);
                        }

                        serviceObjectAdapter.addAll(0, list);

                        if (list != null && list.size() > 0) {
                            hgvRight.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void failure(String s) {

            }
        };
        httpProxy.getServiceForColumn(columnId, call);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding stops speech and pauses all player instances through CustomManager; showing again
        // starts neither.
        if (hidden) {
            baiduTts.stop();

            //暂停所有区域视频
            CustomManager.onPauseAll();
        }
    }

    @Override
    public void onPause() {
        // Pauses every registered video when the fragment pauses; speech is not touched here.
        super.onPause();

        // 暂停所有区域视频
        CustomManager.onPauseAll();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // 确保与Activity有联系
        if (context instanceof SecMainActivity) {
            // When the host is SecMainActivity it is cast to both callback interfaces, so that
            // activity must implement both or this throws ClassCastException.
            toCallActivity = (ToCallActivity) context;
            toCallReplayFragment = (ToCallReplayFragment) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Only checks connectivity and shows a toast when there is none; the list is not reloaded
     * here.
     */
    public void refreshList() {
        if (NetWorkUtil.getNetStatus(getActivity()) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
        }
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

    /**
     * Returns true when back was handled here: fullscreen video is exited first; otherwise the
     * child details fragment decides. Without a child it returns false so the host handles back.
     */
    @Override
    public boolean toCallBack() {
        boolean isBack = false;
        if (isVideoFull) {
            isVideoFull = false;

            mDetailVideo.onBackFullscreen();
            isBack = true;
        } else {
            if (newsDetailsFragment != null) {
                isBack = newsDetailsFragment.toCallBack();
            } else {
                isBack = false;
            }
        }
        return isBack;
    }

    @Override
    public void toCallStartVideo() {
    }

    @Override
    public void toCallPauseVideo() {
    }

    /*********************************************自定义方法**************************************************/

    public String Html2Text(String inputString) {
        String htmlStr = inputString; //含html标签的字符串
        htmlStr = htmlStr.replaceAll("\"", "'");
        String textStr = "";
        java.util.regex.Pattern p_script;
        java.util.regex.Matcher m_script;
        Matcher m_style;
        java.util.regex.Pattern p_style;
        java.util.regex.Pattern p_html;
        java.util.regex.Matcher m_html;

        try {
            // Each pattern is compiled case-insensitively, so SCRIPT and Style blocks are removed
            // too.
            String regEx_script = "<[\\s]*?script[^>]*?>[\\s\\S]*?<[\\s]*?\\/[\\s]*?script[\\s]*?>"; //定义script的正则表达式
            String regEx_style = "<[\\s]*?style[^>]*?>[\\s\\S]*?<[\\s]*?\\/[\\s]*?style[\\s]*?>"; //定义style的正则表达式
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
            // Removes a non-breaking space only when a normal space follows it; a lone one stays.
            htmlStr = htmlStr.replace("\u00a0 ", "");

            htmlStr = htmlStr.replace("\n", "");
            htmlStr = htmlStr.replace("\t", "");

            htmlStr.trim();

            textStr = htmlStr;
        } catch (Exception e) {
        }
        return textStr;//返回文本字符串
    }

    /**
     * 设置朗读文字
     *
     * @param isRead
     */
    private void setReadTvText(final boolean isRead) {
        // Posted to the UI thread because speech callbacks also call this. getActivity must not be
        // null, so the fragment must still be attached.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextView text = layoutBtnAutoread.findViewById(R.id.tv_read);
                if (isRead) {
                    text.setText("停止朗读");
                } else {
                    text.setText("自动朗读");
                }
            }
        });
    }

    /**
     * 设置关注文字
     *
     * @param isAttention
     */
    private void setAttentionTvText(final boolean isAttention) {
        // Same UI-thread hop as setReadTvText; called from the network reply and from
        // showNewDetails.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextView text = layoutBtnAttention.findViewById(R.id.tv_attention);
                if (isAttention) {
                    text.setText("取消关注");
                } else {
                    text.setText("关注");
                }
            }
        });
    }

    /*********************************************自定义方法**************************************************/

    /**********************************************校验登录************************************************/

    /**
     * 显示扫码登录弹窗
     *
     * @param view
     */
    private void showPop(View view, boolean isStratThread) {
        // 获取二维码
        Map<String, String> map = new HashMap<>();
        // One random code goes both into the URL and to the popup, so the scanned URL and what the
        // popup receives match.
        map.put("random", App.getOnlyCode());
        map.put("centerId", "3");

        // Query fields are appended with "&" onto appDownloadwebUrl, giving base +
        // "&centerId=3&random=<code>&type=login".
        StringBuilder str = new StringBuilder(App.getInstance().appDownloadwebUrl);
        str.append("&centerId=3");
        str.append("&random=" + map.get("random"));
        str.append("&type=login");

        String s = App.getInstance().appDownloadwebUrl + "&TvcodeData=" + JSON.toJSONString(map);

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        QRCode2LoginPopWindow pop = new QRCode2LoginPopWindow(getContext(), isStratThread);
        pop.init(metrics.heightPixels, metrics.widthPixels, str.toString(), map.get("random"));
        pop.showAsDropDown(view);
    }

    /**********************************************校验登录************************************************/

    @Override
    public void onClick(View v) {
        // Every button except autoread needs a login token. Without one, the login popup opens
        // anchored at the dislike button; with one, the current state is toggled on the server.
        switch (v.getId()) {
            case R.id.layout_btn_attention:
                // 关注
                if (nowShowContent != null) {
                    if (TextUtils.isEmpty(App.getInstance().getToken())) {
                        showPop(layoutBtnDislike, true);
                    } else {
                        // Toggles following: a current value of 1 sends "0", anything else sends
                        // "1". The author id, not the article id, is followed.
                        int i = nowShowContent.getIsFollow() == 1 ? 0 : 1;
                        http_newsAttention(nowShowContent.getCreateById(), i + "");
                    }
                }
                break;
            case R.id.layout_btn_autoread:
                // 自动朗读
                if (nowShowContent != null && baiduTts != null) {
                    // Reading and not paused → pause, with the label back to "自动朗读"; paused →
                    // resume. Not reading → start from the beginning.
                    if (isAutoReading) {
                        if (!isPause) {
                            isPause = true;
                            baiduTts.pause();
                            setReadTvText(false);
                        } else {
                            isPause = false;
                            baiduTts.resume();
                            setReadTvText(true);
                        }
                    } else {
                        startAutoRead(nowShowContent);
                    }
                }
                break;
            case R.id.layout_btn_like:
                // 喜欢
                if (nowShowContent != null) {
                    if (TextUtils.isEmpty(App.getInstance().getToken())) {
                        showPop(layoutBtnDislike, true);
                    } else {
                        // Like toggles the same way: 1 sends "0", anything else sends "1".
                        int action = nowShowContent.getIsLike() == 1 ? 0 : 1;
                        http_newLike(nowShowContent.getId(), "1", action + "");
                    }
                }
                break;
            case R.id.layout_btn_dislike:
                // 不喜欢
                if (nowShowContent != null) {
                    if (TextUtils.isEmpty(App.getInstance().getToken())) {
                        ToastUtil.show("请登录后再操作");
                        showPop(layoutBtnDislike, true);
                    } else {
                        // Dislike also shows a "please log in" toast before the popup, which the
                        // other buttons don't.
                        int action = nowShowContent.getDislike() == 1 ? 0 : 1;
                        http_newLike(nowShowContent.getId(), "2", action + "");
                    }
                }
                break;
        }
    }
}
