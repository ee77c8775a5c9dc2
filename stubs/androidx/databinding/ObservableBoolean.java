// Stand-in for androidx.databinding.ObservableBoolean of the data-binding runtime (not served).
package androidx.databinding;

/**
 * A boolean that tells its observers when it changes.
 */
public class ObservableBoolean extends BaseObservable {

    private boolean value;

    public ObservableBoolean() {
    }

    public ObservableBoolean(boolean value) {
        this.value = value;
    }

    public boolean get() {
        return value;
    }

    public void set(boolean value) {
        if (value != this.value) {
            this.value = value;
            notifyChange();
        }
    }
}
