/*
 * Shows a list of text labels in which focus drives selection. When a row's click area gains
 * focus, the row scales to 1.2x, its text takes the focus colour and the listener is told of the
 * position. When it loses focus, normal scale and white text come back. A click requests focus on
 * the row and also notifies the listener.
 */
package com.galmera.tv.yd.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmera.tv.yd.R;

import java.util.ArrayList;
import java.util.List;

public class TvServiceLeftAdapter extends RecyclerView.Adapter<TvServiceLeftAdapter.ViewHolder> {

    private OnItemClickListener onItemClickListener = null;

    private List<String> data = new ArrayList<>();

    private int isClick = 0;

    /**
     * Keeps the caller's list itself, not a copy, so later changes to it show here; the second
     * argument is not read. A non-empty list resets the selection to position 0. Nothing is
     * notified here.
     */
    public void setData(List<String> data, List<Boolean> isClick) {
        this.data = data;
        if (this.data != null && this.data.size() > 0) {
            setClickItem(0, 0);
        }
    }

    private Context context;

    public TvServiceLeftAdapter(Context context) {
        this.context = context;
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_service_left, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.tvTitle.setText(data.get(position));
        // Focus is tracked on the click area, while the scaling is applied to the outer layout
        // that contains it.
        holder.layout_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Notifying on focus gain means moving focus through the list with the remote
                // reports each position it passes.
                if (hasFocus) {
                    holder.layout.setScaleX(1.2f);
                    holder.layout.setScaleY(1.2f);
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position, holder);
                    }
                    holder.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.fource_color));

                } else {
                    holder.layout.setScaleX(1.0f);
                    holder.layout.setScaleY(1.0f);
                    holder.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.white_));
                }

            }
        });

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focus is requested before the listener runs, so the row is focused when the
                // callback sees it.
                holder.layout.requestFocus();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, holder);
                }
            }
        });
    }

    /**
     * Only position is stored; lastPosition is not read.
     */
    public void setClickItem(int lastPosition, int position) {
        isClick = position;

    }

    @Override
    public int getItemCount() {
        // A null list from setData counts as zero rows instead of throwing.
        return data == null ? 0 : data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        View layout;
        LinearLayout layout_content;

        TextView tvTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layout);
            layout_content = itemView.findViewById(R.id.layout_click);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, ViewHolder holder);
    }
}
