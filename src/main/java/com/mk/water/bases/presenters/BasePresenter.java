package com.mk.water.bases.presenters;

/**
 * Base class for presenters; holds a reference to the attached view.
 */
public class BasePresenter {

    private final String TAG = "BasePresenter";

    private Object view;

    /**
     * Binds the presenter to a view.
     * @param view the view associated with this presenter
     */
    public void attachView(Object view) {
        this.view = view;
    }

    /**
     * Drops the reference to the view.
     */
    public void detachView() {
        this.view = null;
    }

    public final boolean isViewAttached()
    {
        return view != null;
    }

}
