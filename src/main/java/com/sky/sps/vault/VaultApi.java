package com.sky.sps.vault;

import com.sky.sps.vault.cipher.FileEncryptionProvider;

/**
 * Encrypted key/value store used by the SPS library. Keys are turned into their string form.
 */
public interface VaultApi {

    void writeValue(Object key, String value);

    String readValue(Object key);

    void writeSharedValue(Object key, String value);

    String readSharedValue(Object key);

    String decodeFromBase64(String value);

    String encodeBase64(String value);

    String decode(byte[] value);

    byte[] encode(String value);

    FileEncryptionProvider getFileEncryptionProvider();
}
