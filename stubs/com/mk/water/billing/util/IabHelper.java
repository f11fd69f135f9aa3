// Stand-in for the in-app billing helper (IabHelper of Google's in-app billing sample code, which
// binds the Play Store's billing service). No billing service runs here, so this helper always
// answers unpaid and never looks at the key it is handed:
//  - startSetup succeeds at once;
//  - queryInventoryAsync reports what storeAccount owns (nothing, unless a test put a purchase in
//    it), with details of each queried SKU (price unknown, so empty);
//  - launchPurchaseFlow ends at once with a failed result ("billing unavailable") and no purchase,
//    so handleActivityResult has no flow to finish.
// Listeners are called on the calling thread before the method returns.
package com.mk.water.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class IabHelper {
    /** What the store account owns. It starts empty and nothing here adds to it; tests may replace it. */
    public static Inventory storeAccount = new Inventory();

    public IabHelper(Context context, String base64PublicKey) {
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreItemSkus, List<String> moreSubsSkus,
                                    QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        Inventory inventory = new Inventory();
        List<String> skus = new ArrayList<>(storeAccount.purchases.keySet());
        for (String sku : skus) {
            inventory.addPurchase(storeAccount.purchases.get(sku));
        }
        if (moreItemSkus != null) {
            skus.addAll(moreItemSkus);
        }
        if (moreSubsSkus != null) {
            skus.addAll(moreSubsSkus);
        }
        if (querySkuDetails) {
            for (String sku : skus) {
                inventory.skuDetails.put(sku, new SkuDetails(sku, ""));
            }
        }
        listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."), inventory);
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) throws IabAsyncInProgressException {
        listener.onIabPurchaseFinished(new IabResult(3, "Billing unavailable: nothing can be bought here."), null);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public static class IabAsyncInProgressException extends Exception {
    }
}
