/*
 * Encrypts a string as a sequence of unpadded RSA blocks in a framed byte format that RsaDecryptor
 * reads back. encryptBlocks splits the text into fixed-size character chunks and encrypts each
 * with a public key parsed from a Base64 X.509 string. Before the ciphertexts it writes a header
 * and the block count, and before each ciphertext its two lengths. encrypt Base64-encodes that
 * result.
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
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaEncryptor {

    private String publicKeyString;

    public RsaEncryptor(String publicKeyString) {
        this.publicKeyString = publicKeyString;
    }

    public byte[] encryptBlocks(String plainText) {
        byte[] result = null;
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, loadPublicKey(publicKeyString));

            int plainTextLen = plainText.length();
            // A block must fit the 512-byte key in UTF-8: 500 chars of ASCII, else 170 chars of up
            // to 3 bytes each.
            int rsaBlockSize = plainText.getBytes("UTF-8").length == plainTextLen ? 500 : 170;
            byte[] encodedBlock;
            // Rounds up: 1200 ASCII characters with a 500-character block give 1200 / 500 = 2, and
            // since 2 × 500 ≠ 1200 the count becomes 3.
            int blocksCount = plainTextLen / rsaBlockSize;
            if (blocksCount * rsaBlockSize != plainTextLen) {
                ++blocksCount;
            }
            // The expression reduces to 512 for either block size, the room reserved for each
            // encrypted block.
            int maxDecodedBlockLen = rsaBlockSize * 512 / rsaBlockSize;
            // Four bytes hold the count, each block takes eight for its two lengths plus 512, and
            // ten hold the header; three blocks need 4 + 520 × 3 + 10 = 1574 bytes, and empty text
            // gives 14 bytes with a count of zero.
            int result_size = 4 + (4 + 4 + maxDecodedBlockLen) * blocksCount + 10;
            final ByteBuffer buffer = ByteBuffer.allocate(result_size);
            result = new byte[result_size];

            byte magic_number = 0;
            for (; magic_number < 10; ++magic_number) {
                // Writes bytes 0 to 9 as the header that decryptBlocks checks.
                buffer.put(magic_number);
            }

            buffer.putInt(blocksCount);
            int i = 0;
            while (i < blocksCount) {
                int pl = (i + 1) * rsaBlockSize;
                // The last block ends at the text's end; in the 1200-character example it covers
                // characters 1000 to 1199.
                if (pl > plainTextLen) {
                    pl = plainTextLen;
                }
                String currentBlockString = plainText.substring(i * rsaBlockSize, pl);
                encodedBlock = cipher.doFinal(currentBlockString.getBytes("UTF-8"));

                buffer.putInt(encodedBlock.length);
                // Stores the character count, not the byte count, which the decoder uses to trim
                // the decrypted block.
                buffer.putInt(currentBlockString.length());

                buffer.put(encodedBlock);
                ++i;
            }
            ((Buffer) buffer).position(0);
            // Copies the whole buffer, so any space that shorter blocks leave unfilled stays as
            // trailing zeros, which the decoder never reads.
            buffer.get(result);
        } catch (NoSuchAlgorithmException | InvalidKeyException | NoSuchPaddingException | BadPaddingException |
                InvalidKeySpecException | UnsupportedEncodingException | IllegalBlockSizeException e) {
            VaultLog.logError(e);
            return null;
        }
        return result;
    }


    public String encrypt(String plainText) throws UnsupportedEncodingException {
        byte[] encoded = encryptBlocks(plainText);
        return encoded == null ? null : new String(Base64.encode(encoded, Base64.DEFAULT), "UTF-8");
    }

    private PublicKey loadPublicKey(String sKey)
            throws UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeySpecException {

        byte[] byteKey = Base64.decode(sKey.getBytes("UTF-8"), Base64.DEFAULT);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(byteKey));

        return publicKey;
    }

}
