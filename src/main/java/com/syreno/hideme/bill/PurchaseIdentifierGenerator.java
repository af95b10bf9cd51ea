package com.syreno.hideme.bill;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Makes the random developer payload that is sent with each purchase.
 */
public final class PurchaseIdentifierGenerator {
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String nextPurchaseId() {
        return new BigInteger(130, RANDOM).toString(32);
    }
}
