/*
 * Unchecked exception for rejected arguments, thrown by BufferConfig, PlayerSettings and VideoSize
 * when a value fails their checks.
 */
package com.sky.playerframework.player.coreplayer.common.exceptions;

public class PlayerInvalidParametersException extends RuntimeException {
    public PlayerInvalidParametersException() {
        super("Invalid parameters");
    }

    public PlayerInvalidParametersException(String errorMessage) {
        super(errorMessage);
    }
}
