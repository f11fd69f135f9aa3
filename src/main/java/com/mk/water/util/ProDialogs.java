package com.mk.water.util;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import b.d.b.f;
import com.c.a.e;
import com.mk.water.R;
import com.mk.water.billing.Billing;

/**
 * Eager singleton: the static block runs the private constructor, which stores itself in instance,
 * so instance is set as soon as the class loads.
 */
public final class ProDialogs {
    public static ProDialogs instance;

    static {
        new ProDialogs();
    }

    private ProDialogs() {
        ProDialogs.instance = this;
    }

    public final void showTimeFailedDialog(final Context context, final boolean endTime) {
        f.b(context, "ctx");
        // new Handler() binds to the calling thread's Looper, so call this from such a thread; the
        // dialog opens no sooner than 100 ms later.
        new Handler().postDelayed((Runnable)new TimeFailedDialogTask(context, endTime), 100L);
    }

    /**
     * Billing is cast to Context, so it must be one; its getString supplies the dialog texts.
     */
    public final void showProDialog(final Billing billing) {
        f.b(billing, "billing");
        ((e)((e)new e((Context)billing).f(R.color.colorPrimary).c(R.drawable.ic_pro).d(-1).b((CharSequence)billing.getString(R.string.pro))).a((CharSequence)b.h.i.a(billing.getString(R.string.pro_desc), "[P]", String.valueOf(billing.getSelectedSku()), false, 4, (Object)null))).a(billing.getString(R.string.purchase), (View.OnClickListener)new PurchaseClickListener(billing)).b();
    }

    public final void showProFeatureDialog(final Billing billing) {
        f.b(billing, "billing");
        ((e)((e)new e((Context)billing).f(R.color.colorPrimary).c(R.drawable.ic_pro).d(-1).b((CharSequence)billing.getString(R.string.pro_feature))).a((CharSequence)b.h.i.a(billing.getString(R.string.pro_feature_desc), "[P]", String.valueOf(billing.getSelectedSku()), false, 4, (Object)null))).a(billing.getString(R.string.purchase), (View.OnClickListener)new FeaturePurchaseClickListener(billing)).b();
    }
}
