/*
 * Represents a message with no payload whose command type is fixed at SPLICE_NULL. Its getType and
 * toString pass fixed keys to a private router that handles only the type read and the text form,
 * and hands every other reduced key to the superclass dispatch.
 */
package com.sky.core.player.sdk.addon.scte35Parser;

import ij.DispatchKeys;
import ij.SpliceCommandType;
import ij.ConstantSourceZeta;

import org.jetbrains.annotations.NotNull;

public final class SpliceNullMessage extends AbstractScte35Message {
    // Routes each accessor by its key modulo the dispatch base; unknown keys go to the superclass.
    private Object routeSpliceNullAccess(int routeNo, Object... varargs) {
        Object obj = null;
        int routeOffset = routeNo % (0xde86398d ^ DispatchKeys.key());
        switch (routeOffset) {
            case 3287:
                obj = this.type;
                break;
            case 6928:
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("SpliceNullMessage{");
                // The body is just the superclass's toString, followed by a closing character
                // computed at runtime from ConstantSourceZeta.
                stringBuilder.append(super.toString());
                int key = ConstantSourceZeta.constant();
                stringBuilder.append((char) (key ^ 0xa226db5a));
                obj = stringBuilder.toString();
                break;
            default:
                // Passes the reduced offset, not the original key.
                return super.dispatch(routeOffset, varargs);
        }
        return obj;
    }

    @NotNull
    public final SpliceCommandType type = SpliceCommandType.SPLICE_NULL;

    @Override
    @NotNull
    public SpliceCommandType getType() {
        return (SpliceCommandType) routeSpliceNullAccess(668028);
    }

    @Override
    @NotNull
    public String toString() {
        return (String) routeSpliceNullAccess(96556);
    }

    @Override
    public Object dispatch(int routeNo, Object... varargs) {
        return routeSpliceNullAccess(routeNo, varargs);
    }
}
