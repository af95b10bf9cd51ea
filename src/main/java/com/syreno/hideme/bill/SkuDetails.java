package com.syreno.hideme.bill;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product as the billing service describes it, kept as its JSON.
 */
public class SkuDetails {
    private final String sku;
    private final String json;

    public SkuDetails(String json) throws JSONException {
        this.sku = new JSONObject(json).getString("productId");
        this.json = json;
    }

    public String getSku() {
        return sku;
    }

    public String getJson() {
        return json;
    }
}
