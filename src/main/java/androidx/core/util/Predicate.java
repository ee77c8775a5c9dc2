/*
 * Functional interface with the same shape as java.util.function.Predicate: test is the only
 * abstract method, and the static and default methods build composite predicates. isEqual and
 * negate return the id-switched classes in this package with id 0, whose test methods land on
 * isNull, isEqualTo or testNegated defined here. and and or return lambdas over both operands.
 */
package androidx.core.util;

import android.annotation.SuppressLint;

import java.util.Objects;

@SuppressLint("UnknownNullness")
public interface Predicate<T> {
    static boolean isEqualTo(Object object, Object object2) {
        return object.equals(object2);
    }

    static boolean isNull(Object object) {
        return object == null;
    }

    public static boolean testNegated(Predicate predicate, Object object) {
        return !predicate.test(object);
    }

    @SuppressLint(value={"MissingNullability"})
    public static <T> Predicate<T> isEqual(@SuppressLint(value={"MissingNullability"}) Object object) {
        // A null target needs a null check instead of equals, because isEqualTo would call equals
        // on null.
        if (object == null) {
            return new Predicate$$ExternalSyntheticLambda1(0);
        }
        return new Predicate$$ExternalSyntheticLambda2(object, 0);
    }

    @SuppressLint(value={"MissingNullability"})
    public static <T> Predicate<T> not(@SuppressLint(value={"MissingNullability"}) Predicate<? super T> predicate) {
        // A null argument fails here with NullPointerException instead of later at test time.
        Objects.requireNonNull(predicate);
        // Delegates to the argument's own negate, so overridden negate methods are honoured.
        return (Predicate<T>) predicate.negate();
    }

    @SuppressLint(value={"MissingNullability"})
    default public Predicate<T> and(@SuppressLint(value={"MissingNullability"}) Predicate<? super T> predicate) {
        Objects.requireNonNull(predicate);
        // Short-circuits, so the argument is not tested when this predicate returns false.
        return object -> test(object) && predicate.test(object);
    }

    @SuppressLint(value={"MissingNullability"})
    default public Predicate<T> negate() {
        return new Predicate$$ExternalSyntheticLambda4(this, 0);
    }

    @SuppressLint(value={"MissingNullability"})
    default public Predicate<T> or(@SuppressLint(value={"MissingNullability"}) Predicate<? super T> predicate) {
        Objects.requireNonNull(predicate);
        // Short-circuits, so the argument is skipped when this predicate returns true.
        return object -> test(object) || predicate.test(object);
    }

    public boolean test(T t);
}
