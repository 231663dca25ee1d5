/*
 * Binds video tiles for a TV home list in a multi-type adapter: only item type 52 is registered,
 * and convert sends it to fillItem3, which sizes the tile, fills it with a title, browse count,
 * time and cover, or turns it into a "更多" tile. Other types are left blank. The tile's focus
 * scaling and click handling also live in fillItem3, and clicks are forwarded to the item-child
 * listener. onBindViewHolder asks the subclass for more data through lazyRefresh as binding nears
 * the end of the list. The remaining helpers render article rows, with their source line,
 * HTML-stripped content and image count.
 */
package com.galmera.tv.yd.adapter;

import android.app.Activity;
import android.support.v4.view.ViewCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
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
import com.galmera.tv.yd.utils.ScreenUtils;
import com.galmera.tv.yd.utils.StringUtils;
import com.galmera.tv.yd.utils.UriUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static android.util.TypedValue.COMPLEX_UNIT_SP;

public abstract class TvVideoAdapter extends BaseMultiItemQuickAdapter<HomeMultiItemEntity, BaseViewHolder> {
    /**
     * Used only to measure the screen width inside fillItem3's layout callback, so it must be set
     * before tiles are laid out.
     */
    private Activity activity;

    public void setActivity(Activity activity) {
       this.activity=activity;
    }

    public TvVideoAdapter(List<HomeMultiItemEntity> data, Activity activity) {
        super(data);
        this.activity=activity;

        // Type 52 is the only registered layout, so rows of any other type have no layout of their
        // own from this class.
        addItemType(52, R.layout.item_tv_video);
    }
    @Override
    protected void convert(BaseViewHolder helper, HomeMultiItemEntity item) {
        // Type -5 and unknown types fall through with no binding, so their views keep whatever
        // state they had.
        int type = item.getItemType();
        Log.i("tag", "" + type);
        switch (type) {
            case -5:
                break;
            case 52:
                fillItem3(helper, (Rows) item);
                break;
            default:
                break;
        }
    }

    /**
     * Every bind resets the views that the other branch changes, because holders are recycled
     * between normal tiles and the "更多" tile.
     */
    private void fillItem3(final BaseViewHolder helper, Rows item) {
        final RelativeLayout rl_video = helper.getView(R.id.rl_video);
        final ImageView video_player = helper.getView(R.id.video_player);
        TextView tv_suoce =  helper.getView(R.id.tv_suoce);
        TextView tv_suoce2 =  helper.getView(R.id.tv_suoce2);
        // The listener removes itself on its first call, so the width is set once per bind after
        // the tile has been laid out.
        rl_video.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rl_video.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_video.getLayoutParams();
                // Integer math leaves the width at two ninths of the screen less 80 px; for
                // example a 1920 px screen gives (1920 - 80) * 2 / 9 = 3680 / 9 = 408 px.
                params.width = (ScreenUtils.getScreenWidth(activity) - 80) * 2 / 9;
                rl_video.setLayoutParams(params);
            }
        });
        final TextView tv_title = helper.getView(R.id.tv_title);
        tv_title.setMaxLines(1);
        ImageView start = helper.getView(R.id.img_start);
        start.setVisibility(View.VISIBLE);
        // The "更多" layout is used only when the title is "更多" and the holder is at the last
        // adapter position; any other pairing gets a normal tile. getTitle() must not be null
        // here, since equals is called on it.
        if (!item.getTitle().equals("更多") || !(helper.getLayoutPosition() == getItemCount() - 1)) {
            // A holder that showed the "更多" tile gets its counts, icon and top rule back.
            tv_suoce.setVisibility(View.VISIBLE);
            tv_suoce2.setVisibility(View.VISIBLE);
            start.setImageResource(R.mipmap.tv_bofang);
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) tv_title.getLayoutParams();
            // CENTER_IN_PARENT is removed first, because the "更多" branch may have added it to this
            // recycled title.
            p.removeRule(RelativeLayout.CENTER_IN_PARENT);
            p.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            tv_title.setLayoutParams(p);
            tv_title.setBackgroundResource(R.color.transparent);
            tv_title.setGravity(Gravity.LEFT);
            tv_title.setText(item.getTitle());
            // a row without behaviour data has no count
            tv_suoce.setText(item.getContentBehavior() == null ? "" : CountUtil.judge(item.getContentBehavior().getBrowseCount()) + "浏览 ");
            tv_suoce2.setText(DateUtil.getTimestampString(item.getPublishTime()));
            // Tiles with no cover URL load a bundled asset instead, and any exception from that
            // load is swallowed so the bind still completes.
            if (TextUtils.isEmpty(item.getVideoCover())) {
                try {
                    GlideUtil.with("file:///android_asset/pic_empty.png", video_player);
                } catch (Exception e) {
                }
            } else {
                GlideUtil.with(item.getVideoCover(), video_player);
            }
        } else {
            // The play icon is swapped and then hidden with INVISIBLE, so it keeps its space, and
            // the cover image is cleared so the recycled tile shows no old picture.
            tv_title.setText("更多");
            tv_suoce.setVisibility(View.GONE);
            tv_suoce2.setVisibility(View.GONE);
            start.setImageResource(R.drawable.lb_ic_more);
            start.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) tv_title.getLayoutParams();
            p.addRule(RelativeLayout.CENTER_IN_PARENT);
            tv_title.setLayoutParams(p);
            tv_title.setBackgroundResource(R.color.transparent);
            tv_title.setGravity(Gravity.CENTER);
            video_player.setImageResource(0);
        }
        // This registers the cover as a clickable child with the base adapter; the click handler
        // on the tile below reports the same view.
        helper.addOnClickListener(R.id.video_player);
        rl_video.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // On focus the tile widens by 10% but keeps its height, because scaleY stays
                    // 1.0, and translationZ rises from 1 to 2 to lift it over its neighbours.
                    ViewCompat.animate(v).scaleX(1.1f).scaleY(1.0f).translationZ(2f).start();
                } else {
                    ViewCompat.animate(v).scaleX(1.0f).scaleY(1.0f).translationZ(1f).start();
                }
            }
        });
        rl_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getOnItemChildClickListener() != null) {
                    // The header count is subtracted so the listener gets an index into the data
                    // list rather than an adapter position.
                    getOnItemChildClickListener().onItemChildClick(TvVideoAdapter.this, video_player, helper.getLayoutPosition() - getHeaderLayoutCount());
                }
            }
        });

    }

    /**
     * Sets only the title text and touches no other view.
     */
    private void fillItem2(BaseViewHolder helper, Rows item) {
        TextView tv_title = helper.getView(R.id.tv_title);
        tv_title.setText(item.getTitle());
    }

    private void fillItem1(BaseViewHolder helper, Rows item) {

        // The result of this call is not used.
        CacheManager.getInstance().isDetailRead(item.getId());

        // The saved font size is cut to a whole number of sp before it is applied to the title.
        int fontSize = (int) PreferenceHelper.getFontSize(App.getInstance().getApplicationContext());
        TextView tv = helper.getView(R.id.text_title);
        TextView content = helper.getView(R.id.text_content);
        tv.setTextSize(COMPLEX_UNIT_SP, fontSize);
        TextView text_source = helper.getView(R.id.text_source);
        ImageView imageView = helper.getView(R.id.image_view);
        RelativeLayout rl_view = helper.getView(R.id.rl_view);
        Rows n = item;
        Logger.i(TAG, n.toString());
        tv.setText(Html.fromHtml(n.getTitle() == null ? "" : n.getTitle()));
        // Content passes through Html2Text, which strips the markup, while the title keeps its
        // inline HTML through Html.fromHtml.
        content.setText(Html2Text(StringUtils.isEmpty(n.getContent()) ? "" : n.getContent()));
        refreshComment(text_source, n);
        if (TextUtils.isEmpty(n.getTitleFilePath())) {
            imageView.setVisibility(View.GONE);
            rl_view.setVisibility(View.GONE);
        } else {
            rl_view.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
            String filePath = n.getTitleFilePath();
            if (!TextUtils.isEmpty(filePath)) {
                // The title path may list several comma-separated files, and only the first one is
                // loaded.
                String[] urls = filePath.split(",");
                int len = urls.length;
                if (len > 0) {
                    GlideUtil.with(UriUtil.checkUri(urls[0]), imageView);
                }
            }
        }
        LinearLayout ll_num = helper.getView(R.id.ll_num);
        TextView tv_num = helper.getView(R.id.tv_num);
        setImgNum(ll_num, tv_num, n);
    }

    /**
     * Builds the source line for a row. A non-empty show limit replaces every other field.
     * Otherwise it is the publish time plus the creator, or failing that the data source, where a
     * blank creator or the literal "null" counts as none. When behaviour data exists and
     * getMinites is false, one count is added, chosen in order: comments at 20 or more, then likes
     * at 50 or more, then views unless they are 0.
     */
    private void refreshComment(TextView text_source, Rows n) {
        String info = "";
        if (StringUtils.isEmpty(n.getShowLimit())) {
            // With no behaviour data no count can be shown, so only time and attribution are used.
            if (n.getContentBehavior() == null) {
                info += "发布时间：" + DateUtil.getTimestampString(n.getPublishTime());
                if (StringUtils.isEmpty(n.getCreateUser()) || "null".equalsIgnoreCase(n.getCreateUser())) {
                    if (!StringUtils.isEmpty(n.getDataSource())) {
                        // 信息来源
                        info += "  |  " + n.getDataSource();
                    }
                } else {
                    // 信息创建者
                    info += "  |  " + n.getCreateUser();
                }
            } else {
                if (DateUtil.getMinites(n.getPublishTime())) {
                    info += "发布时间：" + DateUtil.getTimestampString(n.getPublishTime());
                    if (StringUtils.isEmpty(n.getCreateUser()) || "null".equalsIgnoreCase(n.getCreateUser())) {
                        if (!StringUtils.isEmpty(n.getDataSource())) {
                            // 信息来源
                            info += "  |  " + n.getDataSource();
                        }
                    } else {
                        // 信息创建者
                        info += "  |  " + n.getCreateUser();
                    }
                } else {
                    // For example, with 25 comments and creator "editor" the line is "发布时间：<time>
                    // |  editor  |  评论" plus CountUtil.judge(25); with no creator and no data
                    // source the count is not added.
                    if (n.getContentBehavior().getCommentCount() >= 20) {
                        info += "发布时间：" + DateUtil.getTimestampString(n.getPublishTime());
                        if (StringUtils.isEmpty(n.getCreateUser()) || "null".equalsIgnoreCase(n.getCreateUser())) {
                            if (!StringUtils.isEmpty(n.getDataSource())) {
                                // 信息来源
                                info += "  |  " + n.getDataSource()
                                        + "  |  评论" + CountUtil.judge(n.getContentBehavior().getCommentCount());
                            }
                        } else {
                            // 信息创建者
                            info += "  |  " + n.getCreateUser()
                                    + "  |  评论" + CountUtil.judge(n.getContentBehavior().getCommentCount());
                        }
                    } else {
                        if (n.getContentBehavior().getAgreeWithCount() >= 50) {
                            info += "发布时间：" + DateUtil.getTimestampString(n.getPublishTime());
                            if (StringUtils.isEmpty(n.getCreateUser()) || "null".equalsIgnoreCase(n.getCreateUser())) {
                                if (!StringUtils.isEmpty(n.getDataSource())) {
                                    // 信息来源
                                    info += "  |  " + n.getDataSource()
                                            + "  |  点赞" + CountUtil.judge(n.getContentBehavior().getAgreeWithCount());
                                }
                            } else {
                                // 信息创建者
                                info += "  |  " + n.getCreateUser()
                                        + "  |  点赞" + CountUtil.judge(n.getContentBehavior().getAgreeWithCount());
                            }
                        } else {
                            // A view count of 0 leaves just the time, with no attribution either.
                            if (n.getContentBehavior().getBrowseCount() == 0) {
                                info += "发布时间：" + DateUtil.getTimestampString(n.getPublishTime());
                            } else {
                                info += "发布时间：" + DateUtil.getTimestampString(n.getPublishTime());
                                if (StringUtils.isEmpty(n.getCreateUser()) || "null".equalsIgnoreCase(n.getCreateUser())) {
                                    if (!StringUtils.isEmpty(n.getDataSource())) {
                                        // 信息来源
                                        info += "  |  " + n.getDataSource() + "  |  浏览" + CountUtil.judge(n.getContentBehavior().getBrowseCount());
                                    }
                                } else {
                                    // 信息创建者
                                    info += "  |  " + n.getCreateUser() + "  |  浏览" + CountUtil.judge(n.getContentBehavior().getBrowseCount());
                                }

                            }

                        }
                    }
                }
            }
        } else {
            // The show limit is used as it stands, with no time or attribution.
            info += n.getShowLimit();
        }

        // An activity state name is appended after two spaces in every branch, including the
        // show-limit one.
        if (!TextUtils.isEmpty(n.getActyStateName())) {
            info += "  " + n.getActyStateName();
        }

        if ("1".equalsIgnoreCase(n.getIsTop())) {//置顶
            // For pinned rows every copy of the formatted time is removed, while the "发布时间：" label
            // stays in the text.
            info = info.replace(DateUtil.getTimestampString(n.getPublishTime()), "");
        }
        if (info == null) {
            info = "";
        }
        // The line is parsed as HTML, so any markup in the creator, source or show limit is
        // rendered.
        text_source.setText(Html.fromHtml(info));
    }

    /**
     * Shows the image count badge when the item has more than one image.
     *
     * @param ll_num
     * @param tv_num
     * @param n
     */
    private void setImgNum(LinearLayout ll_num, TextView tv_num, Rows n) {
        // A count of 1 or less hides the badge, while 3 shows "3图".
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
        // The load is requested when position equals three less than the data size; for 20 rows
        // that is position 17. It fires again each time that holder is rebound, and never fires
        // with fewer than three rows.
        if (position == mData.size() - 3) {
            lazyRefresh();
        }
    }

    public abstract void lazyRefresh();

    /**
     * inputString must not be null, because replaceAll runs before the try block. If any step
     * inside the try throws, an empty string is returned.
     */
    public String Html2Text(String inputString) {
        // Double quotes become single quotes before any stripping, so they also change inside the
        // text that is kept.
        String htmlStr = inputString.replaceAll("\"", "'");
        String textStr = "";
        Pattern p_script;
        Matcher m_script;
        Pattern p_style;
        Matcher m_style;
        Pattern p_html;
        Matcher m_html;
        try {
            String regEx_script = "<[\\s]*?script[^>]*?>[\\s\\S]*?<[\\s]*?\\/[\\s]*?script[\\s]*?>"; // script
            String regEx_style = "<[\\s]*?style[^>]*?>[\\s\\S]*?<[\\s]*?\\/[\\s]*?style[\\s]*?>"; // style
            String regEx_html = "<[^>]+>"; // HTML tags

            // Script and style blocks are removed before the generic tag pass, otherwise their
            // code would remain as text once their tags were gone; for example
            // "<p>Hi<script>x()</script></p>" becomes "Hi".
            p_script = Pattern.compile(regEx_script, Pattern.CASE_INSENSITIVE);
            m_script = p_script.matcher(htmlStr);
            htmlStr = m_script.replaceAll("");

            p_style = Pattern.compile(regEx_style, Pattern.CASE_INSENSITIVE);
            m_style = p_style.matcher(htmlStr);
            htmlStr = m_style.replaceAll("");

            p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);
            m_html = p_html.matcher(htmlStr);
            htmlStr = m_html.replaceAll("");
            // Only a non-breaking space followed by a normal space is removed, while a lone
            // non-breaking space stays. Newlines and tabs are deleted rather than turned into
            // spaces, so words split across lines run together.
            htmlStr = htmlStr.replace("\u00a0 ", "").replace("\n", "").replace("\t", "");
            textStr = htmlStr.trim();
        } catch (Exception e) {
        }
        return textStr;
    }


}
