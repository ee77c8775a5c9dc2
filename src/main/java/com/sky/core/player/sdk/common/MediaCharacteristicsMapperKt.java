/*
 * Converts an int of role flag bits into an EnumSet of MediaCharacteristic values.
 * toMediaCharacteristics forwards to dispatch, whose first branch takes a starting set from
 * MediaCharacteristic.Companion.none(). That branch calls mapRoleFlag once per characteristic,
 * each time with the same set and that characteristic's bit mask. mapRoleFlag forwards to the
 * second branch, which adds the characteristic when all of the mask's bits are set in the flags.
 * The set is built by mutation across these calls, and only the first branch returns it.
 */
package com.sky.core.player.sdk.common;

import ij.BitMaskSourceA;
import ij.BitMaskSourceC;
import ij.BitMaskSourceD;
import ij.BitMaskSourceE;
import ij.ConfigValues;
import ij.ConstantSourceBeta;
import ij.DispatchKeys;

import java.util.EnumSet;

import org.jetbrains.annotations.NotNull;

public final class MediaCharacteristicsMapperKt {

    /**
     * Each characteristic is tested independently against the same flags, so one input can yield
     * several characteristics, or none when no mask fully matches.
     */
    @NotNull
    public static final EnumSet<MediaCharacteristic> toMediaCharacteristics(int $this$toMediaCharacteristics) {

        return (EnumSet<MediaCharacteristic>)dispatch(403327, $this$toMediaCharacteristics);
    }

    /**
     * Returns nothing; its only effect is adding to mediaCharacteristicSet, so the caller must
     * pass the set it is building.
     */
    public static final void toMediaCharacteristics$mapRoleFlag(final int roleFlags, final EnumSet<MediaCharacteristic> mediaCharacteristicSet, final int roleFlagMask, final MediaCharacteristic representativeMediaCharacteristic) {

        dispatch(575115, roleFlags, mediaCharacteristicSet, roleFlagMask, representativeMediaCharacteristic);
    }

    // Routes each call by its id; the id modulo a runtime key selects the branch.
    public static Object dispatch(int $$func_id, Object... args) {
        // Stays null in the mask-test branch, so calls routed there return null and the set is
        // returned only from the converting branch.
        EnumSet mediaCharacteristicSet$iv = null;
        int roleFlagMask$iv;
        int roleFlags;
        MediaCharacteristic characteristic;
        switch($$func_id % (0xde86398d ^ DispatchKeys.value())) {
            case 1:
                roleFlags = ((Number)args[0]).intValue();
                mediaCharacteristicSet$iv = MediaCharacteristic.Companion.none();
                // MAIN is tested with mask 1: flags 3 include bit 1 and add MAIN, while flags 2 do
                // not.
                roleFlagMask$iv = 1;
                characteristic = MediaCharacteristic.MAIN;
                toMediaCharacteristics$mapRoleFlag(roleFlags, mediaCharacteristicSet$iv, roleFlagMask$iv, characteristic);
                // Later masks come from constant expressions or runtime key sources rather than
                // literals; each mask is still tested as a whole, so a mask with several bits
                // needs all of them set.
                int alternateKey = ~2027763979 & 0x28e9ac05 | ~686402565 & 0x78dd390b;
                roleFlagMask$iv = (alternateKey | 0x5034950c) & (~alternateKey | ~1345623308);
                characteristic = MediaCharacteristic.ALTERNATE;
                toMediaCharacteristics$mapRoleFlag(roleFlags, mediaCharacteristicSet$iv, roleFlagMask$iv, characteristic);
                roleFlagMask$iv = (0x62e47a86 | 0x62e47a82) & (~1659140742 | ~1659140738);
                characteristic = MediaCharacteristic.SUPPLEMENTARY;
                toMediaCharacteristics$mapRoleFlag(roleFlags, mediaCharacteristicSet$iv, roleFlagMask$iv, characteristic);
                roleFlagMask$iv = ConfigValues.value() ^ 0x4a9880c1;
                characteristic = MediaCharacteristic.COMMENTARY;
                toMediaCharacteristics$mapRoleFlag(roleFlags, mediaCharacteristicSet$iv, roleFlagMask$iv, characteristic);
                int dubKey = ConstantSourceBeta.value();
                roleFlagMask$iv = ~140029026 & dubKey | ~dubKey & 0x858ac62;
                characteristic = MediaCharacteristic.DUB;
                toMediaCharacteristics$mapRoleFlag(roleFlags, mediaCharacteristicSet$iv, roleFlagMask$iv, characteristic);
                int emergencyKey = 0x691c15bb ^ 0x4fe82ab8;
                roleFlagMask$iv = (emergencyKey | 0x26f43f23) & (~emergencyKey | ~653541155);
                characteristic = MediaCharacteristic.EMERGENCY;
                toMediaCharacteristics$mapRoleFlag(roleFlags, mediaCharacteristicSet$iv, roleFlagMask$iv, characteristic);
                int captionKey = BitMaskSourceE.value();
                roleFlagMask$iv = (captionKey | 0xcd4ea719) & (~captionKey | ~-850483431);
                characteristic = MediaCharacteristic.CAPTION;
                toMediaCharacteristics$mapRoleFlag(roleFlags, mediaCharacteristicSet$iv, roleFlagMask$iv, characteristic);
                roleFlagMask$iv = 0x493c55c7 ^ 0x493c5547;
                characteristic = MediaCharacteristic.SUBTITLE;
                toMediaCharacteristics$mapRoleFlag(roleFlags, mediaCharacteristicSet$iv, roleFlagMask$iv, characteristic);
                int signKey = ~1846339586 & 0x4916844e | ~1226212430 & 0x6e0ce802;
                roleFlagMask$iv = (signKey | 0x271a6d4c) & (~signKey | ~656043340);
                characteristic = MediaCharacteristic.SIGN;
                toMediaCharacteristics$mapRoleFlag(roleFlags, mediaCharacteristicSet$iv, roleFlagMask$iv, characteristic);
                // From here on the mask is computed inline in the call, and the same all-bits test
                // applies.
                toMediaCharacteristics$mapRoleFlag(roleFlags, mediaCharacteristicSet$iv, (0x1937128c | 0x1937108c) & (~423039628 | ~423039116), MediaCharacteristic.DESCRIBES_VIDEO);
                int musicKey = BitMaskSourceD.value();
                int musicMask = ~943774009 & 0x69ff58e3 | ~1778342115 & 0x3840d939;
                toMediaCharacteristics$mapRoleFlag(roleFlags, mediaCharacteristicSet$iv, (musicKey | musicMask) & (~musicKey | ~musicMask), MediaCharacteristic.DESCRIBES_MUSIC_AND_SOUND);
                int dialogKey = (0x70cc69c4 | 0x577840b0) & (~1892444612 | ~1467498672);
                toMediaCharacteristics$mapRoleFlag(roleFlags, mediaCharacteristicSet$iv, (dialogKey | 0x27b42174) & (~dialogKey | ~666116468), MediaCharacteristic.ENHANCED_DIALOG_INTELLIGIBILITY);
                int transcribesKey = DispatchKeys.value();
                toMediaCharacteristics$mapRoleFlag(roleFlags, mediaCharacteristicSet$iv, ~-561630048 & transcribesKey | ~transcribesKey & 0xde8634a0, MediaCharacteristic.TRANSCRIBES_DIALOG);
                toMediaCharacteristics$mapRoleFlag(roleFlags, mediaCharacteristicSet$iv, BitMaskSourceC.value() ^ 0x422b306a, MediaCharacteristic.EASY_TO_READ);
                int trickPlayKey = BitMaskSourceA.value();
                toMediaCharacteristics$mapRoleFlag(roleFlags, mediaCharacteristicSet$iv, (trickPlayKey | 0x1b75196f) & (~trickPlayKey | ~460659055), MediaCharacteristic.TRICK_PLAY);
                // After the last test the set holds every characteristic whose mask matched,
                // iterating in EnumSet order rather than call order.
                break;
            case 2:
                roleFlags = ((Number)args[0]).intValue();
                EnumSet targetSet = (EnumSet)args[1];
                roleFlagMask$iv = ((Number)args[2]).intValue();
                characteristic = (MediaCharacteristic)args[3];
                // Adds the characteristic when every bit of the mask is set in the role flags.
                if (-1 - (-1 - roleFlags | -1 - roleFlagMask$iv) == roleFlagMask$iv) {
                    // Adding a characteristic that is already present leaves the EnumSet
                    // unchanged.
                    targetSet.add(characteristic);
                }
                break;
            default:
                // Ids with an unmatched remainder do nothing and return null.
                return null;
        }

        return mediaCharacteristicSet$iv;
    }
}
