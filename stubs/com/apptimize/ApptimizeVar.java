// Stand-in for the Apptimize SDK's ApptimizeVar (an A/B-testing service; the SDK is not served).
package com.apptimize;

/**
 * A dynamic variable of an experiment. No experiment service runs here, so each variable keeps
 * the default value the app gives it.
 */
public class ApptimizeVar<T> {

    private final T defaultValue;

    private ApptimizeVar(T defaultValue) {
        this.defaultValue = defaultValue;
    }

    public static ApptimizeVar<Integer> createInteger(String name, Integer defaultValue) {
        return new ApptimizeVar<>(defaultValue);
    }

    public static ApptimizeVar<Boolean> createBoolean(String name, Boolean defaultValue) {
        return new ApptimizeVar<>(defaultValue);
    }

    public T value() {
        return defaultValue;
    }
}
