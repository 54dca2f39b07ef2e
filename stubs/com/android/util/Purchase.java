// Stand-in for the in-app billing helper's purchase (com.android.util.Purchase).
package com.android.util;

public class Purchase {

    private final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
