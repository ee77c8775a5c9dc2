// Stand-in for the fore library's Observable (co.early.fore:fore-core, not served here).
package co.early.fore.core.observer;

/** A model that tells its observers when its state changes. */
public interface Observable {
    void addObserver(Observer observer);

    void removeObserver(Observer observer);
}
