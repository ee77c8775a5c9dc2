/*
 * Enumerates user actions, each holding a fixed text label that is set in the constructor and
 * returned by getLabel.
 */
package com.selnelix.analytics.events;

public enum UserAction {
    CLICK("click"),
    SWIPE("swipe"),
    DISPLAY("display"),
    START("start"),
    DELETE("delete"),
    TOGGLE_ON("toggle on"),
    CANCEL("cancel"),
    PAUSE("pause"),
    RESUME("resume"),
    /**
     * This label does not match the constant's name.
     */
    MANAGE_STORAGE("manage device");

    private final String label;

    UserAction(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return label;
    }
}
