/*
 * Hands out file stream factories, built either from a context and salt text or from a salt-and-IV
 * store.
 */
package com.sky.sps.vault.cipher;

import android.content.Context;

import com.sky.sps.vault.encryption.SaltAndIvStore;
import com.sky.sps.vault.filebacked.FileStreamFactory;

public interface FileEncryptionProvider {

    FileStreamFactory getFileStreamFactory(Context context, String salt);

    FileStreamFactory getFileStreamFactory(SaltAndIvStore saltStore);
}
