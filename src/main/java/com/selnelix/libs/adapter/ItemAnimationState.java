package com.selnelix.libs.adapter;

import androidx.annotation.DrawableRes;

/**
 * What a list shows in place of its rows when it has none: an icon, a title and a message.
 */
public class ItemAnimationState {

    @DrawableRes
    private final int position;

    private final String name;

    private final String value;

    public ItemAnimationState(@DrawableRes int icon, String title, String message) {
        this.position = icon;
        this.name = title;
        this.value = message;
    }

    /**
     * The icon's drawable resource.
     */
    @DrawableRes
    public int getPosition() {
        return position;
    }

    /**
     * The title.
     */
    public String getName() {
        return name;
    }

    /**
     * The message under the title.
     */
    public String getValue() {
        return value;
    }
}
