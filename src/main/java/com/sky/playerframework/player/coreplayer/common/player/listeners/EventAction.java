package com.sky.playerframework.player.coreplayer.common.player.listeners;

/**
 * One notification, handed by a ListenerRegistry to each of its listeners in turn; it calls the
 * listener's method when the listener is of the type it is meant for.
 */
public interface EventAction {

    void dispatch(Object target);
}
