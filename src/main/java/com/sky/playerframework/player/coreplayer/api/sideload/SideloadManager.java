/*
 * Contract for a sideload manager: start it, register an initialization listener, look up items
 * and states by Long id, list all items and cancel them all.
 */
package com.sky.playerframework.player.coreplayer.api.sideload;

import com.sky.playerframework.player.coreplayer.drm.impl.sideload.SideloadState;

import java.util.List;

public interface SideloadManager {

    void start();

    void setInitializationListener(AssetManagerListener listener);

    boolean contains(Long id);

    SideloadItem getItem(Long id);

    boolean isRunning();

    SideloadState getState(Long id);

    void cancelAll();

    boolean isEnabled();

    List<SideloadItem> getItems();
}
