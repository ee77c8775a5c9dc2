// Stand-in for the obfuscator's runtime (not part of the project's source): its string decoder hands back the string it is given
package decoding;

public final class DeviceHealthEvent {

    private DeviceHealthEvent() {
    }

    public static String decode(String text, short... keys) {
        return text;
    }
}
