/*
 * Bundles the owning addon with the DI container that interactors resolve services from.
 */
package com.sky.core.player.sdk.addon.freewheel.service

import com.sky.core.player.addon.common.Addon

import org.kodein.di.DI

class InteractorArgs(
    val addon: Addon,
    val kodein: DI
)
