package com.android.billingclient.api;

/** Stand-in for Play Billing's SkuDetails: price read from the sku name, in USD. */
public final class SkuDetails {
    private final String sku;
    private final long priceAmountMicros;

    SkuDetails(String sku) {
        this.sku = sku;
        this.priceAmountMicros = Math.round(Double.parseDouble(sku.substring(0, sku.indexOf('_')).replace("usd", "")) * 1_000_000);
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return String.format(java.util.Locale.US, "$%.2f", priceAmountMicros / 1_000_000.0);
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    /**
     * This is always USD here, unlike Play Billing, which gives the store account's currency.
     */
    public String getPriceCurrencyCode() {
        return "USD";
    }
}
