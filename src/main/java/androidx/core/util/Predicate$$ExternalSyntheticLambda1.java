/*
 * Implements Predicate with one class whose test is chosen by an integer id. Id 0 checks for null.
 * Id 1 and every other id hand the input to one of two lambda bodies in IntentSanitizer.Builder,
 * and the default branch first casts the input to Uri. The and, negate and or methods ignore the
 * id and use the interface defaults.
 */
package androidx.core.util;

import android.net.Uri;

import androidx.core.content.IntentSanitizer;

public final class Predicate$$ExternalSyntheticLambda1 implements Predicate
{
    /**
     * Fixed at construction and read on every test call to pick the branch.
     */
    public final int $r8$classId;

    public Predicate$$ExternalSyntheticLambda1(int classId) {
        this.$r8$classId = classId;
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
        // Case 0 has no body, so it falls out of the switch to the null check below. Any id other
        // than 0 or 1 takes the default branch, where a non-Uri input fails the cast.
        switch (this.$r8$classId) {
            default: {
                return IntentSanitizer.Builder.$r8$lambda$7_PLI9sHfa_phUU_wfc7c0K0hj4((Uri)object);
            }
            case 1: {
                return IntentSanitizer.Builder.$r8$lambda$JqtzG9U86Ag945qpBJ8rYic8JJ4(object);
            }
            case 0: 
        }
        return Predicate.isNull(object);
    }
}
