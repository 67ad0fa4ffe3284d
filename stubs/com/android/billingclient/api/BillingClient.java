package com.android.billingclient.api;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for Google Play Billing's BillingClient. It sells from a fixed USD catalogue of the
 * skus the app names (the price is the number the sku starts with), owns nothing, and a purchase
 * flow ends USER_CANCELED unless a test has called {@link #setNextPurchase} first.
 */
public final class BillingClient {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int ITEM_UNAVAILABLE = 4;

    static final List<String> CATALOGUE = Arrays.asList(
            "4.99usd_week", "4.99usd_week_discount", "1.99usd_week_discount", "6.99_weekly_subscribe",
            "12.99usd_month", "9.99usd_month_discount", "5.99usd_month_discount", "3.99usd_month_discount",
            "89.99usd_year", "59.99usd_year_discount", "39.99usd_year", "39.99usd_year_xmas",
            "9.99usd_year_discount", "8.99usd_year_discount",
            "6.99_remove_ads", "5.99usd_removeads", "1.99usd_12hints", "5.99usd_50hints", "3.99_50hints",
            "29.99usd_unlimitedhints", "4.99usd_unlimitedhint", "3.99usd_unlimitedhints",
            "9.99usd_unlimitedhints", "6.99usd_unlimitedhints_xmas",
            "0.99_2000cardprops", "1.99_5000cardprops", "6.99_50000cardprops", "9.99_unlimitedcardprops",
            "1.99_unlock_card_event_pics", "1.99_unlock_princess_event_pics");

    private static final List<Purchase> owned = new ArrayList<>();
    private static String nextPurchase;

    /** Test hook: the next purchase flow for this sku ends bought. */
    public static void setNextPurchase(String sku) {
        nextPurchase = sku;
    }

    /** The catalogue entries among the given skus. */
    public List<SkuDetails> querySkuDetails(List<String> skus) {
        List<SkuDetails> out = new ArrayList<>();
        for (String sku : skus) {
            if (CATALOGUE.contains(sku)) {
                out.add(new SkuDetails(sku));
            }
        }
        return out;
    }

    public List<Purchase> queryPurchases() {
        return new ArrayList<>(owned);
    }

    /** Runs the purchase dialog: USER_CANCELED unless a test set this sku as the next purchase. */
    public int launchBillingFlow(Activity activity, String sku) {
        if (!CATALOGUE.contains(sku)) {
            return ITEM_UNAVAILABLE;
        }
        if (!sku.equals(nextPurchase)) {
            return USER_CANCELED;
        }
        nextPurchase = null;
        owned.add(new Purchase(sku, "token-" + sku + "-" + owned.size()));
        return OK;
    }

    /** Uses up a consumable purchase so it can be bought again. */
    public void consume(String purchaseToken) {
        owned.removeIf(p -> p.getPurchaseToken().equals(purchaseToken));
    }
}
