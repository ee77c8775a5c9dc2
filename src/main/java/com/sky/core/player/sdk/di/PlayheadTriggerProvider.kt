/*
 * Kodein binding function that creates a new PlayheadTriggerController on each call, so lookups
 * share no controller state.
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.trigger.PlayheadTriggerController
import org.kodein.di.bindings.NoArgBindingDI

internal object PlayheadTriggerProvider: (NoArgBindingDI<Any>) -> PlayheadTriggerController {

    override fun invoke(ignore: NoArgBindingDI<Any>): PlayheadTriggerController = providePlayheadTrigger(ignore)

    /**
     * The binding argument is unused.
     */
    fun providePlayheadTrigger(ignore: NoArgBindingDI<Any>): PlayheadTriggerController = PlayheadTriggerController()

}
