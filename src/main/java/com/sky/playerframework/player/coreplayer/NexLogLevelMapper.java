package com.sky.playerframework.player.coreplayer;

import com.sky.playerframework.player.coreplayer.api.player.PlayerOptions;

/**
 * Maps the player's log level to the engine's debug log settings.
 */
class NexLogLevelMapper {

    /**
     * The engine's log level: -1 is off, higher values log more.
     */
    static int getLogLevel(PlayerOptions.LogLevel logLevel) {
        if (logLevel == null) {
            return -1;
        }
        switch (logLevel) {
            case DEBUG:
                return 1;
            case VERBOSE:
                return 2;
            case VERY_VERBOSE:
                return 4;
            default:
                return -1;
        }
    }

    /**
     * Where logs go: 0 nowhere, 1 the system log.
     */
    static int getLogTarget(PlayerOptions.LogLevel logLevel) {
        return getLogLevel(logLevel) < 0 ? 0 : 1;
    }

    /**
     * Which parts log: 0 none, 0xFF every part of the engine.
     */
    static int getLogCategory(PlayerOptions.LogLevel logLevel) {
        return getLogLevel(logLevel) < 0 ? 0 : 0xFF;
    }
}
