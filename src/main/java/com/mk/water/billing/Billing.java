/*
 * Activity that runs the in-app billing flow with IabHelper. onCreate decrypts the public key and
 * starts setup, and a successful setup registers a purchases-updated receiver, sets setupDone and
 * queries inventory for four SKUs. The inventory listener fills the display prices and rewrites
 * the paid flag in AppSettings. purchase and donate launch purchase flows that carry the Firebase
 * user id as payload, which verifyPurchase later checks. Purchase results arrive through
 * onActivityResult, which must forward them to the helper, and onDestroy unregisters the receiver
 * and disposes the helper.
 */
package com.mk.water.billing;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.mk.water.R;
import com.mk.water.bases.BaseActivity;
import com.mk.water.billing.util.IabBroadcastReceiver;
import com.mk.water.billing.util.IabHelper;
import com.mk.water.billing.util.IabResult;
import com.mk.water.billing.util.Inventory;
import com.mk.water.billing.util.Purchase;
import com.mk.water.util.AesCipher;
import com.mk.water.util.AppConstants;
import com.mk.water.util.AppSettings;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.List;

public class Billing extends BaseActivity implements IabBroadcastReceiver.IabBroadcastListener {

    /**
     * Null when key decryption or helper construction fails, and again after onDestroy, so every
     * use checks it first.
     */
    private IabHelper helper;
    /**
     * Created only after a successful setup, which is why onDestroy checks it for null before
     * unregistering.
     */
    private IabBroadcastReceiver purchaseReceiver;

    private Activity activity;

    private final String TAG = "Billing";

    /**
     * Index 0 is the premium SKU and indexes 1 to 3 are the donation SKUs; prices uses the same
     * order, and donate offsets into this list.
     */
    private final List<String> skus = CollectionsKt.mutableListOf(new String[]{AppConstants.getPremiumSku(), AppConstants.getDonate1Sku(),
            AppConstants.getDonate2Sku(), AppConstants.getDonate3Sku()});

    // (arbitrary) request code for the purchase flow
    private final int requestCode = 10001;

    private String selectedSku;

    /**
     * Placeholders until the inventory query succeeds; getPrices returns this same mutable list,
     * so callers see the values once they are filled.
     */
    private final List<String> prices = CollectionsKt.mutableListOf(new String[]{"", "", "", ""});

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.activity = (Activity) this;

        // Decrypt the public key for the billing helper
        try {
            String encryptedPublicKey = (new AesCipher(AppConstants.getHopeSku())).decrypt(AppConstants.getEncodedValue());
            this.helper = new IabHelper((Context) this, encryptedPublicKey);
        } catch (Exception e) {
            // The error is only logged; helper stays null, so setup is skipped and purchase,
            // donate and receivedBroadcast do nothing.
            Log.d(this.TAG, "Error: " + e.toString());
        }

        IabHelper iabHelper = helper;
        if (iabHelper != null) {
            // Setup completes asynchronously, so nothing after this call may assume the helper is
            // ready; the listener does the follow-up work.
            iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                @Override
                public final void onIabSetupFinished(IabResult result) {
                    if (!result.isSuccess()) {
                        Log.d(Billing.this.TAG, "Setup failed.");
                    } else {
                        if (helper == null) {
                            Log.d(Billing.this.TAG, "Helper was not initialized.");
                        } else {
                            // Registered only on success, so purchase-update broadcasts reach
                            // receivedBroadcast only once billing works.
                            purchaseReceiver = new IabBroadcastReceiver((IabBroadcastReceiver.IabBroadcastListener) Billing.this);
                            IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                            Billing.this.registerReceiver((BroadcastReceiver) purchaseReceiver, filter);
                            // Set before the inventory query, so purchase and donate are enabled
                            // even if that query cannot start.
                            setupDone = true;
                            Log.d(Billing.this.TAG, "Setup successful. Querying inventory.");

                            try {
                                IabHelper iabHelper = helper;
                                if (iabHelper != null) {
                                    // Asks for all four SKUs plus a one-entry list holding the
                                    // premium SKU; the result arrives in the inventory listener.
                                    iabHelper.queryInventoryAsync(true, (List) Billing.this.skus, (List) (new SetupSkuList()), Billing.this.getInventoryListener());
                                }
                            } catch (IabHelper.IabAsyncInProgressException e) {
                                // If another async helper call is running, the query is skipped,
                                // leaving prices empty and the paid flag unchanged until a later
                                // query.
                                Log.d(Billing.this.TAG, "Error purchasing an IAP. Another async handlePurchase is running.");
                            }

                        }
                    }
                }
            });
        }

    }

    // Set once the billing setup has finished.
    private boolean setupDone;

    // Listener that's called when the inventory query finishes
    private IabHelper.QueryInventoryFinishedListener inventoryListener = (IabHelper.QueryInventoryFinishedListener)(new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public final void onQueryInventoryFinished(IabResult result, Inventory inventory){
            Log.d(Billing.this.TAG, "Query inventory finished.");
            if (helper == null) {
                Log.d(Billing.this.TAG, "Helper was not initialized.");
            } else if (result.isFailure()) {
                Log.d(Billing.this.TAG, "Failed to query inventory: " + result);
            } else if (inventory == null) {
                Log.d(Billing.this.TAG, "Inventory is null: " + result);
            } else {
                Purchase premiumHandlePurchase = inventory.getPurchase(AppConstants.getPremiumSku());
                // Each entry joins the store price text, five spaces and a string-resource label,
                // in the same order as skus.
                prices.set(0, inventory.getSkuDetails(AppConstants.getPremiumSku()).getPrice() + "     " + Billing.this.getResources().getString(R.string.pro));
                selectedSku = inventory.getSkuDetails(AppConstants.getPremiumSku()).getPrice();
                prices.set(1, inventory.getSkuDetails(AppConstants.getDonate1Sku()).getPrice() + "     " + Billing.this.getResources().getString(R.string.donate_1));
                prices.set(2, inventory.getSkuDetails(AppConstants.getDonate2Sku()).getPrice() + "     " + Billing.this.getResources().getString(R.string.donate_2));
                prices.set(3, inventory.getSkuDetails(AppConstants.getDonate3Sku()).getPrice() + "     " + Billing.this.getResources().getString(R.string.donate_3));
                // The paid flag is rewritten on every successful query: true only if a premium
                // purchase exists and its payload matches the current user's id, otherwise false.
                if (premiumHandlePurchase != null && verifyPurchase(premiumHandlePurchase)) {
                    AppSettings.setPaid(true);
                } else {
                    AppSettings.setPaid(false);
                }

                // Grants Pro to one specific account.
                FirebaseAuth auth = FirebaseAuth.getInstance();
                FirebaseUser user = auth.getCurrentUser();
                // Runs after the purchase check, so for the signed-in account whose email matches,
                // it overrides a false result and also ends the free period.
                if (user != null) {
                    String existingUID = "";
                    if ((existingUID = user.getEmail()) != null) {
                        if (Intrinsics.areEqual((Object) existingUID, (Object)"user@mail.example")) {
                            AppSettings.setPaid(true);
                            AppSettings.setFreePeriod(false);
                        }
                    }

                }
            }
        }
    });

    // Callback for when a handlePurchase is finished
    private IabHelper.OnIabPurchaseFinishedListener purchaseListener = (IabHelper.OnIabPurchaseFinishedListener)(new IabHelper.OnIabPurchaseFinishedListener()
    {
        @Override
        public final void onIabPurchaseFinished(IabResult result , Purchase purchase)
        {
            Log.d(Billing.this.TAG, "Purchase finished: " + result + ", handlePurchase: " + purchase);
            if (helper == null) {
                Log.d(Billing.this.TAG, "Helper was not initialized.");
            } else if (result.isFailure()) {
                Log.d(Billing.this.TAG, "Error purchasing: " + result);
            } else {
                // A purchase whose payload does not match the current user's id is logged, and it
                // neither re-queries inventory nor sets the paid flag.
                if (!verifyPurchase(purchase)) {
                    Log.d(Billing.this.TAG, "Error purchasing. Authenticity verification failed.");
                } else {
                    // Only the premium SKU changes state here; a verified donation just reaches
                    // the success log.
                    if (Intrinsics.areEqual((Object) purchase.getSku(), (Object) AppConstants.getPremiumSku())) {
                        Log.d(Billing.this.TAG, "Setup successful. Querying inventory.");
                        try {
                            IabHelper iabHelper = helper;
                            if (iabHelper != null) {
                                // Re-queries so that prices and the paid flag are refreshed from
                                // the store.
                                iabHelper.queryInventoryAsync(true, Billing.this.skus, (List) (new PurchaseSkuList()), Billing.this.getInventoryListener());
                            }
                        } catch (IabHelper.IabAsyncInProgressException e) {
                            Log.d(Billing.this.TAG, "Error purchasing an IAP. Another async handlePurchase is running.");
                        }
                        // Runs even when the re-query could not start, so the paid flag does not
                        // depend on that query.
                        AppSettings.setPaid(true);
                    }

                    Log.d(Billing.this.TAG, "Purchase successful.");
                }

            }
        }
    });

    // Checks that the purchase payload matches the signed-in user's id.
    public final boolean verifyPurchase(Purchase purchase) {
        String payload = purchase.getDeveloperPayload();
        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        Object uid;
        // The payload set by purchase or donate is the Firebase user id. With no signed-in user or
        // no uid, the comparison value becomes the integer -1, which never equals a String or null
        // payload, so verification fails.
        if (currentUser == null || (uid = currentUser.getUid()) == null) {
            uid = -1;
        }
        return Intrinsics.areEqual(payload, uid);
    }

    public final void setSelectedSku(String sku) {
        selectedSku = sku;
    }

    public final String getSelectedSku() {
        return selectedSku;
    }

    public final List<String> getPrices() {
        return prices;
    }

    public final IabHelper.QueryInventoryFinishedListener getInventoryListener() {
        return inventoryListener;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(this.TAG, "onActivityResult(" + requestCode + ',' + resultCode + ',' + data);
        if (helper == null) {
            Log.d(TAG, "Helper was not initialized.");
        } else {
            IabHelper iabHelper1 = helper;
            if (iabHelper1 != null) {
                // The helper consumes results from its own purchase flow; any other result goes to
                // the normal activity handling.
                if (!iabHelper1.handleActivityResult(requestCode, resultCode, data)) {
                    super.onActivityResult(requestCode, resultCode, data);
                } else {
                    Log.d(this.TAG, "onActivityResult handled by IABUtil.");
                }
            }

        }
    }

    public final void purchase() {
        try {
            IabHelper iabHelper;
            // Does nothing until setup has finished and the helper exists; the caller gets no
            // signal in that case.
            if (helper != null && this.setupDone) {
                Log.d(this.TAG, "purchase: ");
                iabHelper = helper;
                if (iabHelper != null) {
                    FirebaseAuth auth = FirebaseAuth.getInstance();
                    FirebaseUser user = auth.getCurrentUser();
                    String existingUID = null;
                    if (user != null) {
                        // Left null when signed out, so the launched flow carries a null payload,
                        // and verifyPurchase rejects the resulting purchase.
                        existingUID = user.getUid();
                    }
                    iabHelper.launchPurchaseFlow((Activity) this, AppConstants.getPremiumSku(), requestCode, this.purchaseListener,
                            existingUID);
                }
            }
        } catch (IabHelper.IabAsyncInProgressException e) {
            Log.d(this.TAG, "Error launching handlePurchase flow. Another async operation in progress.");
        }

    }

    /**
     * merchantType picks a donation SKU by offset: 0 maps to skus index 1, 1 to index 2 and 2 to
     * index 3. Other values throw IndexOutOfBoundsException, which is not caught here. Unlike
     * purchase, it requires a signed-in user with a uid.
     */
    public final void donate(int merchantType) {

        try {
            if (helper != null && this.setupDone) {
                Log.d(this.TAG, "donate: ");
                IabHelper iabHelper;
                FirebaseAuth auth = FirebaseAuth.getInstance();
                FirebaseUser user = auth.getCurrentUser();
                if (user != null) {
                    String existingUID = user.getUid();
                    if (existingUID != null) {
                        iabHelper = helper;
                        if (iabHelper != null) {
                            iabHelper.launchPurchaseFlow((Activity) this, skus.get(merchantType + 1), requestCode,
                                    this.purchaseListener, existingUID);
                        }
                    }
                }
            }
        } catch (IabHelper.IabAsyncInProgressException e) {
            Log.d(this.TAG, "Error launching handlePurchase flow. Another async operation in progress.");
        }

    }

    // Called when the purchases-updated broadcast is received.
    @Override
    public void receivedBroadcast() {
        Log.d(this.TAG, "Received broadcast notification. Querying inventory.");
        try {
            IabHelper iabHelper;
            iabHelper = helper;
            if (iabHelper != null) {
                // Uses the same SKU arguments as setup, with a new single-entry list, and the same
                // inventory listener, so a broadcast refreshes prices and the paid flag.
                iabHelper.queryInventoryAsync(true, this.skus, (List)(new InventorySkuList()), this.inventoryListener);
            }
        } catch (IabHelper.IabAsyncInProgressException e) {
            Log.d(this.TAG, "Error querying inventory. Another async operation in progress.");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered and the helper is disposed and nulled, so callbacks
        // arriving later take the helper-null branch and only log.
        IabBroadcastReceiver receiver = this.purchaseReceiver;
        if (receiver != null) {
            unregisterReceiver((BroadcastReceiver) receiver);
        }
        IabHelper iabHelper = this.helper;
        if (iabHelper != null) {
            iabHelper.dispose();
            this.helper = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public View findCachedView(int id) {
        if (viewCache == null) viewCache = new HashMap();
        View result = (View) viewCache.get(id);
        if (result == null) {
            result = findViewById(id);
            viewCache.put(id, result);
        }
        return result;
    }

    private HashMap viewCache;

}
