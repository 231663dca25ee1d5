/*
 * Stand-in for leanback-v17's PresenterSelector, which no registry serves: picks the Presenter
 * of an item.
 */
package android.support.v17.leanback.widget;

public abstract class PresenterSelector {

    public abstract Presenter getPresenter(Object item);
}
