package com.syreno.hideme.vip;

public class VipUtils {
    /**
     * The VIP products, in the order the plans are listed.
     */
    public static final String[] SKU_ITEMS = {"1_month", "1_month_sub", "6_months_sub"};
}
