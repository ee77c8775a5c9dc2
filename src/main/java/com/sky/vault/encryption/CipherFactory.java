/*
 * Builds a javax.crypto Cipher for the integer mode the caller gives.
 */
package com.sky.vault.encryption;

import javax.crypto.Cipher;

public interface CipherFactory {

    Cipher createCipher(int mode);
}
