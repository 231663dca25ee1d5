/*
 * Binds home menu tiles for a Leanback row. A Column item shows its image and name; a String item
 * shows an animated logo with a fixed label. Item width and height set through the setters resize
 * the tile on every bind, and focus changes enlarge the tile and recolour its label. The click
 * listener field is shared by all holders and receives the holder and the bound item when a tile
 * is clicked.
 */
package com.galmera.tv.yd.present;

import android.support.v17.leanback.widget.Presenter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galmera.tv.yd.App;
import com.galmera.tv.yd.R;
import com.galmera.tv.yd.bean.tvBean.Column;

public class HomeMenuPresenter extends Presenter {

    private onItemClickListener onItemClickListener = null;
    private int itemWidth = 0;
    private int itemHeight = 0;

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
       View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_menu, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, Object items) {
        final MyHolder holder = (MyHolder) viewHolder;
        if(items instanceof Column) {
            Column item = (Column) items;
            // fallback covers a null image path, placeholder shows while loading, and error covers
            // a failed load; fitCenter keeps the whole image inside the icon.
            RequestOptions options = new RequestOptions()
                    .fallback(R.mipmap.def_bg)
                    .placeholder(R.mipmap.def_bg)
                    .fitCenter()
                    .error(R.mipmap.icon_img_error);
            // Glide is given the application context, so this request follows the app's lifecycle
            // rather than that of the screen showing the tile.
            Glide.with(App.getInstance().getApplicationContext())
                    .load(item.getImgPath())
                    .apply(options)
                    .into(holder.imgIcon);
            holder.tvName.setMaxLines(1);
            // An empty or null name hides the label instead of leaving a blank line. The else
            // branch must make the label visible again because a recycled holder may have hidden
            // it.
            if(TextUtils.isEmpty(item.getName())) {
                holder.tvName.setVisibility(View.GONE);
            } else {
                holder.tvName.setVisibility(View.VISIBLE);
                holder.tvName.setText(item.getName());
            }
        } else if(items instanceof String) {
            Glide.with(viewHolder.view.getContext()).load(R.drawable.logo_gif_rs).into(holder.imgIcon);
            holder.tvName.setVisibility(View.VISIBLE);
            holder.tvName.setText("名称");
        }
        // The cast requires R.id.layout to carry LinearLayout params; only the width changes.
        if (itemWidth > 0){
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.layout.getLayoutParams();
            params.width = itemWidth;
            holder.layout.setLayoutParams(params);
        }
        if (itemHeight > 0){
            // Content is sized 4:3 from the height, and the icon is a square half the height.
            // Integer division runs first, e.g. 300 gives 400 by 300 with a 150 icon, while 100
            // gives 33*4 = 132 wide.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.layoutContent.getLayoutParams();
            params.height = itemHeight;
            params.width = itemHeight/3*4;
            holder.layoutContent.setLayoutParams(params);
            LinearLayout.LayoutParams params1 =(LinearLayout.LayoutParams) holder.imgIcon.getLayoutParams();
            params1.width = itemHeight/2;
            params1.height = itemHeight/2;
            holder.imgIcon.setLayoutParams(params1);
        }
        // A focused tile scales to 1.2 and its label takes fource_color; losing focus restores
        // scale 1.0 and white_. The label colour is set only here, so it keeps the layout's colour
        // until the first focus change.
        holder.layoutContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    ViewCompat.animate(v).scaleY(1.2F).scaleX(1.2F).start();
                    holder.tvName.setTextColor(ContextCompat.getColor(viewHolder.view.getContext(), R.color.fource_color));
                }else {
                    ViewCompat.animate(v).scaleY(1.0F).scaleX(1.0F).start();
                    holder.tvName.setTextColor(ContextCompat.getColor(viewHolder.view.getContext(), R.color.white_));
                }
            }
        });
        // The click is taken on layoutContent, the same view that handles focus, and passes back
        // the item exactly as bound.
        holder.layoutContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(viewHolder, items);
                }
            }
        });
    }

    /**
     * Nothing is released on unbind.
     */
    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }

    public interface onItemClickListener {
        public void onClick(Presenter.ViewHolder viewHolder, Object items);
    }

    class MyHolder extends Presenter.ViewHolder {

        private RelativeLayout layout;
        private LinearLayout layoutContent;
        private ImageView imgIcon;
        private TextView tvName;

        public MyHolder(View view) {
            super(view);
            layout = view.findViewById(R.id.layout);
            layoutContent = view.findViewById(R.id.layout_content);
            imgIcon = view.findViewById(R.id.img_icon);
            tvName = view.findViewById(R.id.tv_name);
        }
    }
}
