/*
 * Player callback for a boolean flag change, a text message and a URL change.
 */
package com.selnelix.player;

public interface PlayerListener {
    void onFlagChanged(boolean enabled);

    void onMessage(String message);

    void onUrlChanged(String url);
}
