// Stand-in for the obfuscator's runtime (not part of the project's source): its encoder hands back the string it is given and keeps what it is handed in mapData
package ij;

import java.util.ArrayList;
import java.util.List;

public final class EncodingUtils {

    public static final List<String> mapData = new ArrayList<>();

    private EncodingUtils() {
    }

    public static void prepare() {
    }

    public static String encode(String text) {
        return text;
    }
}
