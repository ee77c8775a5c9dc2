/*
 * Activity that shows the activity_error layout and closes itself when paused. onCreate, onPause
 * and onResume each forward an integer selector to one private switch, which calls the matching
 * Activity superclass method. The public dispatch method reaches that same switch from outside.
 */
package sky.wrapper.tv;

import android.app.Activity;
import android.os.Bundle;

import androidx.compose.runtime.internal.StabilityInferred;

import ij.DispatchKeys;

import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 0)
public final class ErrorActivity extends Activity {
    public static final int $stable = 0;

    @Override // android.app.Activity
    public void onCreate(@Nullable Bundle savedInstanceState) {
        handleLifecycle(2, savedInstanceState);
    }

    private Object handleLifecycle(int selector, Object... args) {
        // The case is picked by the selector's remainder against a divisor built from
        // DispatchKeys.value(). Cases 2, 3 and 4 run only when that remainder equals the selector
        // itself, and any other remainder does nothing and returns null.
        switch (selector % (0xde86398d ^ DispatchKeys.value())) {
            case 2:
                super.onCreate((Bundle) args[0]);
                setContentView(R.layout.activity_error);
                return null;
            case 3:
                super.onPause();
                // Finishing right after the superclass pause means the error screen does not
                // remain once the user leaves it.
                finish();
                return null;
            case 4:
                super.onResume();
                return null;
            default:
                return null;
        }
    }

    @Override // android.app.Activity
    public void onPause() {
        handleLifecycle(3);
    }

    @Override // android.app.Activity
    public void onResume() {
        handleLifecycle(4);
    }

    /**
     * Runs a lifecycle case by raw selector, with args[0] holding the Bundle for case 2.
     */
    public Object dispatch(int selector, Object... args) {
        return handleLifecycle(selector, args);
    }
}
