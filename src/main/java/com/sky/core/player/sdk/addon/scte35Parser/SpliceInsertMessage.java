/*
 * Wraps an optional splice insert payload as a message whose command type is fixed at
 * SPLICE_INSERT. Its accessors and toString send fixed keys to a private router, and any reduced
 * key the router does not handle is handed to the superclass dispatch. This class therefore owns
 * only its payload, type and text form.
 */
package com.sky.core.player.sdk.addon.scte35Parser;

import ij.DispatchKeys;
import ij.SpliceCommandType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SpliceInsertMessage extends AbstractScte35Message {
    // Routes each accessor by its key modulo the dispatch base; unknown keys go to the superclass.
    private Object routeSpliceInsertAccess(int routeNo, Object... varargs) {
        Object obj = null;
        int routeOffset = routeNo % (0xde86398d ^ DispatchKeys.key());
        switch (routeOffset) {
            case 2:
                obj = this.spliceInsert;
                break;
            case 3:
                this.spliceInsert = (SpliceInsert) varargs[0];
                break;
            case 3287:
                obj = this.type;
                break;
            case 6928:
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("SpliceInsert{spliceInsert=");
                // A null payload prints as not set, otherwise the payload's own toString text is
                // used; the superclass text follows after a comma.
                Object part = this.spliceInsert == null ? "not set" : this.spliceInsert;
                stringBuilder.append(part);
                stringBuilder.append(", ");
                part = super.toString();
                stringBuilder.append((String) part);
                stringBuilder.append((char) (~655583040 & 0x2713673d | ~655583037 & 0x27136740));
                obj = stringBuilder.toString();
                break;
            default:
                // The already reduced offset, not the caller's original key, is what the
                // superclass receives.
                return super.dispatch(routeOffset, varargs);
        }
        return obj;
    }

    @NotNull
    public final SpliceCommandType type = SpliceCommandType.SPLICE_INSERT;
    @Nullable
    public SpliceInsert spliceInsert;

    @Nullable
    public final SpliceInsert getSpliceInsert() {
        return (SpliceInsert) routeSpliceInsertAccess(395859);
    }

    public final void setSpliceInsert(@Nullable SpliceInsert spliceInsert) {
        // The cast to Object keeps the payload, even when null, as the single vararg read at
        // varargs[0].
        routeSpliceInsertAccess(642337,(Object) spliceInsert);
    }

    @Override
    @NotNull
    public SpliceCommandType getType() {
        return (SpliceCommandType) routeSpliceInsertAccess(384206);
    }

    @Override
    @NotNull
    public String toString() {
        return (String) routeSpliceInsertAccess(14397, new Object[0]);
    }

    @Override
    public Object dispatch(int route, Object... params) {
        return routeSpliceInsertAccess(route, params);
    }
}
