/*
 * Binds home-feed rows in a multi-type list, choosing the layout by item type: 50 is image and
 * text, 51 is a text-only item, and 52 is an inline video player. Every bound item is cast to
 * Rows, and its getters fill the title, author, count, time and image views. Subclasses supply
 * lazyRefresh, which onBindViewHolder calls near the end of the list to load more. setActivity
 * must be called before the video fullscreen button works, and setItemHeight optionally fixes the
 * height of type-50 rows. Row clicks go to the adapter's item click listener, with header rows
 * subtracted from the position.
 */
package com.galmera.tv.yd.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galmera.tv.yd.App;
import com.galmera.tv.yd.R;
import com.galmera.tv.yd.bean.Rows;
import com.galmera.tv.yd.interfaces.HomeMultiItemEntity;
import com.galmera.tv.yd.utils.CacheManager;
import com.galmera.tv.yd.utils.CountUtil;
import com.galmera.tv.yd.utils.DateUtil;
import com.galmera.tv.yd.utils.GlideUtil;
import com.galmera.tv.yd.utils.Logger;
import com.galmera.tv.yd.utils.PreferenceHelper;
import com.galmera.tv.yd.utils.StringUtils;
import com.galmera.tv.yd.utils.UriUtil;
import com.galmera.tv.yd.view.uiStandardGSYVideoPlayer;

import java.util.List;
import java.util.regex.Pattern;

public abstract  class TvNewsAdapter extends BaseMultiItemQuickAdapter<HomeMultiItemEntity,BaseViewHolder>{
    /**
     * 0 keeps the height from the layout. Only a positive value overrides the height of type-50
     * rows.
     */
    private int itemHeight = 0;
    /**
     * When null, the video fullscreen button does nothing.
     */
    private Activity activity;
    public TvNewsAdapter(List<HomeMultiItemEntity> data) {
        super(data);
        // These ids must match the values the entities return from getItemType, or no layout
        // matches.
        addItemType(50, R.layout.item_tv_list_left_image_right_text_1);
        addItemType(51, R.layout.item_today_hot_text);
        addItemType(52, R.layout.item_tv_video);
    }
    public void setActivity(Activity act){
        this.activity=act;
    }
    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }
    @Override
    protected void convert(BaseViewHolder helper, HomeMultiItemEntity item) {
        // Type -5 and any unlisted type bind nothing. Types 50, 51 and 52 are cast to Rows, so
        // entities of those types must be Rows instances.
        int type=item.getItemType();
        Log.i("tag",type+"");
        if(type!=-5){
            if(type==50){
                fillItem1(helper,(Rows) item);
            }
            if(type==51){
                fillItem2(helper,(Rows) item);
            }
            if(type==52){
                fillItem3(helper,(Rows) item);
            }
        }
    }

    /**
     * Binds the title, hides the back button and loads a cover. It then sets up and starts a
     * looping player for the row's url and sends fullscreen clicks to the stored activity.
     */
    private void fillItem3(BaseViewHolder helper, Rows item) {
        uiStandardGSYVideoPlayer videoPlayer=helper.getView(R.id.video_player);
        TextView tv_title=helper.getView(R.id.tv_title);
        tv_title.setText(item.getTitle());
        videoPlayer.getBackButton().setVisibility(View.GONE);
        // An empty video cover falls back to the bundled asset image. The play url comes from
        // getTitleFilePath, and an empty url skips setUp and playback.
        if(TextUtils.isEmpty(item.getVideoCover())){
            try{
                videoPlayer.loadCoverImage("file:///android_asset/pic_empty.png");
            }catch(Exception e){
            }
        }else{
            videoPlayer.loadCoverImage(item.getVideoCover());
        }
        String listImg=item.getTitleFilePath();
        if(!TextUtils.isEmpty(listImg)){
            videoPlayer.setUp(listImg,true,"");
            videoPlayer.clickStart();
        }
        // Looping is set even when no url was given and setUp was skipped.
        videoPlayer.setLooping(true);
        // The listener is replaced on every bind, so it always refers to the player of the row
        // that was bound last.
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activity!=null){
                    //全屏显示
                    videoPlayer.startWindowFullscreen(activity, true, true);
                }
            }
        });
    }

    /**
     * Shows the title, shows the top badge only when isTop is "1", and switches the title colour
     * as the row gains or loses focus.
     */
    private void fillItem2(BaseViewHolder helper, Rows item) {
        RelativeLayout rl_backgroud = helper.getView(R.id.rl_backgroud);
        TextView tv_title=helper.getView(R.id.tv_title);
        TextView tv_istop=helper.getView(R.id.tv_istop);
        tv_title.setText(item.getTitle());
        // "1".equals is used so that a null isTop simply hides the badge.
        if("1".equals(item.getIsTop())){
            tv_istop.setVisibility(View.VISIBLE);
        }else{
            tv_istop.setVisibility(View.GONE);
        }
        rl_backgroud.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    // On focus, the title takes the highlight colour. On blur, it returns to white
                    // and gives up focus.
                    tv_title.requestFocus();
                    tv_title.setTextColor(ContextCompat.getColor(mContext,R.color.fource_color));
                }else{
                    tv_title.clearFocus();
                    tv_title.setTextColor(ContextCompat.getColor(mContext,R.color.white_));
                }
            }
        });
        tv_title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });
        rl_backgroud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getOnItemClickListener() != null) {
                    // The position is read at click time and converted to a data index. Example:
                    // with one header, layout position 3 becomes index 2.
                    setOnItemClick(v, helper.getLayoutPosition() - getHeaderLayoutCount());
                }
            }
        });
    }

    /**
     * Fills a news row: an optional fixed height, an HTML title of up to two lines, author, browse
     * count and time. It also sizes a 4:3 image box and sets the image and the image-count badge.
     */
    private void fillItem1(BaseViewHolder helper, Rows item) {
        CacheManager cache=CacheManager.getInstance();
        final Rows nid = item;
        boolean isRead = cache.isDetailRead(nid.getId());
        final int position = helper.getLayoutPosition();
        Log.e("position", position + "");
        int fontSize = (int) PreferenceHelper.getFontSize(App.getInstance().getApplicationContext());
         LinearLayout ll_background = helper.getView(R.id.ll_background);
        TextView tv = helper.getView(R.id.text_title);
        TextView view=helper.getView(R.id.text_content);
        ll_background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getOnItemClickListener() != null) {
                    setOnItemClick(v, helper.getLayoutPosition() - getHeaderLayoutCount());
                }
            }
        });
         {
        // Runs only for a positive itemHeight, which replaces the row's layout height.
        if (itemHeight > 0) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) ll_background.getLayoutParams();
            linearParams.height = itemHeight ;
            ll_background.setLayoutParams(linearParams);
        }
    }
        TextView text_source = helper.getView(R.id.text_source);
        TextView text_source2 = helper.getView(R.id.text_source2);
        TextView text_source3 = helper.getView(R.id.text_source3);
        ImageView image_view= helper.getView(R.id.image_view);
        ImageView img_video_cover= helper.getView(R.id.img_video_cover);
        RelativeLayout rl_view = helper.getView(R.id.rl_view);
        LinearLayout ll_contentn = helper.getView(R.id.ll_content);
        Rows n = item;
        Logger.i(TAG, n.toString());
     // The video-cover overlay is shown only when the row has a video cover.
     if(TextUtils.isEmpty(n.getVideoCover())) {
         img_video_cover.setVisibility(View.GONE);
     } else {
         img_video_cover.setVisibility(View.VISIBLE);
     }
        // A null title becomes an empty string before HTML parsing, so tags in the title are
        // rendered rather than shown.
        tv.setText(Html.fromHtml(n.getTitle()==null?"":n.getTitle()));
     tv.setMaxLines(2);
        String creater = "";
        String time = "";
        String num = "";
        // An author that is empty or the literal text "null" leaves the field blank.
        if (!StringUtils.isEmpty(n.getCreateUser()) && !"null".equalsIgnoreCase(n.getCreateUser())) {
            creater = n.getCreateUser();
        }
        if (!TextUtils.isEmpty(n.getPublishTime())) {
            time = DateUtil.getTimestampString(n.getPublishTime());
        }
        if (n.getContentBehavior() != null) {
            // The browse count followed by a fixed suffix; left blank when there is no behavior
            // data.
            num = n.getContentBehavior().getBrowseCount() + "浏览";
        }
        text_source.setText(creater);
        text_source2.setText(num);
        text_source3.setText(time);
        // Sizes are 0 until layout has run, so the sizing waits for the first layout pass. The
        // listener removes itself so that it runs once per bind.
        ll_contentn.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ll_contentn.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int width = ll_contentn.getWidth();
                int height = ll_contentn.getHeight();
                RelativeLayout.LayoutParams  params= (RelativeLayout.LayoutParams ) image_view.getLayoutParams();
                int imgWidth=width;
                int imgHeight=height;
                // Builds a 4:3 box from the smaller side, dividing before multiplying. Example:
                // width 300 and height 200 give 200/3 = 66, then 66*4 = 264 wide and 200 high.
                // Width 150 and height 200 give 200 wide and 150 high.
                if(width<=height){
                    imgWidth=width/3*4;
                    imgHeight=width;
                }else{
                    imgWidth=height/3*4;
                    imgHeight=height;
                }
                params.width=imgWidth;
                params.height=imgHeight;
                image_view.setLayoutParams(params);
            }
        });
    // With no file path, the error icon is shown instead of an image.
    if (TextUtils.isEmpty(n.getTitleFilePath())) {
        image_view.setImageResource(R.mipmap.icon_img_error);
    } else {
        rl_view.setVisibility(View.VISIBLE);
        image_view.setVisibility(View.VISIBLE);
        String filePath =n.getTitleFilePath();
        if (!TextUtils.isEmpty(filePath)) {
            if(TextUtils.isEmpty(n.getVideoCover())){
                // Without a video cover, the first entry of the comma-separated path list is
                // loaded through UriUtil.checkUri. With a cover, the cover is loaded instead.
                String[] urls = filePath.split(",");
                if (urls.length > 0) {
                    GlideUtil.with(UriUtil.checkUri(urls[0]), image_view);
                }
            }else{
                GlideUtil.with(n.getVideoCover(),image_view);
            }
        }
    }
        LinearLayout ll_num = helper.getView(R.id.ll_num);

        TextView tv_num = helper.getView(R.id.tv_num);
        setImgNum(ll_num, tv_num, n);
}
    /**
     * Sets text_source to the browse count, then the author, then the time, padded with spaces.
     * Example: 12 views, author A and time T give the count and suffix, four spaces, "A", four
     * spaces, and then four spaces and T.
     */
    private void refreshComment(TextView text_source, Rows n){
        String info = "";
        String f1 = "";
        if (!StringUtils.isEmpty(n.getCreateUser()) && !"null".equalsIgnoreCase(n.getCreateUser())) {
            f1 = "    " + n.getCreateUser() + "    ";
        }
        String commentCount="";
        if (!TextUtils.isEmpty(n.getPublishTime())) {
            commentCount = "    " + DateUtil.getTimestampString(n.getPublishTime());
        }
        String f2="";
        if (n.getContentBehavior() != null) {
            f2 = n.getContentBehavior().getBrowseCount() + "浏览    ";
        }
        // info is chosen in this order: showLimit text, then no behavior data, a recent time per
        // DateUtil.getMinites, 20 or more comments, 50 or more agrees, 0 views, and otherwise
        // views. An author is preferred over the data source.
        if (!StringUtils.isEmpty(n.getShowLimit())) {
            info += n.getShowLimit();
        }else{
            if(n.getContentBehavior() == null){
                info +=  "发布时间："+DateUtil.getTimestampString(n.getPublishTime());
                if(!StringUtils.isEmpty(n.getCreateUser()) && !"null".equalsIgnoreCase(n.getCreateUser())){
                    info =  n.getCreateUser();
                }else if (!StringUtils.isEmpty(n.getDataSource())) {
                    info = "  |  " + n.getDataSource();
                }
            }else{
                if(DateUtil.getMinites(n.getPublishTime())){
                    info += "发布时间："+DateUtil.getTimestampString(n.getPublishTime());
                    if(!StringUtils.isEmpty(n.getCreateUser()) && !"null".equalsIgnoreCase(n.getCreateUser())){
                        info = ("  |  "+n.getCreateUser());
                    }else if (!StringUtils.isEmpty(n.getDataSource())) {
                        info = ("  |  " + n.getDataSource());
                    }
                }else if (n.getContentBehavior().getCommentCount() >= 20) {
                    info +=  ("发布时间："+DateUtil.getTimestampString(n.getPublishTime()));
                    if(!StringUtils.isEmpty(n.getCreateUser()) && !"null".equalsIgnoreCase(n.getCreateUser())){
                        info = ("  |  "+n.getCreateUser()+"  |  "+"评论"+CountUtil.judge(n.getContentBehavior().getCommentCount()));
                    }else if (!StringUtils.isEmpty(n.getDataSource())) {
                        info = ("  |  " + n.getDataSource()+"  |  "+"评论"+CountUtil.judge(n.getContentBehavior().getCommentCount()));
                    }
                } else if (n.getContentBehavior().getAgreeWithCount() >= 50){
                    info +=  ("发布时间："+DateUtil.getTimestampString(n.getPublishTime()));
                    if(!StringUtils.isEmpty(n.getCreateUser()) && !"null".equalsIgnoreCase(n.getCreateUser())){
                        info = ("  |  "+n.getCreateUser()+"  |  "+"点赞"+CountUtil.judge(n.getContentBehavior().getAgreeWithCount()));
                    }else if (!StringUtils.isEmpty(n.getDataSource())) {
                        info = ("  |  " + n.getDataSource()+"  |  "+"点赞"+CountUtil.judge(n.getContentBehavior().getAgreeWithCount()));
                    }
                }else if(n.getContentBehavior().getBrowseCount() == 0){
                    info += "发布时间："+DateUtil.getTimestampString(n.getPublishTime());
                }else{
                    info += "发布时间："+DateUtil.getTimestampString(n.getPublishTime());
                    if(!StringUtils.isEmpty(n.getCreateUser()) && !"null".equalsIgnoreCase(n.getCreateUser())){
                        info = ("     "+n.getCreateUser()+"     "+"浏览"+CountUtil.judge(n.getContentBehavior().getBrowseCount()));
                    }else if (!StringUtils.isEmpty(n.getDataSource())) {
                        info = ("     " + n.getDataSource()+"     "+"浏览"+CountUtil.judge(n.getContentBehavior().getBrowseCount()));
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(n.getActyStateName())) {
            info += ("  " + n.getActyStateName());
        }
        if ("1".equalsIgnoreCase(n.getIsTop())) {
            info.replace(DateUtil.getTimestampString(n.getPublishTime()),"");
        }
        text_source.setText(f2+f1+commentCount);
    }

    /**
     * The badge appears only for more than one image. Example: 3 shows the number 3 with a suffix,
     * while 0 or 1 hides it.
     */
    private void setImgNum(LinearLayout ll_num, TextView tv_num, Rows n) {
        if (n.getImgNum() > 1) {
            ll_num.setVisibility(View.VISIBLE);
            tv_num.setText(n.getImgNum() + "图");
        } else {
            ll_num.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Binding the third item from the end asks the subclass for more. Example: 20 items
        // trigger at position 17. With fewer than three items the index is negative, so this never
        // matches. It fires again whenever that position is bound again.
        if(position==getData().size()-3){
            lazyRefresh();
        }
    }
    /**
     * Called from onBindViewHolder, so implementations run on the binding thread during scrolling.
     */
    public abstract void lazyRefresh();
    /**
     * Replaces double quotes with single quotes, strips script and style blocks and then all tags,
     * removes newlines and tabs, and trims. inputString must not be null, because the first
     * replaceAll runs outside the try. An exception inside the try returns "".
     */
    public String Html2Text(String inputString) {
        String htmlStr = inputString; //含html标签的字符串
        String textStr ="";
        htmlStr=htmlStr.replaceAll("\"", "'");
        java.util.regex.Pattern p_script;
        java.util.regex.Matcher m_script;
        java.util.regex.Pattern p_style;
        java.util.regex.Matcher m_style;
        java.util.regex.Pattern p_html;
        java.util.regex.Matcher m_html;

        try {
            String regEx_script = "<[\\s]*?script[^>]*?>[\\s\\S]*?<[\\s]*?\\/[\\s]*?script[\\s]*?>"; //定义script的正则表达式
            String regEx_style = "<[\\s]*?style[^>]*?>[\\s\\S]*?<[\\s]*?\\/[\\s]*?style[\\s]*?>"; //定义style的正则表达式
            String regEx_html = "<[^>]+>"; //定义HTML标签的正则表达式

            p_script = Pattern.compile(regEx_script, Pattern.CASE_INSENSITIVE);
            m_script = p_script.matcher(htmlStr);
            htmlStr = m_script.replaceAll(""); //过滤script标签

            p_style = Pattern.compile(regEx_style, Pattern.CASE_INSENSITIVE);
            m_style = p_style.matcher(htmlStr);
            htmlStr = m_style.replaceAll(""); //过滤style标签

            // Example: "<p>Hi<script>x</script></p>" becomes "<p>Hi</p>" after the script pass,
            // and then "Hi" after this pass.
            p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);
            m_html = p_html.matcher(htmlStr);
            htmlStr = m_html.replaceAll(""); //过滤html标签
            // Only a non-breaking space followed by an ordinary space is removed here; a lone
            // non-breaking space is kept.
            htmlStr = htmlStr.replace("\u00a0 ","");
            htmlStr = htmlStr.replace("\n","");
            htmlStr = htmlStr.replace("\t","");
            textStr = htmlStr.trim();
        }catch(Exception e) {
        }
        return textStr;// 返回文本字符串
    }
}
