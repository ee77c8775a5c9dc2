/*
 * Produces a string on demand: getString sends selector 2 to a dispatcher, which combines two
 * fixed masks with runtime key values and passes the resulting pair of 16-bit keys to
 * TimedMetaData.decode.
 */
package sky.wrapper.tv.web;

import ij.TimedMetaData;
import ij.DispatchKeys;

public class QueryString {
    public static String getString() {
        return (String) dispatchQueryString(2);
    }

    // The selector is reduced by a runtime key to pick the branch to run.
    public static Object dispatchQueryString(int id, Object... args) {
        int branch = id % (0xde86398d ^ DispatchKeys.seed());
        switch (branch) {
            case 2:
                int firstMaskBase = 0x389b6383 ^ 0x47471c50;
                int firstMask = ~2145138826 & firstMaskBase | ~firstMaskBase & 0x7fdc388a;
                int secondMaskBase = 0x877622c ^ 0xc363e6;
                int secondMask = ~146045514 & secondMaskBase | ~secondMaskBase & 0x8b47a4a;
                int firstSeed = DispatchKeys.seed();
                int secondSeed = DispatchKeys.seed();
                // Both key expressions are XORs, each of a runtime seed with a fixed mask, cut to
                // 16 bits; seed() is called twice, so the two keys depend on whatever each call
                // returns.
                return TimedMetaData.decode("",
                        (short) ((firstSeed | firstMask) & (~firstSeed | ~firstMask)),
                        (short) (~secondMask & secondSeed | ~secondSeed & secondMask));
            default:
                return null;
        }
    }
}
