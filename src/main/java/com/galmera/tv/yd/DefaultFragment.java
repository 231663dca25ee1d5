/*
 * Shows a paged vertical list of article rows next to a detail pane, and fills that pane with the
 * selected article. When the fragment gets no row list, onViewCreated calls loadData(1).
 * http_loadNews then fills objectAdapter (the rows shown) and homeNews (the copy that dealData
 * rewrites) and loads the first row's detail. Selecting a row, or passing a list and position in,
 * calls loadContent. loadContent either plays the article's video with text fields, or builds HTML
 * for the WebView and reads the plain text aloud through Baidu TTS. loadContent and onPageFinished
 * share speechTextLenth and webContentHeight, and the speech progress callback uses them to scroll
 * the WebView as reading advances.
 */
package com.galmera.tv.yd;

import android.content.Context;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v17.leanback.widget.ArrayObjectAdapter;
import android.support.v17.leanback.widget.FocusHighlightHelper;
import android.support.v17.leanback.widget.ItemBridgeAdapter;
import android.support.v17.leanback.widget.OnChildViewHolderSelectedListener;
import android.support.v17.leanback.widget.Presenter;
import android.support.v17.leanback.widget.VerticalGridView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizeBag;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.google.gson.Gson;
import com.galmera.tv.yd.basic.BaseFragment;
import com.galmera.tv.yd.bean.NewDetail;
import com.galmera.tv.yd.bean.RootNew;
import com.galmera.tv.yd.bean.Rows;
import com.galmera.tv.yd.bean.showLimitBean;
import com.galmera.tv.yd.httpUtils.HttpProxy;
import com.galmera.tv.yd.httpUtils.ResponsJsonObjectData;
import com.galmera.tv.yd.interfaces.HomeMultiItemEntity;
import com.galmera.tv.yd.interfaces.MJavascriptInterface;
import com.galmera.tv.yd.manager.CustomManager;
import com.galmera.tv.yd.present.NewsPresenter;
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
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import retrofit2.Call;
import retrofit2.Response;

public class DefaultFragment extends BaseFragment implements WebViewIntent.ScanInterface{

    /**
     * Bundle keys for column id, column name and mannerId; the optional row list and start
     * position use the literal keys "data" and "selectPosition".
     */
    private static final String ARG_Id = "param1";
    private static final String ARG_Name = "param2";
    private static final String ARG_PARAM5 = "param5";
    /**
     * I_id is sent as columnId and prefixes the cache keys, I_name is compared with "问答" in
     * loadData, and mannerId is compared with "50" in dealData.
     */
    private String I_id;
    private String I_name;
    private String mannerId;

    /**
     * Set only through the list variant of newInstance; when non-null, onViewCreated shows these
     * rows directly instead of fetching page 1.
     */
    private List<Rows> I_data;
    private int I_selectPosition;
    private HttpProxy httpProxy;
    private Button back;
    private VerticalGridView hgvList;
    private List<HomeMultiItemEntity> homeNews;
    private LinearLayout llBack;
    /**
     * Page index last requested; the selection listener raises it, and http_loadNews auto-opens
     * the first row only while it is still 1.
     */
    private int pageCount = 1;
    /**
     * Overwritten with the server's total on each successful page; it does not limit paging.
     */
    private int pageTotal = 10;
    /**
     * Updated only when a page comes back with zero rows; once true, the selection listener stops
     * requesting pages.
     */
    private boolean lastPage = false;
    /**
     * Both callbacks are set in onAttach, and only when the host is TvNewsActivity3.
     */
    private BaseFragment.ToCallActivity toCallActivity = null;
    private ToCallReplayFragment toCallReplayFragment = null;
    /**
     * Styling spliced into the CSS of the generated article HTML; onCreate replaces color and
     * txt_color with resource values and forces fontSize to 24px.
     */
    private String web_bg = "#00000000";
    private String txt_color = "#ffffff";
    private String fontSize = "12px";
    private String color = "#ffffff";
    /**
     * Set when a click on the player enters fullscreen; toCallBack reads and clears it to decide
     * whether a back press was consumed.
     */
    private boolean isVideoFull = false;
    /**
     * URL taken from a vote iframe in the article body; when refreshWebView finds one, the WebView
     * loads that URL instead of the generated HTML.
     */
    private String path_vote;
    /**
     * Id of the first row opened automatically after page 1 loads.
     */
    private String contentId;

    private LinearLayout layoutVideoDetails;
    private uiStandardGSYVideoPlayer mDetailVideo;
    private TextView mContentTitle;
    private TextView mContentSourse;
    private TextView mContentWatch;
    private TextView mContentTime;
    private TextView mContentDetail;
    private WebView webView;
    /**
     * Image URLs pulled from the generated HTML and handed to the imagelistener bridge so a tapped
     * image can be opened.
     */
    private String[] imageUrls;
    private LinearLayout layoutLoading;
    private TextView idTvLoadingmsg;

    /**
     * Without a row list, onViewCreated fetches page 1 of the column from the server.
     */
    public static DefaultFragment newInstance(String param1, String param2, String param5) {
        DefaultFragment fragment = new DefaultFragment();
        Bundle args = new Bundle();
        args.putString(ARG_Id, param1);
        args.putString(ARG_Name, param2);
        args.putString(ARG_PARAM5, param5);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The list is cast to Serializable, so its runtime class must implement it (ArrayList does) or
     * the cast throws. position must be a valid index, because onViewCreated calls
     * I_data.get(position).
     */
    public static DefaultFragment newInstance(String param1, String param2, String param5,List<Rows> list,int position){
        DefaultFragment fragment=new DefaultFragment();
        Bundle args = new Bundle();
        args.putString(ARG_Id, param1);
        args.putString(ARG_Name, param2);
        args.putString(ARG_PARAM5, param5);
        args.putSerializable("data",(Serializable)list);
        args.putInt("selectPosition",position);
        fragment.setArguments(args);
        return  fragment;
    }

    /**
     * All state arrives through the arguments Bundle, so the system can recreate the fragment with
     * this constructor and still restore the column and list.
     */
    public DefaultFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments every field stays null and I_selectPosition stays 0, so onViewCreated
        // takes the network path.
        if (getArguments() != null) {
            I_id = getArguments().getString(ARG_Id);
            I_name = getArguments().getString(ARG_Name);
            mannerId = getArguments().getString(ARG_PARAM5);
            I_data= (List<Rows>) getArguments().get("data");
            I_selectPosition=getArguments().getInt("selectPosition");
            Log.i("TvNewsFragment","columId=" + I_id + "   name=" + I_name);
        }
        httpProxy = new HttpProxy();

// 					基本配置
        color=getResources().getString(R.string.webview_color);
        // The 24px override applies to both HTML templates and to the font-size rewrite in the
        // multi-attachment branch.
        txt_color = getResources().getString(R.string.webview_txt_color);
        fontSize="24px";

    }

    /**
     * Only inflates the layout; the views are looked up in initView, which onViewCreated calls.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_default_list_old, container, false);
    }

    /**
     * Must run before initWebView and before any listener is attached, since both use the view
     * fields set here.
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
        webView = view.findViewById(R.id.webView);
        layoutLoading = view.findViewById(R.id.layout_loading);
        idTvLoadingmsg = view.findViewById(R.id.id_tv_loadingmsg);
    }

    /**
     * The presenter renders each row and reports clicks; objectAdapter holds the rows and
     * bridgeAdapter connects them to the VerticalGridView.
     */
    private NewsPresenter presenter = null;
    private ArrayObjectAdapter objectAdapter = null;
    private ItemBridgeAdapter bridgeAdapter = null;
    private SpeechSynthesizer baiduTts = null;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The TTS engine is set up first because the I_data branch below calls baiduTts.stop().
        // Its listener only touches webView inside callbacks, which fire after initView has run.
        initBaiduTTS();
        initView(view);
        initWebView();
        presenter = new NewsPresenter();
        // On a row click the WebView is blanked with an empty div so the old article does not
        // linger, speech is stopped, and the new detail is requested.
        presenter.setOnItemClickListener(new NewsPresenter.OnItemClickListener() {
            @Override
            public void onClick(Presenter.ViewHolder viewHolder, Object items) {
                if (items instanceof Rows) {
                    Rows row = (Rows) items;
                    if (row != null) {
                        // This toggles rather than sets, so a second click on the same row marks
                        // it unread again.
                        row.setReaded(!row.isReaded());
                        webView.loadDataWithBaseURL(null, "<div></div>", "text/html", "utf-8", null);
                        baiduTts.stop();
                        loadContent(row.getId());
                    }
                }
            }
        });
        objectAdapter = new ArrayObjectAdapter(presenter);
        bridgeAdapter = new ItemBridgeAdapter(objectAdapter);
        hgvList.setAdapter(bridgeAdapter);
        FocusHighlightHelper.setupHeaderItemFocusHighlight(bridgeAdapter);
        // Infinite paging: reaching the second-to-last row requests the next page.
        hgvList.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                super.onChildViewHolderSelected(parent, child, position, subposition);
                // Example: after page 1 brings 20 rows, selecting index 18 loads page 2; once the
                // list holds 40 rows, index 38 loads page 3.
                if (position == objectAdapter.size() - 2) {
                    if (!lastPage) {
                        pageCount++;
                        loadData(pageCount);
                    }
                }
            }
        });

        // A click enters fullscreen, and toCallBack leaves it on back press.
        mDetailVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isVideoFull = true;
                mDetailVideo.startWindowFullscreen(getContext(), true,false);
            }
        });

        // Created before any load, because the http_loadNews success handler adds to it.
        homeNews = new ArrayList<>();
        if (I_data == null) {
            loadData(1);
        } else {
            // A passed list is shown as it is: the selected row's detail loads, the rows fill the
            // adapter and focus moves to that row. pageCount stays 1, so reaching the end of this
            // list fetches page 2 of I_id.
            Rows row = I_data.get(I_selectPosition);
            webView.loadDataWithBaseURL(null, "<div></div>", "text/html", "utf-8", null);
            baiduTts.stop();
            loadContent(row.getId());
            objectAdapter.addAll(0, I_data);
            hgvList.setSelectedPosition(I_selectPosition);
        }
    }

    private void initWebView() {
        // Shared WebView settings come first; the clients attached below run on top of them.
        WebViewSettingUtil.WebViewSetting(getActivity(), webView); //基本配置
        // Pages that open a new window get a fresh WebView. Its client logs each URL and defers to
        // default loading.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                WebView newWebView = new WebView(view.getContext());
                newWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Log.e("shouldOverrideUrl", url);
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                });
                // resultMsg.obj carries a WebViewTransport. Sending the message hands the new
                // WebView back to the requesting page, and returning true tells WebView that a
                // window was created.
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWebView);
                resultMsg.sendToTarget();
                return true;
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                // Scrollable distance in pixels divided by the spoken text length gives pixels per
                // character. Example: content height 2000 at scale 1.5 minus a 600px view gives
                // 2400; with 1200 characters that is 2.0 px per character.
                webContentHeight = (webView.getContentHeight() * webView.getScale() - webView.getHeight());
                webContentHeight = webContentHeight / speechTextLenth;
                // JavaScript is switched on here so the javascript: URLs run by
                // addImageClickListener execute.
                webView.getSettings().setJavaScriptEnabled(true);
                // Image loading is switched on here if the shared settings had it off.
                if (!webView.getSettings().getLoadsImagesAutomatically()) {
                    webView.getSettings().setLoadsImagesAutomatically(true);
                }
                super.onPageFinished(webView, s);
                // Runs after the page is finished so the scripts can see every img element.
                addImageClickListener(webView);
            }

            private void addImageClickListener(WebView webView) {
                // Pairs with the Jsoup step in refreshWebView: any img still showing
                // def_loading.gif gets its real URL back from alt, so later images appear only
                // once the page has finished.
                webView.loadUrl("javascript:(function(){var objs = document.getElementsByTagName(\"img\"); for(var i=0;i<objs.length;i++)  {     if(objs[i].src.indexOf(\"def_loading.gif\")<0) {     } else {         objs[i].src = objs[i].alt;     }}})()");
                // Gives every image a click handler that calls openImage on the bridge registered
                // as imagelistener in refreshWebView, passing the image's current src.
                webView.loadUrl("javascript:(function(){var objs = document.getElementsByTagName(\"img\"); for(var i=0;i<objs.length;i++)  {    objs[i].onclick=function()      {          window.imagelistener.openImage(this.src);      }  }})()");
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Defers to the default WebViewClient handling of certificate errors.
                super.onReceivedSslError(view, handler, error);
            }
        });
    }

    private void initBaiduTTS() {
        // The engine is a shared singleton set up in MIX mode; speaker and speed are passed to the
        // SDK as string values.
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
                // Speech starts from the top of the article, matching the per-character scroll
                // step worked out in onPageFinished.
                webView.scrollTo(0, 0);
            }

            @Override
            public void onSpeechProgressChanged(String s, int i) {
                Log.d("speech", s + "     " + i);
                // The WebView moves by ceil(webContentHeight)+1 pixels per progress callback, so
                // it always advances at least 1px. Example: 2.0 px per character gives 3px per
                // callback, and 0.4 gives 2px.
                webViewscrollY = (int) (webContentHeight * i);
                webView.scrollBy(0, (int) Math.ceil(webContentHeight) + 1);
            }

            @Override
            public void onSpeechFinish(String s) {

            }

            @Override
            public void onError(String s, SpeechError speechError) {

            }
        });
    }

    // 刷新WebView界面
    private void refreshWebView(NewDetail newDetail) {
        // Everything runs inside one try; on any exception the stack trace is printed and the
        // WebView keeps what it last loaded.
        try {
            if (webView != null) {
                // Each article starts at the top on a transparent background, so web_bg and the
                // layout behind show through.
                webView.scrollTo(0, 0);
                webView.setBackgroundColor(Color.TRANSPARENT);
                // A vote page belongs to the article it was found in.
                path_vote = null;
                // The header parts default to empty strings, so the creator | views | time line
                // still renders when fields are missing.
                StringBuilder sb = new StringBuilder();
                String filePath = null;
                String c_creater = "";
                String c_num = "";
                String c_time = "";
                // With a null newDetail nothing is appended. The later newDetail.getData() call
                // then throws, and the outer catch ends the refresh.
                if (newDetail != null) {
                    filePath = newDetail.getData().getTitleFilePath();
                    if (!TextUtils.isEmpty(newDetail.getData().getCreateUser()))
                        c_creater = newDetail.getData().getCreateUser();
                    if (newDetail.getData().getContentBehavior() != null)
                        c_num = "浏览" + newDetail.getData().getContentBehavior().getBrowseCount();
                    if (!TextUtils.isEmpty(newDetail.getData().getPublishTime()))
                        c_time = DateUtil.getTimestampString(newDetail.getData().getPublishTime());
                }
                String url = "";
                if (!StringUtils.isEmpty(url)) {
                    webView.loadUrl(url);
                } else {
                    // The template is chosen by whether titleFilePath is empty: the content div
                    // layout when it is, the multi-attachment layout otherwise.
                    if (TextUtils.isEmpty(filePath)) { // 单图文内容
                        if (newDetail != null) {
                            String value = newDetail.getData().getContent();
                            if (!StringUtils.isEmpty(value)) {
                                // Opening p and span tags that carry attributes are replaced with
                                // line breaks so the template font size applies. The non-greedy
                                // match stops at the first '>', so "<p
                                // style='font-size:12px'>Hi</p>" becomes "\r\nHi</p>".
                                if (value.contains("font-size:")) {
                                    value = value.replaceAll("<p .*?>", "\r\n");
                                    value = value.replaceAll("<span .*?>", "\r\n");
                                }
                                if (value.contains("line-height:2em")) {
                                    value = value.replaceAll("line-height:2em", "line-height:2px");
                                }
                                // The search runs from the last "src=" in the body, and the first
                                // web URL after it becomes path_vote. sb stays empty on this
                                // branch. If "src=" is absent, substring(-1) throws and the outer
                                // catch ends the refresh.
                                if (value.contains("iframe-vote-secretballot")) {
                                    String qq = value.substring(value.lastIndexOf("src="));
                                    Pattern pattern = Patterns.WEB_URL;
                                    Matcher matcher = pattern.matcher(qq);
                                    if (matcher.find()) path_vote = matcher.group(0);
                                } else {
                                    if(!StringUtils.isEmpty(newDetail.getData().getTitleFilePath())){
                                        String[] urls = newDetail.getData().getTitleFilePath().split(",");  // 多个附件
                                        if(urls.length > 0){
                                            if(value.contains("<video")){ // video 第一帧
                                                value=value.replaceAll("<video", "<video poster='" + urls[0] + "'");
                                                String regex_color = "color:.*?[;]";
                                                value = value.replaceAll(regex_color, "rgb(250, 250, 250)");
                                            }
                                        }
                                    }
                                    // Body styles use !important to override inline article
                                    // styles. Content images are forced to full width and iframes
                                    // to 180px, and the body sits inside a div with class content,
                                    // which the .content img rule targets.
                                    sb.append("<html>");
                                    sb.append("<head>");
                                    sb.append("<style type='text/css'> body {margin:10;color:" + txt_color + ";background-color:" + web_bg + " !important;font-size:" + fontSize + " !important; word-wrap: break-word;text-align: justify;} .content img{ height:auto !important;width:100% !important;} video{max-width: 100%;}audio{clear:both;display:block;margin:auto;max-width: 100%;}iframe{height: 180px !important; }</style> ");
                                    sb.append("</head>");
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
                                    sb.append("</div>");
                                    sb.append("</body>");
                                    sb.append("</html>");
                                }
                            }
                        }
                    } else { // 多图文内容
                        if (newDetail != null) {
                            String[] urls = filePath.split(",");  // 多个附件
                            String content = newDetail.getData().getContent();
                            // Same flattening of styled p and span tags as in the single-content
                            // branch.
                            if (content.contains("font-size:")) {
                                content = content.replaceAll("<p .*?>", "\r\n").replaceAll("<span .*?>", "\r\n");
                            }
                            // Example rewrites: "color:#333;" becomes "rgb(250, 250, 250)", and
                            // "font-size:14px;" becomes "font-size:24px" with the fontSize value;
                            // the matched semicolon is replaced along with the value.
                            String regex_color = "color:.*?[;]";
                            String regex_fontcolor = "fontcolor:.*?[;]";
                            String regex_fontSize = "font-size:.*?[;]";
                            content = content.replaceAll(regex_color, "rgb(250, 250, 250)");
                            content = content.replaceAll(regex_fontcolor, "fontcolor:" + txt_color);
                            content = content.replaceAll(regex_fontSize, "font-size:" + fontSize);
                            sb.append("<html>");
                            sb.append("<body>");
                            // The style block sits inside body and declares color twice. The later
                            // declaration, with the resource color and !important, takes
                            // precedence over txt_color.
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
                            // Content goes in a plain p here, so the generic img rule sizes the
                            // images rather than a .content rule.
                            sb.append("<p>");
                            sb.append(content);
                            sb.append("</p>");
                            sb.append("</body>");
                            sb.append("</html>");
                        }
                    }
                    Log.i("html", sb.toString());
                    String html = sb.toString();

                    // 点击图片放大
                    imageUrls = StringUtils.returnImageUrlsFromHtml(html);
                    // The bridge name must match window.imagelistener in the script run from
                    // onPageFinished.
                    webView.addJavascriptInterface(new MJavascriptInterface(getActivity(), imageUrls), "imagelistener");
                    // 接口跳转页面
                    webView.addJavascriptInterface(new WebViewIntent(getActivity(), this, newDetail.getData().getId()), "androidIntent");
                    if (StringUtils.isEmpty(path_vote)) {
                        // Every image after the first gets alt set to its real src and src set to
                        // the asset placeholder. Example: with three images the first loads at
                        // once, and the other two show def_loading.gif until onPageFinished swaps
                        // them back.
                        Document doc = Jsoup.parse(html);
                        Elements elements = doc.getElementsByTag("img");
                        int num = 0;
                        for (Element element : elements) {
                            if (num > 0) {
                                element.attr("width", "100%").attr("height", "auto");
                                element.attr("alt",element.attr("src"));
                                element.attr("src", "file:///android_asset/def_loading.gif");
                            }
                            num = num + 1;
                        }
                        // When getNetworkState returns 0, cached copies are preferred; otherwise
                        // normal cache-control rules apply.
                        if (NetWorkUtil.getNetworkState(getActivity()) == 0) {
                            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); //优先使用缓存
                        } else {
                            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT); //根据cache-control决定是否从网络上取数据。
                        }
                        // Jsoup's serialized document is loaded, so any html, head or body wrapper
                        // Jsoup added is part of the page.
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
     * Fetches 20 rows of column "33" into homeNews only, without touching objectAdapter. On page 1
     * the list is replaced and its first row marked read; every row gets file type 50.
     */
    private void loadBaoliaoList(final int pageIndex){
        HashMap<String, String> params = new HashMap<>();
        params.put("columnId", "33");
        params.put("page", "" + pageIndex);
        params.put("pageSize", "20");

        ResponsJsonObjectData<RootNew> callback = new ResponsJsonObjectData<RootNew>() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void success(RootNew rootNew) {
                try {
                    List<Rows> tmp = rootNew.getData().getRows();
                    // lastPage changes only when the page is empty, so a full last page leaves
                    // paging open.
                    if (tmp.size() == 0) {
                        lastPage = rootNew.getData().isLastPage();
                    }
                    pageTotal = rootNew.getData().getTotal();

                    if (pageIndex == 1) {
                        homeNews.clear();
                    }
                    if (tmp != null && tmp.size() > 0) {
                        homeNews.addAll(tmp);
                    }
                    for (int index = 0; index < homeNews.size(); index++) {
                        if (homeNews.get(index) instanceof Rows) {
                            if (index == 0 && pageIndex==1) { // 第一行设置已读
                                ((Rows) homeNews.get(index)).setReaded(true);
                            }
                            ((Rows) homeNews.get(index)).setFileType(50);

                        }
                    }
                } catch (Exception e) {
                    // Any failure while reading the response empties homeNews.
                    homeNews.clear();
                }
            }

            @Override
            public void failure(String errorEvent) {

            }

            @Override
            public void failure(int code, String errorEvent) {
                super.failure(code, errorEvent);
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
            public void errorResponsDataTwo(final int errorCode, String jsonObject) {
                super.errorResponsDataTwo(errorCode, jsonObject);
            }

            @Override
            public void errorResponsData(final int errorCode, String errorMsg) {
                super.errorResponsData(errorCode, errorMsg);
            }
        };
        httpProxy.loadHomeList(params, callback);
    }

    /**
     * Requests 20 rows of the given column. On success it updates the grid, homeNews, the page-1
     * cache and, on the first page, the detail pane.
     */
    public void http_loadNews(final int pageIndex, String columId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("columnId", columId);
        params.put("page", "" + pageIndex);
        params.put("pageSize", "20");

        ResponsJsonObjectData<RootNew> callback = new ResponsJsonObjectData<RootNew>() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void success(RootNew rootNew) {
                int size = hgvList.getChildCount();
                try {
                    // The loading overlay shown by loadData is hidden as soon as a response
                    // arrives.
                    cancleDialog();
                    List<Rows> tmp = rootNew.getData().getRows();
                    if (tmp.size() == 0) {
                        lastPage = rootNew.getData().isLastPage();
                    }
                    int infoSize = tmp.size();
                    pageTotal = rootNew.getData().getTotal();
                    Log.i("deg", "pageIndex = " + pageIndex);
                    Log.i("deg", "pageTotal = " + pageTotal);

                    // Page 1 replaces the adapter contents and caches the raw response under I_id
                    // plus the page number; for id "123" the key is "1231". Later pages are
                    // appended after the current last row.
                    if (pageIndex == 1) {
                        homeNews.clear();
                        CacheManager.getInstance().saveNewByPageFlag(I_id + pageIndex, new Gson().toJson(rootNew));
                        objectAdapter.clear();
                        objectAdapter.addAll(0,tmp);
                    } else{
                        int position=objectAdapter.size();
                        objectAdapter.addAll(position,tmp);
                    }
                    // homeNews holds the same Rows objects as the adapter, so dealData's changes
                    // show up on the shown rows.
                    if (tmp != null && tmp.size() > 0) {
                        List newList = new ArrayList();
                        newList.addAll(tmp);
                        homeNews.addAll(newList);
                    }
                       dealData(pageIndex);
                } catch (Exception e) {
                    // On an exception homeNews is cleared, but rows already added to objectAdapter
                    // stay.
                    homeNews.clear();
                }
                // Opens the first row only while pageCount is 1, so later pages never replace the
                // article being read.
                if (pageCount == 1 && objectAdapter.size() > 0) {
                    if (objectAdapter.get(0) instanceof Rows) {
                        Rows row = (Rows) objectAdapter.get(0);
                        if (row != null) {
                            Log.i("tvDatails", row.getId());
                            loadContent(row.getId());
                            contentId = row.getId();
                        }
                    }
                }
            }

            @Override
            public void failure(String errorEvent) {
                // Failures reported through failure(String) and both errorResponsData hooks hide
                // the overlay; the others only defer to the base callback.
                cancleDialog();
            }

            @Override
            public void failure(int code, String errorEvent) {
                super.failure(code, errorEvent);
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
            public void errorResponsDataTwo(final int errorCode, String jsonObject) {
                super.errorResponsDataTwo(errorCode, jsonObject);
                cancleDialog();
            }

            @Override
            public void errorResponsData(final int errorCode, String errorMsg) {
                super.errorResponsData(errorCode, errorMsg);
                cancleDialog();
            }
        };
        httpProxy.loadHomeList(params, callback);
    }

    /**
     * Fetches one article by id and shows it either as a video with text fields or as HTML with
     * speech.
     */
    private void loadContent(String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);

        ResponsJsonObjectData<NewDetail> callback = new ResponsJsonObjectData<NewDetail>() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void success(NewDetail rootNew) {
                Log.i("获取详情", "success: 1111111111111111" + rootNew.toString());
                NewDetail.Data newData = rootNew.getData();

                // The current video is paused before the pane switches, so a previous clip does
                // not keep playing behind an article.
                mDetailVideo.onVideoPause();

                // An empty videoCover means a text article: the WebView is shown and filled, and
                // speech is queued.
                if (TextUtils.isEmpty(newData.getVideoCover())) {
                    layoutVideoDetails.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    refreshWebView(rootNew);

                    // Null content is spoken as an empty string; tags, scripts and styles are
                    // stripped by StringUtils.Html2Text.
                    String speechText = StringUtils.Html2Text(StringUtils.isEmpty(newData.getContent()) ? "" : newData.getContent());

                    // Set right after the WebView load starts; onPageFinished divides by it to get
                    // pixels per character.
                    speechTextLenth = speechText.length();

                    // Only text of 512 characters or more is queued here, in 500-character chunks
                    // with the remainder last. Example: 1234 characters give chunks of 500, 500
                    // and 234, with utterance ids "0", "1" and "2".
                    if (speechText.length() >= 512) {
                        int lenth = speechText.length();
                        int size = lenth / 500;
                        List<String> list = new ArrayList<>();
                        for (int j = 0; j < size; j++) {
                            String sText = speechText.substring(0, 500);
                            speechText = speechText.substring(500, speechText.length());
                            list.add(sText);
                        }
                        if (speechText.length() > 0) {
                            list.add(speechText);
                        }
                        List<SpeechSynthesizeBag> bags = new ArrayList<>();
                        for (int j = 0; j < list.size(); j++) {
                            SpeechSynthesizeBag bag = new SpeechSynthesizeBag();
                            bag.setText(list.get(j));
                            bag.setUtteranceId(j + "");
                            bags.add(bag);
                        }
                        baiduTts.batchSpeak(bags);
                    }
                } else {
                    // Video articles hide the WebView and play titleFilePath as the stream URL.
                    // The player's fullscreen button is hidden because a click on the player
                    // enters fullscreen.
                    layoutVideoDetails.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                    mDetailVideo.setUp(newData.getTitleFilePath(), false, "");
                    mDetailVideo.getFullscreenButton().setVisibility(View.GONE);
                    mDetailVideo.startPlayLogic();

                    mContentTitle.setText(newData.getTitle());
                    if(newData.getContentBehavior()!=null)
                        mContentWatch.setText(CountUtil.judge(newData.getContentBehavior().getBrowseCount()) + "浏览");
                    mContentTime.setText(DateUtil.getTimestampString(newData.getPublishTime()));
                    mContentSourse.setText(newData.getCreateUser());
                    // Uses this class's Html2Text, which also removes newlines and tabs, for the
                    // description text.
                    mContentDetail.setText(Html2Text(StringUtils.isEmpty(newData.getContent()) ? "" : newData.getContent()));
                }
            }

            @Override
            public void failure(String errorEvent) {
                // These failure paths only log; the pane keeps its previous content.
                Log.i("aaaa", "success: 2222222222222222" + errorEvent.toString());
            }

            @Override
            public void failure(int code, String errorEvent) {
                super.failure(code, errorEvent);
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
            public void errorResponsDataTwo(final int errorCode, String jsonObject) {
                super.errorResponsDataTwo(errorCode, jsonObject);
            }

            @Override
            public void errorResponsData(final int errorCode, String errorMsg) {
                super.errorResponsData(errorCode, errorMsg);
                Log.i("aaaa", "success: 444444444444444");
            }
        };
        httpProxy.loadContent(id, false, callback);
    }

    /**
     * The column named "问答" goes to loadQuestion. Any other column shows the loading overlay and
     * fetches news, and the http_loadNews callbacks hide the overlay again.
     */
    private void loadData( int pageIndex) {
        if ("问答".equals(I_name)) {
            loadQuestion(pageIndex);
        } else {
            initPopDialog("加载中");
            loadNews(pageIndex);
        }
    }

    private void loadQuestion(int pageIndex) {
    }

    private void loadNews( int pageIndex) {
        http_loadNews(pageIndex, I_id);
    }

    private void initPopDialog(String msg) {
        // Only shows the overlay; msg does not change idTvLoadingmsg.
        layoutLoading.setVisibility(View.VISIBLE);

    }

    private void cancleDialog() {
        layoutLoading.setVisibility(View.GONE);
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding the fragment stops speech and pauses every player; onPause pauses players but
        // does not stop speech.
        if (hidden) {
            baiduTts.stop();
            CustomManager.onPauseAll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        CustomManager.onPauseAll();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only TvNewsActivity3 is cast to both callback interfaces; other hosts leave both fields
        // null.
        if (context instanceof TvNewsActivity3) {
            toCallActivity = (ToCallActivity) context;
            toCallReplayFragment = (ToCallReplayFragment) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    private void dealData( int page) {
        try {
            // Reads display rules cached under I_id plus "##showLimit". When present, each row's
            // info line is the publish time, possibly prefixed by a count.
            Gson gson = new Gson();
            String json = CacheManager.getInstance().readNewByPageFlag(I_id + "##showLimit");
            showLimitBean eneity = gson.fromJson(json, showLimitBean.class);
            if (eneity != null) {
                //展示规则
                for (int i = 0; i < homeNews.size(); i++) {
                    if (homeNews.get(i) instanceof Rows) {
                        Rows n = (Rows) homeNews.get(i);
                        String info = DateUtil.getTimestampString(n.getPublishTime());//默认时间
                        //有内容行为数据时，判断发布时间和当前时间间隔
                        if (n.getContentBehavior() != null) {
                            // Counts are shown only when DateUtil.isLess returns false for the
                            // publish time and the rule's minute limit. The first match wins:
                            // comments at or above the threshold, then likes at or above theirs,
                            // then any non-zero browse count.
                            boolean isHowLang = DateUtil.isLess(n.getPublishTime(), eneity.getData().getPublishMinute());
                            if (!isHowLang) {
                                if (n.getContentBehavior().getCommentCount() >= eneity.getData().getCommentNumber()) {
                                    // Example: 15 comments against a threshold of 10 give
                                    // CountUtil.judge(15) + "评论  " + the formatted time.
                                    info = CountUtil.judge(n.getContentBehavior().getCommentCount()) + "评论" + "  " + DateUtil.getTimestampString(n.getPublishTime());
                                } else if (n.getContentBehavior().getAgreeWithCount() >= eneity.getData().getLikeNumber()) {
                                    info = CountUtil.judge(n.getContentBehavior().getAgreeWithCount()) + "点赞" + "  " + DateUtil.getTimestampString(n.getPublishTime());
                                } else if (n.getContentBehavior().getBrowseCount() != 0) {
                                    info = CountUtil.judge(n.getContentBehavior().getBrowseCount()) + "浏览" + "  " + DateUtil.getTimestampString(n.getPublishTime());
                                }
                            }
                        }
                        n.setShowLimit(info);
                    }
                }
            }

            // For mannerId "50", every row gets file type 50 and, on page 1, the first row is
            // marked read, as in loadBaoliaoList.
            if (!TextUtils.isEmpty(mannerId) && "50".equalsIgnoreCase(mannerId)) {
                for (int i = 0; i < homeNews.size(); i++) {
                    if (homeNews.get(i) instanceof Rows) {
                        if (i == 0 && page==1) { // 第一行设置已读
                            ((Rows) homeNews.get(i)).setReaded(true);
                        }
                        ((Rows) homeNews.get(i)).setFileType(50);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    // 百度语音播报
    private int speechTextLenth = 0;
    private int webViewscrollY = 0; // 播报时手动计算滚动值
    private float webContentHeight = 0; // 每个字对应的滚动值

    /**
     * Only warns when there is no network; nothing is reloaded here.
     */
    public void refreshList() {
        if (NetWorkUtil.getNetStatus(getActivity()) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
        }
    }

    @Override
    public boolean toCallBack() {
        // Returns true only when it has just left video fullscreen, and false otherwise.
        boolean flag = false;
        if (isVideoFull) {
            isVideoFull = false;
            flag = true;
            mDetailVideo.onBackFullscreen();
        }

        return flag;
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
    public void setTitle(String filme) {

    }

    @Override
    public void toCallStartVideo() {

    }

    @Override
    public void toCallPauseVideo() {

    }

    /**
     * Turns HTML into plain text. Quotes become apostrophes, script and style blocks go first
     * (case-insensitive) so their contents are not kept, then any remaining tag is removed.
     * Example: "<p>Hi<style>p{}</style> there</p>" becomes "Hi there". Null input throws before
     * the try; on a regex failure the result is "".
     */
    public String Html2Text(String inputString) {
        String htmlStr = inputString.replaceAll("\"","'"); //含html标签的字符串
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
            p_script = Pattern.compile(regEx_script, Pattern.CASE_INSENSITIVE);
            m_script = p_script.matcher(htmlStr);
            htmlStr = m_script.replaceAll(""); //过滤script标签
            p_style = Pattern.compile(regEx_style, Pattern.CASE_INSENSITIVE);
            m_style = p_style.matcher(htmlStr);
            htmlStr = m_style.replaceAll(""); //过滤style标签
            p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);
            m_html = p_html.matcher(htmlStr);
            // A non-breaking space is removed only when a normal space follows it; newlines and
            // tabs are dropped, not turned into spaces.
            htmlStr = m_html.replaceAll("").replace("\u00a0 ","").replace("\n","").replace("\t",""); //过滤html标签
            htmlStr = htmlStr.trim();
            textStr = htmlStr;
        } catch (Exception e) {
        }
        return textStr;
    }
}
