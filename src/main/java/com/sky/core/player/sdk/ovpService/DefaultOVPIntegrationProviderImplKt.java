/*
 * Converts SPS play-service results into player SDK types: protection types become DrmType values,
 * SPS errors become OvpException, and play-response payloads yield FreeWheel ad data. The access$
 * methods forward to these converters unchanged, and invokeMember routes numeric keys to the same
 * four functions. DrmType conversion relies on the WhenMappings table, which is built once when
 * that nested class is first loaded.
 */
package com.sky.core.player.sdk.ovpService;

import com.sky.core.player.sdk.common.model.PlaybackModels;

import com.sky.core.player.sdk.common.ovp.OVP;
import com.sky.core.player.sdk.data.DrmType;
import com.sky.core.player.sdk.data.OvpSessionItem;
import com.sky.core.player.sdk.exception.OvpException;
import com.sky.sps.api.common.SpsPinMode;
import com.sky.sps.api.common.payload.SpsFormatPayload;
import com.sky.sps.api.play.payload.OvpProtectionType;
import com.sky.sps.api.play.payload.SpsBasePlayResponsePayload;
import com.sky.sps.api.play.payload.SpsEndpointPayloadWithAds;
import com.sky.sps.errors.SpsError;
import com.sky.sps.errors.SpsServerError;

import ij.DispatchKeys;

import kotlin.NoWhenBranchMatchedException;

public final class DefaultOVPIntegrationProviderImplKt {

    public static final PlaybackModels.FreewheelData access$createFreeWheelData(SpsBasePlayResponsePayload payload) {
        return createFreeWheelData(payload);
    }

    public static final SpsPinMode access$getPinMode(OvpSessionItem item) {
        return getPinMode(item);
    }

    public static final DrmType access$toDrmType(OvpProtectionType type) {
        return toDrmType(type);
    }

    public static final OvpException access$toOvpException(SpsError e) {
        return toOvpException(e);
    }

    public static final DrmType toDrmType(OvpProtectionType $this$toDrmType) {
        DrmType drmType;
        // Looks up the case number for the ordinal in WhenMappings; for example VGC maps to 2,
        // giving DrmType.VGC. Any constant not entered in the table reads as 0 and throws
        // NoWhenBranchMatchedException.
        switch(WhenMappings.$EnumSwitchMapping$0[$this$toDrmType.ordinal()]) {
        case 1:
            drmType = DrmType.PlayReady;
            break;
        case 2:
            drmType = DrmType.VGC;
            break;
        case 3:
            drmType = DrmType.None;
            break;
        case 4:
            drmType = DrmType.Widevine;
            break;
        default:
            throw new NoWhenBranchMatchedException();
        }

        return drmType;
    }

    public static final OvpException toOvpException(SpsError $this$toOvpException) {
        // Server errors keep status code, description and HTTP error code; any other SpsError, or
        // null, builds an OvpException from the status code alone, which is null when the error is
        // null.
        return $this$toOvpException instanceof SpsServerError ? new OvpException(((SpsServerError)$this$toOvpException).getStatusCode(), ((SpsServerError)$this$toOvpException).getDescription(), ((SpsServerError)$this$toOvpException).getHttpErrorCode()) : new OvpException($this$toOvpException != null ? $this$toOvpException.getStatusCode() : null, null, null, 6, null);
    }

    public static final PlaybackModels.FreewheelData createFreeWheelData(SpsBasePlayResponsePayload<? extends SpsFormatPayload, ? extends SpsEndpointPayloadWithAds> $this$createFreeWheelData) {
        // The first FreewheelData field is always null here; the remaining three are copied from
        // the payload's FreeWheel content id, ad encoding profile and legacy VOD support values.
        return new PlaybackModels.FreewheelData(null, $this$createFreeWheelData.getFreewheelContentId(), $this$createFreeWheelData.getFreewheelAdCompatibilityEncodingProfile(), $this$createFreeWheelData.getFreewheelAdCompatibilityLegacyVodSupport());
    }

    public static final SpsPinMode getPinMode(OvpSessionItem $this$pinMode) {
        throw null;
    }

    // Routes a member call by its numeric key.
    public static Object invokeMember(int i, Object... os) {
        Object o;
        // Remainders 1 to 4 and 5 to 8 reach the same four functions in the same order, so 3 and 7
        // both call toDrmType; a negative key gives a negative remainder and falls to null.
        switch (i % (0xde86398d ^ DispatchKeys.key())) {
            case 1:
                o = createFreeWheelData((SpsBasePlayResponsePayload) os[0]);
                break;
            case 2:
                o = getPinMode((OvpSessionItem) os[0]);
                break;
            case 3:
                o = toDrmType((OvpProtectionType) os[0]);
                break;
            case 4:
                o = toOvpException((SpsError) os[0]);
                break;
            case 5:
                o = createFreeWheelData((SpsBasePlayResponsePayload) os[0]);
                break;
            case 6:
                o = getPinMode((OvpSessionItem) os[0]);
                break;
            case 7:
                o = toDrmType((OvpProtectionType) os[0]);
                break;
            case 8:
                o = toOvpException((SpsError) os[0]);
                break;
            default:
                return null;
        }
        return o;
    }

    public static final class WhenMappings {
        public static final int[] $EnumSwitchMapping$0;

        static {
            // The array is sized to every OvpProtectionType constant, so no ordinal can overflow
            // it; entries not set below stay 0.
            int[] mapping = new int[OvpProtectionType.values().length];
            mapping[OvpProtectionType.PLAYREADY.ordinal()] = 1;
            mapping[OvpProtectionType.VGC.ordinal()] = 2;
            mapping[OvpProtectionType.NONE.ordinal()] = 3;
            mapping[OvpProtectionType.WIDEVINE.ordinal()] = 4;
            $EnumSwitchMapping$0 = mapping;
        }
    }
}
