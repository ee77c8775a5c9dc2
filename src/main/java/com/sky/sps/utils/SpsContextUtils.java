package com.sky.sps.utils;

import com.sky.sps.api.common.SpsCallType;
import com.sky.sps.api.play.payload.SpsClientCapabilities;
import com.sky.sps.api.play.payload.SpsDevice;
import com.sky.sps.client.OptionalParams;
import com.sky.sps.client.SpsDevicePlaybackCapabilities;

import java.util.List;

/**
 * Describes the device and the client in each playout and download request.
 */
public class SpsContextUtils {

    private final List<SpsDevicePlaybackCapabilities> capabilities;
    private final OptionalParams optionalParams;

    public SpsContextUtils(List<SpsDevicePlaybackCapabilities> capabilities, OptionalParams optionalParams) {
        this.capabilities = capabilities;
        this.optionalParams = optionalParams;
    }

    /**
     * A new device each call, so the flags a request sets on it stay with that request.
     */
    public SpsDevice getDevice(SpsCallType callType) {
        return new SpsDevice(capabilities);
    }

    public SpsClientCapabilities getClient() {
        return new SpsClientCapabilities(optionalParams.getThirdParties(),
                optionalParams.getSpsClientPlaybackFeatures());
    }
}
