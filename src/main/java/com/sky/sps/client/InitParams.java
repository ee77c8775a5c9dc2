/*
 * Holder with final fields for everything initialisation takes. The constructor is
 * package-private, so outside the package instances come only from InitParamsBuilder. Each getter
 * returns its field as stored. The capability list is kept by reference, so later changes the
 * caller makes to that list show through getSpsDevicePlaybackCapabilities.
 */
package com.sky.sps.client;

import android.content.Context;

import com.sky.sps.api.play.payload.SpsDeviceType;
import com.sky.sps.hmac.HmacProvider;
import com.sky.sps.vault.VaultApi;

import java.util.List;

/**
 * What SpsLibrary.init needs: among others the server time, the provider, the HMAC provider and
 * the vault.
 */
public class InitParams {

    private final Context context;
    private final SpsDeviceType deviceType;
    private final SpsProposition proposition;
    private final String territory;
    /**
     * A boxed Long, but the builder passes a primitive long, so values built through it are never
     * null.
     */
    private final Long universalTimeMillis;
    private final SpsProvider provider;
    private final HmacProvider hmacProvider;
    private final VaultApi vault;
    /**
     * Device playback formats; the getter that returns them is named
     * getSpsDevicePlaybackCapabilities rather than after the field.
     */
    private final List<SpsDevicePlaybackCapabilities> capabilities;

    InitParams(Context context, SpsDeviceType deviceType, SpsProposition proposition, String territory,
               Long universalTimeMillis, SpsProvider provider, HmacProvider hmacProvider, VaultApi vault,
               List<SpsDevicePlaybackCapabilities> capabilities) {
        this.context = context;
        this.deviceType = deviceType;
        this.proposition = proposition;
        this.territory = territory;
        this.universalTimeMillis = universalTimeMillis;
        this.provider = provider;
        this.hmacProvider = hmacProvider;
        this.vault = vault;
        this.capabilities = capabilities;
    }

    public Context getContext() {
        return context;
    }

    public SpsDeviceType getDeviceType() {
        return deviceType;
    }

    public SpsProposition getProposition() {
        return proposition;
    }

    public String getTerritory() {
        return territory;
    }

    public List<SpsDevicePlaybackCapabilities> getSpsDevicePlaybackCapabilities() {
        return capabilities;
    }

    public Long getUniversalTimeMillis() {
        return universalTimeMillis;
    }

    public SpsProvider getProvider() {
        return provider;
    }

    public HmacProvider getHmacProvider() {
        return hmacProvider;
    }

    public VaultApi getVault() {
        return vault;
    }
}
