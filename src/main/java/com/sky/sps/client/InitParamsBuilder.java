/*
 * Builds the InitParams entirely in its constructor, since every value is required there. build
 * only returns that instance, so repeated calls share one object.
 */
package com.sky.sps.client;

import android.content.Context;

import com.sky.sps.api.play.payload.SpsDeviceType;
import com.sky.sps.hmac.HmacProvider;
import com.sky.sps.vault.VaultApi;

import java.util.List;

public class InitParamsBuilder {

    private final InitParams params;

    public InitParamsBuilder(Context context, SpsDeviceType deviceType, SpsProposition proposition,
                             String territory, long universalTimeMillis, SpsProvider provider,
                             HmacProvider hmacProvider, VaultApi vault,
                             List<SpsDevicePlaybackCapabilities> capabilities) {
        // The primitive long is boxed here into the Long field.
        params = new InitParams(context, deviceType, proposition, territory, universalTimeMillis,
                provider, hmacProvider, vault, capabilities);
    }

    public InitParams build() {
        return params;
    }
}
