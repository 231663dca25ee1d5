/*
 * Binds left-hand list rows that show a title, taken either from a plain String or from a
 * ServiceTypeBean's type name. Each bind installs fresh focus and click listeners on the row's
 * clickable container. Focus enlarges the title. A click first takes focus and then reports the
 * bound holder and item to the listener set through setOnItemClickListener, if one is set.
 */
package com.galmera.tv.yd.present;

import android.support.v17.leanback.widget.Presenter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmera.tv.yd.R;
import com.galmera.tv.yd.bean.tvBean.ServiceTypeBean;

public class ServiceLeftPresenter extends Presenter {
    private OnItemClickListener onItemClickListener = null;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service_left, parent, false);
        return new MyHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final Object item) {
        final MyHolder holder = (MyHolder) viewHolder;
        // Items of any other type leave the title as it was, which in a recycled view is the text
        // of an earlier item.
        if (item instanceof String) {
            String data = (String) item;
            holder.tvTitle.setText(data);

        } else if (item instanceof ServiceTypeBean) {
            ServiceTypeBean data = (ServiceTypeBean) item;
            holder.tvTitle.setText(data.getServiceTypeName());
        }


        holder.layout_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The title scales to 1.2 on focus and back to 1 on loss; both axes change
                    // together so the text keeps its shape.
                    holder.tvTitle.setScaleX(1.2f);
                    holder.tvTitle.setScaleY(1.2f);
                } else {
                    holder.tvTitle.setScaleX(1f);
                    holder.tvTitle.setScaleY(1f);
                }
            }
        });

        holder.layout_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focus is taken before the callback, so a clicked row also gets the enlarged
                // title even if it was not focused before.
                holder.layout_content.requestFocus();
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(viewHolder, item);
                }

            }
        });
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }

    class MyHolder extends ViewHolder {
        View layout;
        LinearLayout layout_content;
        TextView tvTitle;

        public MyHolder(View view) {
            super(view);
            layout = view.findViewById(R.id.layout);
            layout_content = view.findViewById(R.id.layout_click);
            tvTitle = view.findViewById(R.id.tv_title);


        }
    }


    public interface OnItemClickListener {
        void onClick(ViewHolder vh, Object item);
    }

}
