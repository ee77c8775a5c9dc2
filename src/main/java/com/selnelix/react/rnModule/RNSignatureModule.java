/*
 * Builds a request signature for the JS layer: it hashes the headers and payload strings with
 * HashUtils.md5, joins those hashes with the method, path, status, client, version and timestamp
 * fields into one message, passes that message to the signer and hands the signer's output back to
 * JS through the promise.
 */
package com.selnelix.react.rnModule;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.selnelix.player.sps.SpsSigner;
import com.selnelix.react.util.ModuleNameResolver;
import com.selnelix.util.HashUtils;

@ReactModule(name = "RNSignature")
public class RNSignatureModule extends ReactContextBaseJavaModule {

    private static final String KEY_CLIENT = "client";
    private static final String KEY_HEADERS = "headers";
    private static final String KEY_PAYLOAD = "payload";
    private static final String KEY_METHOD = "method";
    private static final String KEY_PATH = "path";
    private static final String KEY_STATUS = "status";
    private static final String KEY_TIMESTAMP = "timestamp";
    private static final String KEY_VERSION = "version";
    private static final String NEW_LINE_MARK = "\n";

    /**
     * Created once per module instance in the constructor and reused for every generateSignature
     * call.
     */
    private final SpsSigner spsHmacGenerator;

    public RNSignatureModule(ReactApplicationContext reactContext) {
        super(reactContext);
        spsHmacGenerator = new SpsSigner(false);
    }

    @Override
    public String getName() {
        return ModuleNameResolver.resolve(RNSignatureModule.class);
    }

    @ReactMethod
    public void generateSignature(final ReadableMap options, final Promise promise) {
        String headersMd5 = HashUtils.md5(options.getString(KEY_HEADERS));
        String payloadMd5 = HashUtils.md5(options.getString(KEY_PAYLOAD));
        String method = options.getString(KEY_METHOD);
        // The field order is fixed (method, path, status, client, version, headers hash,
        // timestamp, payload hash), and every field, the last included, is followed by a newline.
        // For example, method "GET" and path "/a" start the message as "GET\n/a\n". Any change to
        // this order or to the separators yields a different signature.
        String messageToHash = method + NEW_LINE_MARK +
            options.getString(KEY_PATH) + NEW_LINE_MARK +
            options.getString(KEY_STATUS) + NEW_LINE_MARK +
            options.getString(KEY_CLIENT) + NEW_LINE_MARK +
            options.getString(KEY_VERSION) + NEW_LINE_MARK +
            headersMd5 + NEW_LINE_MARK +
            options.getString(KEY_TIMESTAMP) + NEW_LINE_MARK +
            payloadMd5 + NEW_LINE_MARK;

        String result = spsHmacGenerator.sign(messageToHash);

        // The promise is only ever resolved here; this method contains no reject path.
        promise.resolve(result);
    }

}
