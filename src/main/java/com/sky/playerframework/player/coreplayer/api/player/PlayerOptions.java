/*
 * Groups four option enums; LogLevel is also the type that PlayerEventListener.onLogLevelChanged
 * receives.
 */
package com.sky.playerframework.player.coreplayer.api.player;

/**
 * Namespace holder for player based options.
 */
public class PlayerOptions {
    public enum TmOption { TM_OPTION_1, TM_OPTION_2}
    public enum RmOption { RM_OPTION_1, RM_OPTION_2}
    public enum LmOption { LM_OPTION_1, LM_OPTION_2}
    public enum LogLevel { NONE, DEBUG , VERBOSE, VERY_VERBOSE}
}
