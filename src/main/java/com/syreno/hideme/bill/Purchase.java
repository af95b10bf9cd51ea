package com.syreno.hideme.bill;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An owned product, read from the purchase data that the billing service signed.
 */
public class Purchase {
    private final String sku;
    private final long purchaseTime;

    public Purchase(String purchaseData) throws JSONException {
        JSONObject json = new JSONObject(purchaseData);
        sku = json.getString("productId");
        purchaseTime = json.optLong("purchaseTime");
    }

    public String getSku() {
        return sku;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }
}
