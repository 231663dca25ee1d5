/*
 * Stand-in for leanback-v17's ItemBridgeAdapter, which no registry serves: a RecyclerView adapter
 * that shows an ArrayObjectAdapter's items through their presenters.
 */
package android.support.v17.leanback.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ItemBridgeAdapter extends RecyclerView.Adapter<ItemBridgeAdapter.ViewHolder> {

    private final ArrayObjectAdapter adapter;
    private final List<Presenter> presenters = new ArrayList<>();
    View.OnFocusChangeListener focusListener;

    public ItemBridgeAdapter(ArrayObjectAdapter adapter) {
        this.adapter = adapter;
        // This adapter is added here and never removed in this stub, while leanback's
        // ItemBridgeAdapter registers a DataObserver through setAdapter and unregisters it when
        // the adapter is changed or cleared.
        adapter.observers.add(this);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final Presenter presenter;
        final Presenter.ViewHolder holder;
        Object item;

        ViewHolder(Presenter presenter, Presenter.ViewHolder holder) {
            super(holder.view);
            this.presenter = presenter;
            this.holder = holder;
        }

        public Presenter.ViewHolder getViewHolder() {
            return holder;
        }

        public Object getItem() {
            return item;
        }
    }

    @Override
    public int getItemCount() {
        return adapter.size();
    }

    @Override
    public int getItemViewType(int position) {
        Presenter presenter = adapter.getPresenterSelector().getPresenter(adapter.get(position));
        int type = presenters.indexOf(presenter);
        if (type < 0) {
            presenters.add(presenter);
            type = presenters.size() - 1;
        }
        return type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Presenter presenter = presenters.get(viewType);
        ViewHolder holder = new ViewHolder(presenter, presenter.onCreateViewHolder(parent));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.item = adapter.get(position);
        holder.presenter.onBindViewHolder(holder.holder, holder.item);
        final View.OnFocusChangeListener own = holder.itemView.getOnFocusChangeListener();
        if (focusListener != null && !(own instanceof Highlight)) {
            holder.itemView.setOnFocusChangeListener(new Highlight(own));
        }
    }

    /** The highlight, then the listener the presenter set on the item's view. */
    private class Highlight implements View.OnFocusChangeListener {
        private final View.OnFocusChangeListener own;

        Highlight(View.OnFocusChangeListener own) {
            this.own = own;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            focusListener.onFocusChange(v, hasFocus);
            if (own != null) {
                own.onFocusChange(v, hasFocus);
            }
        }
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        holder.presenter.onUnbindViewHolder(holder.holder);
        holder.item = null;
    }
}
