/*
 * Shows the upgrade dialogs and the time-error dialog. The static block runs the private
 * constructor, which stores itself in instance, so instance is set as soon as the class loads. The
 * two upgrade dialogs use Billing as their Context, replace "[P]" in the message with the selected
 * SKU text, and buy through Billing when the positive button is pressed. The time-error dialog is
 * posted to a Handler, so this method needs a thread with a Looper.
 */
package com.mk.water.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;

import com.yarolegovich.lovelydialog.LovelyStandardDialog;
import com.mk.water.R;
import com.mk.water.billing.Billing;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ProDialogs {
    public static ProDialogs instance;

    static {
        new ProDialogs();
    }

    private ProDialogs() {
        ProDialogs.instance = this;
    }

    public final void showTimeFailedDialog(final Context context, final boolean endTime) {
        Intrinsics.checkParameterIsNotNull(context, "ctx");
        // The dialog is built 100 ms later on this thread's Looper by TimeFailedDialogTask;
        // endTime picks the end-time text over the start-time text.
        new Handler().postDelayed(new TimeFailedDialogTask(context, endTime), 100L);
    }

    public final void showProDialog(final Billing billing) {
        Intrinsics.checkParameterIsNotNull(billing, "billing");
        // String.valueOf turns a null SKU into the text "null" in the message.
        new LovelyStandardDialog(billing).setTopColorRes(R.color.colorPrimary).setIcon(R.drawable.ic_pro).setIconTintColor(Color.WHITE).setTitle(billing.getString(R.string.pro)).setMessage(StringsKt.replace(billing.getString(R.string.pro_desc), "[P]", String.valueOf(billing.getSelectedSku()), false)).setPositiveButton(billing.getString(R.string.purchase), new PurchaseClickListener(billing)).show();
    }

    public final void showProFeatureDialog(final Billing billing) {
        Intrinsics.checkParameterIsNotNull(billing, "billing");
        new LovelyStandardDialog(billing).setTopColorRes(R.color.colorPrimary).setIcon(R.drawable.ic_pro).setIconTintColor(Color.WHITE).setTitle(billing.getString(R.string.pro_feature)).setMessage(StringsKt.replace(billing.getString(R.string.pro_feature_desc), "[P]", String.valueOf(billing.getSelectedSku()), false)).setPositiveButton(billing.getString(R.string.purchase), new FeaturePurchaseClickListener(billing)).show();
    }
}
