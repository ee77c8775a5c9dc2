package com.sky.vault.aes;

import com.sky.sps.vault.encryption.SaltAndIvStore;
import com.sky.sps.vault.filebacked.FileStreamFactory;
import com.sky.vault.cipher.CryptoBackend;
import com.sky.vault.encryption.CipherFactory;

/**
 * File streams encrypted with AES ciphers made from the backend's password and the store's salt
 * and IV.
 */
public class CipherFileStreamFactory implements FileStreamFactory {

    private final CipherFactory cipherFactory;

    public CipherFileStreamFactory(CryptoBackend backend, SaltAndIvStore saltAndIvStore) {
        this.cipherFactory = new AesCipherFactory(backend, saltAndIvStore);
    }
}
