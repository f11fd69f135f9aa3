/*
 * Click listener that starts a purchase on the given Billing; ProDialogs sets it on the
 * pro-feature dialog's positive button.
 */
package com.mk.water.util;

import android.view.View;

import com.mk.water.billing.Billing;

final class FeaturePurchaseClickListener implements View.OnClickListener
{
    final Billing billing;

    FeaturePurchaseClickListener(Billing billing) {
        this.billing = billing;
    }

    @Override
    public final void onClick(View view) {
        billing.purchase();
    }
}
