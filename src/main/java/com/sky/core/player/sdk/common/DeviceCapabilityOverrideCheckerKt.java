/*
 * Classifies the running device from a Context as Fire TV, Android TV or plain Android, and
 * derives the cached device-capability file for that type inside the app's files directory. Each
 * public method, including each access$ variant, forwards its Context to dispatch with a fixed id.
 * dispatch picks a branch from that id modulo a key read at run time. The file branch calls
 * currentDeviceType, then maps the enum through WhenMappings to choose a file name.
 */
package com.sky.core.player.sdk.common;

import android.content.Context;

import com.sky.core.player.sdk.util.ContextExtensionsKt;

import ij.BitMaskSourceC;
import ij.ConstantSourceBeta;
import ij.DispatchKeys;

import java.io.File;

import kotlin.NoWhenBranchMatchedException;

public final class DeviceCapabilityOverrideCheckerKt {
    /**
     * Same forwarding as currentDeviceType, kept public for callers that reach it under this name.
     */
    public static final DeviceType access$currentDeviceType(Context $this$currentDeviceType) {
        return (DeviceType)dispatch(642335, $this$currentDeviceType);
    }

    public static final File access$getCachedDeviceCapabilityListFile(Context $this$getCachedDeviceCapabilityListFile) {
        return (File)dispatch(448142, $this$getCachedDeviceCapabilityListFile);
    }

    public static final DeviceType currentDeviceType(Context $this$currentDeviceType) {
        return (DeviceType)dispatch(373453, $this$currentDeviceType);
    }

    public static final File getCachedDeviceCapabilityListFile(Context $this$getCachedDeviceCapabilityListFile) {
        return (File)dispatch(515365, $this$getCachedDeviceCapabilityListFile);
    }

    // Routes each call by its id; the id modulo a runtime key selects the branch.
    public static Object dispatch(int $$func_id, Object... args) {
        Object result;
        switch($$func_id % (0xde86398d ^ DispatchKeys.value())) {
            case 1:
                result = currentDeviceType((Context)args[0]);
                break;
            case 2:
                result = getCachedDeviceCapabilityListFile((Context)args[0]);
                break;
            case 3: {
                Context context = (Context)args[0];
                // Fire TV is tested first, so a device that passes both checks is FIRETV; a device
                // that passes neither falls back to ANDROID.
                result = ContextExtensionsKt.isDeviceFireTV(context) ? DeviceType.FIRETV
                        : ContextExtensionsKt.isDeviceAndroidTv(context) ? DeviceType.ANDROIDTV : DeviceType.ANDROID;
                break;
            }
            case 4: {
                Context context = (Context)args[0];
                File filesDir = context.getFilesDir();
                DeviceType deviceType = currentDeviceType(context);
                // WhenMappings turns the enum ordinal into a fixed case number, so the switch
                // below does not depend on the declared order of DeviceType.
                int mapped = WhenMappings.$EnumSwitchMapping$0[deviceType.ordinal()];
                String fileName;
                switch(mapped) {
                    case 1:
                        fileName = "androidtv_device_capabilities";
                        break;
                    default: {
                        int betaKey = ConstantSourceBeta.value();
                        int fireTvMask = (0x697aa76f | 0x61220b1f) & (~1769645935 | ~1629621023);
                        // The other two outcomes are compared against values built from runtime
                        // key sources; a mapped value matching neither throws
                        // NoWhenBranchMatchedException rather than picking a default file.
                        if (mapped != (~fireTvMask & betaKey | ~betaKey & fireTvMask)) {
                            int sourceKey = BitMaskSourceC.value();
                            int androidMask = 0x599981b5 ^ 0x1bb291dc;
                            if (mapped != (~androidMask & sourceKey | ~sourceKey & androidMask)) {
                                throw new NoWhenBranchMatchedException();
                            }
                            fileName = "android_device_capabilities";
                            break;
                        }
                        fileName = "firetv_device_capabilities";
                        break;
                    }
                }
                // Only builds the path; nothing here creates, reads or checks the file.
                result = new File(filesDir, fileName);
                break;
            }
            // An id whose remainder matches no case returns null, and the wrappers' casts pass
            // that null through unchanged.
            default:
                return null;
        }
        return result;
    }

    /**
     * Filled once when the class initialises: each DeviceType ordinal indexes its case number,
     * with ANDROIDTV at 1, FIRETV at 2 and ANDROID at 3.
     */
    public static final class WhenMappings {
        public static final int[] $EnumSwitchMapping$0;

        static {
            int[] mapping = new int[DeviceType.values().length];
            mapping[DeviceType.ANDROIDTV.ordinal()] = 1;
            mapping[DeviceType.FIRETV.ordinal()] = 2;
            mapping[DeviceType.ANDROID.ordinal()] = 3;
            $EnumSwitchMapping$0 = mapping;
        }
    }
}
