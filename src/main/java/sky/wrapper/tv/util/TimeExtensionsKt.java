package sky.wrapper.tv.util;

import ij.DispatchKeys;

import java.util.concurrent.TimeUnit;

public final class TimeExtensionsKt {
    public static final long toSeconds(long millis) {
        return ((Long) dispatchToSeconds(597521, Long.valueOf(millis))).longValue();
    }

    // The selector is reduced by a runtime key to pick the branch to run.
    public static Object dispatchToSeconds(int id, Object... args) {
        int branch = id % (0xde86398d ^ DispatchKeys.seed());
        switch (branch) {
            case 1:
                return Long.valueOf(TimeUnit.MILLISECONDS.toSeconds(((Long) args[0]).longValue()));
            default:
                return null;
        }
    }
}
