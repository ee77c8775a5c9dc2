package sky.wrapper.tv;

import ij.CharCursor;
import ij.CharTransform;
import ij.BitMaskSourceA;
import ij.BitMaskSourceC;
import ij.BitMaskSourceE;
import ij.ConstantSourceBeta;
import ij.ConstantSourceZeta;
import ij.DispatchKeys;
import ij.KeyTable;
import ij.StringDecoder;

public final class BuildConfig {
    public static final String APPLICATION_ID;
    public static final String BUILD_TYPE;
    public static final boolean DEBUG = false;
    public static final String FLAVOR;
    public static final String FLAVOR_Territory;
    public static final String FLAVOR_Environment;
    public static final String FLAVOR_Company;
    public static final String VERSION_NAME;
    public static final int VERSION_CODE = 534000;

    // Build values are decoded from obfuscated strings when the class loads.
    static {
        int seed = BitMaskSourceC.value();
        short key = (short) (ConstantSourceBeta.value() ^ (seed | 0x858ad04) & (~seed | ~140029188));
        int[] codePoints = new int["".length()];
        CharCursor cursor = new CharCursor("");
        int index = 0;
        while (cursor.hasNext()) {
            int codePoint = cursor.nextCodePoint();
            CharTransform transform = CharTransform.of(codePoint);
            int offset = transform.offset(codePoint);
            int doubled = (key & key) + (key | key);
            int shift = (doubled & key) + (doubled | key);
            int carry = index;
            while (carry != 0) {
                int sum = shift ^ carry;
                carry = (shift & carry) << 1;
                shift = sum;
            }
            codePoints[index] = transform.decode(offset - shift);
            index++;
        }
        VERSION_NAME = new String(codePoints, 0, index);
        int mask1 = (0x26f75b77 | 0x26f7138d) & (~653745015 | ~653726605);
        int mask2 = 0x6f465f83 ^ 0x6f4650b3;
        int seed2 = DispatchKeys.value();
        short key2 = (short) (~mask1 & seed2 | ~seed2 & mask1);
        int seed3 = DispatchKeys.value();
        short key3 = (short) (~mask2 & seed3 | ~seed3 & mask2);
        int[] codePoints2 = new int["".length()];
        CharCursor cursor2 = new CharCursor("");
        int index2 = 0;
        while (cursor2.hasNext()) {
            int codePoint = cursor2.nextCodePoint();
            CharTransform transform = CharTransform.of(codePoint);
            int offset = transform.offset(codePoint);
            int shift = key2;
            int carry = index2;
            while (carry != 0) {
                int sum = shift ^ carry;
                carry = (shift & carry) << 1;
                shift = sum;
            }
            codePoints2[index2] = transform.decode(offset - shift - key3);
            index2 = (index2 & 1) + (index2 | 1);
        }
        FLAVOR_Territory = new String(codePoints2, 0, index2);
        int mask3 = ~1781044856 & 0x6347d648 | ~1665652296 & 0x6a289678;
        int mask4 = (mask3 | 0xf690bcbc) & (~mask3 | ~-158286660);
        short key4 = (short) (BitMaskSourceC.value() ^ (0x651f4636 ^ 0x3dc5b095 ^ 0xa7250ef1));
        int seed4 = BitMaskSourceC.value();
        FLAVOR_Environment = StringDecoder.decode("", key4, (short) ((seed4 | mask4) & (~seed4 | ~mask4)));
        int seed5 = BitMaskSourceC.value();
        int mask5 = 0x18948139 ^ 0xef33a9ad;
        int mask6 = ~mask5 & seed5 | ~seed5 & mask5;
        int seed6 = ConstantSourceZeta.value();
        short key5 = (short) (~mask6 & seed6 | ~seed6 & mask6);
        int[] codePoints3 = new int["".length()];
        CharCursor cursor3 = new CharCursor("");
        int index3 = 0;
        while (cursor3.hasNext()) {
            int codePoint = cursor3.nextCodePoint();
            CharTransform transform = CharTransform.of(codePoint);
            codePoints3[index3] = transform.decode((~index3 & key5 | ~key5 & index3) + transform.offset(codePoint));
            index3++;
        }
        FLAVOR_Company = new String(codePoints3, 0, index3);
        int mask7 = (0x540012af | 0x19ccafae) & (~1409290927 | ~432844718);
        int mask8 = (mask7 | 0xb233026c) & (~mask7 | ~-1305279892);
        int mask9 = 0x647b7ba4 ^ 0x1c2639a1;
        int mask10 = (mask9 | 0x87a2cb6c) & (~mask9 | ~-2019374228);
        int seed7 = BitMaskSourceE.value();
        short key6 = (short) ((seed7 | mask8) & (~seed7 | ~mask8));
        int seed8 = BitMaskSourceE.value();
        short key7 = (short) ((seed8 | mask10) & (~seed8 | ~mask10));
        int[] codePoints4 = new int["".length()];
        CharCursor cursor4 = new CharCursor("");
        int index4 = 0;
        while (cursor4.hasNext()) {
            int codePoint = cursor4.nextCodePoint();
            CharTransform transform = CharTransform.of(codePoint);
            int shifted = (key6 & index4) + (key6 | index4) + transform.offset(codePoint);
            int carry = key7;
            while (carry != 0) {
                int sum = shifted ^ carry;
                carry = (shifted & carry) << 1;
                shifted = sum;
            }
            codePoints4[index4] = transform.decode(shifted);
            int step = 1;
            while (step != 0) {
                int sum = index4 ^ step;
                step = (index4 & step) << 1;
                index4 = sum;
            }
        }
        FLAVOR = new String(codePoints4, 0, index4);
        short key8 = (short) (BitMaskSourceE.value() ^ (0x581816d8 | 0xa7e7a3ff) & (~1477973720 | ~-1477991425));
        int[] codePoints5 = new int["".length()];
        CharCursor cursor5 = new CharCursor("");
        int index5 = 0;
        while (cursor5.hasNext()) {
            int codePoint = cursor5.nextCodePoint();
            CharTransform transform = CharTransform.of(codePoint);
            codePoints5[index5] = transform.decode(transform.offset(codePoint) - ((key8 & index5) + (key8 | index5)));
            int step = 1;
            while (step != 0) {
                int sum = index5 ^ step;
                step = (index5 & step) << 1;
                index5 = sum;
            }
        }
        BUILD_TYPE = new String(codePoints5, 0, index5);
        int seed9 = BitMaskSourceA.value();
        int mask11 = (0x6987280a | 0xc7c70f29) & (~1770465290 | ~-943255767);
        int mask12 = ~mask11 & seed9 | ~seed9 & mask11;
        int mask13 = DispatchKeys.value() ^ 0x2179e011;
        int seed10 = ConstantSourceZeta.value();
        short key9 = (short) ((seed10 | mask12) & (~seed10 | ~mask12));
        int seed11 = ConstantSourceZeta.value();
        short key10 = (short) (~mask13 & seed11 | ~seed11 & mask13);
        int[] codePoints6 = new int["".length()];
        CharCursor cursor6 = new CharCursor("");
        int index6 = 0;
        while (cursor6.hasNext()) {
            int codePoint = cursor6.nextCodePoint();
            CharTransform transform = CharTransform.of(codePoint);
            int offset = transform.offset(codePoint);
            short[] keys = KeyTable.keys;
            short tableKey = keys[index6 % keys.length];
            int mix = key9 + key9 + index6 * key10;
            int shifted = (tableKey | mix) & (~tableKey | ~mix);
            while (offset != 0) {
                int sum = shifted ^ offset;
                offset = (shifted & offset) << 1;
                shifted = sum;
            }
            codePoints6[index6] = transform.decode(shifted);
            index6++;
        }
        APPLICATION_ID = new String(codePoints6, 0, index6);
    }
}
