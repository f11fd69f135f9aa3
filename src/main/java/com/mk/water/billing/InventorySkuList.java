/*
 * Single-entry list holding the premium SKU, created anew for each inventory query that Billing
 * starts from its purchases-updated broadcast handler. The element-lookup and remove overrides
 * reject any non-String argument, returning false or -1 without searching, and otherwise delegate
 * to ArrayList; size routes through count.
 */
package com.mk.water.billing;

import com.mk.water.util.AppConstants;

import java.util.ArrayList;

public final class InventorySkuList extends ArrayList<String> {
    @Override
    public final boolean contains(Object o) {
        // For example, contains(42) or contains(null) returns false, since neither is an instance
        // of String.
        return o instanceof String ? this.containsSku((String)o) : false;
    }

    public boolean containsSku(String s) {
        return super.contains(s);
    }

    InventorySkuList() {
        super();
        this.add(AppConstants.getPremiumSku());
    }

    @Override
    public final int indexOf(Object o) {
        return o instanceof String ? this.indexOfSku((String)o) : -1;
    }

    public int indexOfSku(String s) {
        return super.indexOf(s);
    }

    @Override
    public final int lastIndexOf(Object o) {
        return o instanceof String ? this.lastIndexOfSku((String)o) : -1;
    }

    public int lastIndexOfSku(String s) {
        return super.lastIndexOf(s);
    }

    @Override
    public final boolean remove(Object o) {
        return o instanceof String ? this.removeSku((String)o) : false;
    }

    public boolean removeSku(String s) {
        return super.remove(s);
    }

    public int count() {
        return super.size();
    }

    @Override
    public final int size() {
        return this.count();
    }
}
