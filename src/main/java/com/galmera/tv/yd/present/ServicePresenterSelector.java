/*
 * Picks the presenter for each row of a service list, whose items must be
 * ServiceGuideBean.ServiceEntity; any other item throws a RuntimeException. Presenters are created
 * lazily, one per item type, kept in presenterMap and reused, and each is wired to the click
 * listener given to the constructor.
 */
package com.galmera.tv.yd.present;

import android.content.Context;
import android.support.v17.leanback.widget.Presenter;
import android.support.v17.leanback.widget.PresenterSelector;

import com.galmera.tv.yd.bean.ServiceGuideBean;

import java.util.HashMap;

public class ServicePresenterSelector extends PresenterSelector {
    private HashMap<Integer,Presenter> presenterMap= new HashMap<>();
    private OnItemClickListener onItemClickListener = null;
    private Context mcontext;
    private int screenHeight = 0;

    public ServicePresenterSelector(Context context, int screenHeight, OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
        this.mcontext = context;
        this.screenHeight = screenHeight;
    }


    @Override
    public Presenter getPresenter(Object item) {
        if(!(item instanceof ServiceGuideBean.ServiceEntity)){
            throw new RuntimeException(
                    String.format("The PresenterSelector only supports data items of type '%s'", ServiceGuideBean.ServiceEntity.class.getName()));
        }

        ServiceGuideBean.ServiceEntity bean = (ServiceGuideBean.ServiceEntity) item;
        // The map is keyed by getItemType(), so repeated calls with, say, type 2 return the same
        // instance, while types 1 and 2 each get their own instance of the same class.
        Presenter presenter = presenterMap.get(bean.getItemType());
        if(presenter ==null){
            // Item type 2, and any other, is shown as an info line: no type is left without a
            // presenter.
            presenter = new ServiceInfoPresenter2(onItemClickListener);

            presenterMap.put(bean.getItemType(),presenter);
        }
        return presenter;
    }


    public interface OnItemClickListener{
        void onClick(Presenter.ViewHolder vh, Object item);
    }

}
