package com.sky.clientlib.event;

import ij.BitMaskSourceA;
import ij.BitMaskSourceE;
import ij.CharCodec;
import ij.CodePointReader;
import ij.StringDecoder;

public final class BuildConfig {
    public static final String BUILD_TYPE;
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME;

    // Both string values are decoded from their encoded form when the class loads
    static {
        int mask = (0x3c0ed189 | 0xc3f126f6) & (~1007604105 | ~-1007606026);
        int seed = BitMaskSourceE.value();
        short keyShift = (short) ((seed | mask) & (~seed | ~mask));
        short keyOffset = (short) (BitMaskSourceE.value() ^ (0x5d1c30b9 ^ 0xa2e3c7d2));
        int[] codePoints = new int["\u001e+*k2+:o&0.+5<53-y2D4>E".length()];
        CodePointReader reader = new CodePointReader("\u001e+*k2+:o&0.+5<53-y2D4>E");
        int count = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            codePoints[count] = codec.fromIndex(codec.toIndex(codePoint) - (keyShift + count) - keyOffset);
            count = (count & 1) + (count | 1);
        }
        LIBRARY_PACKAGE_NAME = new String(codePoints, 0, count);
        int typeSeed = BitMaskSourceA.value();
        int typeMask = 0x4741f043 ^ 0xe9018d0e;
        int typeOffsetMask = (0x3a52d88c | 0x526cc114) & (~978507916 | ~1382859028);
        BUILD_TYPE = StringDecoder.decode("/!'\u001f\u001a+\u001c", (short) (BitMaskSourceE.value() ^ (~typeMask & typeSeed | ~typeSeed & typeMask)),
                (short) (BitMaskSourceE.value() ^ (~-1748924514 & typeOffsetMask | ~typeOffsetMask & 0x97c1879e)));
    }
}
