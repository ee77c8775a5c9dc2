// Stand-in for the fore library's ObservableImp (co.early.fore:fore-kt-core, not served here).
package co.early.fore.kt.core.observer;

import co.early.fore.core.observer.Observable;
import co.early.fore.core.observer.Observer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Keeps the observers of a model and tells each of them, in the order added, of a change. */
public class ObservableImp implements Observable {

    private final List<Observer> observers = new CopyOnWriteArrayList<>();

    @Override
    public void addObserver(Observer observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    @Override
    public void removeObserver(Observer observer) {
        observers.remove(observer);
    }

    public boolean hasObservers() {
        return !observers.isEmpty();
    }

    public void notifyObservers() {
        for (Observer observer : observers) {
            observer.somethingChanged();
        }
    }
}
