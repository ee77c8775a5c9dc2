/*
 * Holds a tag byte and a PTS offset, with each accessor method routed through one private switch
 * keyed by an int. Every getter, setter and toString passes a fixed key plus boxed arguments. The
 * key is reduced modulo a value from DispatchKeys XORed with a constant, and the remainder picks
 * which field is read or written. dispatch exposes the same switch to outside callers.
 */
package com.sky.core.player.sdk.addon.scte35Parser.data;

import ij.DispatchKeys;

import org.jetbrains.annotations.NotNull;

public final class Component {
    public byte tag;
    public long ptsOffset;

    // Routes field access by key, reduced modulo the shared dispatch key.
    private Object accessState(int key, Object... o) {
        // Remainders 1 to 4 read or write a field, and 6928 builds the text form. The setter cases
        // cast o[0] to the boxed type, so an argument of the wrong type throws ClassCastException.
        // Any other remainder returns null.
        switch (key % (DispatchKeys.getKey() ^ 0xde86398d)) {
            case 2:
                return Byte.valueOf(this.tag);
            case 4:
                this.tag = ((Byte) o[0]).byteValue();
                return null;
            case 1:
                return Long.valueOf(this.ptsOffset);
            case 3:
                this.ptsOffset = ((Long) o[0]).longValue();
                return null;
            case 6928:
                return "Component{tag=" + this.tag + ", ptsOffset=" + this.ptsOffset + '}';
            default:
                return null;
        }
    }

    public final byte getTag() {
        return ((Byte) accessState(590053, new Object[0])).byteValue();
    }

    public final void setTag(byte value) {
        accessState(664745, Byte.valueOf(value));
    }

    public final long getPtsOffset() {
        return ((Long) accessState(112036, new Object[0])).longValue();
    }

    public final void setPtsOffset(long value) {
        accessState(433205, Long.valueOf(value));
    }

    @Override
    @NotNull
    public String toString() {
        return (String) accessState(328095, new Object[0]);
    }

    public Object dispatch(int key, Object... args) {
        return accessState(key, args);
    }
}
