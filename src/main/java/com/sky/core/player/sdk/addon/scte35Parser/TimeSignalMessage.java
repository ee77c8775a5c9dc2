/*
 * Carries an optional splice time as a message whose command type is fixed at TIME_SIGNAL.
 * Accessors and toString send fixed keys to a private router that owns the time field, the type
 * and the text form, and passes every other reduced key on to the superclass dispatch.
 */
package com.sky.core.player.sdk.addon.scte35Parser;

import ij.DispatchKeys;
import ij.SpliceCommandType;
import ij.BitMaskSourceE;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TimeSignalMessage extends AbstractScte35Message {
    // Routes each accessor by its key modulo the dispatch base; unknown keys go to the superclass.
    private Object routeTimeSignalAccess(int routeNo, Object... varargs) {
        Object obj = null;
        int routeOffset = routeNo % (0xde86398d ^ DispatchKeys.key());
        switch (routeOffset) {
            case 2:
                obj = this.spliceTime;
                break;
            case 3:
                // The time object is stored by reference, so later changes through the caller's
                // SpliceTime show up here.
                SpliceTime spliceTime = (SpliceTime) varargs[0];
                this.spliceTime = spliceTime;
                break;
            case 3287:
                obj = this.type;
                break;
            case 6928:
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("TimeSignal{time=");
                // A null time prints as not set; otherwise the SpliceTime's toString text is
                // nested inside, and the superclass text follows a comma.
                Object timeOrPlaceholder = this.spliceTime == null ? "not set" : this.spliceTime;
                stringBuilder.append(timeOrPlaceholder);
                stringBuilder.append(", ");
                String superString = super.toString();
                stringBuilder.append(superString);
                stringBuilder.append((char) (BitMaskSourceE.mask() ^ (0xc07a45 | 0x4a58faf1) & (~12614213 | ~1247345393)));
                obj = stringBuilder.toString();
                break;
            default:
                // Receives the reduced offset, not the original key.
                return super.dispatch(routeOffset, varargs);
        }
        return obj;
    }

    @NotNull
    public final SpliceCommandType type = SpliceCommandType.TIME_SIGNAL;
    @Nullable
    public SpliceTime spliceTime;

    @Nullable
    public final SpliceTime getSpliceTime() {
        return (SpliceTime) routeTimeSignalAccess(351045);
    }

    public final void setSpliceTime(@Nullable SpliceTime value) {
        // The value is wrapped as the single vararg, so passing null clears the field.
        routeTimeSignalAccess(126976, value);
    }

    @Override
    @NotNull
    public SpliceCommandType getType() {
        return (SpliceCommandType) routeTimeSignalAccess(555993);
    }

    @Override
    @NotNull
    public String toString() {
        return (String) routeTimeSignalAccess(552165, new Object[0]);
    }

    @Override
    public Object dispatch(int routeNo, Object... varargs) {
        return routeTimeSignalAccess(routeNo, varargs);
    }
}
