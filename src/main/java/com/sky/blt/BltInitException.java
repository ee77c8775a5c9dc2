/*
 * Unchecked exception that carries only a message, with no cause.
 */
package com.sky.blt;

public class BltInitException extends RuntimeException {

    public BltInitException(String message) {
        super(message);
    }
}
