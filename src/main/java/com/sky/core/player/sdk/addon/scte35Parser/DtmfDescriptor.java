/*
 * Holds a descriptor's tag, length, identifier, preroll, count and a nullable byte array in public
 * mutable fields. Each accessor and toString passes a fixed numeric key to one private router that
 * reads or writes the matching field, and dispatch lets callers reach the same router directly.
 * The count and the array are set independently, so a count of 3 can sit beside an array of any
 * length.
 */
package com.sky.core.player.sdk.addon.scte35Parser;

import ij.DispatchKeys;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DtmfDescriptor implements SpliceDescriptor {
    // Routes each accessor by its key modulo the dispatch base.
    private Object routeDtmfAccess(int routeNo, Object... varargs) {
        Object obj = null;
        int routeOffset = routeNo % (0xde86398d ^ DispatchKeys.key());
        // Write cases cast varargs[0] to the exact boxed type, so a mismatched type throws
        // ClassCastException; an offset that matches no case returns null, which the primitive
        // getters then fail to unbox with NullPointerException.
        switch (routeOffset) {
            case 1:
                obj = this.dtmfBytes;
                break;
            case 2:
                obj = Byte.valueOf(this.dtmfCount);
                break;
            case 3:
                obj = Byte.valueOf(this.preroll);
                break;
            case 4:
                this.descriptorLength = ((Byte) varargs[0]).byteValue();
                break;
            case 5:
                // The array is stored as passed, not copied, and the read case returns that same
                // reference, so later changes by the caller show through this descriptor.
                this.dtmfBytes = (byte[]) varargs[0];
                break;
            case 6:
                this.dtmfCount = ((Byte) varargs[0]).byteValue();
                break;
            case 7:
                this.identifier = ((Integer) varargs[0]).intValue();
                break;
            case 8:
                this.preroll = ((Byte) varargs[0]).byteValue();
                break;
            case 9:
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
                // Tag, length and identifier come through the getters and re-enter this router;
                // preroll and count are read straight from the fields.
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("DtmfDescriptor{descriptorTag=");
                stringBuilder.append(getSpliceDescriptorTag());
                stringBuilder.append(", descriptorLength=");
                stringBuilder.append(getDescriptorLength());
                stringBuilder.append(", identifier=");
                stringBuilder.append(getIdentifier());
                stringBuilder.append(", preroll=");
                stringBuilder.append(this.preroll);
                stringBuilder.append(", dtmfCount=");
                stringBuilder.append(this.dtmfCount);
                stringBuilder.append(", dtmfBytes=");
                // A null array prints "not set". Otherwise the array is printed as its byte
                // values.
                Object bytesOrPlaceholder = this.dtmfBytes == null ? "not set" : Arrays.toString(this.dtmfBytes);
                // Arrays.toString prints bytes as signed values, so an array holding 0x31 and 0xFF
                // prints as [49, -1].
                stringBuilder.append(bytesOrPlaceholder);
                stringBuilder.append((char) ((0x79f2106b | 0x54f1280e) & (~2045907051 | ~1425090574) ^ 0x2d033818));
                obj = stringBuilder.toString();
                break;
        }
        return obj;
    }

    public byte spliceDescriptorTag;
    public byte descriptorLength;
    public int identifier;
    public byte preroll;
    public byte dtmfCount;
    /**
     * Null until set; toString tolerates null, but a caller of getDtmfBytes must check for it.
     */
    @Nullable
    public byte[] dtmfBytes;

    @Override
    public byte getSpliceDescriptorTag() {
        return ((Byte) routeDtmfAccess(660388)).byteValue();
    }

    public void setSpliceDescriptorTag(byte spliceDescriptorTag) {
        routeDtmfAccess(388397, Byte.valueOf(spliceDescriptorTag));
    }

    @Override
    public byte getDescriptorLength() {
        return ((Byte) routeDtmfAccess(330566)).byteValue();
    }

    public void setDescriptorLength(byte descriptorLength) {
        routeDtmfAccess(515365, Byte.valueOf(descriptorLength));
    }

    @Override
    public int getIdentifier() {
        return ((Integer) routeDtmfAccess(719258)).intValue();
    }

    public void setIdentifier(int identifier) {
        routeDtmfAccess(552713, Integer.valueOf(identifier));
    }

    public final byte getPreroll() {
        // Preroll is a signed byte, so a stored value of 0xC8 reads back as -56; the count behaves
        // the same way.
        return ((Byte) routeDtmfAccess(380922)).byteValue();
    }

    public final void setPreroll(byte preroll) {
        routeDtmfAccess(14946, Byte.valueOf(preroll));
    }

    public final byte getDtmfCount() {
        return ((Byte) routeDtmfAccess(194196)).byteValue();
    }

    public final void setDtmfCount(byte dtmfCount) {
        routeDtmfAccess(545243, Byte.valueOf(dtmfCount));
    }

    @Nullable
    public final byte[] getDtmfBytes() {
        return (byte[]) routeDtmfAccess(717025);
    }

    public final void setDtmfBytes(@Nullable  byte[] dtmfBytes) {
        // The array, possibly null, is wrapped explicitly so the write case finds it, or null, at
        // varargs[0].
        routeDtmfAccess(425738, new Object[]{dtmfBytes});
    }

    @Override
    @NotNull
    public String toString() {
        return (String) routeDtmfAccess(156308);
    }

    @Override
    public Object dispatch(int routeNo, Object... varargs) {
        return routeDtmfAccess(routeNo, varargs);
    }
}
