/*
 * Builds file stream factories that encrypt with the shared HybridCryptoBackend, either from a
 * caller's salt and IV store or from a new store made from a context and a salt string.
 */
package com.sky.vault.cipher;

import android.content.Context;

import com.sky.sps.vault.cipher.FileEncryptionProvider;
import com.sky.sps.vault.encryption.SaltAndIvStore;
import com.sky.sps.vault.filebacked.FileStreamFactory;
import com.sky.vault.encryption.PassphraseSaltStore;
import com.sky.vault.aes.CipherFileStreamFactory;

public class EncryptionProvider implements FileEncryptionProvider {
    private HybridCryptoBackend backend;

    public EncryptionProvider(HybridCryptoBackend backend) {
        this.backend = backend;
    }

    @Override
    public FileStreamFactory getFileStreamFactory(Context context, String salt) {
        // A new store is made on each call, then the overload below wraps it.
        PassphraseSaltStore saltAndIvStore = new PassphraseSaltStore(context, salt, 128, 16);

        return getFileStreamFactory(saltAndIvStore);
    }

    @Override
    public FileStreamFactory getFileStreamFactory(SaltAndIvStore saltStore) {
        return new CipherFileStreamFactory(backend, saltStore);
    }
}
