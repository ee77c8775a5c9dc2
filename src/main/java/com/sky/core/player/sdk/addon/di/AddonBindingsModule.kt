package com.sky.core.player.sdk.addon.di

import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.provider

/**
 * DI bindings registered on a [DI.Builder]: three argument factories and one tagged provider.
 */
internal object AddonBindingsModule : (DI.Builder) -> Unit {
    /**
     * Registers four bindings. The three argument factories hand the caller's argument to create
     * on each retrieval. The provider needs no argument and is keyed by its tag string.
     */
    fun bind(builder: DI.Builder) {
        with(builder) {
            bind<EventRecorderInterface>() with factory { args: EventSessionArgs ->
                EventSessionFactory.create(
                    context = instance(),
                    args = args,
                    eventList = instance(),
                )
            }

            // Lookups must use this exact tag string. The binding is keyed by the tag, not only by
            // type.
            bindNativeAware("ClientMeasureInterface") with provider {
                EventDefaultsFactory.create(
                    context = instance(),
                    playoutEvent = instance(),
                )
            }

            bind<EventSourceInterface>() with factory { eventArgsState: EventArgsState ->
                EventArgsFactory.create(
                    context = instance(),
                    playoutEvent = instance(),
                    eventArgsState = eventArgsState,
                )
            }

            bind<EventTrackerInterface>() with factory { eventTrackerType: EventTrackerType ->
                EventPlayerFactory.create(
                    context = instance(),
                    playback = instance(),
                    eventTrackerType = eventTrackerType,
                )
            }
        }
    }

    /**
     * Lets the object be passed wherever a DI.Builder configuration lambda is expected.
     */
    override fun invoke(builder: DI.Builder) = bind(builder)
}
