package com.selnelix.libs.adapter;

import androidx.annotation.DrawableRes;

/**
 * What a list shows in place of its rows when it has none: an icon, a title and a message.
 */
public class ItemAnimationState {

    @DrawableRes
    private final int icon;

    private final String title;

    private final String message;

    public ItemAnimationState(@DrawableRes int icon, String title, String message) {
        this.icon = icon;
        this.title = title;
        this.message = message;
    }

    /**
     * The icon's drawable resource.
     */
    @DrawableRes
    public int getIcon() {
        return icon;
    }

    /**
     * The title.
     */
    public String getTitle() {
        return title;
    }

    /**
     * The message under the title.
     */
    public String getMessage() {
        return message;
    }
}
