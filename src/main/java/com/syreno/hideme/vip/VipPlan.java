package com.syreno.hideme.vip;

import com.google.gson.annotations.SerializedName;

/**
 * A VIP plan, read by Gson from the billing service's product JSON.
 */
public class VipPlan {
    public String productId;
    public String type;
    public String title;
    @SerializedName("price_amount_micros")
    public long priceAmountMicros;
    @SerializedName("price_currency_code")
    public String priceCurr;
    public boolean isPurchased;
}
