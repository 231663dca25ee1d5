/*
 * Shows one news item in a fragment. It is shown either as a styled HTML page in a WebView or
 * through a video player, and in both cases refreshWebView also loads the article into the
 * WebView. The fragment adds a QR code, like, dislike, follow and read-aloud buttons, and an
 * advert grid. A host calls ShowViewData with a ListContentBean: the bean is stored as
 * nowShowContent, the views are filled by showNewDetails and refreshWebView, and adverts are
 * fetched. ClearViewData resets the same views. Button clicks read nowShowContent and send
 * requests through HttpProxy, updating the bean and the button state on success. Read-aloud feeds
 * the article's plain text to the Baidu speech synthesizer, whose progress callbacks scroll the
 * page.
 */
package com.galmera.tv.yd.ui;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.liteav.demo.play.SuperPlayerView;
import com.galmera.tv.yd.App;
import com.galmera.tv.yd.R;
import com.galmera.tv.yd.basic.BaseFragment;
import com.galmera.tv.yd.bean.AdvertBean;
import com.galmera.tv.yd.bean.tvBean.BaseBean;
import com.galmera.tv.yd.bean.tvBean.ListContentBean;
import com.galmera.tv.yd.httpUtils.HttpProxy;
import com.galmera.tv.yd.httpUtils.ResponsStringData;
import com.galmera.tv.yd.httpUtils.ResponsStringData2;
import com.galmera.tv.yd.interfaces.MJavascriptInterface;
import com.galmera.tv.yd.ui.adapter.AdvertAdapter;
import com.galmera.tv.yd.utils.CountUtil;
import com.galmera.tv.yd.utils.DateUtil;
import com.galmera.tv.yd.utils.NetWorkUtil;
import com.galmera.tv.yd.utils.QRCodeUtil;
import com.galmera.tv.yd.utils.StringUtils;
import com.galmera.tv.yd.utils.ToastUtil;
import com.galmera.tv.yd.utils.WebViewIntent;
import com.galmera.tv.yd.view.GridViewForScrollView;
import com.galmera.tv.yd.view.NoScrollWebView;
import com.galmera.tv.yd.view.uiStandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Acts as the click listener for every button and player wired in initView. It implements
 * WebViewIntent.ScanInterface so it can be handed to the androidIntent bridge in refreshWebView.
 */
public class NewsDetailsFragment extends BaseFragment implements View.OnClickListener, WebViewIntent.ScanInterface {

    /**
     * Player used for items that have a video cover; it shares the isVideoFull flag with
     * superPlayerView.
     */
    private uiStandardGSYVideoPlayer mDetailVideo;
    private SuperPlayerView superPlayerView;
    private LinearLayout layoutVideoDetails;

    private ScrollView layoutWebDetails;
    private ImageView imgCreatePhoto;
    private TextView tvWebTitle;
    private TextView tvWebState;
    private NoScrollWebView webView;
    private ImageView imgWebNewsCode;
    private LinearLayout layoutBtnLike;
    private LinearLayout layoutBtnDislike;
    private GridViewForScrollView gridAdvert;

    private LinearLayout layoutBtnAutoread;
    private LinearLayout layoutBtnAttention;


    /**
     * Created in onViewCreated, so the request methods rely on the view having been created first.
     */
    private HttpProxy httpProxy = null;

    /**
     * The item currently on screen. It is null before the first ShowViewData and after
     * ClearViewData, and in that state the like, dislike, follow and read-aloud clicks do nothing.
     */
    private ListContentBean nowShowContent = null;

    /**
     * URL of an embedded vote page found in the article content. When it is set, refreshWebView
     * loads that remote page instead of the generated HTML.
     */
    private String path_vote;

    public NewsDetailsFragment() {
        // Required empty public constructor
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_details, container, false);
        // Views are looked up and wired before the view is returned; HttpProxy and the speech
        // engine are created afterwards, in onViewCreated.
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        httpProxy = new HttpProxy();
        initBaiduTTS();
    }

    /**
     * Values injected into the generated page CSS. web_bg has alpha 0, so the WebView's
     * transparent background shows through; txt_color and color give white text.
     */
    private String web_bg = "#00000000", txt_color = "#ffffff";
    private String fontSize = "24px", color = "#ffffff";

    /**
     * Shared by both players. It is set when either player enters fullscreen from a tap in onClick
     * and is cleared only by toCallBack.
     */
    private boolean isVideoFull = false;

    /**
     * isAutoReading turns true in onSpeechStart and false on finish or error. isPause only has
     * meaning while isAutoReading is true.
     */
    private boolean isAutoReading = false;
    private boolean isPause = false;


    /**
     * Image URLs extracted from the generated HTML, handed to the imagelistener bridge together
     * with the activity.
     */
    private String[] imageUrls;

    /**
     * Backs the two-column advert grid; its data is replaced by http_getAdvertList.
     */
    private AdvertAdapter advertAdapter = null;

    private void initView(View view) {

        layoutVideoDetails = view.findViewById(R.id.layout_video_details);
        mDetailVideo = view.findViewById(R.id.mDetailVideo);

        superPlayerView = view.findViewById(R.id.super_playerview);

        layoutWebDetails = view.findViewById(R.id.layout_web_details);
        imgCreatePhoto = view.findViewById(R.id.img_create_photo);
        tvWebTitle = view.findViewById(R.id.tv_web_title);
        tvWebState = view.findViewById(R.id.tv_web_state);
        layoutBtnAttention = view.findViewById(R.id.layout_btn_attention);
        layoutBtnAutoread = view.findViewById(R.id.layout_btn_autoread);

        webView = view.findViewById(R.id.webView);
        imgWebNewsCode = view.findViewById(R.id.img_web_news_code);
        layoutBtnLike = view.findViewById(R.id.layout_btn_like);
        layoutBtnDislike = view.findViewById(R.id.layout_btn_dislike);
        gridAdvert = view.findViewById(R.id.grid_advert);

        mDetailVideo.setOnClickListener(this);
        superPlayerView.setOnClickListener(this);

        layoutBtnAutoread.setOnClickListener(this);
        layoutBtnAttention.setOnClickListener(this);
        layoutBtnLike.setOnClickListener(this);
        layoutBtnDislike.setOnClickListener(this);

        tvWebTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);

        // Runs once, after the first layout pass gives the container a width, and removes itself
        // first so later layouts do not resize again. The QR image becomes a square a third of
        // that width; for example, 900 px wide gives a 300 x 300 image.
        layoutWebDetails.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                layoutWebDetails.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int w = layoutWebDetails.getWidth();
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imgWebNewsCode.getLayoutParams();
                params.width = w / 3;
                params.height = w / 3;
                imgWebNewsCode.setLayoutParams(params);
            }
        });

        // The action buttons stay hidden until an item is shown; showNewDetails makes them
        // visible.
        setWebBtnVisibility(View.GONE);

        advertAdapter = new AdvertAdapter(getContext());
        advertAdapter.setOnItemClickListener(new AdvertAdapter.OnItemClickListener() {
            @Override
            public void onClick(AdvertAdapter.MyHolder holder, Object items, int position) {
                // Types 2, 3 and 4 open their H5 URL as a web page, and any other type plays its
                // file path as a video advert. An empty URL or path makes the tap do nothing, and
                // items that are not AdvertBean are ignored.
                if (items instanceof AdvertBean) {
                    AdvertBean bean = (AdvertBean) items;
                    if (bean.getType() == 2 || bean.getType() == 3 || bean.getType() == 4) {
                        if (!TextUtils.isEmpty(bean.getH5Url())) {
                            FileDetailsActivity.getInstance(getActivity(), FileDetailsActivity.PlayType.Web, bean.getName(), bean.getH5Url());
                        }
                    } else {
                        if (!TextUtils.isEmpty(bean.getFile_path())) {
                            FileDetailsActivity.getInstance(getActivity(), FileDetailsActivity.PlayType.VideoAdvert, bean.getName(), bean.getFile_path());
                        }
                    }
                }
            }
        });

        gridAdvert.setNumColumns(2);
        gridAdvert.setAdapter(advertAdapter);


        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // Per-character scroll distance for read-aloud. It is the scrollable height
                // (content height times scale, minus the view height) divided by the length of the
                // text last prepared in startAutoRead.
                webContentHeight = view.getContentHeight() * view.getScale() - view.getHeight();
                webContentHeight = webContentHeight / speechTextLenth;

                // JavaScript is switched on here, after the load, which the javascript: URLs in
                // addImageClickListener need. Automatic image loading is likewise turned on if it
                // was off.
                view.getSettings().setJavaScriptEnabled(true);
                if (!view.getSettings().getLoadsImagesAutomatically()) {
                    view.getSettings().setLoadsImagesAutomatically(true);
                }

                super.onPageFinished(view, url);
                addImageClickListener(view);//待网页加载完全后设置图片点击的监听方法
            }

            // The first script restores each image whose src still contains def_loading.gif by
            // copying its alt into src. refreshWebView moved the real URL into alt for every image
            // after the first, so those images only load once the page has finished.
            private void addImageClickListener(WebView webView) {
                //这段js函数的功能就是，遍历所有的img几点，并添加onclick函数，在还是执行的时候调用本地接口传递url过去

                webView.loadUrl("javascript:(function(){" +
                        "var objs = document.getElementsByTagName(\"img\"); " +
                        "for(var i=0;i<objs.length;i++)  " +
                        "{     " +
                        "if(objs[i].src.indexOf(\"def_loading.gif\")<0) {     " +
                        "} else {         " +
                        "objs[i].src = objs[i].alt;     " +
                        "}}})()");

                // Each tap passes the image's src, read at tap time, to openImage on the bridge
                // registered as imagelistener in refreshWebView.
                webView.loadUrl("javascript:(function(){" +
                        "var objs = document.getElementsByTagName(\"img\"); " +
                        "for(var i=0;i<objs.length;i++)  " +
                        "{    " +
                        " objs[i].onclick=function()     " +
                        " {          " +
                        "window.imagelistener.openImage(this.src);      " +
                        "}  " +
                        "}})()");
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Defers to the default WebViewClient handling of certificate errors.
                super.onReceivedSslError(view, handler, error);
            }
        });


    }


    //语音朗读
    private SpeechSynthesizer baiduTts = null;

    /**
     * Called once from onViewCreated; takes the synthesizer singleton and initialises it in MIX
     * mode. The listener below drives the read-aloud button label and the page scrolling.
     */
    private void initBaiduTTS() {
        baiduTts = SpeechSynthesizer.getInstance();
        baiduTts.initTts(TtsMode.MIX);
        // 设置发声的人声音
        baiduTts.setParam(SpeechSynthesizer.PARAM_SPEAKER, "5");
        // 设置合成的语速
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

            // Reading is marked active when speech actually starts, not when the button is tapped.
            // The page jumps to the top so that progress scrolling starts from the beginning.
            @Override
            public void onSpeechStart(String s) {
                isAutoReading = true;
                isPause = false;
                setReadTvText(isAutoReading);
                layoutWebDetails.scrollTo(0, 0);
            }

            // Each progress callback scrolls the container by the per-character height rounded up,
            // plus one pixel; for example, 5.2 px per character scrolls 7 px per callback. The
            // scroll is relative, so the distance covered depends on how many callbacks arrive,
            // not on the progress value.
            @Override
            public void onSpeechProgressChanged(String s, int i) {
                Log.d("speech", s + "     " + i);
                webViewscrollY = (int) (webContentHeight * i);

                layoutWebDetails.scrollBy(0, (int) Math.ceil(webContentHeight) + 1);
            }

            // Finish and error both clear the reading and pause flags and restore the start label.
            @Override
            public void onSpeechFinish(String s) {
                isAutoReading = false;
                isPause = false;
                setReadTvText(isAutoReading);
            }

            @Override
            public void onError(String s, SpeechError speechError) {
                isAutoReading = false;
                isPause = false;
                setReadTvText(isAutoReading);
            }
        });
    }


    /**
     * Shows or hides all four action buttons together; showNewDetails hides autoread again
     * afterwards for video items.
     */
    private void setWebBtnVisibility(int visibility) {
        layoutBtnAutoread.setVisibility(visibility);
        layoutBtnAttention.setVisibility(visibility);
        layoutBtnDislike.setVisibility(visibility);
        layoutBtnLike.setVisibility(visibility);
    }

    /**
     * Posts to the UI thread so the speech listener callbacks can call it. getActivity() is
     * dereferenced, so the fragment must still be attached. true shows the stop label and false
     * the start label.
     */
    private void setReadTvText(final boolean isRead) {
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
     * The follow label and the selected state of its background change together; the change is
     * posted to the UI thread so the HttpProxy callbacks can call it.
     */
    private void setAttentionTvText(final boolean isAttention) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextView text = layoutBtnAttention.findViewById(R.id.tv_attention);
                LinearLayout layoutBg = layoutBtnAttention.findViewById(R.id.layout_attention_bg);
                if (isAttention) {
                    text.setText("取消关注");
                    layoutBg.setSelected(true);
                } else {
                    text.setText("关注");
                    layoutBg.setSelected(false);
                }
            }
        });
    }

    /**
     * Fills the header, QR code, buttons and player for bean, then loads the article through
     * refreshWebView. The QR link reads its ids from nowShowContent, which is why ShowViewData
     * sets that field before calling here.
     */
    private void showNewDetails(ListContentBean bean) {

        // The QR text is the app download URL with parameters for this item, its column, its
        // creator and the App.getOnlyCode() value. It is rendered at size 100 into the square
        // image that initView sized.
        StringBuilder str = new StringBuilder(App.getInstance().appDownloadwebUrl);
        str.append("&centerId=" + "3");
        str.append("&random=" + App.getOnlyCode());
        str.append("&type=openNews");
        str.append("&id=" + nowShowContent.getId());
        str.append("&columnId=" + nowShowContent.getColumnId());
        str.append("&createById=" + nowShowContent.getCreateById());
        Bitmap bitmap = QRCodeUtil.createQRCode(str.toString(), 100);
        Glide.with(getContext()).load(bitmap).into(imgWebNewsCode);

        // Pauses any video left over from the previous item before the new one is set up.
        mDetailVideo.onVideoPause();

        // Only a value of exactly 1 counts as liked, disliked or followed; any other value shows
        // the unselected state.
        layoutBtnLike.setSelected(bean.getIsLike() == 1);
        layoutBtnDislike.setSelected(bean.getDislike() == 1);

        if (bean.getIsFollow() == 1) {
            setAttentionTvText(true);
        } else {
            setAttentionTvText(false);
        }

        //用户，浏览人数，时间
        String c_creater = "", c_num = "", c_time = "";
        if (bean != null) {

            //作者和来源显示一个
            if (TextUtils.isEmpty(bean.getCreateUser().getNickName())) {
                // The nickname wins. The data source is used only when the nickname is empty, and
                // the creator part stays blank if both are empty.
                if (TextUtils.isEmpty(bean.getDataSource())) {
                    c_creater = "";
                } else {
                    c_creater = bean.getDataSource();
                }
            } else {
                c_creater = bean.getCreateUser().getNickName();
            }
            c_num = "浏览" + CountUtil.judge(bean.getBrowseNum());
            if (!TextUtils.isEmpty(bean.getPublishTime())) {
                c_time = DateUtil.getTimestampString(bean.getPublishTime());
            }
        }

        // The avatar is round-cropped, with the same mipmap used as both placeholder and error
        // image.
        RequestOptions options = RequestOptions.circleCropTransform().error(R.mipmap.ahg).placeholder(R.mipmap.ahg);
        Glide.with(getContext()).load(bean.getCreateUser().getPhoto()).apply(options).into(imgCreatePhoto);
        tvWebTitle.setText(bean.getTitle());
        tvWebState.setText(c_creater + "  |  " + c_num + "  |  " + c_time);

        // 根据是否有封面决定显示视频还是网页
        if (TextUtils.isEmpty(bean.getVideoCover())) {
            layoutVideoDetails.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            setWebBtnVisibility(View.VISIBLE);
        } else {
            // Video items play titleFilePath with the cover shown. The fullscreen button is
            // hidden, since fullscreen is entered by tapping the player in onClick, and read-aloud
            // is hidden as well.
            layoutVideoDetails.setVisibility(View.VISIBLE);

            mDetailVideo.setUp(bean.getTitleFilePath(), false, "");
            mDetailVideo.getFullscreenButton().setVisibility(View.GONE);
            mDetailVideo.loadCoverImage(bean.getVideoCover());
            mDetailVideo.startPlayLogic();
            setWebBtnVisibility(View.VISIBLE);
            layoutBtnAutoread.setVisibility(View.GONE);
        }
        // Also runs for video items, so the WebView always receives the article for the current
        // bean.
        refreshWebView(bean);
    }

    private int speechTextLenth = 0, webViewscrollY = 0;
    private float webContentHeight = 0.0f;

    /**
     * Converts the HTML content to plain text and speaks it. Text under 512 characters goes to
     * speak in one call. Longer text is cut into 500-character pieces plus a remainder, each put
     * in a bag whose utterance id is its index. For example, 1234 characters gives pieces of 500,
     * 500 and 234 with ids 0, 1 and 2, while exactly 1000 gives two pieces because an empty
     * remainder is dropped.
     */
    private void startAutoRead(ListContentBean bean) {
        String content = "";
        if (StringUtils.isEmpty(bean.getContent())) {
            content = "";
        } else {
            content = bean.getContent();
        }

        String speechText = StringUtils.Html2Text(content);
        speechTextLenth = speechText.length();
        // the height read per character, now that the text to read is known
        webContentHeight = (webView.getContentHeight() * webView.getScale() - webView.getHeight()) / speechTextLenth;
        if (speechText.length() < 512) {
            baiduTts.speak(speechText);
        } else {
            int lenth = speechText.length();
            int size = lenth / 500;
            List<String> list = new ArrayList<>();
            int i = 0;
            for (; i < size; i++) {
                String sText = speechText.substring(0, 500);
                speechText = speechText.substring(500, speechText.length());
                list.add(sText);
            }
            if (speechText.length() > 0) {
                list.add(speechText);
            }
            List<SpeechSynthesizeBag> bags = new ArrayList<>();
            for (i = 0; i < list.size(); i++) {
                SpeechSynthesizeBag bag = new SpeechSynthesizeBag();
                bag.setText(list.get(i));
                bag.setUtteranceId(i + "");
                bags.add(bag);
            }
            baiduTts.batchSpeak(bags);
        }
    }

    /**
     * 根据网络情况刷新webview
     */
    private void refreshWebView(ListContentBean newDetail) {
        // Any exception in the body is caught and only printed.
        try {

            if (webView != null) {
                // Resets the scroll and makes the WebView transparent, so web_bg in the page CSS
                // decides the background.
                webView.scrollTo(0, 0);
                webView.setBackgroundColor(0x00000000);

                StringBuilder sb = new StringBuilder();

                String filePath = null;

                if (newDetail != null) {
                    // filePath chooses the template below. Empty uses the head-and-div layout;
                    // non-empty uses the body-and-paragraph layout, which rewrites colours and
                    // font sizes.
                    filePath = newDetail.getTitleFilePath();
                    if (!TextUtils.isEmpty(newDetail.getDataSource())) {
                        String text = newDetail.getDataSource();
                    }
                    String browseText = "浏览" + newDetail.getBrowseNum();
                    if (!TextUtils.isEmpty(newDetail.getPublishTime())) {
                        String publishText = DateUtil.getTimestampString(newDetail.getPublishTime());
                    }
                }


                // A vote page belongs to the article it was found in.
                path_vote = null;
                String mTopicAuthorization = "";
                String path_h5 = mTopicAuthorization;

                if (!StringUtils.isEmpty(path_h5)) {
                    webView.loadUrl(path_h5);
                } else {
                    if (TextUtils.isEmpty(filePath)) {
                        if (newDetail != null) {
                            String value = newDetail.getContent();
                            if (!StringUtils.isEmpty(value)) {
                                // Content with inline font sizes loses every opening p or span tag
                                // that has attributes, each replaced by a line break so the
                                // template font size applies. For example, <p
                                // style='font-size:14px'>Hi</p> becomes a line break followed by
                                // Hi</p>; tags without attributes are kept.
                                if (value.contains("font-size:")) {
                                    String regex = "<p .*?>";
                                    value = value.replaceAll(regex, "\r\n");
                                    regex = "<span .*?>";
                                    value = value.replaceAll(regex, "\r\n");
                                }

                                // Every line-height:2em in the content is changed to
                                // line-height:2px.
                                if (value.contains("line-height:2em")) {
                                    String regex = "line-height:2em";
                                    value = value.replaceAll(regex, "line-height:2px");
                                }

                                // For vote content, the URL is the first match of the platform web
                                // URL pattern from the last src= onward, and no page HTML is
                                // built. If nothing matches, path_vote stays null and the empty
                                // builder is what gets loaded below.
                                if (value.contains("iframe-vote-secretballot")) {

                                    String qq = value.substring(value.lastIndexOf("src="));

                                    Pattern pattern = Patterns.WEB_URL;
                                    Matcher matcher = pattern.matcher(qq);
                                    if (matcher.find()) {
                                        path_vote = matcher.group(0);
                                    }
                                } else {

                                    String regex;
                                    if (!StringUtils.isEmpty(newDetail.getTitleFilePath())) {
                                        String[] urls = newDetail.getTitleFilePath().split(",");
                                        if (urls.length > 0) {
                                            if (value.contains("<video")) {
                                                value = value.replaceAll("<video", "<video poster='" + urls[0] + "'");

                                                regex = "color:.*?[;]";
                                                value = value.replaceAll(regex, "rgb(250, 250, 250)");
                                            }
                                        }
                                    }

                                    // Template for items without a title file. Margin, colours and
                                    // font size come from the fields above; content images are
                                    // stretched to full width, video and audio are capped at the
                                    // page width, and iframes are fixed at 180px high.
                                    sb.append("<html><head><style type='text/css'> body {margin:" + 10 + ";color:" + txt_color + ";background-color:" + web_bg + " !important;font-size:" + fontSize + " !important; word-wrap: break-word;text-align: justify;} .content img{ height:auto !important;width:100% !important;} video{max-width: 100%;}audio{clear:both;display:block;margin:auto;max-width: 100%;}iframe{height: 180px !important; }</style> </head>");
                                    sb.append("<body>");
                                    sb.append("<div class='content'>");
                                    sb.append(value);
                                    sb.append("</div></body></html>");
                                }
                            }
                        }

                    } else {
                        if (newDetail != null) {
                            // Template for items with a title file. Inline colour, fontcolor and
                            // font-size declarations, each matched lazily up to the next
                            // semicolon, are rewritten toward the fixed values used in the style
                            // block.
                            String[] urls = filePath.split(",");
                            String content = newDetail.getContent();
                            if (content.contains("font-size:")) {
                                String regex = "<p .*?>";
                                content = content.replaceAll(regex, "\r\n");
                                regex = "<span .*?>";
                                content = content.replaceAll(regex, "\r\n");
                            }
                            String regex = "color:.*?[;]";
                            content = content.replaceAll(regex, "rgb(250, 250, 250)");
                            regex = "fontcolor:.*?[;]";
                            content = content.replaceAll(regex, "fontcolor:" + txt_color);

                            regex = "font-size:.*?[;]";
                            content = content.replaceAll(regex, "font-size:" + fontSize);

                            sb.append("<html><body>");
                            // Images are stretched to full width with auto height. Media are
                            // capped at the page width, and the video controls panel is made 32px
                            // wider than its enclosure, which hides the overflow.
                            sb.append("<style type='text/css'>img {height:auto !important;width:100% !important;}body{color:" + txt_color + ";background-color:" + web_bg + " !important;font-size:" + fontSize + " !important;color:" + color + "!important;word-wrap:break-word;font-family:Arial}video::-webkit-media-controls-enclosure {overflow:hidden;}video::-webkit-media-controls-panel {width: calc(100% + 32px);}video{max-width: 100%;}audio{clear:both;display:block;margin:auto;max-width: 100%;}</style>");
                            sb.append("<p>");

                            sb.append(content);

                            sb.append("</p>");

                            sb.append("</body></html>");
                        }
                    }

                    // imageUrls is taken from this string, before the Jsoup pass below swaps in
                    // placeholders, so it holds the real image URLs.
                    Log.i("html", sb.toString());
                    String html = sb.toString();
                    imageUrls = StringUtils.returnImageUrlsFromHtml(html);
                    // Both bridges are registered on every refresh with the current activity and
                    // item id; the vote branch below removes them again before loading the remote
                    // page.
                    webView.addJavascriptInterface(new MJavascriptInterface(getActivity(), imageUrls), "imagelistener");
                    webView.addJavascriptInterface(new WebViewIntent(getActivity(), NewsDetailsFragment.this, newDetail.getId()), "androidIntent");

                    // For a local article, every image after the first gets full width, has its
                    // real URL moved into alt, and has its src pointed at the bundled
                    // def_loading.gif; onPageFinished swaps them back. With three images, only the
                    // first loads immediately.
                    if (StringUtils.isEmpty(path_vote)) {
                        Document doc = Jsoup.parse(html);

                        Elements elements = doc.getElementsByTag("img");
                        int num = 0;

                        for (Element element : elements) {
                            // 除第一张外的图片先显示加载占位图
                            if (num > 0) {
                                element.attr("width", "100%").attr("height", "auto");
                                String url = element.attr("src");

                                element.attr("alt", url);

                                String path;
                                path = "file:///android_asset/def_loading.gif";
                                element.attr("src", path);
                            }
                            num++;
                        }
                        // A network state of 0 from NetWorkUtil selects LOAD_CACHE_ELSE_NETWORK;
                        // any other state uses LOAD_DEFAULT.
                        if (NetWorkUtil.getNetworkState(getActivity()) == 0) {
                            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                        } else {
                            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                        }

                        // The modified Jsoup document, not the html string, is what gets loaded.
                        webView.loadDataWithBaseURL(null, doc.toString(), "text/html", "utf-8", null);
                    } else {
                        // On the vote path, the container is forced visible and the remote URL is
                        // loaded directly.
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
     * Sends a follow (type "1") or unfollow (type "0") request for followId, the item creator's
     * id. On status 200 with a message containing success, the bean's isFollow becomes the type as
     * an integer and the label is updated. Any other status, or a failure, shows a toast; a parse
     * error is only printed.
     */
    private void http_newsAttention(String followId, final String type) {
        ResponsStringData2 call = new ResponsStringData2() {
            @Override
            public void success(String jsonData) {
                try {
                    BaseBean base = JSON.parseObject(jsonData, BaseBean.class);
                    if (base.getStatus() == 200 && base.getMessage().contains("success")) {
                        // 设置是否被关注了
                        if (nowShowContent != null) {
                            nowShowContent.setIsFollow(Integer.valueOf(type));
                            if (type.equals("1")) {
                                setAttentionTvText(true);
                            } else {
                                setAttentionTvText(false);
                            }
                        }

                    } else {
                        ToastUtil.show("操作失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String message) {
                ToastUtil.show("操作失败");
            }
        };
        httpProxy.NewsAttention(followId, type, call);
    }

    /**
     * type "1" means like and any other value means dislike; action "1" sets the state and "0"
     * clears it. The result is applied only if the item on screen still has contentId, so a reply
     * for an item that has since been replaced changes nothing. A status of 403 ends silently,
     * while other non-success statuses show a toast.
     */
    private void http_newLike(final String contentId, final String type, final String action) {
        ResponsStringData2 call = new ResponsStringData2() {
            @Override
            public void success(String jsonData) {
                try {
                    BaseBean base = JSON.parseObject(jsonData, BaseBean.class);
                    if (base.getStatus() == 200 && base.getMessage().contains("success")) {

                        //执行结果

                        if (nowShowContent != null && nowShowContent.getId().equals(contentId)) {
                            if (type.equals("1")) {
                                nowShowContent.setIsLike(Integer.valueOf(action));
                                if (action.equals("1")) {
                                    layoutBtnLike.setSelected(true);
                                } else {
                                    layoutBtnLike.setSelected(false);
                                }
                            } else {
                                nowShowContent.setDislike(Integer.valueOf(action));

                                if (action.equals("1")) {
                                    layoutBtnDislike.setSelected(true);
                                } else {
                                    layoutBtnDislike.setSelected(false);
                                }
                            }
                        }

                    } else if (base.getStatus() != 403) {
                        ToastUtil.show("操作失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String message) {
                ToastUtil.show("操作失败");
            }
        };
        httpProxy.NewsLike(contentId, type, action, call);
    }

    /**
     * Expects status plus a data object holding totalRecords and a data array of adverts. Only
     * status 200 with totalRecords above 0 replaces the adapter data, so an empty result keeps the
     * previous adverts. Failures are ignored.
     */
    private void http_getAdvertList() {
        ResponsStringData call = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    if (!TextUtils.isEmpty(jsonData)) {
                        JSONObject json = new JSONObject(jsonData);
                        if (json.optInt("status") == 200) {
                            String data = json.optString("data");
                            if (!TextUtils.isEmpty(data)) {
                                // data is first read as a string only to test it for emptiness,
                                // then read again as an object.
                                JSONObject j_data = json.getJSONObject("data");
                                int totalRecords = j_data.optInt("totalRecords");
                                if (totalRecords > 0) {
                                    String list_str = j_data.optString("data");
                                    List<AdvertBean> list_advert = new Gson().fromJson(
                                            list_str, new TypeToken<List<AdvertBean>>() {
                                            }.getType());
                                    advertAdapter.setData(list_advert);

                                }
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
        httpProxy.getAdvertListInfo(call);
    }

    /**
     * Opens the QR login popup below view. The QR text is the download URL with type=login and a
     * fresh App.getOnlyCode() value. The same code is passed to the popup with the screen height
     * and width, and isStratThread is passed through unchanged.
     */
    private void showPop(View view, boolean isStratThread) {

        Map<String, String> map = new HashMap<>();
        map.put("random", App.getOnlyCode());
        map.put("centerId", "3");


        StringBuilder str = new StringBuilder(App.getInstance().appDownloadwebUrl);
        str.append("&centerId=" + "3");
        str.append("&random=" + map.get("random"));
        str.append("&type=login");
        String s = App.getInstance().appDownloadwebUrl + "&TvcodeData=" + JSON.toJSONString(map);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        QRCode2LoginPopWindow pop = new QRCode2LoginPopWindow(getContext(), isStratThread);
        pop.init(dm.heightPixels, dm.widthPixels, str.toString(), map.get("random"));
        pop.showAsDropDown(view);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On hide, speech stops and the SuperPlayerView is paused, asked for play mode 1 and
        // released.
        if (hidden) {
            baiduTts.stop();

            superPlayerView.onPause();
            superPlayerView.mVodController.onRequestPlayMode(1);
            superPlayerView.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Same teardown as hiding the fragment.
        baiduTts.stop();

        superPlayerView.onPause();
        superPlayerView.mVodController.onRequestPlayMode(1);

        superPlayerView.release();
    }

    /**
     * Returns true only when isVideoFull was set. It then clears the flag, takes mDetailVideo out
     * of fullscreen and asks the SuperPlayerView for play mode 1; otherwise it returns false and
     * changes nothing.
     */
    @Override
    public boolean toCallBack() {
        boolean isIntecept = false;
        if (isVideoFull) {
            isIntecept = true;
            isVideoFull = false;

            mDetailVideo.onBackFullscreen();

            superPlayerView.mVodController.onRequestPlayMode(1);
        }
        return isIntecept;
    }

    /**
     * Blanks the page, stops speech, hides the video area and the buttons, and drops
     * nowShowContent. After this, the item-dependent buttons do nothing until ShowViewData runs
     * again. It touches views directly, so it has to run on the UI thread.
     */
    public void ClearViewData() {
        webView.loadDataWithBaseURL(null, "<div background-color:" + web_bg + " !important;></div>", "text/html", "utf-8", null);
        baiduTts.stop();
        layoutWebDetails.scrollTo(0, 0);
        layoutVideoDetails.setVisibility(View.GONE);

        imgCreatePhoto.setImageResource(0);

        nowShowContent = null;
        tvWebTitle.setText("");
        tvWebState.setText("");

        imgWebNewsCode.setImageResource(0);
        mDetailVideo.onVideoPause();

        setWebBtnVisibility(View.GONE);

    }

    /**
     * Posts to the UI thread and sets nowShowContent before showNewDetails, which reads that field
     * for the QR link. Adverts are fetched again on every show.
     */
    public void ShowViewData(final ListContentBean bean) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                nowShowContent = bean;
                showNewDetails(nowShowContent);
                http_getAdvertList();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Player taps cycle through three cases: when not playing, they start or resume; when
        // playing in a window, they enter fullscreen; when playing in fullscreen, they pause.
        switch (v.getId()) {
            case R.id.mDetailVideo: {
                if (mDetailVideo.isInPlayingState()) {
                    if (isVideoFull) {
                        mDetailVideo.onVideoPause();
                    } else {
                        isVideoFull = true;
                        mDetailVideo.startWindowFullscreen(getContext(), true, false);
                    }
                } else {
                    mDetailVideo.startPlayLogic();
                }
                break;
            }
            case R.id.super_playerview: {
                if (superPlayerView.mVodController.isPlaying()) {
                    if (isVideoFull) {
                        //（点击全屏状态）
                        superPlayerView.onPause();
                    } else {
                        isVideoFull = true;
                        superPlayerView.mVodController.onRequestPlayMode(2);
                    }
                } else {
                    superPlayerView.onResume();
                }
                break;

            }
            // Three-state toggle: idle starts reading, reading pauses, paused resumes.
            // isAutoReading only turns true in onSpeechStart, so taps made before speech begins
            // call startAutoRead again.
            case R.id.layout_btn_autoread: {
                if (nowShowContent != null && baiduTts != null) {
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
            }
            // Without a token, the login QR popup opens anchored below the dislike button.
            // Otherwise the follow state is toggled: 1 becomes 0 and any other value becomes 1.
            case R.id.layout_btn_attention: {
                if (nowShowContent != null) {
                    if (TextUtils.isEmpty(App.getInstance().getToken())) {
                        showPop(layoutBtnDislike, true);
                    } else {
                        int i = 0;
                        if (nowShowContent.getIsFollow() != 1) {
                            i = 1;
                        }
                        http_newsAttention(nowShowContent.getCreateById(), i + "");
                    }
                }
                break;
            }
            // Like sends type "1" with the opposite of the current isLike. Dislike below sends
            // type "2" and also shows a login toast before the popup.
            case R.id.layout_btn_like: {
                if (nowShowContent != null) {
                    if (TextUtils.isEmpty(App.getInstance().getToken())) {
                        showPop(layoutBtnDislike, true);
                    } else {
                        int action = 0;
                        if (nowShowContent.getIsLike() != 1) {
                            action = 1;
                        }

                        http_newLike(nowShowContent.getId(), "1", action + "");
                    }
                }
                break;
            }
            case R.id.layout_btn_dislike: {
                if (nowShowContent != null) {
                    if (TextUtils.isEmpty(App.getInstance().getToken())) {
                        ToastUtil.show("请登录后再操作");
                        showPop(layoutBtnDislike, true);
                    } else {
                        int action = 0;
                        if (nowShowContent.getDislike() != 1) {
                            action = 1;
                        }

                        http_newLike(nowShowContent.getId(), "2", action + "");
                    }
                }
                break;
            }


        }
    }

    /**
     * setTitle and the callbacks that follow accept their calls and do nothing in this fragment.
     */
    @Override
    public void setTitle(String title) {

    }

    @Override
    public void scanCallBack() {

    }

    @Override
    public void smallVideoCallBack() {

    }

    /**
     * A vote page is not handled here; refreshWebView loads it directly from path_vote.
     */
    @Override
    public void createVoteCallBack() {

    }

    @Override
    public void cancleActivity() {

    }

}
