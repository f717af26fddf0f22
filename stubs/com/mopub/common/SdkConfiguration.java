// Stand-in for the ads SDK's configuration: keeps the values it is built with.
package com.mopub.common;

import com.mopub.common.logging.MoPubLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SdkConfiguration {
    public final String adUnitId;
    public final List<String> additionalNetworks;
    public final Map<String, Map<String, String>> mediatedNetworkConfigurations;
    public final boolean legitimateInterestAllowed;
    public final MoPubLog.LogLevel logLevel;

    private SdkConfiguration(Builder b) {
        adUnitId = b.adUnitId;
        additionalNetworks = b.additionalNetworks;
        mediatedNetworkConfigurations = b.mediatedNetworkConfigurations;
        legitimateInterestAllowed = b.legitimateInterestAllowed;
        logLevel = b.logLevel;
    }

    public static class Builder {
        private final String adUnitId;
        private final List<String> additionalNetworks = new ArrayList<>();
        private final Map<String, Map<String, String>> mediatedNetworkConfigurations = new HashMap<>();
        private boolean legitimateInterestAllowed;
        private MoPubLog.LogLevel logLevel;

        public Builder(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder withAdditionalNetwork(String adapterClassName) {
            additionalNetworks.add(adapterClassName);
            return this;
        }

        public Builder withMediatedNetworkConfiguration(String adapterClassName, Map<String, String> configuration) {
            mediatedNetworkConfigurations.put(adapterClassName, configuration);
            return this;
        }

        public Builder withLegitimateInterestAllowed(boolean allowed) {
            legitimateInterestAllowed = allowed;
            return this;
        }

        public Builder withLogLevel(MoPubLog.LogLevel level) {
            logLevel = level;
            return this;
        }

        public SdkConfiguration build() {
            return new SdkConfiguration(this);
        }
    }
}
