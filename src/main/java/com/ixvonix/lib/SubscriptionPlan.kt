package com.ixvonix.lib

/**
 * The subscription plans the store screens offer, each with its sku. The promotion's highlight
 * skus select WEEKLY, MONTHLY_DISCOUNT, MONTHLY_XMAS_DISCOUNT and the four yearly discounts, its
 * cards WEEKLY, MONTHLY_DISCOUNT and the two yearly discounts.
 */
enum class SubscriptionPlan(val sku: String) {
    YEARLY("89.99usd_year"),
    MONTHLY("12.99usd_month"),
    WEEKLY("4.99usd_week"),
    WEEKLY_INTRODUCTORY("4.99usd_week_discount"),
    YEARLY_DISCOUNT("59.99usd_year_discount"),
    MONTH_DISCOUNT_TEST("9.99usd_month_discount"),
    MONTHLY_DISCOUNT("9.99usd_month_discount"),
    YEARLY_DISCOUNT_3999("39.99usd_year"),
    YEARLY_XMAS_DISCOUNT("9.99usd_year_discount"),
    YEARLY_XMAS_DISCOUNT_3999("39.99usd_year_xmas"),
    MONTHLY_XMAS_DISCOUNT("5.99usd_month_discount"),
    YEARLY_DISCOUNT_TEST("59.99usd_year_discount"),
    MONTHLY_INTRODUCTORY("9.99usd_month_discount"),
}
