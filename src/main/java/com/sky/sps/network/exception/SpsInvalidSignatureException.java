package com.sky.sps.network.exception;

import java.io.IOException;

/**
 * The response's signature is missing or does not match its content.
 */
public class SpsInvalidSignatureException extends IOException {

    public SpsInvalidSignatureException() {
        super("Invalid response signature");
    }
}
