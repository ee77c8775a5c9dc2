/*
 * Receives deeplinks and routes them. onCreate sends unsupported app versions to MainActivity;
 * otherwise it observes StartupIntentHandlerViewModel state and calls load with the intent's data.
 * Each state emission is handled in a fixed order: first the route, then the result (loading view,
 * task stack of resolved intents, or error exit), then any destination. Screens started with
 * LAUNCH_MAIN_ACTIVITY report back through onActivityResult, which reads pendingDestination, set
 * before each launch, to decide whether to relaunch startup, open MainActivity, do nothing or end
 * the process.
 */
package com.dortano.legacy.monolith.deeplink

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.core.app.TaskStackBuilder
import androidx.lifecycle.lifecycleScope
import appversion.AppVersionValidator
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.core.restart.Restartable
import com.dortano.legacy.deeplinks.models.DeeplinkOrigin
import com.dortano.legacy.monolith.deeplink.DeeplinkState.Destination
import com.dortano.legacy.monolith.deeplink.DeeplinkState.Result
import com.dortano.legacy.monolith.main.MainActivity
import com.dortano.legacy.monolith.startup.StartupIntentHandler
import dagger.hilt.android.AndroidEntryPoint
import databinding.DeeplinkBinding
import deeplinkintents.DeeplinkIntentFactory
import deeplinkintents.prepareForTaskStack
import deeplinkrouting.DeeplinkError
import deeplinkrouting.Route
import javax.inject.Inject
import kotlin.system.exitProcess
import logging.Logger
import logtag.LogTag
import navigation.NavigationType

@Restartable
@AndroidEntryPoint
class DeeplinkActivity : BaseActivity() {

    /**
     * Registered in onCreate before the state observer is attached, so it is already set whenever
     * handleDestination can run.
     */
    private var profileSelectLauncher: ActivityResultLauncher<ProfileSelectionContract.Input>? = null

    /**
     * Each injected dependency is resolved with get() where it is used, not at injection time.
     */
    @Inject
    lateinit var startupIntentHandler: ig0.a_2<StartupIntentHandler>

    @Inject
    lateinit var selectProfileActivityResult: ig0.a_2<ProfileSelectionContract>

    @Inject
    lateinit var deeplinkIntentProvider: ig0.a_2<DeeplinkIntentFactory>

    @Inject
    lateinit var isValidAppVersionUseCase: ig0.a_2<AppVersionValidator>

    private val viewBinding by lazy(LazyThreadSafetyMode.NONE) {
        DeeplinkBinding.inflate(layoutInflater)
    }

    private val viewModel by viewModels<StartupIntentHandlerViewModel>()

    override val isLoading: kotlinx.coroutines.flow.i_2<Boolean> = kotlinx.coroutines.flow.k_2.S(false)

    /**
     * Read only in the RESULT_CANCELED branch of onActivityResult: Startup reopens MainActivity,
     * Default does nothing, and any other value, such as SignIn, ends the process.
     */
    private var pendingDestination: Destination = Destination.Default // Tracks the navigation destination while we wait for related activities to finish.

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The new intent replaces the stored one, so later reads of intent.data and its extras in
        // this class see the new deeplink.
        setIntent(intent)

        // Only a forced new session reloads in place; any other new deeplink tears the task down
        // and restarts this activity.
        val shouldCheckForSessionUpdate = intent.getBooleanExtra("branch_force_new_session", false)
        if (shouldCheckForSessionUpdate) {
            viewModel.load(isTaskRoot, intentData = intent.data, shouldCheckForSessionUpdate)
        } else {
            restartWithDeeplink()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Checked before setContentView and before the launcher or observer are registered, so an
        // unsupported version leaves nothing set up here.
        if (!isValidAppVersionUseCase.get().invoke()) {
            Logger.log(LogTag(LogTag.Category.Feature("deeplink"))) { "App version is no longer supported" }
            returnToMain()
            return
        }

        setContentView(viewBinding.root)
        val shouldCheckForSessionUpdate = intent.getBooleanExtra("branch_force_new_session", false)
        // Activity result launchers must be registered during creation, before the activity is
        // started, so this cannot be deferred to handleDestination.
        profileSelectLauncher = registerForActivityResult(selectProfileActivityResult.get()) { isSuccess ->
            if (isSuccess) {
                viewModel.onProfileSelected()
            } else {
                viewModel.onProfileSelectionCancelled()
            }
        }

        // Fallback and Launch/SignIn return early and skip the result and destination for that
        // emission. Restart still falls through to them after it has finished the task.
        viewModel.state.observe(this) { state ->
            when (val route = state.route) {
                Route.Fallback -> {
                    fallbackToDefault()
                    return@observe
                }

                Route.Launch, Route.SignIn -> {
                    launchIntentProvider()
                    return@observe
                }

                is Route.Restart -> restartWithDeeplink(route.outsideSession)
                Route.None -> Unit
            }
            when (val result = state.result) {
                is Result.Loading -> showLoadingView()
                is Result.Success -> handleSuccess(result)
                is Result.Error -> handleError(result.error)
            }
            state.destination?.also { destination ->
                handleDestination(destination)
            }
        }

        // Loading starts only after the observer is attached, so the first state the view model
        // emits is handled.
        viewModel.load(isTaskRoot, intent.data, shouldCheckForSessionUpdate)
    }

    /**
     * Handles the results of the activities started with [LAUNCH_MAIN_ACTIVITY].
     *
     * @param requestCode The code that helps us identify which embedded activity just returned.
     * @param resultCode determines whether we redirect or not.
     * @param data The result data of the returning activity.
     */
    @Suppress("OVERRIDE_DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Sign-in and startup screens share this request code, so pendingDestination is what tells
        // them apart.
        if (requestCode == LAUNCH_MAIN_ACTIVITY) {
            when (resultCode) {
                RESULT_OK -> {
                    lifecycleScope.b {
                        // Startup is recorded before the relaunch, so a later cancel of the
                        // startup screen opens MainActivity.
                        pendingDestination = Destination.Startup
                        val intentDataString = intent.data.toString()
                        // If intent.data is null, the string is "null" and matches neither marker.
                        // Example: data containing PLAN_PICKER goes to Commerce even when the
                        // route is SignIn, because hasPlans is checked first.
                        val hasPlans = intentDataString.contains("PLAN_PICKER") ||
                            intentDataString.contains("MY_ACCOUNT")
                        val isSignIn = viewModel.state.value?.route == Route.SignIn
                        val deeplinkNavigation = when {
                            hasPlans -> DeeplinkNavigation.Commerce
                            isSignIn -> DeeplinkNavigation.SignIn
                            else -> DeeplinkNavigation.Default
                        }
                        val intent = startupIntentHandler.get().create(
                            activity = this@DeeplinkActivity,
                            deeplinkNavigation = deeplinkNavigation,
                            currentScreen = null
                        )
                        // It relaunches with the same request code, so its result comes back here
                        // again. The loop ends on a cancel or a default-navigation result.
                        startActivityForResult(intent, LAUNCH_MAIN_ACTIVITY)
                    }
                }
                RESULT_CANCELED -> {
                    when (pendingDestination) {
                        Destination.Startup -> openMainActivity(intent?.data)
                        Destination.Default -> Unit // Already in default, nothing to do.
                        else -> finishAndExit()
                    }
                }
                // A custom result code, distinct from RESULT_OK (-1) and RESULT_CANCELED (0).
                RESULT_NAVIGATION_DEFAULT -> {
                    pendingDestination = Destination.Default
                    navigateToDefault()
                }
            }
        }
    }

    private fun cancelNotification() {
        // -1 is the default when the extra is absent, and in that case nothing is cancelled.
        val id = intent.getIntExtra("notificationId", -1)
        if (id != -1) {
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancel(id)
        }
    }

    /**
     * Builds a fresh intent for this activity from the view model's launch data. It carries the
     * flag in the branch_force_new_session extra that onCreate and onNewIntent read, and clears
     * every activity of this affinity before starting it.
     */
    private fun restartWithDeeplink(shouldCheckForSessionUpdate: Boolean = false) {
        val deeplinkIntent = Intent(this, DeeplinkActivity::class.java).apply {
            data = viewModel.getLaunchData()
            putExtra("branch_force_new_session", shouldCheckForSessionUpdate)
        }
        finishAffinity()
        startActivity(deeplinkIntent)
    }

    private fun handleSuccess(result: Result.Success) {
        hideLoadingView()

        // Deeplinks coming from downloads cancel the notification they were opened from
        val deeplinkDataOrigin = result.data?.origin()
        if (deeplinkDataOrigin == DeeplinkOrigin.Downloads) {
            cancelNotification()
        }

        // Intents are added in list order, so the last one ends up on top of the new back stack.
        // This trampoline activity then finishes.
        TaskStackBuilder.create(this).apply {
            result.intents.forEach { intent ->
                prepareForTaskStack(intent)
                addNextIntent(intent)
            }
        }.startActivities()
        finish()
    }

    private fun handleError(error: Throwable) {
        hideLoadingView()

        if (error.isDownloadsOrigin) {
            cancelNotification()
        }

        // As task root, finishing alone would leave no screen, so the factory's intent is started
        // first; otherwise finishing reveals the activity below.
        if (isTaskRoot) {
            startActivity(deeplinkIntentProvider.get().create(this))
            finish()
        } else {
            finish()
        }
    }

    private fun navigateToDefault() {
        viewModel.navigate(NavigationType.Default)
    }

    private fun showLoadingView() {
        viewBinding.viewLoading.show()
    }

    private fun hideLoadingView() {
        viewBinding.viewLoading.hide()
    }

    private fun returnToMain() {
        val intent = Intent(this, MainActivity::class.java).apply {
            // NEW_TASK with CLEAR_TASK discards the existing task, leaving MainActivity as its
            // only activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        startActivity(intent)
        finish()
    }

    private fun fallbackToDefault() {
        pendingDestination = Destination.Default
        navigateToDefault()
    }

    // Starts the sign-in flow and waits for its result
    private fun launchIntentProvider() {
        // With SignIn pending, cancelling the launched screen makes onActivityResult end the
        // process.
        pendingDestination = Destination.SignIn
        val launchIntent = deeplinkIntentProvider.get().launch(this)

        startActivityForResult(launchIntent, LAUNCH_MAIN_ACTIVITY)
    }

    private fun openMainActivity(intentData: Uri?) {
        // No flags are set, so MainActivity is stacked on the current task with the original
        // deeplink data, and this activity is not finished.
        Intent(this, MainActivity::class.java).apply {
            data = intentData
        }.let(::startActivity)
    }

    private fun handleDestination(destination: Destination) {
        when (destination) {
            is Destination.ProfileSelection -> {
                pendingDestination = destination
                // The callback registered in onCreate reports success or cancellation back to the
                // view model.
                profileSelectLauncher?.launch(
                    ProfileSelectionContract.Input(destination.profileId, destination.payload)
                )
            }

            Destination.Startup -> {
                pendingDestination = destination
                // Intent(Intent) copies the handler's intent before it is started.
                val intent = Intent(
                    startupIntentHandler.get().create(
                        activity = this,
                        deeplinkNavigation = DeeplinkNavigation.Default,
                        currentScreen = null
                    )
                )
                // Its OK result is handled by the RESULT_OK branch, which starts startup again
                // with a navigation chosen from the deeplink.
                startActivityForResult(intent, LAUNCH_MAIN_ACTIVITY)
            }

            // Unlike fallbackToDefault, this leaves pendingDestination unchanged.
            Destination.Default -> {
                navigateToDefault()
            }

            else -> Unit
        }
    }

    /**
     * Finishes all activities of the task and terminates the process.
     */
    private fun finishAndExit() {
        // All activities of this affinity are finished before exitProcess(0) terminates the
        // process, so none of them remain.
        finishAffinity()
        exitProcess(0)
    }

    /**
     * True only for an OriginError whose origin is Downloads; any other throwable gives false.
     */
    private val Throwable.isDownloadsOrigin
        get() = this is DeeplinkError.OriginError && origin == DeeplinkOrigin.Downloads

    companion object {
        /**
         * Shared by the sign-in and startup launches; onActivityResult distinguishes them through
         * pendingDestination.
         */
        private const val LAUNCH_MAIN_ACTIVITY = 42069
        private const val RESULT_NAVIGATION_DEFAULT = 1
    }
}
