/*
 * Renders news cards for a Leanback row from either `Rows` or `ListContentBean` items, both bound
 * into the same inflated card layout. `onBindViewHolder` binds `Rows` inline and hands
 * `ListContentBean` to `setData_tv`, which also sizes the card from dimension resources and
 * colours the text by selection state. Both paths pick a thumbnail the same way and build a footer
 * line from source, browse count and publish time. Taps on the card background go to the one
 * listener stored in `onItemClickListener`. That field is read at tap time, so a listener set
 * after binding still receives taps on cards already shown.
 */
package com.galmera.tv.yd.present;

import android.content.res.Resources;
import android.support.v17.leanback.widget.Presenter;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmera.tv.yd.R;
import com.galmera.tv.yd.bean.Rows;
import com.galmera.tv.yd.bean.tvBean.ListContentBean;
import com.galmera.tv.yd.utils.CountUtil;
import com.galmera.tv.yd.utils.DateUtil;
import com.galmera.tv.yd.utils.GlideUtil;
import com.galmera.tv.yd.utils.StringUtils;
import com.galmera.tv.yd.utils.UriUtil;

public class NewsPresenter extends Presenter {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Inflating with attachToRoot false lets the parent supply layout params without adding
        // the view; Leanback adds it itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_content_title, parent, false);

        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final Object items) {
        if (items instanceof Rows) {
            final Rows item = (Rows) items;
            // The cast holds because every holder this presenter receives was made by its own
            // `onCreateViewHolder`.
            final MyHolder h = (MyHolder) viewHolder;
            // A title that `StringUtils.isEmpty` reports as empty is replaced by "" before HTML
            // markup is stripped, so the title view is always overwritten on rebind.
            h.textTitle.setText(StringUtils.Html2Text(StringUtils.isEmpty(item.getTitle()) ? "" : item.getTitle()));
            // A video cover takes precedence over title images and also shows the play button;
            // without a cover the button is hidden and the title image is used.
            if (TextUtils.isEmpty(item.getVideoCover())) {
                h.mVideoButton.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(item.getTitleFilePath())) {
                    // Only the first comma-separated URL is loaded, e.g. "a.jpg,b.jpg" loads
                    // a.jpg. A value of "," alone splits to an empty array, so the length check
                    // then skips loading.
                    String urls[] = item.getTitleFilePath().split(",");
                    int len = urls.length;
                    if (len > 0) {
                        GlideUtil.with(UriUtil.checkUri(urls[0]), h.imageView);
                    }
                } else {
                    // With neither a cover nor a title path, the error image is shown instead.
                    h.imageView.setImageResource(R.mipmap.icon_img_error);
                }
            } else {
                h.mVideoButton.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(item.getVideoCover())) {
                    String urls[] = item.getVideoCover().split(",");
                    int len = urls.length;
                    if (len > 0) {
                        GlideUtil.with(UriUtil.checkUri(urls[0]), h.imageView);
                    }
                }
            }

            // The listener is set again on every bind so that it captures this bind's item; a
            // recycled card then reports its current item, not an earlier one.
            h.llBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(viewHolder, items);
                    }
                }
            });

            // With behaviour data and browses, the line reads source, formatted browse count and
            // publish time. Otherwise, the line reads source and time only.
            if (item.getContentBehavior() != null && item.getContentBehavior().getBrowseCount() != 0) {
                // The count is formatted by `CountUtil.judge` and followed by the fixed browse
                // suffix. Three spaces separate source from count and four separate count from
                // time.
                h.textContent.setText(item.getDataSource() + "   " + CountUtil.judge(item.getContentBehavior().getBrowseCount()) + "浏览" + "    " + DateUtil.getTimestampString(item.getPublishTime()));
            } else {
                h.textContent.setText(item.getDataSource() + "    " + DateUtil.getTimestampString(item.getPublishTime()));
            }
        } else if (items instanceof ListContentBean) {
            setData_tv(viewHolder, items);
        }
    }


    /**
     * Binds a `ListContentBean` in the same way as the `Rows` path. It adds card sizing, text
     * colours that follow `isSelect()`, an advert case and a fallback to the creator's nickname
     * when the source is empty.
     */
    private void setData_tv(final ViewHolder viewHolder, final Object items) {
        final ListContentBean item = (ListContentBean) items;
        final MyHolder h = (MyHolder) viewHolder;
        Resources resources = viewHolder.view.getContext().getResources();
        int margin_8dp = resources.getDimensionPixelSize(R.dimen.margin_8dp);

        int title_1 = resources.getDimensionPixelSize(R.dimen.size_news_item_title_1);
        int title_2 = resources.getDimensionPixelSize(R.dimen.size_news_item_title_2);
        // Height is two title_1 sizes, one title_2 size, 9 px and four 8dp margins. For example,
        // title_1 = 30, title_2 = 24 and margin = 8 give 60 + 24 + 9 + 32 = 125 px.
        int height = title_1 * 2 + title_2 + 9 + margin_8dp * 4;

        // The casts assume both views sit inside a `LinearLayout`; a different parent in the
        // layout would throw `ClassCastException`.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) h.llBackground.getLayoutParams();
        params.height = height;
        h.llBackground.setLayoutParams(params);

        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) h.rlView.getLayoutParams();
        // Width keeps a fixed ratio to height, truncated toward zero: 125 × 1.112 = 139.0, so 139
        // px.
        params1.width = (int) (height * 1.112);
        h.rlView.setLayoutParams(params1);





        // Each branch sets all three text views, so a recycled card never keeps the previous
        // item's highlight.
        if (item.isSelect()) {
            h.textTitle.setTextColor(ContextCompat.getColor(viewHolder.view.getContext(), R.color.fource_color));
            h.textContent.setTextColor(ContextCompat.getColor(viewHolder.view.getContext(), R.color.fource_color));
            h.textSource.setTextColor(ContextCompat.getColor(viewHolder.view.getContext(), R.color.fource_color));
        } else {
            h.textTitle.setTextColor(ContextCompat.getColor(viewHolder.view.getContext(), R.color.white_));
            h.textContent.setTextColor(ContextCompat.getColor(viewHolder.view.getContext(), R.color.white_));
            h.textSource.setTextColor(ContextCompat.getColor(viewHolder.view.getContext(), R.color.white_));
        }
        h.textTitle.setText(StringUtils.Html2Text(StringUtils.isEmpty(item.getTitle()) ? "" : item.getTitle()));
        if (TextUtils.isEmpty(item.getVideoCover())) {
            h.mVideoButton.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(item.getTitleFilePath())) {
                String urls[] = item.getTitleFilePath().split(",");
                int len = urls.length;
                if (len > 0) {
                    GlideUtil.with(UriUtil.checkUri(urls[0]), h.imageView);
                }
            } else {
                h.imageView.setImageResource(R.mipmap.icon_img_error);
            }
        } else {
            h.mVideoButton.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(item.getVideoCover())) {
                String urls[] = item.getVideoCover().split(",");
                if (urls.length > 0) {
                    GlideUtil.with(UriUtil.checkUri(urls[0]), h.imageView);
                }
            }
        }

        h.llBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(viewHolder, items);
                }
            }
        });

        // Adverts show only this label in place of the source, count and time.
        if (item.isAdvert()) {
            h.textContent.setText("广告");
        } else {
            String source = "";
            if (StringUtils.isEmpty(item.getDataSource())) {
                // `getCreateUser()` is dereferenced without a check, so a bean with an empty
                // source must carry a creator. If the nickname is empty too, the footer starts
                // with an empty source.
                if (!StringUtils.isEmpty(item.getCreateUser().getNickName())) {
                    source = item.getCreateUser().getNickName();
                } else {
                    source = "";
                }
            } else {
                source = item.getDataSource();
            }
            // The source leads, as for Rows. A zero browse count drops the count and shows only the
            // publish time after it.
            if (item.getBrowseNum() == 0) {
                h.textContent.setText(source + "    " + DateUtil.getTimestampString(item.getPublishTime()));
            } else {
                h.textContent.setText(source + "   " + CountUtil.judge(item.getBrowseNum()) + "浏览" + "    " + DateUtil.getTimestampString(item.getPublishTime()));
            }
        }

    }

    /**
     * Nothing is released on unbind; images and listeners stay on the views until the next bind
     * replaces them.
     */
    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }

    /**
     * Looks up the card's child views once per inflation, so each bind only reads fields.
     */
    class MyHolder extends ViewHolder {
        private LinearLayout llBackground;
        private RelativeLayout rlView;
        private ImageView imageView;
        private ImageView mVideoButton;
        private LinearLayout llNum;
        private TextView tvNum;
        private TextView textTitle;
        private TextView textContent;
        private TextView textSource;

        public MyHolder(View view) {
            super(view);
            llBackground = view.findViewById(R.id.ll_background);
            rlView = view.findViewById(R.id.rl_view);
            imageView = view.findViewById(R.id.image_view);
            mVideoButton = view.findViewById(R.id.mVideoButton);
            llNum = view.findViewById(R.id.ll_num);
            tvNum = view.findViewById(R.id.tv_num);
            textTitle = view.findViewById(R.id.text_title);
            textContent = view.findViewById(R.id.text_content);
            textSource = view.findViewById(R.id.text_source);
        }
    }

    /**
     * Shared by every card this presenter binds; null means taps are ignored.
     */
    private OnItemClickListener onItemClickListener = null;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Receives the tapped card's holder and the exact object that was bound to it.
     */
    public interface OnItemClickListener {
        void onClick(ViewHolder payloadViewHolder, Object payload);
    }


}
