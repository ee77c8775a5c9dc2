/*
 * Predicate wrapping another predicate held in f$0. Predicate.negate builds it with id 0, which
 * inverts the wrapped result. Any other id treats f$0 as a java.util.function.Predicate and tests
 * the input as a ClipData.Item without negation. Every branch of and, or and negate reaches the
 * interface default, so negating a negation wraps again instead of unwrapping.
 */
package androidx.core.util;

import android.content.ClipData;

public final class Predicate$$ExternalSyntheticLambda4 implements Predicate
{
    public final int $r8$classId;
    /**
     * For id 0 this is an androidx Predicate; for other ids it is a java.util.function.Predicate.
     */
    public final Object f$0;

    public Predicate$$ExternalSyntheticLambda4(Object object, int classId) {
        this.$r8$classId = classId;
        this.f$0 = object;
    }

    @Override
    public final Predicate and(Predicate predicate) {
        switch (this.$r8$classId) {
            default: {
                return Predicate.super.and(predicate);
            }
            case 0: 
        }
        return Predicate.super.and(predicate);
    }

    @Override
    public final Predicate negate() {
        switch (this.$r8$classId) {
            default: {
                return Predicate.super.negate();
            }
            case 0: 
        }
        return Predicate.super.negate();
    }

    @Override
    public final Predicate or(Predicate predicate) {
        switch (this.$r8$classId) {
            default: {
                return Predicate.super.or(predicate);
            }
            case 0: 
        }
        return Predicate.super.or(predicate);
    }

    @Override
    public final boolean test(Object object) {
        // Example: with id 0 wrapping an isNull predicate, test(null) returns false and test("x")
        // returns true.
        switch (this.$r8$classId) {
            default: {
                return ((java.util.function.Predicate)this.f$0).test((ClipData.Item)object);
            }
            case 0: 
        }
        return Predicate.testNegated((Predicate)this.f$0, object);
    }
}
