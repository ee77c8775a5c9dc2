/*
 * Holds a descriptor's tag, length, identifier and provider avail id in public mutable fields.
 * Every getter, setter and toString passes a fixed numeric key to one private router, which
 * reduces it to a case and reads or writes a field there. Dispatch hands callers' keys to the same
 * router, so field access, accessors and dispatch all share one state.
 */
package com.sky.core.player.sdk.addon.scte35Parser;

import ij.DispatchKeys;
import ij.BitMaskSourceD;

import org.jetbrains.annotations.NotNull;

public final class AvailDescriptor implements SpliceDescriptor {

    // Routes each accessor by its key modulo the dispatch base.
    private Object routeAvailAccess(int routeNo, Object... varargs) {
        Object obj = null;
        int routeOffset = routeNo % (0xde86398d ^ DispatchKeys.key());
        // Write cases cast varargs[0] to the exact boxed type, so a wrong type throws
        // ClassCastException and an empty argument list throws ArrayIndexOutOfBoundsException; an
        // offset matching no case leaves obj null.
        switch (routeOffset) {
            case 1:
                obj = this.providerAvailId;
                break;
            case 2:
                this.descriptorLength = ((Byte) varargs[0]).byteValue();
                break;
            case 3:
                this.identifier = ((Integer) varargs[0]).intValue();
                break;
            case 4:
                this.providerAvailId = ((Integer) varargs[0]).intValue();
                break;
            case 5:
                this.spliceDescriptorTag = ((Byte) varargs[0]).byteValue();
                break;
            case 1930:
                obj = Byte.valueOf(this.descriptorLength);
                break;
            case 2234:
                obj = Integer.valueOf(this.identifier);
                break;
            case 3116:
                obj = Byte.valueOf(this.spliceDescriptorTag);
                break;
            case 6928:
                // Tag, length and identifier come through their getters and so re-enter this
                // router, while the provider id is read from the field; the length is widened to
                // int so it prints as a number.
                obj = "AvailDescriptor{descriptorTag=" + getSpliceDescriptorTag() + ", descriptorLength=" + ((int) getDescriptorLength()) + ", identifier=" + getIdentifier() + ", providerAvailId=" + this.providerAvailId + (char) (BitMaskSourceD.mask() ^ (~-915296848 & 0x43f0a94 | ~71240340 & 0xc971adb0));
                break;
        }
        return obj;
    }

    public byte spliceDescriptorTag;
    public byte descriptorLength;
    public int identifier;
    public int providerAvailId;

    @Override
    public byte getSpliceDescriptorTag() {
        // If the key reached no read case, the null result makes the unboxing throw
        // NullPointerException.
        return ((Byte) routeAvailAccess(272000)).byteValue();
    }

    public void setSpliceDescriptorTag(byte spliceDescriptorTag) {
        routeAvailAccess(492959, Byte.valueOf(spliceDescriptorTag));
    }

    @Override
    public byte getDescriptorLength() {
        return ((Byte) routeAvailAccess(733892)).byteValue();
    }

    public void setDescriptorLength(byte descriptorLength) {
        routeAvailAccess(575115, Byte.valueOf(descriptorLength));
    }

    @Override
    public int getIdentifier() {
        return ((Integer) routeAvailAccess(61986)).intValue();
    }

    public void setIdentifier(int identifier) {
        routeAvailAccess(507895, Integer.valueOf(identifier));
    }

    public final int getProviderAvailId() {
        return ((Integer) routeAvailAccess(343575)).intValue();
    }

    public final void setProviderAvailId(int providerAvailId) {
        routeAvailAccess(67225, Integer.valueOf(providerAvailId));
    }

    @Override
    @NotNull
    public String toString() {
        return (String) routeAvailAccess(679138);
    }

    @Override
    public Object dispatch(int routeNo, Object... varargs) {
        return routeAvailAccess(routeNo, varargs);
    }
}
