/*
 * Binds the Freewheel interactor, tracking interactor and parser to the objects that create them.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.freewheel.parser.FreewheelParser
import com.sky.core.player.sdk.addon.freewheel.service.FreewheelInteractor
import com.sky.core.player.sdk.addon.freewheel.service.FreewheelTrackingInteractor
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.factory
import org.kodein.di.provider

public val FreewheelModule: DI.Builder.() -> Unit = {
    bind<FreewheelInteractor>() with factory(FreewheelInteractorFactory)

    bind<FreewheelTrackingInteractor>() with provider(FreewheelTrackingInteractorProvider)

    bind<FreewheelParser>() with provider(FreewheelParserProvider)
}
