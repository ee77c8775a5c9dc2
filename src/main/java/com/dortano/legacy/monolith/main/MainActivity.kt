/*
 * Hosts the main screen: it builds the navigation graph from the launch intent's extras, then
 * routes later intents and in-app notifications to destination events or navigation calls. Callers
 * build intents with the companion factories, and onCreate, onNewIntent, onResume and the
 * navigation helpers read those extras back. Routing waits until the view model reports the main
 * view ready. At that point the current intent is replayed through onNewIntent, and observers are
 * attached for profile redirection and, on the Amazon store only, for rotation loading. Active
 * state, key events and picture-in-picture state go to the view model.
 */
package com.dortano.legacy.monolith.main

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.core.restart.RestartAware
import com.dortano.core.restart.RestartState
import com.dortano.core.tracing.TraceKey
import com.dortano.core.tracing.Tracing
import com.dortano.feature.cloudmessaging.CloudMessagingHost
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.feature.mainnavigation.ui.MainNavigationDestination
import com.dortano.feature.mainnavigation.ui.MainNavigationDestinationEvents
import com.dortano.feature.pictureinpicture.PictureInPictureHost
import com.dortano.feature.pictureinpicture.PictureInPictureIntegration
import com.dortano.feature.profiles.WhosWatchingNotification
import com.dortano.feature.template.ui.models.Template
import com.dortano.inappreview.ui.InAppReviewListener
import com.dortano.ui.core.components.loading.LoadingView
import appconfig.AppConfigs
import databinding.ActivityMainBinding
import featureflags.FeatureFlag
import featureflags.FeatureFlags
import storeinfo.StoreInfo
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

@RestartAware
@Instrumented
class MainActivity :
    BaseActivity(),
    PictureInPictureHost,
    CloudMessagingHost {

    /**
     * Computed again on every read from whatever intent is current, so after onNewIntent calls
     * setIntent it follows the new intent; a null lookup falls back to None.
     */
    private val deeplinkNavigation: DeeplinkNavigation
        get() = j2.b_2.b(intent, PARAM_DEEPLINK_NAVIGATION, DeeplinkNavigation::class.java) ?: DeeplinkNavigation.None
    private val viewModel: MainActivityViewModel by viewModels()
    private lateinit var navHostFragment: NavHostFragment
    private lateinit var mainActivityNavigation: MainActivityNavigation

    /**
     * Must be assigned before onCreate runs, because initNavigation reads the provider and factory
     * there and an unset lateinit throws on access.
     */
    lateinit var mainNavGraphProvider: MainNavGraphProvider
    lateinit var mainActivityNavigationFactory: MainActivityNavigation.Factory
    lateinit var mainNavigationDestinationEvents: MainNavigationDestinationEvents
    lateinit var configs: ig0.a_2<AppConfigs>
    lateinit var featureFlags: ig0.a_2<FeatureFlags>
    lateinit var pictureInPictureIntegration: ig0.a_2<PictureInPictureIntegration>
    lateinit var inAppReviewListener: InAppReviewListener
    lateinit var storeInfo: ig0.a_2<StoreInfo>

    /**
     * The first access is setContentView in onCreate, which inflates the layout there; later reads
     * reuse that instance.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { ActivityMainBinding.inflate(layoutInflater) }

    companion object {

        internal const val PARAM_DEEPLINK_NAVIGATION = "deeplinkNavigation"
        internal const val PARAM_SEND_TARGETED_OFFERS_EVENT = "send_targeted_offers_event_key"
        private const val TEMPLATE_ACTION = "TO_TEMPLATE"

        /**
         * Only the parameters passed end up in the extras that initNavigation and onNewIntent
         * read; for example, createIntent(context, destination = d) carries None, false, false and
         * d's extras.
         */
        fun createIntent(
            context: Context,
            deeplinkNavigation: DeeplinkNavigation = DeeplinkNavigation.None,
            destination: MainNavigationDestination? = null,
            sendTargetedOffersEvent: Boolean = false,
            deeplinkErrorMode: Boolean = false,
            intentFlags: Int? = null,
        ) = Intent(context, MainActivity::class.java).apply {
            putExtra(PARAM_DEEPLINK_NAVIGATION, deeplinkNavigation)
            putExtra("deeplinkErrorMode", deeplinkErrorMode)
            // With no destination, MainNavigationIntents.getDestination finds nothing, so
            // onNewIntent and onResume send no destination event.
            if (destination != null) putExtras(MainNavigationIntents.toExtras(destination))
            putExtra(PARAM_SEND_TARGETED_OFFERS_EVENT, sendTargetedOffersEvent)
            // This assignment replaces the intent's flags instead of OR-ing into them; null leaves
            // them unchanged.
            intentFlags?.let { flags = it }
        }

        fun createTemplateIntent(context: Context) = Intent(context, MainActivity::class.java).apply {
            action = TEMPLATE_ACTION
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // The view model gets the first chance; if it returns true, the short-circuit skips the
        // default dispatch.
        return viewModel.dispatchKeyEvent(event) || super.dispatchKeyEvent(event)
    }

    override fun getPipStateFlow() = viewModel.pictureInPictureEnabled()

    override fun onCreate(savedInstanceState: Bundle?) {
        Tracing.startSection(TraceKey.Main.Create)
        Tracing.endSection(TraceKey.Main.Launch)
        super.onCreate(RestartState.forceRestart(savedInstanceState))

        // initNavigation must follow setContentView, since the nav host fragment is only found
        // once the layout holding it is inflated.
        registerBackCallback()
        setContentView(binding.root)
        initNavigation()

        // Transparent status bar below API 35.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            @Suppress("DEPRECATION")
            window.statusBarColor = Color.TRANSPARENT
        }

        // The collector skips false values and does the routing work on each true value it
        // receives.
        lifecycleScope.launch {
            viewModel.mainViewReady().collect { isMainViewReady ->
                if (!isMainViewReady) {
                    return@collect
                }

                inAppReviewListener.onMainViewReady()
                // Replays the launch intent through the same path used for later intents, so its
                // template action or destination is handled only once the main view is ready.
                this@MainActivity.onNewIntent(intent)

                // The rotation observer is attached only on the Amazon store, which matches the
                // store check in onConfigurationChanged.
                if (storeInfo.get().getStore() == StoreInfo.Store.Amazon) {
                    viewModel.rotating().observe(this@MainActivity) { isLoading -> handleRotation(isLoading) }
                }

                viewModel.profilesRedirection()
                    .observe(this@MainActivity) { navigateToProfiles() }

                if (intent.getBooleanExtra(PARAM_SEND_TARGETED_OFFERS_EVENT, false)) {
                    viewModel.sendTargetedOffersEvent()
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Stores the new intent so the intent property, the deeplinkNavigation getter and onResume
        // all see it from now on.
        setIntent(intent)

        // A template intent goes only to the roadblock navigation and never reaches destination
        // routing.
        if (intent.action == TEMPLATE_ACTION) {
            navigateToNoAccessRoadblockTemplate()
            return
        }

        val destination = MainNavigationIntents.getDestination(intent) ?: return
        mainNavigationDestinationEvents.send(destination)
    }

    override fun onResume() {
        // The screen counts as active only when no activity started it for a result.
        viewModel.setActive(callingActivity == null)
        super.onResume()

        intent?.apply {
            if (hasExtra("notificationExtra")) {
                val notification =
                    j2.b_2.a(this, "notificationExtra", InAppNotification::class.java)
                if (notification != null) {
                    // The extra is removed before the notification is shown, so a later resume
                    // with the same intent does not show it again.
                    removeExtra("notificationExtra")
                    viewModel.showInAppNotification(notification)
                }
            } else {
                // Without a notification extra, any destination in the current intent is sent
                // again on each resume.
                MainNavigationIntents.getDestination(intent)
                    ?.let { destination ->
                        mainNavigationDestinationEvents.send(destination)
                    }
            }
        }
    }

    override fun onPause() {
        viewModel.setActive(false)
        super.onPause()
    }

    override fun onUserLeaveHint() {
        // Lets the picture-in-picture integration react before the default handling runs.
        pictureInPictureIntegration.get().onUserLeaveHint()
        super.onUserLeaveHint()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Outside the Amazon store, configuration changes get only the default handling and no
        // rotation flag.
        if (storeInfo.get().getStore() != StoreInfo.Store.Amazon) {
            super.onConfigurationChanged(newConfig)

            return
        }

        // Marks the rotation as in progress and clears it on the next main-loop pass.
        viewModel.setRotating(value = true)

        super.onConfigurationChanged(newConfig)

        // Posted with a 1 ms delay to the main looper, so the reset runs after the current
        // configuration handling has returned.
        Handler(Looper.getMainLooper()).postDelayed(
            {
                viewModel.setRotating(value = false)
            },
            1,
        )
    }

    private fun registerBackCallback() {
        // Added only up to API 30; on those versions back moves the task to the background instead
        // of destroying the activity.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
            onBackPressedDispatcher.addCallback {
                // moveTaskToBack(false) returns false when this activity is not the root of its
                // task, and then the activity finishes instead.
                if (!moveTaskToBack(false)) {
                    finish()
                }
            }
        }
    }

    /**
     * Driven by the rotating LiveData, which onConfigurationChanged sets to true and clears
     * shortly afterwards.
     */
    private fun handleRotation(isLoading: Boolean) {
        if (isLoading) {
            binding.loading.show()
        } else {
            binding.loading.hide()
        }
    }

    private fun initNavigation() {
        navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val navController = navHostFragment.navController
        mainActivityNavigation = mainActivityNavigationFactory.create(
            navController = navController,
        )
        // Every flag comes from intent extras, except isComingFromAuthJourney, which is true
        // whenever the activity was started for a result.
        val mainNavigationGraphArguments = mainNavGraphProvider.createArguments(
            deeplinkNavigation = deeplinkNavigation,
            isComingFromAuthJourney = callingActivity != null,
            isComingFromProfileSelection = intent.getBooleanExtra("isComingFromAuthJourney", false),
            isComingFromSignUpJourney = intent.getBooleanExtra("isComingFromSignUpJourney", false),
            isKidsPlayableContent = intent.getBooleanExtra("isKidsPlayableContent", false),
            isEntitlementInvalid = intent.getBooleanExtra("PARAM_ABORT_IF_FAILOVER", false),
            isDeeplinkInErrorMode = intent.getBooleanExtra(
                "deeplinkErrorMode",
                false,
            ),
        )
        navController.setGraph(mainNavGraphProvider.getGraphId(), mainNavigationGraphArguments)
    }

    private fun navigateToNoAccessRoadblockTemplate() {
        val entitlementValidationIsEnabled = featureFlags.get().isEnabled(
            FeatureFlag.EntitlementValidation,
        )
        // With the EntitlementValidation flag off, the template action does nothing.
        if (!entitlementValidationIsEnabled) return

        binding.root.post {
            // runBlocking waits on the thread that runs the posted block until the suspending
            // config fetch returns the slug, and only then navigates.
            val templateSlug = runBlocking {
                configs.get().fetch().templates().noAccessRoadblock().slug()
            }
            mainActivityNavigation.navigateToTemplate(Template.NoAccessRoadblock, templateSlug, deeplinkNavigation)
        }
    }

    private fun navigateToProfiles() {
        // Posted to the root view's message queue.
        binding.root.post {
            // The intent extras are read when the posted block runs, not when the redirection
            // fires.
            mainActivityNavigation.navigateToProfiles(
                isComingFromKidsPlayableContent = intent.getBooleanExtra(
                    "isKidsPlayableContent",
                    false,
                ),
                isEntitlementInvalid = intent.getBooleanExtra("PARAM_ABORT_IF_FAILOVER", false),
                deeplinkNavigation = deeplinkNavigation,
                redirectionNotification = WhosWatchingNotification.ProfilesRedirection,
            )
        }
    }
}
