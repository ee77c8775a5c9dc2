/*
 * Extends SideloadItem with downloaded and total byte counts and a SideloadState for one item.
 */
package com.sky.playerframework.player.coreplayer.api.sideload;

import com.sky.playerframework.player.coreplayer.drm.impl.sideload.SideloadState;

public interface SideloadDetails extends SideloadItem {


    long getDownloadedBytes();

    long getTotalBytes();

    SideloadState getState();

}
