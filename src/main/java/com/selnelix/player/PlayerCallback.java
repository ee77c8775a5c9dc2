/*
 * Single-method callback raised when a PIN prompt is dismissed.
 */
package com.selnelix.player;

public interface PlayerCallback {
    void onPinDismissed();
}
