package com.selnelix.startup

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.startup.AppInitializer
import com.facebook.react.bridge.ReactContext
import com.selnelix.NowTVApp
import com.selnelix.app_init.AppInitTasks
import com.selnelix.app_init.StartupInitializer
import com.selnelix.common.DisposableWrapperImpl
import com.selnelix.react.rnModule.RNInitialisationModule
import com.selnelix.react.rnModule.RNStartupAnimationModule
import com.selnelix.view.activity.BindingAdapterActivity
import com.selnelix.view.activity.RNActivity
import de.sky.online.R
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber

/**
 * The launcher: shows the start-up screen while the app initialises (essential tasks, then the
 * deferred ones), checks that the device is supported once JS asks to launch, then opens the main
 * screen, the shortcut's screen or the deep link.
 */
class StartupActivity : BindingAdapterActivity(), StartUpContract.StartUpView,
    RNInitialisationModule.InitialisationListener, RNStartupAnimationModule.LogoLoadedListener {

    private val disposableWrapper = DisposableWrapperImpl()

    private lateinit var presenter: StartUpContract.StartUpPresenter

    private lateinit var navigator: StartUpNavigator

    override fun onCreate(savedInstanceState: Bundle?) {
        // The launcher names no React component, so nothing makes the React instance before it
        // resumes: made here, React takes the launcher as its resumed host, and JS's replies to
        // the launcher's requests (a deep link's) reach it.
        NowTVApp.getInstance().reactNativeHost.reactInstanceManager
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start_up)
        val module = StartUpModule(applicationContext)
        navigator = StartUpNavigator(module.provideDeepLinkUrlManager(), module.provideIntentParser())
        presenter = StartUpPresenterImpl(
            this,
            module.provideCheckDeviceSupportedUseCase(),
            disposableWrapper,
            NowTVApp.getInstance().appStateManager
        )
    }

    /**
     * The essential tasks need the React context, so initialisation starts once it is ready. When
     * both task lists are done JS is told, and JS then asks to launch (onLaunchRequested).
     */
    override fun onReactContextReady(context: ReactContext) {
        super.onReactContextReady(context)
        val initialisationModule = context.getNativeModule(RNInitialisationModule::class.java)
        initialisationModule?.setInitialisationListener(this)
        val initTasks: AppInitTasks = AppInitializer.getInstance(this)
            .initializeComponent(StartupInitializer::class.java)
        disposableWrapper.add(
            initTasks.initialiseEssentials()
                .andThen(initTasks.initialiseDeferred())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { initialisationModule?.notifyJsSideThatNativeInitIsComplete() },
                    { Timber.e(it, "StartupActivity: initialisation failed") }
                )
        )
    }

    override fun onLogoLoaded() = Unit

    override fun onLaunchRequested() {
        runOnUiThread { presenter.checkDeviceSupported() }
    }

    /**
     * JS asks for the debug settings before the app is initialised.
     */
    override fun openDebugSettings() {
        startActivity(RNActivity.createIntent(this, "DebugSettingsScreen"))
    }

    override fun openHome() {
        navigator.handleIntent(this, intent.action, intent.dataString)
    }

    override fun showUnsupportedTv() {
        showDialog(R.string.start_up_unsupported_tv_title, R.string.start_up_unsupported_tv_message,
            R.string.start_up_close, { finish() }, R.string.start_up_continue, { presenter.onSkip() })
    }

    override fun showDeprecatedOsWarning() {
        showDialog(R.string.start_up_deprecated_os_title, R.string.start_up_deprecated_os_message,
            R.string.start_up_dont_show_again, { presenter.onPrimaryAction() }, R.string.start_up_continue, { presenter.onSkip() })
    }

    override fun showSoonDeprecatedOsWarning() {
        showDialog(R.string.start_up_soon_deprecated_os_title, R.string.start_up_soon_deprecated_os_message,
            R.string.start_up_dont_show_again, { presenter.onSecondaryAction() }, R.string.start_up_continue, { presenter.onSkip() })
    }

    private fun showDialog(title: Int, message: Int, positive: Int, onPositive: () -> Unit, negative: Int, onNegative: () -> Unit) {
        NowTvCustomDialog(getString(title), getString(message), getString(positive), onPositive, getString(negative), onNegative)
            .show(supportFragmentManager, NowTvCustomDialog::class.java.simpleName)
    }

    override fun shouldShowNotifications(): Boolean = false

    override fun onDestroy() {
        disposableWrapper.dispose()
        super.onDestroy()
    }

    companion object {
        /**
         * Starts the app again from the launcher, on top of a cleared task when [clearTask] is
         * true.
         */
        @JvmStatic
        fun createRestartIntent(context: Context, clearTask: Boolean): Intent {
            val intent = Intent(context, StartupActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (clearTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
            return intent
        }
    }
}
