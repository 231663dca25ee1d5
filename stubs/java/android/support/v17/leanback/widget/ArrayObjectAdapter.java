/*
 * Stand-in for leanback-v17's ArrayObjectAdapter, which no registry serves: a list of items with
 * the presenters that show them; every change is passed on to the ItemBridgeAdapters built on it.
 */
package android.support.v17.leanback.widget;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ArrayObjectAdapter {

    private final List<Object> items = new ArrayList<>();
    private final PresenterSelector selector;
    /**
     * Only ItemBridgeAdapters built on this adapter hear of changes in this stub, while the
     * leanback ArrayObjectAdapter tells any DataObserver registered through its registerObserver.
     */
    final List<ItemBridgeAdapter> observers = new ArrayList<>();

    public ArrayObjectAdapter(final Presenter presenter) {
        this(new PresenterSelector() {
            @Override
            public Presenter getPresenter(Object item) {
                return presenter;
            }
        });
    }

    public ArrayObjectAdapter(PresenterSelector selector) {
        this.selector = selector;
    }

    public PresenterSelector getPresenterSelector() {
        return selector;
    }

    public int size() {
        return items.size();
    }

    public Object get(int index) {
        return items.get(index);
    }

    public void add(Object item) {
        add(items.size(), item);
    }

    public void add(int index, Object item) {
        items.add(index, item);
        for (ItemBridgeAdapter observer : observers) {
            observer.notifyItemInserted(index);
        }
    }

    public void addAll(int index, Collection<?> newItems) {
        items.addAll(index, newItems);
        for (ItemBridgeAdapter observer : observers) {
            observer.notifyItemRangeInserted(index, newItems.size());
        }
    }

    public void clear() {
        int count = items.size();
        items.clear();
        for (ItemBridgeAdapter observer : observers) {
            observer.notifyItemRangeRemoved(0, count);
        }
    }
}
