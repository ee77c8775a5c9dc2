/*
 * Reads a whole InputStream into a UTF-8 string in 4 KB chunks and closes the stream whether or
 * not reading succeeds.
 */
package com.sky.playerframework.player.coreplayer.license;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads the engine's licence file into the string the engine takes.
 */
public class LicenseReader {

    public static String readLicense(InputStream inputStream) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // read returns -1 only at end of stream. Each pass copies just the bytes read, for
            // example 100 of the 4096.
            while ((read = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            // This closes the caller's stream even when read throws, so the stream cannot be
            // reused afterwards.
            inputStream.close();
        }
    }
}
