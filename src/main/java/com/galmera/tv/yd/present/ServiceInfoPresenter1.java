/*
 * Binds `ServiceGuideBean.ServiceEntity` tiles and ignores every other item type. Each bind shows
 * the service name, hides the label and gives the content a random background from
 * `service_info_bg`, resolved by name. When `screenHeight` is positive, the clickable card is
 * sized to the stored screen width and height. Focus scales the card to 1.2×, and taps go to the
 * shared `ServicePresenterSelector.OnItemClickListener`.
 */
package com.galmera.tv.yd.present;

import android.support.v17.leanback.widget.Presenter;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmera.tv.yd.R;
import com.galmera.tv.yd.bean.ServiceGuideBean;
import com.galmera.tv.yd.utils.ResourcesUtils;

import java.util.Random;

public class ServiceInfoPresenter1 extends Presenter {
    private ServicePresenterSelector.OnItemClickListener onItemClickListener = null;
    /**
     * Both sizes start at 0, which leaves the card at its layout size until a positive height
     * arrives through the constructor or `setScreenHeight`.
     */
    private int screenHeight = 0;
    private int screenWidth = 0;

    public ServiceInfoPresenter1(ServicePresenterSelector.OnItemClickListener onItemClickListener, int screenWidth, int screenHeight) {
        this.onItemClickListener = onItemClickListener;
        this.screenHeight = screenHeight;
        this.screenWidth = screenWidth;
    }

    public void setOnItemClickListener(ServicePresenterSelector.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_service_child_1, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final Object item) {
        if (item instanceof ServiceGuideBean.ServiceEntity) {
            final MyHolder holder = (MyHolder) viewHolder;
            ServiceGuideBean.ServiceEntity bean = (ServiceGuideBean.ServiceEntity) item;
            holder.tvTitle.setText(bean.getServiceName());
            String[] colors = viewHolder.view.getContext().getResources().getStringArray(R.array.service_info_bg);
            int size = colors.length;
            Random r = new Random();
            // `nextInt` needs a non-empty array, or it throws `IllegalArgumentException`; a new
            // pick is made on every bind.
            int ran_p = r.nextInt(size);
            // The pick is written back into the bean, so later readers of `getColor()` see it. One
            // such reader is `ServiceHotPresenter`, which uses a non-empty colour instead of
            // drawing its own.
            bean.setColor(colors[ran_p]);

            holder.layoutContent.setBackgroundResource(ResourcesUtils.getDrableId(viewHolder.view.getContext(), bean.getColor()));

            // Only height is checked; a zero width with a positive height would give a zero-width
            // card.
            if (screenHeight > 0) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.layoutRlClick.getLayoutParams();
                layoutParams.height = screenHeight;
                layoutParams.width = screenWidth;
                holder.layoutRlClick.setLayoutParams(layoutParams);
            }

            // The label is hidden for every tile this presenter binds.
            holder.tvLabel.setVisibility(View.GONE);

            holder.layoutRlClick.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        ViewCompat.animate(holder.layoutRlClick).scaleX(1.2f).scaleY(1.2f).start();
                    } else {
                        ViewCompat.animate(holder.layoutRlClick).scaleX(1f).scaleY(1f).start();
                    }
                }
            });

            holder.layoutRlClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(viewHolder, item);
                    }
                }
            });
        }

    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }

    /**
     * Holds the tile's child views, found once when the view is inflated.
     */
    class MyHolder extends ViewHolder {
        private View layout;
        private LinearLayout layoutContent;
        private CardView layoutRlClick;
        private TextView tvTitle;
        private TextView tvLabel;
        private ImageView imgBg;

        public MyHolder(View view) {
            super(view);

            layout = view.findViewById(R.id.layout);
            layoutContent = view.findViewById(R.id.layout_content);
            layoutRlClick = view.findViewById(R.id.layout_rl_click);
            tvTitle = view.findViewById(R.id.tv_title);
            tvLabel = view.findViewById(R.id.tv_label);
            imgBg = view.findViewById(R.id.img_bg);
        }
    }
}
