/*
 * Concrete immutable SpsConfig that holds the eleven settings in final fields and is created only
 * through its nested builder. The builder keeps each setting in a nullable field, its
 * reference-typed setters reject null arguments, and build refuses to construct the config until
 * every setting has been supplied. As a result every field of a built instance is non-null, which
 * equals and hashCode depend on when they call methods on those fields directly. Equality compares
 * field by field against any SpsConfig through its getters.
 */
package com.selnelix.player.sps;

import com.sky.sps.api.play.payload.SpsDeviceType;
import com.sky.sps.client.SpsProposition;
import com.sky.sps.client.SpsProvider;

import java.util.List;

final class SpsConfigImpl extends SpsConfig {
    /**
     * Each is assigned once in the constructor; the two lists are held by reference as passed to
     * the builder, so a caller that later changes such a list changes this config, including its
     * equals and hashCode results.
     */
    private final boolean signatureRequired;
    private final String url;
    private final long universalTimeInMillis;
    private final SpsProposition proposition;
    private final SpsProvider provider;
    private final String applicationId;
    private final String territory;
    private final boolean debugHmac;
    private final SpsDeviceType spsDeviceType;
    private final List<SpsCapabilities> spsCapabilityList;
    private final List<String> thirdParties;

    /**
     * Private, so build is the only way to create an instance; build passes values in field
     * declaration order, and since several parameters share a type, swapped arguments would still
     * compile.
     */
    private SpsConfigImpl(
            boolean signatureRequired,
            String url,
            long universalTimeInMillis,
            SpsProposition proposition,
            SpsProvider provider,
            String applicationId,
            String territory,
            boolean debugHmac,
            SpsDeviceType spsDeviceType,
            List<SpsCapabilities> spsCapabilityList,
            List<String> thirdParties) {
        this.signatureRequired = signatureRequired;
        this.url = url;
        this.universalTimeInMillis = universalTimeInMillis;
        this.proposition = proposition;
        this.provider = provider;
        this.applicationId = applicationId;
        this.territory = territory;
        this.debugHmac = debugHmac;
        this.spsDeviceType = spsDeviceType;
        this.spsCapabilityList = spsCapabilityList;
        this.thirdParties = thirdParties;
    }

    @Override
    public boolean isSignatureRequired() {
        return signatureRequired;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public long getUniversalTimeInMillis() {
        return universalTimeInMillis;
    }

    @Override
    public SpsProposition getProposition() {
        return proposition;
    }

    @Override
    public SpsProvider getProvider() {
        return provider;
    }

    @Override
    String getApplicationId() {
        return applicationId;
    }

    @Override
    public String getTerritory() {
        return territory;
    }

    @Override
    boolean isDebugHmac() {
        return debugHmac;
    }

    @Override
    SpsDeviceType getSpsDeviceType() {
        return spsDeviceType;
    }

    @Override
    List<SpsCapabilities> getSpsCapabilityList() {
        return spsCapabilityList;
    }

    @Override
    List<String> getThirdParties() {
        return thirdParties;
    }

    /**
     * The signature flag is labelled isSpsSignatureRequired rather than by its field name, the
     * same label build reports when that flag is missing.
     */
    @Override
    public String toString() {
        return "SpsConfig{" +
                "isSpsSignatureRequired=" + signatureRequired +
                ", " + "url=" + url +
                ", " + "universalTimeInMillis=" + universalTimeInMillis +
                ", " + "proposition=" + proposition +
                ", " + "provider=" + provider +
                ", " + "applicationId=" + applicationId +
                ", " + "territory=" + territory +
                ", " + "debugHmac=" + debugHmac +
                ", " + "spsDeviceType=" + spsDeviceType +
                ", " + "spsCapabilityList=" + spsCapabilityList +
                ", " + "thirdParties=" + thirdParties +
                "}";
    }

    /**
     * Accepts any SpsConfig, not only this class, and reads the other side through its getters, so
     * two implementations holding equal values compare equal; this instance's fields are used
     * without null checks because build admits no null.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof SpsConfig) {
            SpsConfig that = (SpsConfig) o;
            return (this.signatureRequired == that.isSignatureRequired())
                    && (this.url.equals(that.getUrl()))
                    && (this.universalTimeInMillis == that.getUniversalTimeInMillis())
                    && (this.proposition.equals(that.getProposition()))
                    && (this.provider.equals(that.getProvider()))
                    && (this.applicationId.equals(that.getApplicationId()))
                    && (this.territory.equals(that.getTerritory()))
                    && (this.debugHmac == that.isDebugHmac())
                    && (this.spsDeviceType.equals(that.getSpsDeviceType()))
                    && (this.spsCapabilityList.equals(that.getSpsCapabilityList()))
                    && (this.thirdParties.equals(that.getThirdParties()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Starts at 1 and, for each field in declaration order, multiplies by 1000003 and XORs in
        // that field's hash, so field order affects the result and int overflow simply wraps.
        // Booleans add 1231 for true and 1237 for false; with signatureRequired true the first
        // steps give 1 * 1000003 = 1000003, then 1000003 ^ 1231 = 1001100.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= signatureRequired ? 1231 : 1237;
        h$ *= 1000003;
        h$ ^= url.hashCode();
        h$ *= 1000003;
        // Folds the long into 32 bits by XORing its high half into its low half, and the compound
        // assignment narrows the result to int; for 0x1_0000_0005 this gives 0x1 ^ 0x1_0000_0005 =
        // 0x1_0000_0004, whose low 32 bits are 4.
        h$ ^= (universalTimeInMillis >>> 32) ^ universalTimeInMillis;
        h$ *= 1000003;
        h$ ^= proposition.hashCode();
        h$ *= 1000003;
        h$ ^= provider.hashCode();
        h$ *= 1000003;
        h$ ^= applicationId.hashCode();
        h$ *= 1000003;
        h$ ^= territory.hashCode();
        h$ *= 1000003;
        h$ ^= debugHmac ? 1231 : 1237;
        h$ *= 1000003;
        h$ ^= spsDeviceType.hashCode();
        h$ *= 1000003;
        h$ ^= spsCapabilityList.hashCode();
        h$ *= 1000003;
        h$ ^= thirdParties.hashCode();
        return h$;
    }

    /**
     * Collects settings until build; it may build more than once, each call creating a new config
     * that shares the same list references.
     */
    static final class SpsConfigImplBuilder extends SpsConfig.SpsConfigBuilder {
        /**
         * The flag and time fields are boxed Boolean and Long so that null can mean never set,
         * which build checks; the primitive setter arguments autobox on assignment.
         */
        private Boolean signatureRequired;
        private String url;
        private Long universalTimeInMillis;
        private SpsProposition proposition;
        private SpsProvider provider;
        private String applicationId;
        private String territory;
        private Boolean debugHmac;
        private SpsDeviceType spsDeviceType;
        private List<SpsCapabilities> spsCapabilityList;
        private List<String> thirdParties;

        SpsConfigImplBuilder() {
        }

        @Override
        public SpsConfigBuilder setSignatureRequired(boolean signatureRequired) {
            this.signatureRequired = signatureRequired;
            return this;
        }

        @Override
        public SpsConfigBuilder setUrl(String url) {
            // As in every reference-typed setter, null fails here with the property named, at the
            // point of the call rather than at build time.
            if (url == null) {
                throw new NullPointerException("Null url");
            }
            this.url = url;
            return this;
        }

        @Override
        public SpsConfigBuilder setUniversalTimeInMillis(long universalTimeInMillis) {
            this.universalTimeInMillis = universalTimeInMillis;
            return this;
        }

        @Override
        public SpsConfigBuilder setProposition(SpsProposition proposition) {
            if (proposition == null) {
                throw new NullPointerException("Null proposition");
            }
            this.proposition = proposition;
            return this;
        }

        @Override
        public SpsConfigBuilder setProvider(SpsProvider provider) {
            if (provider == null) {
                throw new NullPointerException("Null provider");
            }
            this.provider = provider;
            return this;
        }

        @Override
        public SpsConfigBuilder setApplicationId(String applicationId) {
            if (applicationId == null) {
                throw new NullPointerException("Null applicationId");
            }
            this.applicationId = applicationId;
            return this;
        }

        @Override
        public SpsConfigBuilder setTerritory(String territory) {
            if (territory == null) {
                throw new NullPointerException("Null territory");
            }
            this.territory = territory;
            return this;
        }

        @Override
        public SpsConfigBuilder setDebugHmac(boolean debugHmac) {
            this.debugHmac = debugHmac;
            return this;
        }

        @Override
        public SpsConfigBuilder setSpsDeviceType(SpsDeviceType spsDeviceType) {
            if (spsDeviceType == null) {
                throw new NullPointerException("Null spsDeviceType");
            }
            this.spsDeviceType = spsDeviceType;
            return this;
        }

        @Override
        public SpsConfigBuilder setSpsCapabilityList(List<SpsCapabilities> spsCapabilityList) {
            if (spsCapabilityList == null) {
                throw new NullPointerException("Null spsCapabilityList");
            }
            this.spsCapabilityList = spsCapabilityList;
            return this;
        }

        @Override
        public SpsConfigBuilder setThirdParties(List<String> thirdParties) {
            if (thirdParties == null) {
                throw new NullPointerException("Null thirdParties");
            }
            this.thirdParties = thirdParties;
            return this;
        }

        @Override
        public SpsConfig build() {
            // Gathers every unset property before failing, so one exception lists them all; with
            // only url and territory unset, missing becomes " url territory" and the message reads
            // "Missing required properties: url territory".
            String missing = "";
            if (this.signatureRequired == null) {
                missing += " isSpsSignatureRequired";
            }
            if (this.url == null) {
                missing += " url";
            }
            if (this.universalTimeInMillis == null) {
                missing += " universalTimeInMillis";
            }
            if (this.proposition == null) {
                missing += " proposition";
            }
            if (this.provider == null) {
                missing += " provider";
            }
            if (this.applicationId == null) {
                missing += " applicationId";
            }
            if (this.territory == null) {
                missing += " territory";
            }
            if (this.debugHmac == null) {
                missing += " debugHmac";
            }
            if (this.spsDeviceType == null) {
                missing += " spsDeviceType";
            }
            if (this.spsCapabilityList == null) {
                missing += " spsCapabilityList";
            }
            if (this.thirdParties == null) {
                missing += " thirdParties";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            // The boxed flags and time are unboxed into the constructor's primitive parameters;
            // the checks above make them non-null, so unboxing cannot throw NullPointerException
            // here.
            return new SpsConfigImpl(
                    this.signatureRequired,
                    this.url,
                    this.universalTimeInMillis,
                    this.proposition,
                    this.provider,
                    this.applicationId,
                    this.territory,
                    this.debugHmac,
                    this.spsDeviceType,
                    this.spsCapabilityList,
                    this.thirdParties);
        }
    }
}
