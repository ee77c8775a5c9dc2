/*
 * Splits startup into essential work and deferred work, each returned as a Completable.
 */
package com.selnelix.app_init;

import io.reactivex.Completable;

/**
 * Application initialisation tasks
 */

public interface AppInitTasks {

    Completable initialiseEssentials();

    Completable initialiseDeferred();
}
