// Stand-in for the in-app billing helper's product details (com.android.util.SkuDetails).
package com.android.util;

public class SkuDetails {

    private final String price;

    public SkuDetails(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }
}
