/*
 * Unchecked exception for player configuration problems; the default message says a property was
 * set too late to have any effect.
 */
package com.sky.playerframework.player.coreplayer.common.exceptions;

public class PlayerConfigException extends RuntimeException {
    public PlayerConfigException() {
        super("Player Config Property set too late - will have no effect");
    }

    public PlayerConfigException(String msg) {
        super(msg);
    }
}
