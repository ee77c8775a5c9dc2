package com.selnelix.libs.adapter;

import androidx.annotation.StringRes;

import java.util.List;

/**
 * One mapped section of a list: its title, its rows, and what to show when it has no rows.
 */
public class ItemGroup {

    @StringRes
    private final int titleRes;

    private final ItemAnimationState animationState;

    private final List<AdapterItem> items;

    private final Object payload;

    public ItemGroup(@StringRes int titleRes, ItemAnimationState animationState, List<AdapterItem> items, Object payload) {
        this.titleRes = titleRes;
        this.animationState = animationState;
        this.items = items;
        this.payload = payload;
    }

    @StringRes
    public int getTitleRes() {
        return titleRes;
    }

    /**
     * The empty state of the section; null when the section has none.
     */
    public ItemAnimationState getAnimationState() {
        return animationState;
    }

    public List<AdapterItem> getItems() {
        return items;
    }
}
