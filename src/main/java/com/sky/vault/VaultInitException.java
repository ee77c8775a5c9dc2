/*
 * An unchecked exception that carries a message and no cause.
 */
package com.sky.vault;

public class VaultInitException extends RuntimeException {

    public VaultInitException(String message) {
        super(message);
    }
}
