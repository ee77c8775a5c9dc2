/*
 * Unchecked exception whose fixed message says the player must be initialized before the requested
 * action.
 */
package com.sky.playerframework.player.coreplayer.common.exceptions;

public class PlayerNotInitializedException extends RuntimeException {
    public PlayerNotInitializedException() {
        super("Player must be initialized before performing this action!");
    }
}
