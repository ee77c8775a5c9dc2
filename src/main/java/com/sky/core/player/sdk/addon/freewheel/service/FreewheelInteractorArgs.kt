/*
 * Wraps a Kodein DI container in one immutable argument object.
 */
package com.sky.core.player.sdk.addon.freewheel.service

import org.kodein.di.DI

class FreewheelInteractorArgs(val kodein: DI)
