/*
 * Hosts the account screen in a React Native activity and opens privacy options when the React
 * side reports a click. Once the React context is ready, the activity registers a callback on
 * RNMyAccountModule, and each click runs refreshAccount. That method uses isLoading to refuse
 * overlapping requests, shows a loading state and asks the injected privacy options handler to
 * display its view. Both the success and failure callbacks hide the loading state and clear the
 * flag. A failure then shows a no-network or API error dialog, depending on the exception type.
 */
package com.selnelix.my_account

import android.content.Context
import android.content.Intent
import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.ReactContext
import com.selnelix.datalayer.user_consent.NowTvPrivacyOptionsViewHandler
import com.selnelix.datalayer.user_consent.NowTvPrivacyOptionsViewHandler.ApiException
import com.selnelix.datalayer.user_consent.NowTvPrivacyOptionsViewHandler.NoInternetException
import com.selnelix.error.ErrorAction
import com.selnelix.react.rnModule.RNMyAccountModule
import com.selnelix.services.ReactModules
import com.selnelix.util.DialogHelper
import com.selnelix.view.activity.RNActivity
import com.selnelix.view.model.SimpleAlertDialogModel
import de.sky.online.R
import org.koin.android.ext.android.inject

class MyAccountActivity : RNActivity(), ReactInstanceManager.ReactInstanceEventListener {

    private var isLoading = false
    /**
     * inject is lazy, so the handler is resolved on first use through privacyOptionsHandler rather
     * than at construction.
     */
    private val viewHandlerLazy = inject<NowTvPrivacyOptionsViewHandler>()
    private val privacyOptionsHandler: NowTvPrivacyOptionsViewHandler
        get() = viewHandlerLazy.value

    override fun onReactContextInitialized(context: ReactContext?) {
        super.onReactContextInitialized(context)
        // If the context is null or the module is absent, no listener is set and privacy option
        // clicks reach no native code.
        context?.getNativeModule(RNMyAccountModule::class.java)?.onPrivacyOptionsClickListener = { refreshAccount() }
    }

    private fun refreshAccount() {
        // A click while a request is still pending is ignored.
        if (!isLoading) {
            isLoading = true
            // RNActivity shows its loading spinner under this name (getPipState hides it)
            updateMenuFromIntent()

            privacyOptionsHandler.showPrivacyOptions(
                this@MyAccountActivity,
                {
                    getPipState()
                    // Clearing the flag in both callbacks is required; otherwise every later click
                    // would be ignored.
                    isLoading = false
                },
                { exception ->
                    getPipState()
                    isLoading = false
                    // Exceptions of any other type only reset the loading state and show no
                    // dialog.
                    if (exception is NoInternetException) {
                        showNoNetworkError()
                    } else if (exception is ApiException) {
                        showApiError(exception)
                    }
                }
            )
        }
    }

    private fun showApiError(exception: ApiException) {
        val title = ReactModules.getLocaliser().getLabel(
            resources,
            R.array.cookies_error_opening_privacy_options_title

        )
        // The exception's own message is appended after a space to the localised text.
        val message = ReactModules.getLocaliser().getLabel(
            resources,
                R.array.cookies_error_opening_privacy_options_message
        ) + " " + exception.message

        // No listener is passed, so the dialog's only action is the ACTION_FINISH_OK primary
        // action.
        DialogHelper.showAlertDialog(
            supportFragmentManager,
            SimpleAlertDialogModel.builder()
                .setTitle(title)
                .setMessage(message)
                .setPrimaryAction(ErrorAction.ACTION_FINISH_OK)
                .build(), null
        )
    }

    private fun showNoNetworkError() {
        val title = ReactModules.getLocaliser().getLabel(
            resources, R.array.error_connection_no_network_title
        )
        val message = ReactModules.getLocaliser().getLabel(
            resources, R.array.error_connection_no_network_message
        )

        DialogHelper.showAlertDialog(
            supportFragmentManager,
            SimpleAlertDialogModel.builder()
                .setTitle(title)
                .setMessage(message)
                .setPrimaryAction(ErrorAction.ACTION_FINISH_OK)
                .build(), null
        )
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, MyAccountActivity::class.java).apply {
                putExtra("screen", "MyAccountStack")
            }
        }
    }

}
