// Stand-in for the Adobe Campaign Classic (Neolane) push SDK's exception (vendor SDK, not served).
package com.neolane.android.v1;

public class NeolaneException extends Exception {

    public NeolaneException(String message) {
        super(message);
    }
}
