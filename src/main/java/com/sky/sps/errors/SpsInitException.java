/*
 * An unchecked exception that carries only a message, so callers need not declare it.
 */
package com.sky.sps.errors;

public class SpsInitException extends RuntimeException {

    public SpsInitException(String message) {
        super(message);
    }
}
