/*
 * Checks whether a deeplink string, once URL-decoded with a charset name built at runtime, parses
 * as a URL that has a query part; the public entry passes selector 1 to a dispatcher that does the
 * check and returns a boxed Boolean.
 */
package sky.wrapper.tv.util;

import ij.StringDecoder;
import ij.DispatchKeys;
import ij.BitMaskSourceE;

import java.net.URL;
import java.net.URLDecoder;

import org.jetbrains.annotations.Nullable;

public final class DeeplinkCheckerKt {
    public static final boolean isValidDeeplinkFormat(@Nullable String deeplink) {
        return ((Boolean) dispatchDeeplinkCheck(1, deeplink)).booleanValue();
    }

    // The selector is reduced by a runtime key to pick the branch to run.
    @Nullable
    public static Object dispatchDeeplinkCheck(int id, Object... args) {
        int branch = id % (0xde86398d ^ DispatchKeys.seed());
        if (branch != 1) {
            return null;
        }
        String deeplink = (String) args[0];
        boolean valid = true;
        int maskBase = 0x6922365a ^ 0x511ea4f3;
        int mask = ~-943515240 & maskBase | ~maskBase & 0xc7c31998;
        int sourceMask = BitMaskSourceE.mask();
        // Name of the charset used to decode the deeplink.
        String charsetName = StringDecoder.decode("", (short) ((sourceMask | mask) & (~sourceMask | ~mask)));
        try {
            String decoded = URLDecoder.decode(deeplink, charsetName);
            // A decoded URL ending in ?a=1 keeps the result true; one with no ? part has a null
            // query and gives false.
            if (new URL(decoded).getQuery() == null) {
                valid = false;
            }
        } catch (Throwable th) {
            // A failed decode or parse leaves the result true unless the input itself was null.
            if (deeplink == null) {
                valid = false;
            }
        }
        return Boolean.valueOf(valid);
    }
}
