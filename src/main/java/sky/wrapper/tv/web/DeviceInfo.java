/*
 * Mutable holder of nullable device and container attributes, with one accessor pair per field.
 * Every getter and setter sends a fixed integer selector to dispatchFieldAccess, which reduces it
 * by the runtime key to a case. Cases 1–10 read a field and cases 11–20 write one; the public
 * dispatch method opens the same path to outside callers. The fields are public, so code can also
 * bypass the accessors and touch them directly.
 */
package sky.wrapper.tv.web;

import androidx.compose.runtime.internal.StabilityInferred;

import ij.DispatchKeys;

import org.jetbrains.annotations.Nullable;

/**
 * The Compose stability annotation and the $stable constant are metadata that the Compose runtime
 * reads to decide whether instances can be treated as stable.
 */
@StabilityInferred(parameters = 0)
public final class DeviceInfo {
    public static final int $stable = 8;
    @Nullable
    public String containerVersion;
    @Nullable
    public String deviceBrand;
    @Nullable
    public String deviceFullModel;
    @Nullable
    public String deviceFullVersion;
    @Nullable
    public String deviceManufacturer;
    @Nullable
    public String deviceModel;
    @Nullable
    public String deviceVersion;
    @Nullable
    public Boolean isFire;
    @Nullable
    public String uniqueDeviceId;
    @Nullable
    public String versionCoreSDK;

    // The selector is reduced by a runtime key to pick the field to read or write.
    private Object dispatchFieldAccess(int id, Object... args) {
        int branch = id % (0xde86398d ^ DispatchKeys.seed());
        switch (branch) {
            case 1: return this.containerVersion;
            case 2: return this.deviceBrand;
            case 3: return this.deviceFullModel;
            case 4: return this.deviceFullVersion;
            case 5: return this.deviceManufacturer;
            case 6: return this.deviceModel;
            case 7: return this.deviceVersion;
            case 8: return this.uniqueDeviceId;
            case 9: return this.versionCoreSDK;
            case 10: return this.isFire;
            // Each write case reads args[0], so it needs at least one argument of the field's
            // type; a missing argument throws ArrayIndexOutOfBoundsException and a wrong type
            // throws ClassCastException.
            case 11:
                this.containerVersion = (String) args[0];
                return null;
            case 12:
                this.deviceBrand = (String) args[0];
                return null;
            case 13:
                this.deviceFullModel = (String) args[0];
                return null;
            case 14:
                this.deviceFullVersion = (String) args[0];
                return null;
            case 15:
                this.deviceManufacturer = (String) args[0];
                return null;
            case 16:
                this.deviceModel = (String) args[0];
                return null;
            case 17:
                this.deviceVersion = (String) args[0];
                return null;
            case 18:
                this.isFire = (Boolean) args[0];
                return null;
            case 19:
                this.uniqueDeviceId = (String) args[0];
                return null;
            case 20:
                this.versionCoreSDK = (String) args[0];
                return null;
            // An unmatched selector returns null, which a getter cannot tell apart from a field
            // that was never set.
            default:
                return null;
        }
    }

    @Nullable
    public final String getContainerVersion() {
        // The getter passes no arguments, so it relies on its selector reducing to a read case;
        // the result is cast back to String.
        return (String) dispatchFieldAccess(418265);
    }

    @Nullable
    public final String getDeviceBrand() {
        return (String) dispatchFieldAccess(112037);
    }

    @Nullable
    public final String getDeviceFullModel() {
        return (String) dispatchFieldAccess(418267);
    }

    @Nullable
    public final String getDeviceFullVersion() {
        return (String) dispatchFieldAccess(492958);
    }

    @Nullable
    public final String getDeviceManufacturer() {
        return (String) dispatchFieldAccess(82164);
    }

    @Nullable
    public final String getDeviceModel() {
        return (String) dispatchFieldAccess(440677);
    }

    @Nullable
    public final String getDeviceVersion() {
        return (String) dispatchFieldAccess(67228);
    }

    @Nullable
    public final String getUniqueDeviceId() {
        return (String) dispatchFieldAccess(231547);
    }

    @Nullable
    public final String getVersionCoreSDK() {
        return (String) dispatchFieldAccess(306238);
    }

    @Nullable
    public final Boolean isFire() {
        // Returns the boxed value, so callers must handle null before unboxing.
        return (Boolean) dispatchFieldAccess(7479);
    }

    /**
     * Setters ignore the dispatcher's return value, which every write case sets to null.
     */
    public final void setContainerVersion(@Nullable String value) {
        dispatchFieldAccess(231550, value);
    }

    public final void setDeviceBrand(@Nullable String value) {
        dispatchFieldAccess(141923, value);
    }

    public final void setDeviceFullModel(@Nullable String value) {
        dispatchFieldAccess(67234, value);
    }

    public final void setDeviceFullVersion(@Nullable String value) {
        dispatchFieldAccess(455623, value);
    }

    public final void setDeviceManufacturer(@Nullable String value) {
        dispatchFieldAccess(739446, value);
    }

    public final void setDeviceModel(@Nullable String value) {
        dispatchFieldAccess(261431, value);
    }

    public final void setDeviceVersion(@Nullable String value) {
        dispatchFieldAccess(582599, value);
    }

    public final void setFire(@Nullable Boolean value) {
        dispatchFieldAccess(328654, value);
    }

    public final void setUniqueDeviceId(@Nullable String value) {
        dispatchFieldAccess(530318, value);
    }

    public final void setVersionCoreSDK(@Nullable String value) {
        dispatchFieldAccess(179276, value);
    }

    public Object dispatch(int id, Object... args) {
        // Because args is already an Object[], Java passes it through as the varargs array rather
        // than wrapping it, so callers' arguments reach the switch unchanged.
        return dispatchFieldAccess(id, args);
    }
}
