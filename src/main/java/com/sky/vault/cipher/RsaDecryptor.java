/*
 * Reverses RsaEncryptor's block format: it checks a ten-byte header, reads the block count, then
 * RSA-decrypts each block and keeps its text. decrypt first Base64-decodes a string and hands the
 * bytes to decryptBlocks. The private key is parsed from a Base64 PKCS#8 string on each call.
 */
package com.sky.vault.cipher;

import android.util.Base64;

import com.sky.vault.VaultLog;

import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaDecryptor {

    private String privateKeyString;

    public RsaDecryptor(String privateKeyString) {
        this.privateKeyString = privateKeyString;
    }

    public String decryptBlocks(byte[] encoded) {
        StringBuilder result = new StringBuilder();
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, loadPrivateKey(privateKeyString));

            final ByteBuffer buffer = ByteBuffer.wrap(encoded);
            ((Buffer) buffer).position(0);

            boolean stop = false;
            byte magic_number = 0;
            // The first ten bytes must be 0 through 9 in order; at the first mismatch the loop
            // stops, and the method returns an empty string.
            for (; !stop && magic_number < 10; ++magic_number) {
                if (buffer.get() != magic_number) {
                    result.append("");
                    stop = true;
                }
            }
            if (!stop) {
                // Input too short for a read raises BufferUnderflowException, which is not among
                // the caught exceptions and reaches the caller.
                long len = buffer.getInt();

                int i = 0;
                while (i < len) {
                    // Each block is laid out as its encrypted length, its plain character count,
                    // then the encrypted bytes.
                    int encryptedSize = buffer.getInt();
                    int plainSize = buffer.getInt();

                    byte[] encodedBytes = new byte[encryptedSize];
                    buffer.get(encodedBytes);
                    byte[] decodedBytes = cipher.doFinal(encodedBytes);
                    final String decodedString = new String(decodedBytes, "UTF-8");
                    // Without padding, the decrypted block can carry extra leading characters, so
                    // only the last plainSize characters are kept; for a 3-character block that
                    // decodes to 512 characters, the last 3 are appended.
                    result.append(decodedString.substring(decodedString.length() - plainSize));

                    ++i;
                }
            }
        } catch (NoSuchAlgorithmException | InvalidKeyException | NoSuchPaddingException | BadPaddingException |
                InvalidKeySpecException | UnsupportedEncodingException | IllegalBlockSizeException e) {
            VaultLog.logError(e);
            // Any crypto failure, such as a wrong key or a malformed block, is logged and yields
            // null instead of partial text.
            return null;
        }
        return result.toString();
    }

    public String decrypt(String encoded) throws UnsupportedEncodingException {
        byte[] encodedBytes = Base64.decode(encoded.getBytes("UTF-8"), Base64.DEFAULT);
        return decryptBlocks(encodedBytes);
    }


    private PrivateKey loadPrivateKey(String sKey)
            throws UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeySpecException {

        byte[] byteKey = Base64.decode(sKey.getBytes("UTF-8"), Base64.DEFAULT);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PrivateKey privateKey = keyFactory.generatePrivate(new PKCS8EncodedKeySpec(byteKey));

        return privateKey;
    }
}
