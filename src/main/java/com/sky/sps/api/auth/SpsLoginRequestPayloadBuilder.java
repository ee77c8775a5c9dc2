/*
 * Fills an auth part and a device part from the constructor arguments, optionally adds the DRM
 * household id, and wraps both parts into a login request payload.
 */
package com.sky.sps.api.auth;

/**
 * Builds the login request from the user's web token and the client's provider, territory,
 * proposition, persona and device.
 */
public class SpsLoginRequestPayloadBuilder {

    /**
     * Both parts are created once per builder and handed to every payload that build makes.
     */
    private final SpsLoginAuth auth = new SpsLoginAuth();
    private final SpsLoginDevice device = new SpsLoginDevice();

    public SpsLoginRequestPayloadBuilder(String authToken, String provider, String providerTerritory,
                                         String proposition, String personaId, String deviceId,
                                         String drmDeviceId, String deviceType, String devicePlatform) {
        auth.setAuthToken(authToken);
        auth.setProvider(provider);
        auth.setProviderTerritory(providerTerritory);
        auth.setProposition(proposition);
        auth.setPersonaId(personaId);
        device.setId(deviceId);
        device.setDrmDeviceId(drmDeviceId);
        device.setType(deviceType);
        device.setPlatform(devicePlatform);
    }

    /**
     * Optional. It returns the builder so the call can be chained before build.
     */
    public SpsLoginRequestPayloadBuilder setDrmHouseholdId(String drmHouseholdId) {
        auth.setDrmHouseholdId(drmHouseholdId);
        return this;
    }

    public SpsLoginRequestPayload build() {
        SpsLoginRequestPayload payload = new SpsLoginRequestPayload();
        payload.setAuth(auth);
        payload.setDevice(device);
        return payload;
    }
}
