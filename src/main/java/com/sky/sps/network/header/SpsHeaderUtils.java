/*
 * Builds outgoing signature headers and checks incoming ones against the same signed text.
 * buildSignatureHeader stamps the current time, while validateSignatureHeader reuses the timestamp
 * found in the header. Any change to the layout of stringToSign therefore affects both directions
 * at once.
 */
package com.sky.sps.network.header;

import com.sky.blt.TimeSource;
import com.sky.sps.hmac.HmacProvider;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Makes and checks the x-sky-signature header: an HMAC, by the HMAC provider, over the method,
 * URI, response status, client key, version, the x-skyott and x-skyint headers, a timestamp in
 * seconds and the body, written as
 * SkyOTT client="key",signature="...",timestamp="...",version="1.0".
 */
public class SpsHeaderUtils {

    public static final String SIGNATURE_HEADER = "x-sky-signature";
    /**
     * The four groups are, in order, the client key, signature, timestamp and version; the whole
     * header must match, with no extra spaces.
     */
    private static final Pattern SIGNATURE = Pattern.compile(
            "SkyOTT client=\"([^\"]*)\",signature=\"([^\"]*)\",timestamp=\"([^\"]*)\",version=\"([^\"]*)\"");

    private final HmacProvider hmacProvider;
    private final TimeSource timeSource;

    public SpsHeaderUtils(HmacProvider hmacProvider, TimeSource timeSource) {
        this.hmacProvider = hmacProvider;
        this.timeSource = timeSource;
    }

    public String buildSignatureHeader(Map<String, String> headers, SpsHeaderSignatureParams params) {
        // Whole seconds, e.g. 12,345,678 ms gives 12345.
        String timestamp = String.valueOf(timeSource.getTimeMillis() / 1000L);
        String signature = hmacProvider.getSignature(stringToSign(headers, params, timestamp));
        return "SkyOTT client=\"" + params.signatureKey + "\",signature=\"" + signature
                + "\",timestamp=\"" + timestamp + "\",version=\"" + params.version + "\"";
    }

    /**
     * True when the headers carry a signature of this client and version that matches the
     * response.
     */
    public boolean validateSignatureHeader(Map<String, String> headers, SpsHeaderSignatureParams params) {
        String header = null;
        // Header names are compared without case; if several match, the last one seen wins.
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (SIGNATURE_HEADER.equalsIgnoreCase(entry.getKey())) {
                header = entry.getValue();
            }
        }
        if (header == null) {
            return false;
        }
        Matcher matcher = SIGNATURE.matcher(header);
        // The key and version are checked before the HMAC is computed, so a header for another
        // client or version fails without signing.
        if (!matcher.matches() || !matcher.group(1).equals(params.signatureKey)
                || !matcher.group(4).equals(params.version)) {
            return false;
        }
        // The received timestamp is signed again exactly as sent; its age is not checked here.
        String expected = hmacProvider.getSignature(stringToSign(headers, params, matcher.group(3)));
        return expected.equals(matcher.group(2));
    }

    /**
     * The text that is signed; the local server stand-in builds the same.
     */
    public static String stringToSign(Map<String, String> headers, SpsHeaderSignatureParams params, String timestamp) {
        StringBuilder signedHeaders = new StringBuilder();
        // The TreeMap sorts the lower-cased names, so the order and case of headers in the message
        // do not change the signature.
        Map<String, String> sorted = new TreeMap<>();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            String name = entry.getKey().toLowerCase(Locale.ROOT);
            // Only x-skyott- and x-skyint- headers are signed; all others, including the signature
            // header itself, are ignored.
            if (name.startsWith("x-skyott-") || name.startsWith("x-skyint-")) {
                sorted.put(name, entry.getValue());
            }
        }
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            signedHeaders.append(entry.getKey()).append(": ").append(entry.getValue()).append('\n');
        }
        // Eight lines, each ending in a newline: method, URI, status or empty, key, version, MD5
        // of the header block, timestamp and MD5 of the body. An empty body and a null body hash
        // the same.
        return params.method + "\n"
                + params.uri + "\n"
                + (params.responseHttpCode != null ? params.responseHttpCode : "") + "\n"
                + params.signatureKey + "\n"
                + params.version + "\n"
                + md5(signedHeaders.toString()) + "\n"
                + timestamp + "\n"
                + md5(params.body != null ? params.body : "") + "\n";
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Each digest byte becomes two lower-case hex digits, giving 32 characters for
                // MD5's 16 bytes.
                hex.append(String.format(Locale.ROOT, "%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
