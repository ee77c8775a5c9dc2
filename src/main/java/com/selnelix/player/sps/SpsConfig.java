/*
 * Describes the settings handed to the SPS client as an abstract value type that is created
 * through newBuilder, which returns SpsConfigImpl's builder. Setters chain by returning the
 * builder, and build produces the config. The getters for application id, debug HMAC flag, device
 * type, capability list and third parties are package-private, so only code in this package can
 * read them.
 */
package com.selnelix.player.sps;

import com.sky.sps.api.play.payload.SpsDeviceType;
import com.sky.sps.client.SpsProposition;
import com.sky.sps.client.SpsProvider;

import java.util.List;

public abstract class SpsConfig {

    /**
     * Each call returns a fresh builder with nothing set; build throws until every setter has been
     * called.
     */
    public static SpsConfig.SpsConfigBuilder newBuilder() {
        return new SpsConfigImpl.SpsConfigImplBuilder();
    }

    public abstract boolean isSignatureRequired();

    public abstract String getUrl();

    public abstract long getUniversalTimeInMillis();

    public abstract SpsProposition getProposition();

    public abstract SpsProvider getProvider();

    abstract String getApplicationId();

    public abstract String getTerritory();

    abstract boolean isDebugHmac();

    abstract SpsDeviceType getSpsDeviceType();

    abstract List<SpsCapabilities> getSpsCapabilityList();

    abstract List<String> getThirdParties();

    public abstract static class SpsConfigBuilder {
        public abstract SpsConfigBuilder setSignatureRequired(boolean signatureRequired);

        public abstract SpsConfigBuilder setUrl(String url);

        public abstract SpsConfigBuilder setUniversalTimeInMillis(long universalTimeInMillis);

        public abstract SpsConfigBuilder setProposition(SpsProposition proposition);

        public abstract SpsConfigBuilder setProvider(SpsProvider provider);

        public abstract SpsConfigBuilder setApplicationId(String applicationId);

        public abstract SpsConfigBuilder setTerritory(String territory);

        public abstract SpsConfigBuilder setDebugHmac(boolean debugHmac);

        public abstract SpsConfigBuilder setSpsDeviceType(SpsDeviceType spsDeviceType);

        public abstract SpsConfigBuilder setSpsCapabilityList(List<SpsCapabilities> spsCapabilityList);

        public abstract SpsConfigBuilder setThirdParties(List<String> thirdParties);

        public abstract SpsConfig build();
    }
}
