// Stand-in for the Apptimize SDK's setup options (an A/B-testing service; the SDK is not served).
package com.apptimize;

/** The options handed to Apptimize.setup: only the log level is set by the app. */
public class ApptimizeOptions {

    public enum LogLevel { VERBOSE, DEBUG, INFO, WARNING, ERROR, OFF }

    private LogLevel logLevel = LogLevel.WARNING;

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public LogLevel getLogLevel() {
        return logLevel;
    }
}
