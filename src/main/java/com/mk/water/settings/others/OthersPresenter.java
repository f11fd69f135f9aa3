/*
 * Presenter for the other-settings screen; its constructor only keeps the context, view and log
 * tag, adding nothing to BasePresenter.
 */
package com.mk.water.settings.others;

import android.content.Context;

import com.mk.water.bases.presenters.BasePresenter;

public final class OthersPresenter extends BasePresenter {
    private Context context;
    private String tag;

    private OthersContract.View view;

    public OthersPresenter(Context ctx, OthersContract.View view) {
        super();
        context = ctx;
        this.view = view;
        tag = "SettingsOthersPresenter";
    }
}
