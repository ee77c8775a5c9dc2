package com.sky.blt;

/**
 *  Debug logging entry point for the codebase; messages are currently discarded.
 */
public final class DebugLog {
    private final static String tag = DebugLog.class.getSimpleName();

    private DebugLog() {
    }

    /**
     * The body is empty, so a call costs only the building of its argument.
     */
    public static void log(String msg) {
    }
}
