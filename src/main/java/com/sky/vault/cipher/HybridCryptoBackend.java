/*
 * Joins the RSA encryptor and decryptor, both keyed through KeyManager at construction, and
 * derives a password hash from the private key string for the AES cipher factory.
 */
package com.sky.vault.cipher;

import android.content.Context;

import com.sky.vault.VaultLog;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class HybridCryptoBackend implements CryptoBackend {

    private final KeyManager keyManager;

    private final RsaEncryptor rsaEncryptor;
    private final RsaDecryptor rsaDecryptor;

    public HybridCryptoBackend(Context context) {

        keyManager = new KeyManager(context);
        rsaEncryptor = new RsaEncryptor(keyManager.getPublicKey());
        rsaDecryptor = new RsaDecryptor(keyManager.getPrivateKey());
    }

    public String encodeBase64(String plainText) {
        String result = null;
        try {
            // Encrypts in RSA blocks and Base64-encodes them; null comes back when encryption
            // fails.
            result = rsaEncryptor.encrypt(plainText);
        } catch (UnsupportedEncodingException e) {
            VaultLog.logError(e);
        }
        return result;
    }

    public String decodeFromBase64(String encrypted) {
        String result = null;
        try {
            result = rsaDecryptor.decrypt(encrypted);
        } catch (UnsupportedEncodingException e) {
            VaultLog.logError(e);
        }
        return result;
    }

    @Override
    public byte[] getPasswordHash(MessageDigest digest) {
        // Hashes the UTF-8 private key string into a digest the caller may have seeded;
        // AesCipherFactory adds the salt first, so the result is SHA-256 of the salt followed by
        // the key text.
        return digest.digest(toUtf8Bytes(keyManager.getPrivateKey()));
    }

    private static byte[] toUtf8Bytes(String stringValue) {
        try {
            return stringValue.getBytes("UTF-8");

        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this path is not expected in practice.
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    public String decode(byte[] value) {
        return rsaDecryptor.decryptBlocks(value);
    }
    public byte[] encode(String value) {
        return rsaEncryptor.encryptBlocks(value);
    }

}
