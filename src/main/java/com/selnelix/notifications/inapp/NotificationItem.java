package com.selnelix.notifications.inapp;

/**
 * A message shown in the in-app notification banner. Items with the same key are shown once.
 */
public abstract class NotificationItem {

    private String message;
    private boolean dismissed;

    public abstract String key();

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isDismissed() {
        return dismissed;
    }

    public void setDismissed(boolean dismissed) {
        this.dismissed = dismissed;
    }
}
