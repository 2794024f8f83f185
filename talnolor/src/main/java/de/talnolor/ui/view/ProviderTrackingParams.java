/*
 * Tracking properties with one value: the key provider returns the provider name lowercased with
 * the root locale, so casing does not depend on device language. Every other key returns null.
 */
package de.talnolor.ui.view;

import java.util.Locale;

import de.talnolor.tracking.model.PropertyProvider;

/**
 * Provides the provider name in lower case for tracking.
 */
class ProviderTrackingParams implements PropertyProvider {
    final DynamicDataGridLayout layout;

    private final String providerName;

    public ProviderTrackingParams(DynamicDataGridLayout layout, String providerName) {
        this.layout = layout;
        this.providerName = providerName.toLowerCase(Locale.ROOT);
    }

    @Override
    public String getProperty(String key) {
        return "provider".equals(key) ? providerName : null;
    }
}
