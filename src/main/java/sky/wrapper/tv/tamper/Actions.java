/*
 * Runs one of eight fixed response routines chosen by an integer id, through a shared stateless
 * INSTANCE. Each public action method, and dispatch, passes an id to runAction. runAction reduces
 * the id modulo a divisor built from DispatchKeys.value(), so the routine a given method reaches
 * depends on that value at call time. Each routine XORs values from the ij sources with fixed
 * masks to make 16-bit keys. It then either walks a string with CharCursor, turning each char into
 * a code with CharCodec and shifting that code by a key-and-position offset, or passes the keys to
 * KeyedText, Emitter, Mixer, Rotator or DeviceHealthEvent.
 */
package sky.wrapper.tv.tamper;

import androidx.compose.runtime.internal.StabilityInferred;

import ij.KeyedText;
import ij.CharCursor;
import ij.BitMaskSourceC;
import ij.Tables;
import ij.ConstantSourceBeta;
import ij.DeviceHealthEvent;
import ij.CharCodec;
import ij.Rotator;
import ij.ConfigValues;
import ij.BitMaskSourceA;
import ij.DispatchKeys;
import ij.Mixer;
import ij.ConstantSourceZeta;
import ij.Emitter;
import ij.BitMaskSourceD;
import ij.BitMaskSourceE;

import org.jetbrains.annotations.NotNull;

/**
 * The class has no instance fields, so a call's result depends only on its id and on what the
 * static ij sources return at that moment.
 */
@StabilityInferred(parameters = 0)
public final class Actions {

    public static final int $stable = 0;
    /**
     * Created during class initialization and shared by every caller of the action methods.
     */
    @NotNull
    public static final Actions INSTANCE = new Actions();

    // Picks the action branch from the given id; each branch only decodes its strings.
    private Object runAction(int id, Object... args) {
        // Java's % takes the sign of the dividend, so the positive ids used below never give a
        // negative case. If the XOR gives zero, the % throws ArithmeticException. Remainders other
        // than 1 through 8 fall to default.
        switch (id % (0xde86398d ^ DispatchKeys.value())) {
            case 1: {
                int seed = ConfigValues.value();
                int mask = ~-460660365 & seed | ~seed & 0xe48ae173;
                int salt = BitMaskSourceE.value();
                // The key is salt ^ mask, since ~a & b | ~b & a equals a ^ b. The short cast keeps
                // only the low 16 bits, sign-extended.
                KeyedText.resolve("", (short) (~mask & salt | ~salt & mask));
                int baseKey = (0x231c2114 | 0xdce3fcf7) & (~589046036 | ~-589038345);
                int keySource = BitMaskSourceD.value();
                // The same XOR pattern gives keySource ^ baseKey, narrowed to a short. The key may
                // be negative once it is widened back to int in the arithmetic below.
                short key = (short) (~baseKey & keySource | ~keySource & baseKey);
                // The array is sized from the source text's length and filled one slot per cursor
                // step, at position index.
                int[] codes = new int["".length()];
                CharCursor cursor = new CharCursor("");
                int index = 0;
                while (cursor.hasNext()) {
                    int next = cursor.nextChar();
                    CharCodec codec = CharCodec.forChar(next);
                    int code = codec.codeOf(next);
                    // The loop adds index to 2 * key without using +. XOR gives the sum without
                    // carries, and AND shifted left gives the carries, repeated until none remain.
                    // Example: sum 5, carry 3 gives 6 and 2, then 4 and 4, then 0 and 8, then 8
                    // and 0, so the result is 8. The loop ends within 32 rounds because the carry
                    // moves left and drops off, and it wraps the same way + would.
                    int sum = key + key;
                    int carry = index;
                    while (carry != 0) {
                        int partial = sum ^ carry;
                        carry = (sum & carry) << 1;
                        sum = partial;
                    }
                    // Each char is mapped back through the same codec after subtracting 2 * key +
                    // index, so the same char at a different position gives a different result.
                    codes[index] = codec.charOf(code - sum);
                    int increment = 1;
                    // This is index + 1 by the same carry loop. For index 3, partial 2 and carry
                    // 2, then partial 0 and carry 4, then 4 with no carry.
                    while (increment != 0) {
                        int partial = index ^ increment;
                        increment = (index & increment) << 1;
                        index = partial;
                    }
                }
                // Only the first index entries are used, so the String never reads slots the loop
                // did not fill.
                new String(codes, 0, index);
                break;
            }
            case 2: {
                int baseKey = (0x72fd7b4f | 0x72fd0f83) & (~1929214799 | ~1929187203);
                int keySource = ConstantSourceBeta.value();
                // (x | y) & (~x | ~y) is another form of x ^ y, so the key is keySource ^ baseKey.
                short key = (short) ((keySource | baseKey) & (~keySource | ~baseKey));
                int[] codes = new int["".length()];
                CharCursor cursor = new CharCursor("");
                int index = 0;
                while (cursor.hasNext()) {
                    int next = cursor.nextChar();
                    CharCodec codec = CharCodec.forChar(next);
                    // The offset is key ^ index. The mask changes with position instead of growing
                    // with it.
                    codes[index] = codec.charOf(codec.codeOf(next) - (~index & key | ~key & index));
                    index++;
                }
                new String(codes, 0, index);
                int emitMask = 0x73bdadf ^ 0xaad95df;
                // The Emitter key is ConfigValues.value() XORed with a fixed mask, narrowed to a
                // short.
                Emitter.emit("",
                        (short) (ConfigValues.value() ^ (emitMask | 0xd966ffa) & (~emitMask | ~227962874)));
                break;
            }
            case 3: {
                int seed = BitMaskSourceC.value();
                int mask = ~-140030608 & seed | ~seed & 0xf7a74d70;
                int keySource = ConstantSourceZeta.value();
                short key = (short) ((keySource | mask) & (~keySource | ~mask));
                int[] codes = new int["".length()];
                CharCursor cursor = new CharCursor("");
                int index = 0;
                while (cursor.hasNext()) {
                    int next = cursor.nextChar();
                    CharCodec codec = CharCodec.forChar(next);
                    int code = codec.codeOf(next);
                    short[] shifts = Tables.SHIFTS;
                    // The shift table is cycled by position. An empty SHIFTS array would make
                    // index % length throw ArithmeticException.
                    short shift = shifts[index % shifts.length];
                    // (k & k) + (k | k) is k + k, and the next line's (a & b) + (a | b) is a + b.
                    // So offset is 2 * key + index.
                    int doubled = (key & key) + (key | key);
                    int offset = (doubled & index) + (doubled | index);
                    int mixed = (shift | offset) & (~shift | ~offset);
                    // The code gets mixed added to it, where mixed = shift ^ offset. Example: key
                    // 3, index 1, shift 5 gives offset 7, mixed 2, so 2 is added to the code.
                    codes[index] = codec.charOf((mixed & code) + (mixed | code));
                    index++;
                }
                new String(codes, 0, index);
                int partialMask = (0x52276ade | 0x3fcde970) & (~1378314974 | ~1070459248);
                int secondMask = (partialMask | 0x6deac82e) & (~partialMask | ~1844103214);
                int secondSource = ConstantSourceBeta.value();
                short secondKey = (short) ((secondSource | secondMask) & (~secondSource | ~secondMask));
                int[] secondCodes = new int["".length()];
                CharCursor secondCursor = new CharCursor("");
                int secondIndex = 0;
                while (secondCursor.hasNext()) {
                    int next = secondCursor.nextChar();
                    CharCodec codec = CharCodec.forChar(next);
                    // The added amount works out to 3 * secondKey + secondIndex, so each later
                    // position moves one step further.
                    secondCodes[secondIndex] = codec.charOf((secondKey & secondKey) + (secondKey | secondKey) + secondKey + secondIndex + codec.codeOf(next));
                    secondIndex++;
                }
                new String(secondCodes, 0, secondIndex);
                break;
            }
            case 4: {
                int seed = BitMaskSourceA.value();
                int mask = (seed | 0xae407db4) & (~seed | ~-1371505228);
                int secondMask = BitMaskSourceE.value() ^ 0xb56712a0;
                int keySource = ConstantSourceZeta.value();
                short key = (short) ((keySource | mask) & (~keySource | ~mask));
                int secondSource = ConstantSourceZeta.value();
                // Both keys XOR a fresh ConstantSourceZeta.value() read. The first uses a mask
                // from BitMaskSourceA, and the second a mask from BitMaskSourceE.
                short secondKey = (short) (~secondMask & secondSource | ~secondSource & secondMask);
                int[] codes = new int["".length()];
                CharCursor cursor = new CharCursor("");
                int index = 0;
                while (cursor.hasNext()) {
                    int next = cursor.nextChar();
                    CharCodec codec = CharCodec.forChar(next);
                    // The net change is secondKey - key - index.
                    codes[index] = codec.charOf(codec.codeOf(next) - (key + index) + secondKey);
                    // (i & 1) + (i | 1) equals i + 1 for any int, because AND plus OR of two
                    // values is their sum.
                    index = (index & 1) + (index | 1);
                }
                new String(codes, 0, index);
                int firstMixMask = ~838136455 & 0x68e96b91 | ~1760127889 & 0x31f4f287;
                int partialMask = (0x756e9a3c | 0x481f6fd0) & (~1970182716 | ~1210019792);
                int secondMixMask = ~-1030855751 & partialMask | ~partialMask & 0xc28e63b9;
                // Each Mixer key is a separate BitMaskSourceA.value() read XORed with its own
                // fixed mask. Both reads are made before the call.
                short firstMixKey = (short) (BitMaskSourceA.value() ^ (firstMixMask | 0xa6e220e3) & (~firstMixMask | ~-1495129885));
                int mixSource = BitMaskSourceA.value();
                Mixer.mix("", firstMixKey,
                        (short) (~secondMixMask & mixSource | ~mixSource & secondMixMask));
                break;
            }
            case 5: {
                int seed = ConstantSourceZeta.value();
                int mask = (seed | 0x5dd91ce7) & (~seed | ~1574509799);
                int stepMask = (0x5c9fd408 | 0xa3601bf1) & (~1553978376 | ~-1553982479);
                int keySource = BitMaskSourceA.value();
                short key = (short) (~mask & keySource | ~keySource & mask);
                int stepSource = BitMaskSourceA.value();
                // step scales the position, so the per-char offset grows by step for each char,
                // not by one.
                short step = (short) (~stepMask & stepSource | ~stepSource & stepMask);
                int[] codes = new int["".length()];
                CharCursor cursor = new CharCursor("");
                int index = 0;
                while (cursor.hasNext()) {
                    int next = cursor.nextChar();
                    CharCodec codec = CharCodec.forChar(next);
                    int code = codec.codeOf(next);
                    short[] shifts = Tables.SHIFTS;
                    short shift = shifts[index % shifts.length];
                    // The loop adds key to index * step. The multiply wraps on int overflow, and
                    // the shorts widen with sign.
                    int sum = index * step;
                    int carry = key;
                    while (carry != 0) {
                        int partial = sum ^ carry;
                        carry = (sum & carry) << 1;
                        sum = partial;
                    }
                    // The subtracted amount is (index * step + key) ^ shift. Example: step 2, key
                    // 1, index 3 gives 7, and with shift 4 that is 7 ^ 4 = 3.
                    codes[index] = codec.charOf(code - (~sum & shift | ~shift & sum));
                    int increment = 1;
                    while (increment != 0) {
                        int partial = index ^ increment;
                        increment = (index & increment) << 1;
                        index = partial;
                    }
                }
                new String(codes, 0, index);
                int secondMask = ~-1829897862 & 0x6d12479c | ~1829914524 & 0x92edf97a;
                int secondSource = BitMaskSourceD.value();
                short secondKey = (short) ((secondSource | secondMask) & (~secondSource | ~secondMask));
                int[] secondCodes = new int["".length()];
                CharCursor secondCursor = new CharCursor("");
                int secondIndex = 0;
                while (secondCursor.hasNext()) {
                    int next = secondCursor.nextChar();
                    CharCodec codec = CharCodec.forChar(next);
                    int code = codec.codeOf(next);
                    int doubled = (secondKey & secondKey) + (secondKey | secondKey);
                    // The doubled value plus secondKey, combined through AND and OR, gives 3 *
                    // secondKey. The subtracted amount is 3 * secondKey + secondIndex.
                    secondCodes[secondIndex] = codec.charOf(code - ((doubled & secondKey) + (doubled | secondKey) + secondIndex));
                    int increment = 1;
                    while (increment != 0) {
                        int partial = secondIndex ^ increment;
                        increment = (secondIndex & increment) << 1;
                        secondIndex = partial;
                    }
                }
                new String(secondCodes, 0, secondIndex);
                break;
            }
            case 6: {
                int partialMask = 0x357fe69e ^ 0x25e465c5;
                int mask = ~-278649401 & partialMask | ~partialMask & 0xef6425c7;
                int offsetMask = ~1249478481 & 0x7cf48cd9 | ~2096401625 & 0x4a798751;
                int keySource = BitMaskSourceC.value();
                short key = (short) ((keySource | mask) & (~keySource | ~mask));
                // offset is a separate BitMaskSourceC.value() read, XORed with a mask built from
                // offsetMask. It is subtracted from every char no matter its position.
                short offset = (short) (BitMaskSourceC.value() ^ (~-915227588 & offsetMask | ~offsetMask & 0xc972bc3c));
                int[] codes = new int["".length()];
                CharCursor cursor = new CharCursor("");
                int index = 0;
                while (cursor.hasNext()) {
                    int next = cursor.nextChar();
                    CharCodec codec = CharCodec.forChar(next);
                    int code = codec.codeOf(next);
                    int sum = key;
                    int carry = index;
                    while (carry != 0) {
                        int partial = sum ^ carry;
                        carry = (sum & carry) << 1;
                        sum = partial;
                    }
                    // The net shift is -(key + index + offset). Example: key 2, offset 1, index 4
                    // takes 7 off the code.
                    codes[index] = codec.charOf(code - sum - offset);
                    index = (index & 1) + (index | 1);
                }
                new String(codes, 0, index);
                int seed = BitMaskSourceD.value();
                int seedMask = 0x1b20546 ^ 0xccfcc508;
                int secondMask = (seed | seedMask) & (~seed | ~seedMask);
                int secondSource = ConstantSourceBeta.value();
                short secondKey = (short) ((secondSource | secondMask) & (~secondSource | ~secondMask));
                short secondOffset = (short) (ConstantSourceBeta.value() ^ (~1880624795 & 0x7018204c | ~1880629324 & 0x70180e9b));
                int[] secondCodes = new int["".length()];
                CharCursor secondCursor = new CharCursor("");
                int secondIndex = 0;
                while (secondCursor.hasNext()) {
                    int next = secondCursor.nextChar();
                    CharCodec codec = CharCodec.forChar(next);
                    int code = codec.codeOf(next);
                    int sum = secondKey;
                    int carry = secondIndex;
                    while (carry != 0) {
                        int partial = sum ^ carry;
                        carry = (sum & carry) << 1;
                        sum = partial;
                    }
                    // (sum & code) + (sum | code) equals sum + code. The result is code +
                    // secondKey + secondIndex - secondOffset, which is the reverse direction of
                    // the first loop.
                    secondCodes[secondIndex] = codec.charOf((sum & code) + (sum | code) - secondOffset);
                    secondIndex++;
                }
                new String(secondCodes, 0, secondIndex);
                break;
            }
            case 7: {
                int mask = (0x2b4d519d | 0x21e7b791) & (~726487453 | ~568833937);
                short key = (short) (ConfigValues.value() ^ (~178957558 & mask | ~mask & 0xaaaacf6));
                int[] codes = new int["".length()];
                CharCursor cursor = new CharCursor("");
                int index = 0;
                while (cursor.hasNext()) {
                    int next = cursor.nextChar();
                    CharCodec codec = CharCodec.forChar(next);
                    int code = codec.codeOf(next);
                    // The starting value is index ^ key. The loop below then adds the char code to
                    // it, using code itself as the carry, so code ends at zero and sum holds the
                    // total.
                    int sum = ~index & key | ~key & index;
                    while (code != 0) {
                        int partial = sum ^ code;
                        code = (sum & code) << 1;
                        sum = partial;
                    }
                    codes[index] = codec.charOf(sum);
                    index++;
                }
                new String(codes, 0, index);
                int seed = DispatchKeys.value();
                int seedMask = (0x344992f7 | 0x15305764) & (~877236983 | ~355489636);
                int secondMask = (seed | seedMask) & (~seed | ~seedMask);
                int secondSource = BitMaskSourceC.value();
                short secondKey = (short) (~secondMask & secondSource | ~secondSource & secondMask);
                short secondOffset = (short) (BitMaskSourceC.value() ^ (0x537f4bca ^ 0x48cd6bdd ^ 0xe44dcb82));
                int[] secondCodes = new int["".length()];
                CharCursor secondCursor = new CharCursor("");
                int secondIndex = 0;
                while (secondCursor.hasNext()) {
                    int next = secondCursor.nextChar();
                    CharCodec codec = CharCodec.forChar(next);
                    int code = codec.codeOf(next);
                    // The combined adds give secondKey + secondIndex + code + secondOffset. The
                    // offset is added in its own carry loop after the code.
                    int sum = (secondKey & secondIndex) + (secondKey | secondIndex);
                    while (code != 0) {
                        int partial = sum ^ code;
                        code = (sum & code) << 1;
                        sum = partial;
                    }
                    int carry = secondOffset;
                    while (carry != 0) {
                        int partial = sum ^ carry;
                        carry = (sum & carry) << 1;
                        sum = partial;
                    }
                    secondCodes[secondIndex] = codec.charOf(sum);
                    int increment = 1;
                    while (increment != 0) {
                        int partial = secondIndex ^ increment;
                        increment = (secondIndex & increment) << 1;
                        secondIndex = partial;
                    }
                }
                new String(secondCodes, 0, secondIndex);
                break;
            }
            case 8: {
                int mask = (~1526762970 & 0xc9a777d | ~211449725 & 0x5b008dda) ^ 0x579ad1df;
                int keySource = ConstantSourceBeta.value();
                // Rotator gets one key, ConstantSourceBeta.value() ^ mask. DeviceHealthEvent then
                // gets two keys, each from its own ConfigValues.value() read.
                Rotator.rotate("", (short) (~mask & keySource | ~keySource & mask));
                int firstMask = (0x7ab8358b | 0x7ab83092) & (~2058892683 | ~2058891410);
                int seed = BitMaskSourceD.value();
                int secondMask = (seed | 0xcd4ef6b2) & (~seed | ~-850463054);
                int firstSource = ConfigValues.value();
                int secondSource = ConfigValues.value();
                DeviceHealthEvent.report("",
                        (short) (~firstMask & firstSource | ~firstSource & firstMask),
                        (short) ((secondSource | secondMask) & (~secondSource | ~secondMask)));
                break;
            }
            default:
                // Any id whose remainder is not 1 through 8 does nothing. Every path returns null,
                // so callers get no result to check.
                return null;
        }
        return null;
    }

    /**
     * Each action method passes its own fixed id. Which case runs is decided only inside
     * runAction.
     */
    public final void debuggerDetectionNonTamperAction() {
        runAction(253947);
    }

    public final void debuggerDetectionTamperAction() {
        runAction(201665);
    }

    public final void hookDetectionNonTamperAction() {
        runAction(709558);
    }

    public final void hookDetectionTamperAction() {
        runAction(7473);
    }

    public final void rootDetectionNonTamperAction() {
        runAction(14943);
    }

    public final void rootDetectionTamperAction() {
        runAction(702092);
    }

    public final void signatureCheckNonTamperAction() {
        runAction(67228);
    }

    public final void signatureCheckTamperAction() {
        runAction(470555);
    }

    /**
     * Passes any id and arguments straight to runAction and returns its result, which is always
     * null.
     */
    public Object dispatch(int i, Object... objArr) {
        return runAction(i, objArr);
    }
}
