package com.sky.core.player.sdk.core

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.kodein.di.DIAware

/**
 * Holds the SDK's current DI, so that components Android starts on its own (the download
 * services) reach the SDK that the app initialised. Null until the SDK is initialised.
 */
internal object DiHolder {

    private val di = MutableStateFlow<DIAware?>(null)

    fun diFlow(): StateFlow<DIAware?> = di

    fun currentDi(): DIAware? = di.value

    fun setCurrentDi(value: DIAware?) {
        di.value = value
    }
}
