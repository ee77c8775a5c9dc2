package com.sky.sps.network.exception;

import java.io.IOException;

/**
 * A request refused with the given HTTP status; 0 when refused locally.
 */
public class SpsServerException extends IOException {

    private final int code;

    public SpsServerException(int code) {
        super("Server error " + code);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
