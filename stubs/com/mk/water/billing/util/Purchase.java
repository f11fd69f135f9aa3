// Stand-in for Purchase of the in-app billing helper: a bought SKU with the developer payload it
// was bought with.
package com.mk.water.billing.util;

public class Purchase {
    private final String sku;
    private final String developerPayload;

    public Purchase(String sku, String developerPayload) {
        this.sku = sku;
        this.developerPayload = developerPayload;
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    @Override
    public String toString() {
        return "Purchase{sku=" + sku + "}";
    }
}
