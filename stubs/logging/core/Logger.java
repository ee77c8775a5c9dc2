// Stand-in for the app's logging facade (logging.core.Logger, not in the project): hands each line to Timber.
package logging.core;

import timber.log.Timber;

/**
 * The app's static logger: debug, info, warn and error lines with an optional throwable and
 * format arguments, log for plain lines, report for a caught exception. Everything goes to the
 * trees planted in Timber.
 */
public final class Logger {

    private Logger() {
    }

    public static void debug(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void debug(Throwable throwable) {
        Timber.d(throwable);
    }

    public static void debug(Throwable throwable, String message, Object... args) {
        Timber.d(throwable, message, args);
    }

    public static void info(String message, Object... args) {
        Timber.i(message, args);
    }

    public static void warn(String message, Object... args) {
        Timber.w(message, args);
    }

    public static void error(Throwable throwable) {
        Timber.e(throwable);
    }

    public static void error(Throwable throwable, String message, Object... args) {
        Timber.e(throwable, message, args);
    }

    public static void log(String message, Object... args) {
        Timber.i(message, args);
    }

    public static void report(Throwable throwable) {
        Timber.e(throwable);
    }
}
