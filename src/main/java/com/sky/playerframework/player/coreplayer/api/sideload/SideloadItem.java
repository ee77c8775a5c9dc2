/*
 * Read-only view of one sideload entry: id, name, size, progress and priority.
 */
package com.sky.playerframework.player.coreplayer.api.sideload;

public interface SideloadItem {

    Long getId();

    String getName();

    long getSize();

    int getPercentComplete();

    int getPriority();
}
