package com.selnelix.react;

import com.facebook.react.ReactRootView;

/**
 * A React screen whose root view an activity already holds (from its layout), so the activity's
 * delegate starts the screen in that view instead of a new one.
 */
public class ParentalPinReactScreen {

    private final String moduleName;
    private final ReactRootView rootView;

    public ParentalPinReactScreen(String moduleName, ReactRootView rootView) {
        this.moduleName = moduleName;
        this.rootView = rootView;
    }

    public String getModuleName() {
        return moduleName;
    }

    public ReactRootView getRootView() {
        return rootView;
    }
}
