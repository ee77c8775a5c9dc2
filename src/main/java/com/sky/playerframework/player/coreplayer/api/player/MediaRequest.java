/*
 * Empty interface with no methods, usable only as a type marker.
 */
package com.sky.playerframework.player.coreplayer.api.player;

public interface MediaRequest {
}
