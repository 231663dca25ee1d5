/*
 * Binds news rows of item types 50 and 51 into one shared title layout and asks the subclass to
 * load more data as the list nears its end. convert sends each item by type to fillItem. fillItem
 * sets the title with HTML stripped by Html2Text and picks a thumbnail from the video cover or the
 * title image path. It also routes a row click to the base adapter's item-click handling and
 * writes a source, count and time line. onBindViewHolder calls the abstract lazyRefresh when the
 * third-from-last data position is bound.
 */
package com.galmera.tv.yd.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galmera.tv.yd.R;
import com.galmera.tv.yd.bean.Rows;
import com.galmera.tv.yd.interfaces.HomeMultiItemEntity;
import com.galmera.tv.yd.utils.CountUtil;
import com.galmera.tv.yd.utils.DateUtil;
import com.galmera.tv.yd.utils.GlideUtil;
import com.galmera.tv.yd.utils.Logger;
import com.galmera.tv.yd.utils.StringUtils;
import com.galmera.tv.yd.utils.UriUtil;

import java.util.List;
import java.util.regex.Pattern;

/**
 * Abstract so the owner supplies lazyRefresh; items of type 50 or 51 must be Rows instances,
 * because convert casts them without checking.
 */
public abstract class TvNewsTitleAdapter extends BaseMultiItemQuickAdapter<HomeMultiItemEntity, BaseViewHolder> {

    private Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Both types map to the same layout, so they render identically; only these two types get a
     * layout here.
     */
    public TvNewsTitleAdapter(List<HomeMultiItemEntity> data) {
        super(data);
        addItemType(50, R.layout.item_content_title);
        addItemType(51, R.layout.item_content_title);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final HomeMultiItemEntity item) {
        int type = item.getItemType();
        Log.i("tag",""+type);
        // Type -5 and any other type bind nothing; a type 50 or 51 item that is not a Rows throws
        // ClassCastException on the cast.
        switch (type) {
            case -5:
                break;
            case 50:
            case 51:
                fillItem(helper, ((Rows) item));
                break;
            default:
        }
    }

    /**
     * Reads every view from the holder, then fills title, thumbnail, click handling and the info
     * line in that order.
     */
    private void fillItem(final BaseViewHolder helper, final Rows rows) {
        LinearLayout ll_background = helper.getView(R.id.ll_background);
        TextView tv = helper.getView(R.id.text_title);
        TextView content = helper.getView(R.id.text_content);
        TextView textSource = helper.getView(R.id.text_source);
        ImageView imageView = helper.getView(R.id.image_view);
        ImageView mVideoButton = helper.getView(R.id.mVideoButton);
        RelativeLayout rlView = helper.getView(R.id.rl_view);
        Logger.i(TAG, rows.toString());
        // Html2Text calls replaceAll on its argument straight away, so a title StringUtils reports
        // as empty is passed as "" instead.
        tv.setText(Html2Text(StringUtils.isEmpty(rows.getTitle()) ? "" : rows.getTitle()));
        // With no video cover, the play button is hidden and the first comma-separated title image
        // is loaded, e.g. "a.jpg,b.jpg" loads a.jpg; with no image path either, the error
        // placeholder is shown.
        if (TextUtils.isEmpty(rows.getVideoCover())) {
            mVideoButton.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(rows.getTitleFilePath())) {
                final String[] urls = rows.getTitleFilePath().split(",");
                int len = urls.length;
                // String.split drops trailing empty strings, so a path of only commas such as ","
                // gives an empty array and no image load is attempted.
                if (len > 0) {
                    GlideUtil.with(UriUtil.checkUri(urls[0]), imageView);
                }
            } else {
                imageView.setImageResource(R.mipmap.icon_img_error);
            }
        } else {
            // A video cover shows the play button and loads the first comma-separated cover URL
            // over the same image view.
            mVideoButton.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(rows.getVideoCover())) {
                final String[] urls = rows.getVideoCover().split(",");
                int len = urls.length;
                if (len > 0) {
                    GlideUtil.with(UriUtil.checkUri(urls[0]), imageView);
                }
            }
        }

        // Subtracting the header count turns the adapter position into an index into the data
        // list; nothing is reported when no item-click listener is registered.
        ll_background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getOnItemClickListener() != null) {
                    setOnItemClick(v, helper.getLayoutPosition() - getHeaderLayoutCount());
                }
            }
        });
        LinearLayout llNum = helper.getView(R.id.ll_num);
        TextView tvNum = helper.getView(R.id.tv_num);
        // With behaviour data, the text shows source, browse count and time when the count is
        // non-zero. Otherwise, the text shows source and time.
        if (rows.getContentBehavior() != null && rows.getContentBehavior().getBrowseCount() != 0) {
            content.setText(rows.getDataSource() + "   " + CountUtil.judge(rows.getContentBehavior().getBrowseCount()) + "浏览" + "    " + DateUtil.getTimestampString(rows.getPublishTime()));
        } else {
            content.setText(rows.getDataSource() + "    " + DateUtil.getTimestampString(rows.getPublishTime()));
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Load more once the list is scrolled close to its end
        if (position == mData.size() - 3) {
            lazyRefresh();
        }
    }

    /**
     * Called from onBindViewHolder when the list is near its end; the subclass decides how to
     * fetch and append more rows.
     */
    public abstract void lazyRefresh();

    /**
     * Turns double quotes into single quotes, strips script and style blocks with their content,
     * then all other tags, and finally removes newlines, tabs and non-breaking-space-plus-space
     * pairs before trimming. Example: "<p>Hi\n<b>there</b></p>" becomes "Hithere", since newlines
     * are removed rather than replaced by spaces. Any exception leaves the result as "".
     */
    public String Html2Text(String inputString) {
        String htmlStr = inputString.replaceAll("\"", "'");
        String textStr = "";
        java.util.regex.Pattern p_script;
        java.util.regex.Matcher m_script;
        java.util.regex.Pattern p_style;
        java.util.regex.Matcher m_style;
        java.util.regex.Pattern p_html;
        java.util.regex.Matcher m_html;
        try {
            String regEx_script = "<[\\s]*?script[^>]*?>[\\s\\S]*?<[\\s]*?\\/[\\s]*?script[\\s]*?>"; //定义script的正则表达式
            String regEx_style = "<[\\s]*?style[^>]*?>[\\s\\S]*?<[\\s]*?\\/[\\s]*?style[\\s]*?>"; //定义style的正则表达式
            String regEx_html = "<[^>]+>"; // 定义HTML标签的正则表达式

            // Script and style blocks go before the generic tag pattern; otherwise only their tags
            // would be removed and the script or CSS text would stay in the title.
            p_script = Pattern.compile(regEx_script, Pattern.CASE_INSENSITIVE);
            m_script = p_script.matcher(htmlStr);
            htmlStr = m_script.replaceAll(""); // 过滤script标签

            p_style = Pattern.compile(regEx_style, Pattern.CASE_INSENSITIVE);
            m_style = p_style.matcher(htmlStr);
            htmlStr = m_style.replaceAll(""); // 过滤style标签

            p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);
            m_html = p_html.matcher(htmlStr);
            htmlStr = m_html.replaceAll(""); // 过滤html标签
            htmlStr = htmlStr.replace("\u00a0 ", "").replace("\n", "").replace("\t", "");
            textStr = htmlStr.trim();
        } catch (Exception e) {
        }
        return textStr; // 返回文本字符串
    }
}
