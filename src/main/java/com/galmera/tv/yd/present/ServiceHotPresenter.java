/*
 * Binds service tiles from either `ServiceGuideBean.ServiceEntity` or `ColumnProgramBean` into one
 * card layout. When the stored height is positive, the card is sized to width × height and its
 * icon to a square half as wide. The tile background is a drawable looked up by name, either from
 * the item's colour or from a random entry of `service_hot_bg`. Focus scales the selectable layer
 * up and back. Clicks on any bound item are forwarded to the shared
 * `ServicePresenterSelector.OnItemClickListener`.
 */
package com.galmera.tv.yd.present;

import android.support.v17.leanback.widget.Presenter;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmera.tv.yd.R;
import com.galmera.tv.yd.bean.ServiceGuideBean;
import com.galmera.tv.yd.bean.tvBean.ColumnProgramBean;
import com.galmera.tv.yd.utils.GlideUtil;
import com.galmera.tv.yd.utils.ResourcesUtils;

import java.util.Random;

public class ServiceHotPresenter extends Presenter {
    private ServicePresenterSelector.OnItemClickListener onItemClickListener = null;
    /**
     * Pixel size for the card; a height of 0 or less leaves the layout's own size in place.
     */
    private int height;
    private int width;

    /**
     * The listener and size may be null or zero here and supplied later through the setters;
     * changed sizes take effect on the next bind.
     */
    public ServiceHotPresenter(ServicePresenterSelector.OnItemClickListener onItemClickListener, int width, int height){
        this.onItemClickListener = onItemClickListener;
        this.height = height;
        this.width = width;
    }

    public void setOnItemClickListener(ServicePresenterSelector.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_service_child_hot, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final Object item) {
        final MyHolder holder = (MyHolder) viewHolder;
        // Only height is tested, so width 0 with a positive height gives a zero-width card. Width
        // 300 and height 200 give a 300×200 card with a 150×150 icon.
        if (height > 0){
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.layout.getLayoutParams();
            params.width = width;
            params.height = height;
            holder.layout.setLayoutParams(params);

            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) holder.img.getLayoutParams();
            p.width = width / 2;
            p.height = p.width;
            holder.img.setLayoutParams(p);
        }

        if (item instanceof ServiceGuideBean.ServiceEntity) {
            ServiceGuideBean.ServiceEntity bean = (ServiceGuideBean.ServiceEntity) item;
            if (TextUtils.isEmpty(bean.getColor())) {
                // With no colour on the bean, one name is drawn at random from the array on each
                // bind, so the same tile can change colour when it is rebound. An empty array
                // would make `nextInt` throw `IllegalArgumentException`.
                String [] colors = viewHolder.view.getContext().getResources().getStringArray(R.array.service_hot_bg);
                int size = colors.length;
                Random r = new Random();
                int p = r.nextInt(size);
                // The colour entry is a drawable resource name resolved to an id at bind time, not
                // a colour value.
                int resId = ResourcesUtils.getDrableId(viewHolder.view.getContext(),colors[p]);
                holder.layoutBg.setBackgroundResource(resId);
            } else {
                holder.layoutBg.setBackgroundResource(ResourcesUtils.getDrableId(viewHolder.view.getContext(),bean.getColor()));
            }
            holder.tvLabel.setText(bean.getServiceName());
            // The icon is loaded only when a URL is present.
            if (!TextUtils.isEmpty(bean.getServiceIcon())){
                GlideUtil.with(bean.getServiceIcon(),holder.img);
            }
            holder.layoutSelectBg.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus){
                        // Service tiles grow to 1.2× on focus; program tiles use 1.1×. Each
                        // returns to 1× when focus leaves.
                        ViewCompat.animate(holder.layoutSelectBg).scaleY(1.2f).scaleX(1.2f).start();
                    } else {
                        ViewCompat.animate(holder.layoutSelectBg).scaleY(1f).scaleX(1f).start();
                    }
                }
            });
        } else if (item instanceof ColumnProgramBean){
            ColumnProgramBean bean = (ColumnProgramBean) item;
            if (TextUtils.isEmpty(bean.getBgColor())) {
                String [] colors = viewHolder.view.getContext().getResources().getStringArray(R.array.service_hot_bg);
                int size = colors.length;
                Random r = new Random();
                int p = r.nextInt(size);
                int resId = ResourcesUtils.getDrableId(viewHolder.view.getContext(),colors[p]);
                holder.layoutBg.setBackgroundResource(resId);
            } else {
                holder.layoutBg.setBackgroundResource(ResourcesUtils.getDrableId(viewHolder.view.getContext(),bean.getBgColor()));
            }
            holder.tvLabel.setText(bean.getTitle());
            // Program titles are kept to one line and cut with an ellipsis at the end.
            holder.tvLabel.setMaxLines(1);
            holder.tvLabel.setEllipsize(TextUtils.TruncateAt.END);
            if (!TextUtils.isEmpty(bean.getIconUrl())){
                GlideUtil.with(bean.getIconUrl(),holder.img);
            }
            // Program tiles replace the select layer's background with a selector drawable;
            // service tiles keep the layout's own.
            holder.layoutSelectBg.setBackgroundResource(R.drawable.selector_tv_default_2);
            holder.layoutSelectBg.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus){
                        ViewCompat.animate(holder.layoutSelectBg).scaleY(1.1f).scaleX(1.1f).start();
                    } else {
                        ViewCompat.animate(holder.layoutSelectBg).scaleY(1f).scaleX(1f).start();
                    }
                }
            });
        }

        // Set outside the type checks, so even an item of neither type is clickable and is passed
        // through unchanged.
        holder.layoutSelectBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(viewHolder, item);
                }
            }
        });

    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }

    /**
     * Caches the tile's child views once per inflation.
     */
    class MyHolder extends ViewHolder {
        private CardView layout;
        private ImageView img;
        private TextView tvLabel;
        private LinearLayout layoutBg;
        private LinearLayout layoutSelectBg;

        public MyHolder(View view) {
            super(view);

            layout = view.findViewById(R.id.layout);
            img = view.findViewById(R.id.img);
            tvLabel = view.findViewById(R.id.tv_label);
            layoutBg = view.findViewById(R.id.layout_bg);
            layoutSelectBg = view.findViewById(R.id.layout_select_bg);
        }
    }
}
