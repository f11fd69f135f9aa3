/*
 * Presenter for notification settings that only stores the context, view and log tag given at
 * construction; it adds no behaviour beyond BasePresenter.
 */
package com.mk.water.settings.notifications;

import android.content.Context;

import com.mk.water.bases.presenters.BasePresenter;

public final class NotificationsPresenter extends BasePresenter {
    private Context context;
    private String tag;

    private NotificationsContract.View view;

    public NotificationsPresenter(Context ctx, NotificationsContract.View view) {
        super();
        context = ctx;
        this.view = view;
        tag = "SettingsNotificationsPresenter";
    }

}
