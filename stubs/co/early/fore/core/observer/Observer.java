// Stand-in for the fore library's Observer (co.early.fore:fore-core, not served here).
package co.early.fore.core.observer;

/** Told when the observed model has changed; it then reads the model's current state. */
public interface Observer {
    void somethingChanged();
}
