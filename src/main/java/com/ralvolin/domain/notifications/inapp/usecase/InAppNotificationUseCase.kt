package com.ralvolin.domain.notifications.inapp.usecase

import com.bratevel.data.react.modules.ReactModuleProvider
import com.selnelix.react.rnModule.RNInAppNotificationModule

/**
 * Stops the in-app notifications of the signed-in user when the user signs out: JS unsubscribes
 * from their stream. Nothing happens while the React context is not ready.
 */
class InAppNotificationUseCase(private val reactModuleProvider: ReactModuleProvider) {

    suspend operator fun invoke() {
        reactModuleProvider.getNativeModule(RNInAppNotificationModule::class.java)?.unsubscribeFromLightstreamer()
    }
}
