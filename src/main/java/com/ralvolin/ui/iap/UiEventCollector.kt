/*
 * Receives one-off welcome events from a flow and turns each event into one activity action:
 * closing it, opening the sign-in, home or offers screens, or showing an error or a message.
 */
package com.ralvolin.ui.iap

import kotlinx.coroutines.flow.FlowCollector

class UiEventCollector(private val activity: WelcomeActivity) : FlowCollector<WelcomeEvent> {

    override suspend fun emit(value: WelcomeEvent) {

        when (value) {
            is WelcomeEvent.Close -> activity.finish()
            is WelcomeEvent.SignIn -> activity.openSignIn()
            is WelcomeEvent.ShowError -> activity.showErrorDialog(value.error())
            is WelcomeEvent.ShowMessage -> activity.showMessage(value.message())
            is WelcomeEvent.Home -> activity.openHome()
            is WelcomeEvent.Offers -> activity.openOffers()
        }
    }
}
