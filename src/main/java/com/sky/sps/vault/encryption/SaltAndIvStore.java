package com.sky.sps.vault.encryption;

/**
 * Source of the salt and IV bytes of a cipher. The generate methods make and keep new values; the
 * get methods return the values kept last.
 */
public interface SaltAndIvStore {

    byte[] generateNewSalt();

    byte[] getCurrentSalt();

    byte[] generateNewIv();

    byte[] getCurrentIv();
}
