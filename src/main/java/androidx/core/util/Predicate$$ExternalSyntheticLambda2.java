/*
 * Predicate that holds one captured object, f$0, and an integer id that picks the test. Id 0 calls
 * f$0.equals on the input, and id 1 compares f$0 as a String with the input. Any other id passes
 * f$0 as a UriMatcher and the input as a Uri to a lambda in UriMatcherCompat. The combinators use
 * the interface defaults.
 */
package androidx.core.util;

import android.content.UriMatcher;
import android.net.Uri;

import androidx.core.content.UriMatcherCompat;

public final class Predicate$$ExternalSyntheticLambda2 implements Predicate
{
    public final int $r8$classId;
    /**
     * Its expected type depends on the id; ids 0 and 1 call equals on it, so it must be non-null
     * there.
     */
    public final Object f$0;

    public Predicate$$ExternalSyntheticLambda2(Object object, int classId) {
        this.$r8$classId = classId;
        this.f$0 = object;
    }

    @Override
    public final Predicate and(Predicate predicate) {
        switch (this.$r8$classId) {
        }
        return Predicate.super.and(predicate);
    }

    @Override
    public final Predicate negate() {
        switch (this.$r8$classId) {
        }
        return Predicate.super.negate();
    }

    @Override
    public final Predicate or(Predicate predicate) {
        switch (this.$r8$classId) {
        }
        return Predicate.super.or(predicate);
    }

    @Override
    public final boolean test(Object object) {
        // Case 0 falls through to isEqualTo after the switch, so equality is decided by f$0's own
        // equals.
        switch (this.$r8$classId) {
            default: {
                return UriMatcherCompat.$r8$lambda$ak8EzdVzS74T_K7b7pKPTuokBDk((UriMatcher)this.f$0, (Uri)object);
            }
            case 1: {
                return ((String)this.f$0).equals((String)object);
            }
            case 0: 
        }
        return Predicate.isEqualTo(this.f$0, object);
    }
}
