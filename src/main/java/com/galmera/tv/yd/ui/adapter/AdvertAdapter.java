/*
 * Binds a list of AdvertBean items into fixed-size rows for a ListView-style adapter. setData
 * swaps in a new list and triggers a rebind. getView inflates a row or reuses one, finds its child
 * views once through a MyHolder kept in the row's tag, sizes the row and picks a thumbnail by the
 * item's type code. It then sets the title and a fixed label, and passes row taps to the listener
 * given to setOnItemClickListener, if one is set.
 */
package com.galmera.tv.yd.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmera.tv.yd.R;
import com.galmera.tv.yd.bean.AdvertBean;
import com.galmera.tv.yd.utils.GlideUtil;
import com.galmera.tv.yd.utils.StringUtils;
import com.galmera.tv.yd.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

public class AdvertAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference and read on every getCount and getView call; it must not be null, since
     * getCount calls size on it.
     */
    private List<AdvertBean> data;
    private AdvertAdapter.OnItemClickListener onItemClickListener;

    public AdvertAdapter(Context context) {
        data = new ArrayList<>();
        onItemClickListener = null;
        this.context = context;
    }

    /**
     * Stores the caller's list itself, not a copy, then asks attached views to rebind.
     */
    public void setData(List<AdvertBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdvertAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids follow list order rather than the items themselves.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyHolder holder = null;
        // Inflates and looks up child views only for a new row; a recycled row reuses the MyHolder
        // stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_content_title, parent, false);
            holder = new MyHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyHolder) convertView.getTag();
        }

        // Row height is three 8dp margins plus 105 px, and the picture box is 1.112 times as wide.
        // With an 8 px margin that gives 24 + 105 = 129 px high and (int)(129 * 1.112) = 143 px
        // wide.
        int margin_8dp = context.getResources().getDimensionPixelSize(R.dimen.margin_8dp);
        int height = margin_8dp * 3 + 105;

        LinearLayout.LayoutParams params_background = (LinearLayout.LayoutParams) holder.llBackground.getLayoutParams();
        params_background.height = height;
        holder.llBackground.setLayoutParams(params_background);

        LinearLayout.LayoutParams params_view = (LinearLayout.LayoutParams) holder.rlView.getLayoutParams();
        params_view.width = (int) ((double)height * 1.112);
        holder.rlView.setLayoutParams(params_view);

        holder.line.setVisibility(View.GONE);

        // Final copies let the click listener below capture this binding's holder and item.
        final MyHolder finalHolder = holder;
        final AdvertBean item = data.get(position);
        holder.textTitle.setText(StringUtils.Html2Text(StringUtils.null2Length0(item.getName())));

        // Type 1 shows the video marker and loads the first comma-separated cover picture, e.g.
        // "a.jpg,b.jpg" loads a.jpg; types 2 to 4 hide the marker. For any other type neither the
        // marker nor the picture is touched, so a recycled row keeps what its previous item set.
        if (item.getType() == 1) {
            holder.mVideoButton.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(item.getCover_pic())) {
                String[] array = item.getCover_pic().split(",");
                int len = array.length;
                if (len > 0) {
                    GlideUtil.with(UriUtil.checkUri(array[0]), holder.imageView);
                }
            }
        } else if (item.getType() == 2) {
            holder.mVideoButton.setVisibility(View.GONE);
            holder.imageView.setImageResource(R.drawable.icon_file_audio_24);
        } else if (item.getType() == 3) {
            holder.mVideoButton.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(item.getFile_path())) {
                String[] array = item.getFile_path().split(",");
                int len = array.length;
                if (len > 0) {
                    GlideUtil.with(UriUtil.checkUri(array[0]), holder.imageView);
                }
            } else {
                holder.imageView.setImageResource(R.mipmap.icon_img_error);
            }
        } else if (item.getType() == 4) {
            holder.mVideoButton.setVisibility(View.GONE);
            holder.imageView.setImageResource(R.mipmap.icon_img_error);
        }

        // A fresh listener is attached on each bind so that the captured item and position match
        // the row's current content; taps do nothing while no listener is set.
        holder.llBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(finalHolder, item, position);
                }
            }
        });

        holder.textContent.setText("广告");
        return convertView;
    }

    /**
     * Caches a row's child views so that findViewById runs only when the row is inflated.
     */
    public class MyHolder {
        public LinearLayout llBackground;
        public RelativeLayout rlView;
        public ImageView imageView;
        public ImageView mVideoButton;
        public LinearLayout llNum;
        public TextView tvNum;
        public TextView textTitle;
        public TextView textContent;
        public TextView textSource;
        public View line;

        public MyHolder(View view) {
            llBackground = view.findViewById(R.id.ll_background);
            rlView = view.findViewById(R.id.rl_view);
            imageView = view.findViewById(R.id.image_view);
            mVideoButton = view.findViewById(R.id.mVideoButton);
            llNum = view.findViewById(R.id.ll_num);
            tvNum = view.findViewById(R.id.tv_num);
            textTitle = view.findViewById(R.id.text_title);
            textContent = view.findViewById(R.id.text_content);
            textSource = view.findViewById(R.id.text_source);
            line = view.findViewById(R.id.line);
        }
    }

    /**
     * Receives the tapped row's holder, its AdvertBean typed as Object, and the list position.
     */
    public interface OnItemClickListener {
        void onClick(MyHolder holder, Object item, int position);
    }

}
