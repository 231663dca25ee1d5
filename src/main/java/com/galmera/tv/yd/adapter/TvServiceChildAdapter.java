/*
 * Shows service entries in one of two row layouts, with the layout chosen by mviewType for the
 * whole list, and forwards row clicks to a listener given at construction. setData copies the
 * entries into the adapter's own list. In layout 1, each row gets a rounded coloured background,
 * and an entry with no colour is given a random one from a resource array, stored on the entry.
 * When setScreenHeight has set a positive height, each layout 1 row is sized to a third of it.
 * Neither setter notifies the adapter, so callers must call a notify method after changing data or
 * settings.
 */
package com.galmera.tv.yd.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmera.tv.yd.R;
import com.galmera.tv.yd.bean.ServiceGuideBean;

import java.util.ArrayList;
import java.util.Random;

public class TvServiceChildAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Returned for every position, so all rows share one layout; only 1 and 2 have layouts, and
     * other values make onCreateViewHolder return null.
     */
    private int mviewType = 1;

    public void setMviewType(int mviewType) {
        this.mviewType = mviewType;
    }

    private OnItemClickListener onItemClickListener = null;

    private ArrayList<ServiceGuideBean.ServiceEntity> data = new ArrayList<>();
    private int isClick = -1;

    /**
     * Copies the element references into this adapter's list, so later changes to the caller's
     * list don't show here, but colour changes made in binding do reach the same entry objects.
     */
    public void setData(ArrayList<ServiceGuideBean.ServiceEntity> data) {
        this.data.clear();
        this.data.addAll(data);
        isClick = -1;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    /**
     * Zero, the default, means rows keep their layout's own height; any positive value makes
     * layout 1 rows a third of it tall.
     */
    private int screenHeight = 0;

    private Context context;

    public TvServiceChildAdapter(Context context, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stays null for any view type other than 1 or 2.
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.item_service_child_1, parent, false);
                holder = new ViewHolder1(view);
                break;
            case 2:
                view = LayoutInflater.from(context).inflate(R.layout.item_service_child_2, parent, false);
                holder = new ViewHolder2(view);
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's view type, which always equals mviewType as set when the
        // holder was created.
        int type = holder.getItemViewType();
        switch (type) {
            case 1:
                bindHolderDate1(holder, position);
                break;
            case 2:
                bindHolderDate2(holder, position);
                break;
            default:
                break;
        }
    }

    public class ViewHolder1 extends RecyclerView.ViewHolder {
        private View layout;
        private LinearLayout layoutContent;
        private RelativeLayout layoutRlClick;
        private TextView tvTitle;
        private TextView tvLabel;
        private ImageView imgBg;

        public ViewHolder1(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layout);
            layoutContent = itemView.findViewById(R.id.layout_content);
            layoutRlClick = itemView.findViewById(R.id.layout_rl_click);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvLabel = itemView.findViewById(R.id.tv_label);
            imgBg = itemView.findViewById(R.id.img_bg);
        }
    }


    public class ViewHolder2 extends RecyclerView.ViewHolder {
        private LinearLayout layout;
        private LinearLayout layoutllclick;
        private TextView tvTitle;
        private View line;


        public ViewHolder2(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layout);
            layoutllclick = itemView.findViewById(R.id.layout_ll_click);
            tvTitle = itemView.findViewById(R.id.tv_title);
            line = itemView.findViewById(R.id.line);
        }
    }


    /**
     * Binds a layout 1 row: title, coloured rounded background, optional height from screenHeight,
     * then the click handler.
     */
    private void bindHolderDate1(RecyclerView.ViewHolder holder1, final int position) {
        ViewHolder1 holder = (ViewHolder1) holder1;

        ServiceGuideBean.ServiceEntity bean = data.get(position);
        holder.tvTitle.setText(bean.getServiceName());

        // A random colour from R.array.service_bg_color is written back onto the entry, so
        // rebinding the same row reuses it instead of picking a new one.
        if(TextUtils.isEmpty(bean.getColor())){
            String[] colors = context.getResources().getStringArray(R.array.service_bg_color);
            int size = colors.length;
            Random r = new Random();
            int p = r.nextInt(size);
            data.get(position).setColor(colors[p]);
            bean = data.get(position);
        }

        if (!TextUtils.isEmpty(bean.getColor())) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            //设置四个角的半径
            drawable.setCornerRadius(15);
            String s = TextUtils.isEmpty(bean.getColor()) ? "ffffff" : bean.getColor();

            // The stored colour is a hex value without the leading '#'; it must be 6 or 8 hex
            // digits or Color.parseColor throws IllegalArgumentException.
            drawable.setColor(Color.parseColor("#" + s));
            holder.layoutContent.setBackground(drawable);
        }

        if (screenHeight > 0) {
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) holder.layoutContent.getLayoutParams();
            int margin_2 = context.getResources().getDimensionPixelSize(R.dimen.margin_2dp);
            int margin_10 = context.getResources().getDimensionPixelSize(R.dimen.margin_10dp);

            // Example: with screenHeight 1080, the content and background image are 360 px minus
            // the 2dp margin in pixels, while the click layer below gets the full 360 px.
            p.height = screenHeight / 3 - margin_2;
            holder.layoutContent.setLayoutParams(p);

            FrameLayout.LayoutParams p_img = (FrameLayout.LayoutParams) holder.imgBg.getLayoutParams();
            p_img.height = screenHeight / 3 - margin_2;


            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.layoutRlClick.getLayoutParams();
            layoutParams.height = screenHeight / 3;
            holder.layoutRlClick.setLayoutParams(layoutParams);

        }

        holder.layoutRlClick.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (onItemClickListener != null) {
                    }
                }
            }
        });

        // Passes the position captured when this row was bound, together with the holder, to the
        // listener.
        holder.layoutRlClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, holder1);
                }
            }
        });
    }


    /**
     * Binds a layout 2 row: only the service name and the click handler, with no colour or sizing.
     */
    private void bindHolderDate2(RecyclerView.ViewHolder holder1, final int position) {
        ViewHolder2 holder = (ViewHolder2) holder1;
        holder.tvTitle.setText(data.get(position).getServiceName());

        holder.layoutllclick.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (onItemClickListener != null) {
                    }
                }
            }
        });


        holder.layoutllclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, holder1);
                }
            }
        });
    }


    public void setClickItem(int position) {
        isClick = position;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mviewType;
    }

    /**
     * Receives the bound position and the holder of the clicked row.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, RecyclerView.ViewHolder holder);
    }
}
