/*
 * Kotlin map helpers that pass straight through to MapsKt__MapsKt and MapsKt__MapWithDefaultKt.
 * The three putAll overloads accept an Iterable, a Sequence or an array of pairs and add them to a
 * persistent-map builder. withDefault wraps a LinkedHashMap with a fixed default-value type.
 */
package kotlin.collections;

import androidx.compose.runtime.external.kotlinx.collections.immutable.PersistentMap;

import com.comcast.helio.subscription.PlayerState$Companion$map$2$2;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.sequences.Sequence;

import org.jetbrains.annotations.NotNull;

public final class MapsKt extends MapsKt___MapsKt {
    /**
     * Each putAll overload differs only in its pair source. The work happens in MapsKt__MapsKt,
     * which fills the caller's builder in place and returns nothing.
     */
    public static <K, V> void putAll(@NotNull PersistentMap.Builder<K, V> builder, @NotNull Iterable<? extends Pair<? extends K, ? extends V>> pairs) {
        MapsKt__MapsKt.putAll(builder, pairs);
    }

    public static <K, V> void putAll(@NotNull PersistentMap.Builder<K, V> builder, @NotNull Sequence<? extends Pair<? extends K, ? extends V>> pairs) {
        MapsKt__MapsKt.putAll(builder, pairs);
    }

    public static <K, V> void putAll(@NotNull PersistentMap.Builder<K, V> builder, @NotNull Pair<? extends K, ? extends V>[] pairs) {
        MapsKt__MapsKt.putAll(builder, pairs);
    }

    /**
     * The map and the default provider are handed unchanged to
     * MapsKt__MapWithDefaultKt.withDefault, and its Map is returned.
     */
    @NotNull
    public static Map withDefault(@NotNull LinkedHashMap map, @NotNull PlayerState$Companion$map$2$2 defaultValue) {
        return MapsKt__MapWithDefaultKt.withDefault(map, defaultValue);
    }
}
