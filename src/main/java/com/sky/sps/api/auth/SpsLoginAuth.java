/*
 * Holds the auth section of a login request as Gson-serialized fields. Callers fill every value
 * except the scheme through setters, and the constructor fixes the scheme to OAUTH. There are no
 * getters, so the values are read back only through serialization.
 */
package com.sky.sps.api.auth;

import com.google.gson.annotations.SerializedName;

class SpsLoginAuth {

    @SerializedName("authToken")
    private String authToken;

    @SerializedName("provider")
    private String provider;

    @SerializedName("providerTerritory")
    private String providerTerritory;

    @SerializedName("proposition")
    private String proposition;

    @SerializedName("personaId")
    private String personaId;

    @SerializedName("drmHouseholdId")
    private String drmHouseholdId;

    @SerializedName("authScheme")
    private String authScheme;

    /**
     * The constructor is package-private, so only classes in this package can create the object.
     * authScheme is preset here and has no setter, so every instance serializes it as OAUTH.
     */
    SpsLoginAuth() {
        this.authScheme = "OAUTH";
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setProviderTerritory(String providerTerritory) {
        this.providerTerritory = providerTerritory;
    }

    public void setProposition(String proposition) {
        this.proposition = proposition;
    }

    public void setPersonaId(String personaId) {
        this.personaId = personaId;
    }

    public void setDrmHouseholdId(String drmHouseholdId) {
        this.drmHouseholdId = drmHouseholdId;
    }
}
