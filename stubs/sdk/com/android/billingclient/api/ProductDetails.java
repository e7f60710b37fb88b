// Stand-in for Google Play Billing, not the real library: one line of the store's product file.
package com.android.billingclient.api;

import java.text.NumberFormat;
import java.util.Currency;

public class ProductDetails {
    private final String[] columns;

    /** Columns: id, title, description, price in micros, currency code. */
    ProductDetails(String[] columns) {
        this.columns = columns;
    }

    public String getProductId() {
        return columns[0];
    }

    public String getProductType() {
        // This stub always gives INAPP, even for ids meant as subscriptions; Play Billing reports
        // each product's own type.
        return BillingClient.ProductType.INAPP;
    }

    public String getTitle() {
        return columns[1];
    }

    public String getDescription() {
        return columns[2];
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return new OneTimePurchaseOfferDetails();
    }

    public class OneTimePurchaseOfferDetails {
        public long getPriceAmountMicros() {
            return Long.parseLong(columns[3]);
        }

        public String getPriceCurrencyCode() {
            return columns[4];
        }

        public String getFormattedPrice() {
            NumberFormat format = NumberFormat.getCurrencyInstance();
            format.setCurrency(Currency.getInstance(getPriceCurrencyCode()));
            return format.format(getPriceAmountMicros() / 1e6);
        }
    }
}
