/*
 * Binds one-line text entries for a hot-topics list from Rows, ListContentBean or String items,
 * each showing a title and an optional top marker. The height comes from setItemHeight or, when
 * that is unset, from twice a dimension resource. For ListContentBean the marker appears only when
 * setShowTop(true) has been called and the bean is marked top; Rows decide by their own flag
 * alone. Focus passes to the title and toggles its colour and selected state, and clicks go to the
 * shared listener.
 */
package com.galmera.tv.yd.present;

import android.support.v17.leanback.widget.Presenter;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmera.tv.yd.R;
import com.galmera.tv.yd.bean.Rows;
import com.galmera.tv.yd.bean.tvBean.ListContentBean;

public class MainHotPresenter extends Presenter {

    private onItemClickListener onItemClickListener = null;
    private int itemHeight = 0;
    /**
     * Applies only to ListContentBean items; Rows ignore it.
     */
    private boolean isShowTop = false;

    public void setShowTop(boolean showTop) {
        isShowTop = showTop;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
       View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_today_hot_text, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, Object items) {
        final MyHolder holder = (MyHolder) viewHolder;
        if(items instanceof Rows) {
            Rows item = (Rows) items;
            holder.tvTitle.setText(item.getTitle());
            // Rows carry the top flag as a String, so getIsTop must be non-null because equals is
            // called on it. Only exactly "1" shows the marker.
            if (item.getIsTop().equals("1")){
                holder.tvIstop.setVisibility(View.VISIBLE);
            }else {
                holder.tvIstop.setVisibility(View.GONE);
            }
        } else  if(items instanceof ListContentBean) {
            ListContentBean item = (ListContentBean) items;
            holder.tvTitle.setText(item.getTitle());
            // Both conditions are needed: e.g. isShowTop false with a flag of 1 still hides the
            // marker.
            if (isShowTop){
                holder.tvIstop.setVisibility(View.GONE);
                if (item.getIsTop() == 1){
                    holder.tvIstop.setVisibility(View.VISIBLE);
                }else {
                    holder.tvIstop.setVisibility(View.GONE);
                }
            }else {
                holder.tvIstop.setVisibility(View.GONE);
            }
            // ListContentBean and String items get a transparent background.
            holder.rlBackgroud.setBackgroundResource(R.color.transparent);
        } else  if(items instanceof String){
            // String items show a fixed title and never the marker.
            holder.tvTitle.setText("测试数据");
            holder.tvIstop.setVisibility(View.GONE);
            holder.rlBackgroud.setBackgroundResource(R.color.transparent);
        }
        // A positive itemHeight takes priority; otherwise the height is twice size_hot_text in
        // pixels, e.g. a 40 px dimension gives 80. The cast needs rl_backgroud to sit in a
        // LinearLayout.
        if (itemHeight > 0){
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.rlBackgroud.getLayoutParams();
            params.height = itemHeight;
            holder.rlBackgroud.setLayoutParams(params);
        }else {
            int height = viewHolder.view.getContext().getResources().getDimensionPixelSize(R.dimen.size_hot_text);
            height = height * 2;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.rlBackgroud.getLayoutParams();
            params.height = height;
            holder.rlBackgroud.setLayoutParams(params);
        }
        // On focus the title takes focus and is marked selected, the state a marquee-ellipsized
        // TextView needs to scroll. Losing focus reverses both and restores white_.
        holder.rlBackgroud.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    holder.tvTitle.requestFocus();
                    holder.tvTitle.setTextColor(ContextCompat.getColor(viewHolder.view.getContext(), R.color.fource_color));
                    holder.tvTitle.setSelected(true);
                }else {
                    holder.tvTitle.clearFocus();
                    holder.tvTitle.setTextColor(ContextCompat.getColor(viewHolder.view.getContext(), R.color.white_));
                    holder.tvTitle.setSelected(false);
                }
            }
        });
        // The listener is replaced on each bind so the click reports this bind's item; the field
        // is read only when the click happens.
        holder.rlBackgroud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(viewHolder, items);
                }
            }
        });
    }

    /**
     * Nothing is undone on unbind.
     */
    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }

    public interface onItemClickListener {
        public void onClick(Presenter.ViewHolder viewHolder, Object items);
    }

    class MyHolder extends Presenter.ViewHolder {

        private RelativeLayout rlBackgroud;
        private TextView tvTitle;
        private TextView tvIstop;

        public MyHolder(View view) {
            super(view);
            rlBackgroud = view.findViewById(R.id.rl_backgroud);
            tvTitle = view.findViewById(R.id.tv_title);
            tvIstop = view.findViewById(R.id.tv_istop);
        }
    }
}
