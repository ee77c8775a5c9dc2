/*
 * Checks that the signature module builds its string to sign from the request options and resolves
 * the JS promise with the signer's result. The expected value rebuilds the same string. Method,
 * path, status, client and version each sit on their own line, followed by the MD5 hex of the
 * headers, the timestamp and the MD5 hex of the payload, each ending in a newline. The empty
 * status leaves an empty line between path and client.
 */
package com.selnelix.react.rnModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.PromiseImpl;
import com.selnelix.player.sps.SpsSigner;
import com.selnelix.react.JsBridgeRecorder;
import com.selnelix.react.packages.RNSignaturePackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RNSignatureModuleTest {

    @Test
    public void signsTheRequestWithTheHexMd5OfItsHeadersAndPayload() throws Exception {
        JsBridgeRecorder js = new JsBridgeRecorder(RuntimeEnvironment.getApplication());
        RNSignatureModule module = (RNSignatureModule) new RNSignaturePackage().createNativeModules(js.context).get(0);
        JavaOnlyMap options = JavaOnlyMap.of("method", "POST", "path", "/video/playouts", "status", "",
                "client", "NOWTV", "version", "1.0", "headers", "x-sky-a: 1", "timestamp", "1700000000",
                "payload", "{\"id\":\"1\"}");
        List<Object> resolved = new ArrayList<>();

        // Resolve and reject both append to the list. A rejection would add the word rejected, so
        // the size and equality checks catch either outcome.
        module.generateSignature(options, new PromiseImpl(args -> resolved.add(args[0]), args -> resolved.add("rejected")));

        String expected = new SpsSigner(false).sign("POST\n/video/playouts\n\nNOWTV\n1.0\n"
                + md5Hex("x-sky-a: 1") + "\n1700000000\n" + md5Hex("{\"id\":\"1\"}") + "\n");
        assertEquals(1, resolved.size());
        assertTrue(((String) resolved.get(0)).length() > 0);
        assertEquals(expected, resolved.get(0));
    }

    /**
     * Gives two lower-case hex digits per digest byte. For a Byte argument, %02x adds 256 to
     * negative values, so all 16 bytes give 32 characters.
     */
    private static String md5Hex(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
