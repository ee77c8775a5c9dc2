/*
 * Returns password hash bytes computed with whatever digest the caller passes in.
 */
package com.sky.vault.cipher;

import java.security.MessageDigest;

public interface CryptoBackend {

    byte[] getPasswordHash(MessageDigest digest);
}
