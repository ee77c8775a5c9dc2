/*
 * Holds an ad's price value, currency and pricing model.
 */
package com.velnodex.analytics.model;

import android.text.TextUtils;

/**
 * Model Object holding information on the price for an ad
 */
public class Pricing {
    public enum PricingModel {
        CPC, CPM, CPE, CPV
    }

    private final String value;
    private final String currency;
    private final PricingModel model;

    public Pricing(final String value, final String currency, final String model) {
        // The value is kept as the raw string, possibly null; only currency gets the empty-string
        // fallback.
        this.value = value;
        this.currency = TextUtils.isEmpty(currency) ? "" : currency;
        // An empty or null model defaults to CPC. Any other text must match a constant name
        // exactly, so "CPM" works while "cpm" makes Enum.valueOf throw IllegalArgumentException.
        this.model = PricingModel.valueOf(TextUtils.isEmpty(model) ? "CPC" : model);
    }

    public String getValue() {
        return value;
    }

    public String getCurrency() {
        return currency;
    }

    public PricingModel getModel() {
        return model;
    }
}
