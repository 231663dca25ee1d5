/*
 * Binds `ServiceGuideBean.ServiceEntity` items as plain text entries with just the service name.
 * It does no sizing or colouring, and any other item type leaves the view unchanged. Focus on the
 * clickable layout scales it to 1.2× and back, and taps forward the holder and item to the shared
 * `ServicePresenterSelector.OnItemClickListener`.
 */
package com.galmera.tv.yd.present;

import android.support.v17.leanback.widget.Presenter;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmera.tv.yd.R;
import com.galmera.tv.yd.bean.ServiceGuideBean;

public class ServiceInfoPresenter2 extends Presenter {
    private ServicePresenterSelector.OnItemClickListener onItemClickListener = null;

    /**
     * A null listener is allowed and turns taps into no-ops until `setOnItemClickListener`
     * supplies one.
     */
    public ServiceInfoPresenter2(ServicePresenterSelector.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemClickListener(ServicePresenterSelector.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_service_child_2, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final Object item) {
        if (item instanceof ServiceGuideBean.ServiceEntity) {
            final MyHolder holder = (MyHolder) viewHolder;
            ServiceGuideBean.ServiceEntity bean = (ServiceGuideBean.ServiceEntity) item;
            holder.tvTitle.setText(bean.getServiceName());

            // Set again on each bind, so a recycled entry animates its own clickable layout.
            holder.layoutllclick.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        ViewCompat.animate(holder.layoutllclick).scaleX(1.2f).scaleY(1.2f).start();
                    } else {
                        ViewCompat.animate(holder.layoutllclick).scaleX(1f).scaleY(1f).start();
                    }
                }
            });

            // The item is captured per bind, so a recycled entry reports the service it currently
            // shows.
            holder.layoutllclick.setOnClickListener(new View.OnClickListener() {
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
     * Finds the entry's child views once per inflation.
     */
    class MyHolder extends ViewHolder {
        private LinearLayout layout;
        private LinearLayout layoutllclick;
        private TextView tvTitle;
        private View line;

        public MyHolder(View view) {
            super(view);
            layout = view.findViewById(R.id.layout);
            layoutllclick = view.findViewById(R.id.layout_ll_click);
            tvTitle = view.findViewById(R.id.tv_title);
            line = view.findViewById(R.id.line);
        }
    }
}
