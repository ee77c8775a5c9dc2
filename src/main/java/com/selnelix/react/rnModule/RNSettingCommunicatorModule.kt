/*
 * Gives JavaScript two native hooks around sign-out. onSignOutStarted clears per-user state on the
 * UI thread: it ends any cast session, then invokes the MyTv, personalised-rails, reset and in-app
 * notification use cases in that order, all fetched from Koin. onSignOutSuccess asks whether
 * Amazon billing is enabled and, only then, opens the React startup stack. The JS-side interface
 * declares no methods, so this module only receives calls and never sends them.
 */
package com.selnelix.react.rnModule

import com.facebook.react.bridge.JavaScriptModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.ralvolin.domain.iap.usecase.AmazonBillingUseCase
import com.ralvolin.domain.mytv.MyTvUseCase
import com.ralvolin.domain.notifications.inapp.usecase.InAppNotificationUseCase
import com.ralvolin.domain.personalisedrails.usecase.PersonalisedRailsUseCase
import com.selnelix.NowTVApp
import com.selnelix.cast.CastManager
import com.selnelix.view.activity.RNActivity
import kotlinx.coroutines.runBlocking
import org.koin.android.ext.android.get
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import com.selnelix.react.util.ModuleNameResolver
import usecase.ResetUseCase
import kotlin.Throws

@ReactModule(name = "RNSettingCommunicatorModule")
class RNSettingCommunicatorModule(reactApplicationContext: ReactApplicationContext) :
    RNReactContextBaseJavaModule<RNSettingCommunicatorModule.JSRNSettingCommunicatorModule>(reactApplicationContext),
    KoinComponent {

    /**
     * Koin's inject is lazy, so this use case is resolved the first time onSignOutSuccess reads
     * it.
     */
    private val isAmazonBillingEnabledUseCase: AmazonBillingUseCase by inject()

    override fun getName(): String {
        return ModuleNameResolver.resolve(RNSettingCommunicatorModule::class.java)
    }

    @ReactMethod
    fun onSignOutStarted() {
        // If no activity is attached, none of the cleanup below runs.
        currentActivity?.runOnUiThread {
            val context = NowTVApp.getInstance()
            // getInstance may return null, in which case ending the cast session is skipped.
            CastManager.getInstance(context)?.endSession()
            // Each use case is looked up from Koin at call time rather than held as a field.
            context.get<MyTvUseCase>().invoke()
            context.get<PersonalisedRailsUseCase>().invoke()
            context.get<ResetUseCase>().invoke()
            // runBlocking holds the UI thread until the suspending notification use case returns.
            runBlocking {
                context.get<InAppNotificationUseCase>().invoke()
            }
        }
    }

    @ReactMethod
    @Throws(InterruptedException::class)
    fun onSignOutSuccess() {
        // Blocks the thread that called this method until the billing check returns.
        val isAmazonFlow = runBlocking {
            isAmazonBillingEnabledUseCase.invoke()
        }

        // Only the Amazon billing flow goes on to the welcome screen (the React startup stack);
        // other flows end here.
        if (!isAmazonFlow) return

        // If there is no current activity, the navigation is skipped without any error.
        currentActivity?.let {
            it.runOnUiThread {
                // The intent is built with the application context but started from the activity
                // itself.
                it.startActivity(
                    RNActivity.createIntent(it.applicationContext, "StartupStack")
                )
            }
        }
    }

    override fun getJSModule(): JSRNSettingCommunicatorModule {
        return reactApplicationContext.getJSModule(JSRNSettingCommunicatorModule::class.java)
    }

    interface JSRNSettingCommunicatorModule : JavaScriptModule
}
