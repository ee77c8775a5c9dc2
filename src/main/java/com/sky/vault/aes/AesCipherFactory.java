package com.sky.vault.aes;

import com.sky.sps.vault.encryption.SaltAndIvStore;
import com.sky.vault.cipher.CryptoBackend;
import com.sky.vault.encryption.CipherFactory;

import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Arrays;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Factory of AES cipher instances. It provides the secret keys to the cypher.
 */
class AesCipherFactory implements CipherFactory {

    private final CryptoBackend cryptoBackend;

    private final SaltAndIvStore saltAndIvStore;

    /**
     * Create a new cipher factory.
     * <p>
     * The store provides the salt and IV bytes. The salt is combined with the password from the
     * backend to recreate the secret {@link Key}.
     * </p>
     * <p>
     * The {@link CryptoBackend#getPasswordHash(MessageDigest)} method must provide a consistent
     * byte array. If this is not the case, any encrypted data will not be decrypted anymore.
     * </p>
     *
     * @param backend        used to obtain the password for creating the key
     * @param saltAndIvStore source of the salt and IV bytes
     */
    public AesCipherFactory(CryptoBackend backend, SaltAndIvStore saltAndIvStore) {
        this.cryptoBackend = backend;
        this.saltAndIvStore = saltAndIvStore;
    }

    @Override
    public synchronized Cipher createCipher(int mode) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(mode, getSecretKey(mode), getIvSpec(mode));
            return cipher;

        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    private AlgorithmParameterSpec getIvSpec(final int mode) {
        byte[] iv;
        switch (mode) {
            case Cipher.ENCRYPT_MODE:
                iv = saltAndIvStore.generateNewIv();
                break;
            case Cipher.DECRYPT_MODE:
                iv = saltAndIvStore.getCurrentIv();
                break;
            default:
                throw new IllegalArgumentException(String.format(Locale.US, "Unsupported mode: %s", mode));
        }

        if (iv == null || iv.length == 0) {
            throw new IllegalStateException("IV cannot be null or empty!");
        }

        return new IvParameterSpec(iv);
    }

    protected Key getSecretKey(final int mode) throws NoSuchAlgorithmException {
        byte[] salt;
        switch (mode) {
            case Cipher.ENCRYPT_MODE:
                salt = saltAndIvStore.generateNewSalt();
                break;
            case Cipher.DECRYPT_MODE:
                salt = saltAndIvStore.getCurrentSalt();
                break;
            default:
                throw new IllegalArgumentException(String.format(Locale.US, "Unsupported mode: %s", mode));
        }

        if (salt == null || salt.length == 0) {
            throw new IllegalStateException("Salt cannot be null or empty!");
        }

        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(salt);

        byte[] hash = cryptoBackend.getPasswordHash(digest);

        // Only use first 128 bits of the hash.
        byte[] aesKey = Arrays.copyOf(hash, 128 / 8);

        return new SecretKeySpec(aesKey, "AES");
    }

}
