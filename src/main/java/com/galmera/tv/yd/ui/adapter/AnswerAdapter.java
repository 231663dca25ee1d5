/*
 * Feeds a RecyclerView that shows a question header and its answers, choosing the row kind from
 * each ListContentBean's view type: -1 builds a HeaderHolder and 0 builds a MyHolder.
 * onBindViewHolder sends header rows to initHeaderItem, which fills in author, follow state, title
 * and counts and renders the question HTML through refreshWebView. Answer rows go to
 * initContentItem, which fills in author, follow and like state, text, and either a video player
 * or up to nine images. Taps on follow, like and image views are wrapped in ImageClick and
 * reported, with the view id, to the single shared OnItemclickLisenter. Image sizes come from
 * imageWidth, so setImageWidth should be called before rows are bound.
 */
package com.galmera.tv.yd.ui.adapter;

import am.widget.wraplayout.WrapLayout;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.liteav.demo.play.SuperPlayerView;
import com.galmera.tv.yd.R;
import com.galmera.tv.yd.bean.tvBean.ListContentBean;
import com.galmera.tv.yd.utils.GlideUtil;
import com.galmera.tv.yd.utils.NetWorkUtil;
import com.galmera.tv.yd.utils.StringUtils;
import com.galmera.tv.yd.view.NoScrollWebView;
import com.galmera.tv.yd.view.uiStandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class AnswerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<ListContentBean> data;
    /**
     * Side length in pixels for every answer image; it stays 0 until setImageWidth is called,
     * which would size the images 0 by 0.
     */
    private int imageWidth;

    private OnItemclickLisenter onItemclickLisenter;

    /**
     * Keeps the caller's list by reference, so later changes to it appear once the adapter is
     * notified.
     */
    public AnswerAdapter(Context context,final  List<ListContentBean> data) {
        this.data=new ArrayList<>();
        this.imageWidth=0;
        this.onItemclickLisenter=null;

        this.context = context;
        this.data = data;
    }

    public void setImageWidth(int width) {
        imageWidth = width;
    }

    public void setOnItemclickLisenter(OnItemclickLisenter onItemclickLisenter) {
        this.onItemclickLisenter = onItemclickLisenter;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only view types -1 and 0 are handled here, so every bean's view type must be one of the
        // two.
        RecyclerView.ViewHolder holder = null;
        View view;
        // -1: question header, 0: answer item
        switch (viewType) {
            case -1 :
                view = LayoutInflater.from(context).inflate(R.layout.item_answer_header, parent, false);
                holder = new HeaderHolder(view);
                break;
            case 0 :
                view = LayoutInflater.from(context).inflate(R.layout.item_answer, parent, false);
                holder = new MyHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Switches on the holder's own view type, which is the type it was created for, so each
        // cast matches the class built in onCreateViewHolder.
        int viewType = holder.getItemViewType();
        switch (viewType) {
            case -1 :
                initHeaderItem((HeaderHolder)holder, position);
                break;
            case 0 :
                initContentItem((MyHolder)holder, position);
                break;
        }
    }

    private void initHeaderItem(@NonNull HeaderHolder holder, int position) {
        // getCreateUser must be non-null, because the photo and nickname are read from it below.
        ListContentBean bean=data.get(position);

        holder.imgQuestionCreateHead.setVisibility(View.VISIBLE);
        // The avatar is circle-cropped and shows the default drawable both while loading and on
        // error.
        RequestOptions options=RequestOptions.circleCropTransform()
                .error(R.mipmap.ahg)
                .placeholder(R.mipmap.ahg);
        Glide.with(this.context)
                .load(StringUtils.null2Length0(bean.getCreateUser().getPhoto()))
                .apply(options)
                .into(holder.imgQuestionCreateHead);

        // The display name falls back from nickname to data source, then to an empty string.
        String username="";
        if(TextUtils.isEmpty(bean.getCreateUser().getNickName())){
            if(TextUtils.isEmpty(bean.getDataSource())){
            }else{
                username=bean.getDataSource();
            }
        }else{
            username=bean.getCreateUser().getNickName();
        }
        holder.tvQustionCreateName.setText(username);

        holder.layoutBtnAttention.setVisibility(View.VISIBLE);
        // An isFollow value of 1 marks the follow button selected and shows the followed label;
        // any other value shows the plain follow label.
        if(bean.getIsFollow()==1){
            holder.layoutAttentionBg.setSelected(true);
            holder.tvAttention.setText("已关注");
        }else{
            holder.layoutAttentionBg.setSelected(false);
            holder.tvAttention.setText("关注");
        }

        if(TextUtils.isEmpty(bean.getTitle())){
            holder.tvWebTitle.setVisibility(View.GONE);
        }else{
            holder.tvWebTitle.setVisibility(View.VISIBLE);
            holder.tvWebTitle.setText(bean.getTitle());
        }

        holder.layoutBtnNumAnswer.setVisibility(View.VISIBLE);
        holder.layoutBtnNumCollection.setVisibility(View.VISIBLE);
        // Each count is shown as the number followed by a fixed suffix, e.g. an answer count of 5
        // becomes "5" plus the answer suffix.
        holder.tvNumAnswer.setText(bean.getAnswerNum()+"人回答");
        holder.tvNumCollection.setText(bean.getCollectionNum()+"人收藏");

        // The follow button reports through ImageClick with its own view id, so the listener can
        // tell it apart from other child views.
        holder.layoutBtnAttention.setOnClickListener(new ImageClick(holder, position));

        refreshWebView(bean, holder.webView);
    }

    private void initContentItem(@NonNull MyHolder holder, int position) {
        ListContentBean bean=data.get(position);

        // The array order decides which slot shows which path: the i-th comma-separated path goes
        // to imgs[i].
        final ImageView[] imgs = new ImageView[]{
                holder.img1,
                holder.img2,
                holder.img3,
                holder.img4,
                holder.img5,
                holder.img6,
                holder.img7,
                holder.img8,
                holder.img9
        };

        holder.imgAnswerHead.setVisibility(View.VISIBLE);
        RequestOptions options=RequestOptions.circleCropTransform()
                .error(R.mipmap.ahg)
                .placeholder(R.mipmap.ahg);
        Glide.with(this.context)
                .load(StringUtils.null2Length0(bean.getCreateUser().getPhoto()))
                .apply(options)
                .into(holder.imgAnswerHead);
        String username="";
        if(TextUtils.isEmpty(bean.getCreateUser().getNickName())){
            if(TextUtils.isEmpty(bean.getDataSource())){
            }else{
                username=bean.getDataSource();
            }
        }else{
            username=bean.getCreateUser().getNickName();
        }
        holder.tvAnswerName.setText(username);

        holder.layoutBtnAttention.setVisibility(View.VISIBLE);
        if(bean.getIsFollow()==1){
            holder.layoutAttentionBg.setSelected(true);
            holder.tvAttention.setText("已关注");
        }else{
            holder.layoutAttentionBg.setSelected(false);
            holder.tvAttention.setText("关注");
        }

        holder.layoutBtnLike.setVisibility(View.VISIBLE);
        if(bean.getIsLike()==1){
            holder.layoutBtnLike.setSelected(true);
        }else{
            holder.layoutBtnLike.setSelected(false);
        }

        if(TextUtils.isEmpty(bean.getContent())){
            holder.tvContent.setVisibility(View.GONE);
        }else{
            holder.tvContent.setVisibility(View.VISIBLE);
            holder.tvContent.setText(bean.getContent());
        }

        // All media views are hidden first because holders are recycled; otherwise a row could
        // still show the video or images of the item it displayed before.
        holder.layoutImg.setVisibility(View.GONE);
        holder.videoplayer.setVisibility(View.GONE);
        holder.img1.setVisibility(View.GONE);
        holder.img2.setVisibility(View.GONE);
        holder.img3.setVisibility(View.GONE);
        holder.img4.setVisibility(View.GONE);
        holder.img5.setVisibility(View.GONE);
        holder.img6.setVisibility(View.GONE);
        holder.img7.setVisibility(View.GONE);
        holder.img8.setVisibility(View.GONE);
        holder.img9.setVisibility(View.GONE);
        holder.videoplayer2.setAutoPlay(false);
        holder.videoplayer2.isShowFullButton(false);

        // A nonempty video cover selects the video player, which is given the title file path as
        // its source, not the cover. The title file paths are shown as images only when there is
        // no cover.
        if(!TextUtils.isEmpty(bean.getVideoCover())){
            holder.videoplayer.setVisibility(View.VISIBLE);
            holder.videoplayer.getFullscreenButton().setVisibility(View.GONE);
            holder.videoplayer.setShowPauseCover(true);
            holder.videoplayer.setUp(bean.getTitleFilePath(),false,"");

        }else if(!TextUtils.isEmpty(bean.getTitleFilePath())){

            holder.layoutImg.setVisibility(View.VISIBLE);
            String[] array=bean.getTitleFilePath().split(",");
            int len=array.length;
            // Caps the image count at the nine slots; e.g. 12 paths show the first 9, while 3
            // paths fill img1 to img3 and the rest stay hidden.
            len=len > imgs.length ? imgs.length : len;
            for(int i=0;i<len;i++){
                imgs[i].setVisibility(View.VISIBLE);
                setImgLayoutParms(imgs[i]);

                GlideUtil.with(array[i], imgs[i]);
                imgs[i].setOnClickListener(new ImageClick(holder, position));
            }
        }

        // A new MyClick is attached on each bind, so its play flag starts false every time the row
        // is bound.
        holder.videoplayer.setOnClickListener(new MyClick());


        holder.layoutBtnAttention.setOnClickListener(new ImageClick(holder, position));
        holder.layoutBtnLike.setOnClickListener(new ImageClick(holder, position));

    }

    /**
     * Makes the image a square with sides of imageWidth pixels.
     */
    private void setImgLayoutParms(ImageView img) {
        ViewGroup.LayoutParams params = img.getLayoutParams();
        params.height = imageWidth;
        params.width = imageWidth;
        img.setLayoutParams(params);
    }

    //刷新WebView
    private void refreshWebView(ListContentBean newDetail, NoScrollWebView web) {
        // Builds an HTML page from the bean's content and loads it into the web view, or loads a
        // vote page URL directly when the content embeds a vote iframe. Any exception is caught
        // and printed, which ends this method without failing the bind.
        try {
            String path_vote = null;
            // Uses a transparent page background with white text at 20px, so the HTML blends into
            // the header row behind it.
            String web_bg = "#00000000";
            String txt_color = "#ffffff";
            String fontSize = "20px";
            String color = "#ffffff";

            StringBuilder sb = null;
            if (web != null) {
                web.setBackgroundColor(Color.TRANSPARENT);

                sb = new StringBuilder();

                String pagePath = null;
                String path = "";
                // A nonempty path is loaded directly as a URL. An empty page path builds the page
                // from the bean's content; otherwise the else branch restyles the content as news
                // text.
                if (!StringUtils.isEmpty(path)) {//网页类型
                    web.loadUrl(path);

                } else if (TextUtils.isEmpty(pagePath)) {
                    if (newDetail != null) {

                        String htmlContent = newDetail.getContent();
                        if (!StringUtils.isEmpty(htmlContent)) {
                            // When inline font sizes are present, opening p and span tags that
                            // have attributes are replaced by line breaks, which drops their
                            // inline styles; e.g. <p style="font-size:12px">Hi</p> becomes a CRLF,
                            // then Hi, then </p>.
                            if (htmlContent.contains("font-size:")) {
                                htmlContent = htmlContent.replaceAll("<p .*?>", "\r\n");
                                htmlContent = htmlContent.replaceAll("<p .*?>", "\r\n");
                                htmlContent = htmlContent.replaceAll("<span .*?>", "\r\n");

                            }
                            if (htmlContent.contains("line-height:2em")) {
                                // Shrinks a 2em line height to 2px.
                                htmlContent = htmlContent.replaceAll("line-height:2em", "line-height:2px");
                            }
                            // For a vote iframe, the text from the last src= onward is searched
                            // for the first web URL. That URL becomes path_vote and is later
                            // loaded as a page instead of the built HTML; in this case sb stays
                            // empty.
                            if (htmlContent.contains("iframe-vote-secretballot")) {
                                String str = htmlContent.substring(htmlContent.lastIndexOf("src="));
                                Pattern pattern = Patterns.WEB_URL;
                                Matcher m = pattern.matcher(str);
                                if (m.find()) {
                                    path_vote = m.group(0);
                                }
                            } else {
                                if (!StringUtils.isEmpty(newDetail.getTitleFilePath())) {
                                    String[] videoStrs = newDetail.getTitleFilePath().split(",");
                                    // When the content has video tags and title file paths exist,
                                    // each video tag gets the first path as its poster. Every
                                    // color declaration is also replaced, e.g. color:red; becomes
                                    // rgb(250, 250, 250).
                                    if ((videoStrs.length > 0) && (htmlContent.contains("<video"))) {
                                        htmlContent = htmlContent.replaceAll("<video", "<video poster='" + videoStrs[0] + "'");
                                        String regexColor = "color:.*?[;]";
                                        htmlContent = htmlContent.replaceAll(regexColor, "rgb(250, 250, 250)");
                                    }
                                }
                                // Wraps the content in a page whose CSS forces text color,
                                // background and font size, stretches images inside the content
                                // div to full width, and caps video and audio widths.
                                sb.append("<html><head><style type='text/css'> body {margin:10;color:" + txt_color + ";background-color:" + web_bg + " !important;font-size:" + fontSize + " !important; word-wrap: break-word;text-align: justify;} .content img{ height:auto !important;width:100% !important;} video{max-width: 100%;}audio{clear:both;display:block;margin:auto;max-width: 100%;}iframe{height: 180px !important; }</style> </head>");
                                sb.append("<body>");
                                sb.append("<div class='content'>");
                                sb.append(htmlContent);
                                sb.append("</div>");
                                sb.append("</body></html>");
                            }
                        }
                    }
                } else {//就是新闻内容
                    if (newDetail != null) {
                        pagePath.split(",");
                        String htmlContent = newDetail.getContent();
                        if (htmlContent.contains("font-size:")) {
                            htmlContent = htmlContent.replaceAll("<p .*?>", "\r\n");
                            htmlContent = htmlContent.replaceAll("<span .*?>", "\r\n");
                        }
                        // In this branch every color, fontcolor and font-size declaration is
                        // rewritten to the fixed white text and 20px size before the content is
                        // wrapped in a styled page.
                        String regexColor = "color:.*?[;]";
                        String regexfontcolor = "fontcolor:.*?[;]";
                        String regexfontSize = "font-size:.*?[;]";
                        htmlContent = htmlContent.replaceAll(regexColor, "rgb(250, 250, 250)");
                        htmlContent = htmlContent.replaceAll(regexfontcolor, "fontcolor:" + txt_color);
                        htmlContent = htmlContent.replaceAll(regexfontSize, "font-size:" + fontSize);
                        sb.append("<html><body>");
                        sb.append("<style type='text/css'>img {height:auto !important;width:100% !important;}body{color:" + txt_color + ";background-color:" + web_bg + " !important;font-size:" + fontSize + " !important;color:" + color + "!important;word-wrap:break-word;font-family:Arial}" +
                                "video::-webkit-media-controls-enclosure {overflow:hidden;}" +
                                "video::-webkit-media-controls-panel {width: calc(100% + 32px);}" +
                                "video{max-width: 100%;}" +
                                "audio{clear:both;display:block;margin:auto;max-width: 100%;}</style>");
                        sb.append("<p>");
                        sb.append(htmlContent);
                        sb.append("</p>");
                        sb.append("</body></html>");
                    }
                }

                final String html = sb.toString();
                Log.i("html", html);

                StringUtils.returnImageUrlsFromHtml(html);//取得网页图片集合
                // Without a vote URL, the built HTML is parsed with Jsoup. Each img after the
                // first is set to full width, keeps its original address in alt and shows the
                // bundled loading GIF as its src; e.g. with three images, only the first keeps its
                // real src.
                if (StringUtils.isEmpty(path_vote)) {
                    final Document doc = Jsoup.parse(html);
                    int i = 0;
                    Elements imgEls = doc.getElementsByTag("img");
                    for (Element ele : imgEls) {
                        if (i > 0) {
                            ele.attr("width", "100%")
                                    .attr("height", "auto");
                            ele.attr("alt", ele.attr("src"));
                            ele.attr("src", "file:///android_asset/def_loading.gif");
                        }
                        i++;
                    }

                    // When NetWorkUtil reports 0, the cache mode is set to 1, which is
                    // WebSettings.LOAD_CACHE_ELSE_NETWORK; otherwise it is set to -1, which is
                    // LOAD_DEFAULT.
                    int netstate = NetWorkUtil.getNetworkState(this.context);
                    if (netstate == 0) {
                        web.getSettings().setCacheMode(1);
                    } else {
                        web.getSettings().setCacheMode(-1);
                    }

                    // Loads the modified Jsoup document as UTF-8 HTML, with no base URL given.
                    web.loadDataWithBaseURL(null, doc.toString(), "text/html", "utf-8", null);
                } else {
                    web.loadUrl(path_vote);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's view type drives both holder creation and binding, so it must be -1 or 0.
        return data.get(position).getViewType();
    }

    /**
     * Views of the question header row, looked up once when the holder is created.
     */
    public class HeaderHolder extends  RecyclerView.ViewHolder{
        private ImageView imgQuestionCreateHead;
        private TextView tvQustionCreateName;
        private LinearLayout layoutBtnAttention;
        private LinearLayout layoutAttentionBg;
        private TextView tvAttention;

        private TextView tvWebTitle;
        private NoScrollWebView webView;

        private LinearLayout layoutBtnNumAnswer;
        private TextView tvNumAnswer;

        private LinearLayout layoutBtnNumCollection;
        private TextView tvNumCollection;

        public HeaderHolder(View itemView) {
            super(itemView);
            imgQuestionCreateHead=itemView.findViewById(R.id.img_question_create_head);
            tvQustionCreateName=itemView.findViewById(R.id.tv_qustion_create_name);
            layoutBtnAttention=itemView.findViewById(R.id.layout_btn_attention);
            layoutAttentionBg=itemView.findViewById(R.id.layout_attention_bg);
            tvAttention=itemView.findViewById(R.id.tv_attention);

            tvWebTitle=itemView.findViewById(R.id.tv_web_title);
            webView=itemView.findViewById(R.id.webView);

            layoutBtnNumAnswer=itemView.findViewById(R.id.layout_btn_num_answer);
            tvNumAnswer=itemView.findViewById(R.id.tv_num_answer);
            layoutBtnNumCollection=itemView.findViewById(R.id.layout_btn_num_collection);
            tvNumCollection=itemView.findViewById(R.id.tv_num_collection);
        }
    }

    /**
     * Views of an answer row, looked up once; img1 to img9 are the image slots that
     * initContentItem fills in order.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        public ImageView imgAnswerHead;
        public TextView tvAnswerName;
        public TextView tvContent;
        public LinearLayout layoutBtnAttention;
        public LinearLayout layoutAttentionBg;
        public TextView tvAttention;
        public WrapLayout layoutImg;
        public ImageView img1;
        public ImageView img2;
        public ImageView img3;
        public ImageView img4;
        public ImageView img5;
        public ImageView img6;
        public ImageView img7;
        public ImageView img8;
        public ImageView img9;
        public uiStandardGSYVideoPlayer videoplayer;
        public SuperPlayerView videoplayer2;
        public LinearLayout layoutBtnLike;
        public MyHolder(View view) {
            super(view);
            imgAnswerHead=view.findViewById(R.id.img_answer_head);
            tvAnswerName=view.findViewById(R.id.tv_answer_name);
            tvContent=view.findViewById(R.id.tv_content);
            layoutBtnAttention = view.findViewById(R.id.layout_btn_attention);
            layoutAttentionBg = view.findViewById(R.id.layout_attention_bg);
            tvAttention = view.findViewById(R.id.tv_attention);
            layoutImg = view.findViewById(R.id.layout_img);
            img1=view.findViewById(R.id.img_1);
            img2=view.findViewById(R.id.img_2);
            img3=view.findViewById(R.id.img_3);
            img4=view.findViewById(R.id.img_4);
            img5=view.findViewById(R.id.img_5);
            img6=view.findViewById(R.id.img_6);
            img7=view.findViewById(R.id.img_7);
            img8=view.findViewById(R.id.img_8);
            img9=view.findViewById(R.id.img_9);
            videoplayer=view.findViewById(R.id.videoplayer);
            videoplayer2=view.findViewById(R.id.videoplayer2);
            layoutBtnLike=view.findViewById(R.id.layout_btn_like);
        }
    }

    /**
     * Callbacks for the host; the adapter itself calls only onItemChildClick, passing the clicked
     * view's id.
     */
    public interface OnItemclickLisenter{
        void onItemClick(RecyclerView.ViewHolder holder, int position);
        void onItemChildClick(RecyclerView.ViewHolder holder, int position, int id);
    }

    /**
     * Remembers the holder and position from bind time and forwards them with the tapped view's
     * id; taps are ignored while no listener is set.
     */
    class ImageClick implements View.OnClickListener{

        private RecyclerView.ViewHolder holder;
        private int position;

        public ImageClick(final RecyclerView.ViewHolder holder, int position) {
            this.holder=holder;
            this.position=position;
        }

        @Override
        public void onClick(View v) {
            if(onItemclickLisenter!=null){
                onItemclickLisenter.onItemChildClick(holder, position, v.getId());
            }
        }
    }

    /**
     * Toggles playback on the first video player: each tap alternates between starting and
     * pausing, tracked by isPlay in this listener rather than read from the player.
     */
    class MyClick implements View.OnClickListener {

        private long firstTime = 0;

        private boolean isFull=false;
        private boolean isPlay=false;

        @Override
        public void onClick(View v) {
            if(v instanceof uiStandardGSYVideoPlayer){
                if(isPlay){
                    isPlay=false;
                    ((uiStandardGSYVideoPlayer)v).onVideoPause();
                }else{
                    isPlay=true;
                    ((uiStandardGSYVideoPlayer)v).startPlayLogic();
                }
            }else if(v instanceof SuperPlayerView){
                if(isPlay){
                    isPlay=false;
                    ((SuperPlayerView)v).onResume();
                }else{
                    isPlay=true;
                    ((SuperPlayerView)v).onPause();
                }
            }
        }
    }
}
