// Stand-in for the Conviva Android SDK (not served): the system's settings.
package com.conviva.api;

public class SystemSettings {
    public enum LogLevel { DEBUG, INFO, WARNING, ERROR, NONE }

    public LogLevel logLevel = LogLevel.NONE;
    public boolean allowUncaughtExceptions = false;
}
