// Stand-in for androidx.databinding.DataBindingComponent of the data-binding runtime (not served).
package androidx.databinding;

/**
 * Hands the binding adapters that are instance methods to the bindings; the app's bindings use none.
 */
public interface DataBindingComponent {
}
