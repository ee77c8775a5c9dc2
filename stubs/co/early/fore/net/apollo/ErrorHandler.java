// Stand-in for the fore library's Apollo error handler type (co.early.fore:fore-network, not served here).
package co.early.fore.net.apollo;

/** Turns the failures of a network call into the app's error type F; the app's handlers give it none of their own yet. */
public interface ErrorHandler<F> {
}
