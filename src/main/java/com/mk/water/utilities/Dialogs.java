/*
 * Builds MaterialDialog prompts: a purchase offer, three information dialogs returned unshown for
 * the caller to show, two delayed tips about adding and editing drinks, and a delayed notice about
 * a rejected time. The information dialogs and tips record acknowledgement through
 * Preferences.setDialog, each with its own index from 0 to 4, so those indexes must stay distinct.
 * The delayed dialogs post to a Handler made with no Looper argument, so the calling thread must
 * have a Looper or construction throws. Each of those dialogs is built only when its delay
 * elapses, using the Context captured at call time.
 */
package com.mk.water.utilities;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mk.water.R;
import com.mk.water.billing.Billing;

public class Dialogs {

    /**
     * Billing is passed as the builder's Context, so it must be a Context subtype; confirming
     * calls purchase on that same object.
     */
    public static void proDialog(final Billing ctx) {
        new MaterialDialog.Builder(ctx)
                .title(R.string.pro)
                .content(R.string.pro_desc)
                .positiveText(R.string.purchase)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        ctx.purchase();
                    }
                })
                .show();
    }

    /**
     * Returns the dialogs in the order profile, today, information, built but not shown. Tapping
     * outside does not close them, and pressing OK stores flags 0, 1 and 2 respectively.
     */
    public static MaterialDialog[] startDialogs(final Context ctx) {
        MaterialDialog dialogProfile = new MaterialDialog.Builder(ctx)
                .title(R.string.dialog_profile_title)
                .content(R.string.dialog_profile_content)
                .positiveText(R.string.ok)
                .canceledOnTouchOutside(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        Preferences.setDialog(0, ctx, true);
                    }
                }).build();
        MaterialDialog dialogToday = new MaterialDialog.Builder(ctx)
                .title(R.string.dialog_today_title)
                .content(R.string.dialog_today_content)
                .positiveText(R.string.ok)
                .canceledOnTouchOutside(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        Preferences.setDialog(1, ctx, true);
                    }
                }).build();
        MaterialDialog dialogInformation = new MaterialDialog.Builder(ctx)
                .title(R.string.dialog_information_title)
                .content(R.string.dialog_information_content)
                .positiveText(R.string.ok)
                .canceledOnTouchOutside(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        Preferences.setDialog(2, ctx, true);
                    }
                }).build();
        return new MaterialDialog[]{dialogProfile, dialogToday, dialogInformation};
    }

    public static void addDrinkDialog(final Context ctx) {
        // Waits 500 ms before building and showing; pressing OK stores flag 3.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new MaterialDialog.Builder(ctx)
                        .title(R.string.dialog_add_drink_title)
                        .content(R.string.dialog_add_drink_content)
                        .positiveText(R.string.ok)
                        .canceledOnTouchOutside(false)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                                Preferences.setDialog(3, ctx, true);
                            }
                        }).build().show();
            }
        }, 500);
    }

    public static void editDrinkDialog(final Context ctx) {
        // Same flow as addDrinkDialog, but pressing OK stores flag 4.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new MaterialDialog.Builder(ctx)
                        .title(R.string.dialog_edit_drink_title)
                        .content(R.string.dialog_edit_drink_content)
                        .positiveText(R.string.ok)
                        .canceledOnTouchOutside(false)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                                Preferences.setDialog(4, ctx, true);
                            }
                        }).build().show();
            }
        }, 500);
    }

    /**
     * start true selects the end-time message and false selects the start-time message; this
     * dialog stores no flag, stays dismissable by an outside tap, and waits only 100 ms.
     */
    public static void timeNotAllowed(final Context ctx, final boolean start) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new MaterialDialog.Builder(ctx)
                        .title(R.string.dialog_time_failed_title)
                        .content(start ? R.string.dialog_end_time_failed_content : R.string.dialog_start_time_failed_content)
                        .positiveText(R.string.ok)
                        .build().show();
            }
        }, 100);
    }
}
