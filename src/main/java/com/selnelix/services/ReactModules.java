/*
 * Exposes four React-side helpers as process-wide singletons: a localiser, a config loader, a live
 * channel launcher and a grid layout factory. All four are created once when the class
 * initialises, so each getter always returns the same instance.
 */
package com.selnelix.services;

import com.selnelix.react.ChannelWatchLiveLauncher;
import com.selnelix.react.ConfigLoader;
import com.selnelix.react.ConfigProvider;
import com.selnelix.react.LocalizationHelper;
import com.selnelix.react.Localiser;
import com.selnelix.react.WatchLiveLauncher;
import com.selnelix.react.collection.GridLayoutFactory;

public class ReactModules {

    private static final LocalizationHelper localiser = new Localiser();

    private static final ConfigProvider bridge = new ConfigLoader();

    private static final WatchLiveLauncher watchLiveLauncher = new ChannelWatchLiveLauncher();

    private static final GridLayoutFactory gridLayoutFactory = new GridLayoutFactory();

    public static LocalizationHelper getLocaliser() {
        return localiser;
    }

    public static ConfigProvider getBridge() {
        return bridge;
    }

    public static WatchLiveLauncher getWatchLiveLauncher() {
        return watchLiveLauncher;
    }

    public static GridLayoutFactory getGridLayoutFactory() {
        return gridLayoutFactory;
    }

}
