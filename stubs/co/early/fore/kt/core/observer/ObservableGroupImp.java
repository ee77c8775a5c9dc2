// Stand-in for the fore library's ObservableGroupImp (co.early.fore:fore-kt-core, not served here).
package co.early.fore.kt.core.observer;

import co.early.fore.core.observer.Observable;
import co.early.fore.core.observer.Observer;

/** Several observables as one: an observer added here hears a change from any of them. */
public class ObservableGroupImp implements Observable {

    private final Observable[] observables;

    public ObservableGroupImp(Observable... observables) {
        this.observables = observables;
    }

    @Override
    public void addObserver(Observer observer) {
        for (Observable observable : observables) {
            observable.addObserver(observer);
        }
    }

    @Override
    public void removeObserver(Observer observer) {
        for (Observable observable : observables) {
            observable.removeObserver(observer);
        }
    }
}
