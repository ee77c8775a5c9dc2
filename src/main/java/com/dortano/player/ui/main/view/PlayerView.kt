/*
 * Hosts the video player and places a HUD view over it, chosen from what the presenter emits, and
 * also shows the mobile-data dialog, player error dialogs and permission or settings screens.
 * Construction reads the styled attributes, builds the presenter and inflates the binding. It then
 * ties observers to the activity found by unwrapping the context, and collects the presenter's
 * state, HUD type and event flows on that activity's lifecycle. Each HUD gets its own
 * HudLifecycleOwner, which follows the activity's start and stop and is destroyed when the HUD is
 * replaced or releaseHud runs. With the foldable feature flag on, fold posture changes move a
 * guideline and re-constrain some HUD types.
 */
package com.dortano.player.ui.main.view

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.Configuration
import android.content.res.TypedArray
import android.net.Uri
import android.provider.Settings
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.window.l_2
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.children
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.galratec.ui.foldable.FoldableState
import com.galratec.ui.foldable.isHalfOpened
import com.galratec.ui.foldable.listenToFoldableState
import com.dortano.feature.pictureinpicture.PictureInPictureActivity
import com.dortano.feature.pictureinpicture.PictureInPictureIntegration
import com.dortano.feature.webpage.ui.WebPageActivity
import com.dortano.feature.webpage.ui.navigation.InfoWebPageType
import com.dortano.player.ui.PlayerErrorDialog
import com.dortano.player.ui.PlayerErrorDialogButtonListener.Button
import com.dortano.player.ui.playerErrorDialogButtonListener
import com.dortano.player.ui.hud.linear.LinearHudView
import com.dortano.player.ui.hud.linearmini.LinearMiniHudView
import com.dortano.player.ui.hud.pictureinpicture.PictureInPictureHudView
import com.dortano.player.ui.hud.playlist.PlaylistHudView
import com.dortano.player.ui.hud.preview.PreviewHudView
import com.dortano.player.ui.hud.previewmini.PreviewMiniHudView
import com.dortano.player.ui.hud.sle.SleHudView
import com.dortano.player.ui.hud.vod.VodHudView
import com.dortano.player.ui.hud.vodchannel.VodChannelHudView
import com.dortano.player.ui.hud.vodchannelmini.VodChannelMiniHudView
import com.dortano.player.ui.hudv2.vod.VodHudViewV2
import com.dortano.player.ui.main.HudLifecycleOwner
import com.dortano.player.ui.main.MobileDataRestrictedDialogBuilder
import com.dortano.player.ui.main.MobileDataRestrictedDialogListener
import com.dortano.player.ui.main.PlayerGestureListener
import com.dortano.player.ui.main.PlayerLifecycleObserver
import com.dortano.player.ui.main.R
import com.dortano.player.ui.main.StatsForNerdsScreenBuilder
import com.dortano.ui.core.compose.ComposeThemedView
import com.dortano.ui.core.compose.UiFramework
import com.dortano.ui.core.extensions.collectWithLifecycle
import com.dortano.ui.core.extensions.isImmersiveMode
import com.dortano.ui.core.extensions.windowWidth
import databinding.PlayerViewBinding
import device.DeviceInfo
import event.PlayerEvent
import featureflags.FeatureFlag
import featureflags.FeatureFlags
import hud.HudView
import hudtype.HudType
import javax.inject.Inject
import listener.PlayerListener
import permissions.RequestPermissionHandler
import playererror.PlayerError
import playererror.PlayerErrorAction
import videosize.VideoSizeMode

/**
 * The JvmOverloads constructors let the view be inflated from XML with or without a style
 * attribute; attrs feeds both the presenter flag and the video size mode.
 */
internal class PlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BasePlayerView(context, attrs, defStyleAttr) {

    // region dependencies

    @Inject
    internal lateinit var presenterFactory: PlayerViewPresenterImpl.Factory

    @Inject
    internal lateinit var onGestureListener: PlayerGestureListener

    @Inject
    internal lateinit var statsForNerdsScreenBuilder: StatsForNerdsScreenBuilder

    @Inject
    internal lateinit var mobileDataRestrictedDialogBuilder: MobileDataRestrictedDialogBuilder

    /**
     * Held behind ig0.a_2 and read through get() only when the hosting activity is a
     * PictureInPictureActivity.
     */
    @Inject
    internal lateinit var pictureInPictureIntegration: ig0.a_2<PictureInPictureIntegration>

    @Inject
    internal lateinit var playerLifecycleObserver: PlayerLifecycleObserver

    /**
     * Used only for the coarse location request raised by PlayerEvent.RequestLocationPermission.
     */
    @Inject
    lateinit var requestPermissionHandler: RequestPermissionHandler

    @Inject
    lateinit var deviceInfo: DeviceInfo

    @Inject
    lateinit var featureFlags: FeatureFlags

    @Inject
    internal lateinit var uiFramework: UiFramework

    // endregion

    private var currentHud: HudView? = null

    /**
     * Lifecycle owner handed to the current HUD. It is null until the first HUD change, and each
     * change moves the previous one to DESTROYED before creating a new one.
     */
    private var hudLifecycleRegistry: HudLifecycleOwner? = null

    /**
     * Non-null while an error dialog's ComposeView is showing; showAlertDialog ignores new errors
     * until the dialog composition sets this back to null.
     */
    private var alertComposeView: View? = null

    /**
     * Raw integer read from the videoSizeMode attribute, with 0 as the fallback. Presenter states
     * change the player's sizing only while this stays 0.
     */
    private var videoSizeMode = 0

    /**
     * Built on first access. That is the first state emission in launchObservers, because run
     * touches the dialog even when only dismissing it.
     */
    private val mobileDataRestrictedDialog: Dialog by lazy { createMobileDataDialog(context) }

    /**
     * Recycled at the end of readStyledAttributes. The presenter initializer below reads from it
     * first, so the declaration order matters and nothing may read it after init.
     */
    private val styledAttributes: TypedArray =
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.PlayerView,
            0,
            0
        )
    /**
     * Property initializers run before the init block, so the presenter exists before any observer
     * is registered; presenterFlag defaults to false when the attribute is absent.
     */
    private val presenter: PlayerViewPresenter =
        presenterFactory.create(
            styledAttributes.getBoolean(
                R.styleable.PlayerView_presenterFlag,
                false
            )
        )
    /**
     * Inflating with this as the parent puts the layout's children directly inside PlayerView,
     * which is why removeHudViews and addView work on this view's own children.
     */
    private val binding: PlayerViewBinding =
        PlayerViewBinding.inflate(
            LayoutInflater.from(context),
            this
        )
    /**
     * Starts as Flat, so the half guideline sits at 1f until a real posture arrives.
     */
    private var foldableState: FoldableState = FoldableState.Flat

    /**
     * Bridges the activity lifecycle to the presenter and the HUD lifecycle; it is removed again
     * in releaseHud.
     */
    private val lifecycleObserver: LifecycleObserver = object : DefaultLifecycleObserver {
        // Attaches the presenter to the video player, the host activity and the owner's lifecycle.
        // The picture-in-picture source view is set only when the host is a
        // PictureInPictureActivity.
        override fun h(owner: LifecycleOwner) {
            presenter.attach(
                videoPlayerView = binding.videoPlayer,
                activity = context.getContextWrapperAs<Activity>() as Activity,
                lifecycle = owner.lifecycle
            )

            val activity = context.getContextWrapperAs<Activity>()
            if (activity is PictureInPictureActivity) {
                // Set the source view for activities that handle picture-in-picture.
                pictureInPictureIntegration.get().setSourceView(binding.videoPlayer.videoContainer)
            }
        }

        // releaseHud also removes this observer and playerLifecycleObserver, so a destroyed
        // activity stops calling back into the view.
        override fun onDestroy(owner: LifecycleOwner) {
            releaseHud()
        }

        // The HUD is moved straight to RESUMED on activity start, not STARTED, and falls back to
        // CREATED on stop; with no HUD yet, both calls do nothing.
        override fun onStart(owner: LifecycleOwner) {
            hudLifecycleRegistry?.updateState(Lifecycle.State.RESUMED)
        }

        override fun onStop(owner: LifecycleOwner) {
            hudLifecycleRegistry?.updateState(Lifecycle.State.CREATED)
        }
    }

    init {
        // The view fills its parent so the video player and HUD children can lay out against the
        // full area.
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        // Both observers go onto the activity's lifecycle here and come off in releaseHud.
        // readStyledAttributes must run before launchObservers, because state collection checks
        // videoSizeMode.
        lifecycleOwner.lifecycle.c(lifecycleObserver)
        lifecycleOwner.lifecycle.c(playerLifecycleObserver)
        // The gesture listener receives every touch on this view; disableGestures and
        // enableGestures swap it out and back.
        setOnTouchListener(onGestureListener)
        readStyledAttributes()
        launchObservers()
    }

    /**
     * Does nothing unless FoldableSupport is enabled. Each posture reported is stored first,
     * because applyFoldableConstraints reads the field rather than the callback value.
     */
    private fun observeFoldableState() {
        if (featureFlags.isEnabled(FeatureFlag.FoldableSupport)) {
            context?.let { ctx ->
                listenToFoldableState(ctx) { foldableState ->
                    this@PlayerView.foldableState = foldableState
                    applyFoldableConstraints()
                }
            }
        }
    }

    /**
     * Has a side effect as well as a result: it moves guidelineHalf and returns whether the
     * current HUD's class is in hudViewTypes. For example, a LinearHudView while half-opened gives
     * 0.5f and true; the same HUD when flat gives 1f and still true; VodHudViewV2 or no HUD gives
     * 1f and false.
     */
    private fun isFoldableHalfLayout(): Boolean {
        val show = hudViewTypes.contains(currentHud?.javaClass)
        binding.guidelineHalf.layoutParams = (binding.guidelineHalf.layoutParams as LayoutParams).apply {
            c = if (isHalfOpened(foldableState) && show) {
                0.5f
            } else {
                1f
            }
        }
        return show
    }

    /**
     * Runs only for HUD classes in hudViewTypes. It builds a ConstraintSet from this PlayerView,
     * pins the HUD's id to the parent with match-constraint sizing in both directions, and applies
     * the set back to this view.
     */
    private fun applyFoldableConstraints() {
        if (isFoldableHalfLayout()) {
            (currentHud as ConstraintLayout?)?.let {
                val cs = ConstraintSet().apply {
                    p(
                        this@PlayerView
                    )
                    s(it.id, 6, ConstraintSet.PARENT_ID, 6)
                    s(it.id, 7, ConstraintSet.PARENT_ID, 7)
                    // Only this constraint depends on the posture: when half-opened the HUD is
                    // anchored to R.id.content_view instead of the parent, so it sits beside the
                    // content rather than covering it.
                    if (isHalfOpened(foldableState)) {
                        s(it.id, 3, R.id.content_view, 4)
                    } else {
                        s(it.id, 3, ConstraintSet.PARENT_ID, 3)
                    }
                    s(it.id, 4, ConstraintSet.PARENT_ID, 4)
                    w(it.id, ConstraintSet.MATCH_CONSTRAINT)
                    v(it.id, ConstraintSet.MATCH_CONSTRAINT)
                }
                cs.i(
                    this@PlayerView
                )
            }
        }
    }

    @Suppress("CyclomaticComplexMethod")
    private fun handleHudType(hudTypeInfo: PlayerViewPresenterImpl.HudTypeInfo) {
        // With no HUD shown and None requested there is nothing to tear down, so no lifecycle
        // owner is created and the stats screen is not notified.
        if (hudTypeInfo.hudType == HudType.None && currentHud == null) return
        // The old HUD's lifecycle is destroyed before its view is removed, so its observers stop
        // before it leaves the hierarchy.
        hudLifecycleRegistry?.updateState(Lifecycle.State.DESTROYED)
        val lifecycleRegistry = HudLifecycleOwner()
        hudLifecycleRegistry = lifecycleRegistry

        // Remove previous player views
        removeHudViews()
        // Notify the stats for nerds screen of the hud type change
        statsForNerdsScreenBuilder.onHudTypeChanged(
            this,
            hudTypeInfo
                .hudType
                .statsName
        )

        // Every HUD gets the fresh lifecycleRegistry. Only Vod varies by flag:
        // PlayerLandscapeUiRefresh selects VodHudViewV2, and VodHudViewV2 is not in hudViewTypes.
        val hud = when (hudTypeInfo.hudType) {
            HudType.Linear -> {
                LinearHudView(
                    context,
                    lifecycleRegistry
                )
            }
            HudType.Preview -> {
                PreviewHudView(
                    context,
                    lifecycleRegistry
                )
            }
            HudType.Sle -> {
                SleHudView(
                    context,
                    lifecycleRegistry
                )
            }
            HudType.Vod -> {
                if (featureFlags.isEnabled(FeatureFlag.PlayerLandscapeUiRefresh)) {
                    VodHudViewV2(
                        context,
                        lifecycleRegistry,
                        hudTypeInfo.vodOption
                    )
                } else {
                    VodHudView(
                        context,
                        lifecycleRegistry,
                        hudTypeInfo.vodOption
                    )
                }
            }
            HudType.LinearMini -> {
                LinearMiniHudView(
                    context,
                    lifecycleRegistry
                )
            }
            HudType.VodChannel -> {
                VodChannelHudView(
                    context,
                    lifecycleRegistry
                )
            }
            HudType.VodChannelMini -> {
                VodChannelMiniHudView(
                    context,
                    lifecycleRegistry
                )
            }
            HudType.Playlist -> {
                PlaylistHudView(
                    context,
                    lifecycleRegistry
                )
            }
            HudType.PictureInPicture -> {
                PictureInPictureHudView(
                    context,
                    lifecycleRegistry
                )
            }
            HudType.PreviewMini -> {
                PreviewMiniHudView(
                    context,
                    lifecycleRegistry
                )
            }

            // None yields no view, so the old HUD is removed, the gesture listener and presenter
            // receive null and an empty overlay list, and nothing is added.
            HudType.None -> null
        }

        currentHud = hud

        if (hud != null) {
            val marginParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )

            // A generated id is needed because ConstraintSet addresses the HUD only by id.
            hud.id = View.generateViewId()

            addView(
                hud,
                marginParams
            )

            // Foldable constraints are applied only after addView, since they target the HUD as a
            // child of this layout. The new lifecycle is then matched to the activity's current
            // state, so a HUD created while the activity is stopped stays at that state until
            // onStart.
            if (featureFlags.isEnabled(FeatureFlag.FoldableSupport)) {
                applyFoldableConstraints()
            }
        }
        // Notifies the gesture listener view has been swapped
        onGestureListener.onHudChanged(hud)
        // Match the hud lifecycle state to the parent lifecycle
        lifecycleRegistry.updateState(lifecycleOwner.lifecycle.currentState)
        // Ad overlay views
        presenter.setAdOverlayViews(hud?.adOverlayViewList ?: emptyList())
    }

    /**
     * Maps each presenter event to one UI action; every PlayerEvent case is handled, so the when
     * is exhaustive.
     */
    private fun handlePlayerEvents(playerEvent: PlayerEvent) = when (playerEvent) {
        PlayerEvent.OpenAppSettings -> {
            openAppSettings()
        }

        is PlayerEvent.ShowError -> {
            showAlertDialog(
                playerError = playerEvent.error
            )
        }

        // The permission handler needs a ComponentActivity found by unwrapping the context.
        // presenter.onPermissionResult is passed as the completion callback.
        PlayerEvent.RequestLocationPermission -> {
            requestPermissionHandler.requestPermission(
                permission = Manifest.permission.ACCESS_COARSE_LOCATION,
                activity = context.getContextWrapperAs<ComponentActivity>()
            ) {
                presenter.onPermissionResult()
            }
        }
    }

    private fun launchObservers() {
        presenter.state.collectWithLifecycle(lifecycleOwner) { state ->
            if (state.videoSizeMode != null && videoSizeMode == 0) {
                val videoPlayerView = binding.videoPlayer
                videoPlayerView.layoutParams = (videoPlayerView.layoutParams as LayoutParams).apply {
                    I = when (state.videoSizeMode) {
                        VideoSizeMode.FIT_WIDTH -> {
                            "16:9"
                        }
                        else -> {
                            null
                        }
                    }
                }
                binding.videoPlayer.setVideoSizeMode(state.videoSizeMode)
            }
            // The dialog visibility follows state on every emission, so a state with
            // showMobileDataDialog false dismisses a dialog left open earlier.
            mobileDataRestrictedDialog.run {
                if (state.showMobileDataDialog) show() else dismiss()
            }
        }

        // HUD swaps happen only while the activity lifecycle allows collection.
        presenter.hudType.collectWithLifecycle(lifecycleOwner, ::handleHudType)

        presenter.playerEvents().collectWithLifecycle(lifecycleOwner, ::handlePlayerEvents)

        // Foldable listening starts last, after the HUD collector is in place.
        observeFoldableState()
    }

    @Suppress("UNCHECKED_CAST")
    private inline fun <reified T : Activity> Context.getContextWrapperAs(): T? {
        var ctx = this
        while (ctx is ContextWrapper && ctx !is Activity) ctx = ctx.baseContext
        return (ctx as? Activity) as? T
    }

    /**
     * Cancelling informs the presenter of the cancellation, while both link buttons report
     * onNavigateAway, since they leave the player.
     */
    private fun createMobileDataDialog(context: Context): Dialog {
        return mobileDataRestrictedDialogBuilder.build(
            context,
            MobileDataRestrictedDialogListener(
                onCancelled = {
                    presenter.onMobileDataDialogCancelled()
                },
                onAboutNetworkRestrictionsClicked = {
                    presenter.onNavigateAway()
                },
                onAccessWhileStreamingClicked = {
                    presenter.onNavigateAway()
                }
            )
        )
    }

    /**
     * Opens the system details screen for this app's own package; nothing happens if no Activity
     * is found.
     */
    private fun openAppSettings() {
        context.getContextWrapperAs<Activity>()?.startActivity(
            Intent().apply {
                action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                data = Uri.fromParts("package", context.packageName, null)
            }
        )
    }

    /**
     * Removes every direct child of this view that is a HudView; the video player and the other
     * layout children stay.
     */
    private fun removeHudViews() {
        binding.root
        children
            .filter { it is HudView }
            .forEach { removeView(it) }
    }

    /**
     * The error is rendered as a full-size ComposeView added to the activity's content view, not
     * as a child of PlayerView.
     */
    private fun showAlertDialog(playerError: PlayerError) {
        // Only one error dialog is shown at a time
        if (alertComposeView == null) {
            val view = ComposeView(context).apply {
                setViewCompositionStrategy(ViewCompositionStrategy.c_2.b)
                setContent {
                    val view = this

                    uiFramework.Theme {
                        // isVisible is remembered per composition; setting it to false recomposes
                        // into the else branch, which tears the view down.
                        var isVisible by remember { mutableStateOf(true) }

                        if (isVisible) {
                            // The guard field is set from inside the composition, while the dialog
                            // is visible.
                            alertComposeView = view
                            PlayerErrorDialog(
                                title = playerError.title,
                                message = playerError.message.orEmpty(),
                                properties = l_2(true, false),
                                onPositiveClick = {
                                    presenter.onErrorDismissed(playerError.code)
                                    isVisible = false
                                },
                                buttonListener = remember {
                                    // Ok is always listed; LocationSettings is added only for a
                                    // LocationPermission action, and MoreInfo only for an InfoPage
                                    // action. For example, an InfoPage error shows Ok and
                                    // MoreInfo.
                                    playerErrorDialogButtonListener {
                                        buttons(
                                            listOfNotNull(
                                                Button.Ok,
                                                if (playerError.action is PlayerErrorAction.LocationPermission) {
                                                    Button.LocationSettings
                                                } else {
                                                    null
                                                },
                                                if (playerError.action is PlayerErrorAction.InfoPage) {
                                                    Button.MoreInfo
                                                } else {
                                                    null
                                                }
                                            )
                                        )

                                        // Every click, Cancel included, hides the dialog; positive
                                        // clicks and Ok also report the error code as dismissed.
                                        onClick { clickEvent ->
                                            when (clickEvent) {
                                                Button.Cancel -> Unit
                                                Button.Ok -> {
                                                    presenter.onErrorDismissed(playerError.code)
                                                }
                                                Button.LocationSettings -> {
                                                    presenter.onLocationSettingsClicked()
                                                }
                                                // MoreInfo opens the page only when the action
                                                // carries a slug, then tells the presenter the user
                                                // is leaving.
                                                Button.MoreInfo -> {
                                                    val error = playerError.action
                                                    openInfoPage(
                                                        slug = (error as? PlayerErrorAction.InfoPage)?.slug
                                                    )
                                                    presenter.onNavigateAway()
                                                }
                                            }
                                            isVisible = false
                                        }
                                    }
                                }
                            )
                        } else {
                            // Clearing the field re-enables showAlertDialog, and the view removes
                            // itself from whatever parent it was added to.
                            alertComposeView = null
                            (parent as? ViewGroup)?.removeView(view)
                        }
                    }
                }
            }
            // Obtain activity, check null
            context
                .getContextWrapperAs<Activity>()
                ?.window
                ?.decorView
                ?.findViewById<ViewGroup>(android.R.id.content)
                ?.addView(
                    view,
                    ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                )
        }
    }

    /**
     * A null slug opens nothing; otherwise the slug is passed to WebPageActivity with the Widget
     * page type.
     */
    private fun openInfoPage(slug: String?) {
        slug?.let { activeSlug ->
            context
                .getContextWrapperAs<Activity>()
                ?.startActivity(
                    WebPageActivity.createIntent(
                        context,
                        InfoWebPageType.Widget,
                        null,
                        activeSlug
                    )
                )
        }
    }

    /**
     * Recomputed on every access by unwrapping the context, so it always reflects the hosting
     * activity, which must implement LifecycleOwner.
     */
    private val lifecycleOwner: LifecycleOwner
        get() = context.getContextWrapperAs<Activity>() as LifecycleOwner

    /**
     * A function to release the current HUD instance and its lifecycle, and to take this view's
     * observers off the activity lifecycle, which can outlive the view
     */
    fun releaseHud() {
        // The HUD lifecycle goes to DESTROYED before the presenter is released, then both activity
        // observers are removed.
        hudLifecycleRegistry?.updateState(Lifecycle.State.DESTROYED)
        presenter.release()
        lifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
        lifecycleOwner.lifecycle.removeObserver(playerLifecycleObserver)
    }

    /**
     * Clears the touch listener, so no gestures reach onGestureListener until enableGestures
     * restores it.
     */
    fun disableGestures() {
        setOnTouchListener(null)
    }

    fun enableGestures() {
        setOnTouchListener(onGestureListener)
    }

    /**
     * Acts on the current HUD, and only when that HUD is a ComposeThemedView; with any other HUD
     * or none, it does nothing.
     */
    fun disposeAlertComposition() {
        val composableView = currentHud as? ComposeThemedView
        composableView?.f()
    }

    fun reloadPlayback() {
        presenter.reloadPlayback()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The window width and immersive mode are sent on attach and again on each configuration
        // change, so the presenter tracks rotation and resizing.
        presenter.updateDisplay(
            width = context.windowWidth(),
            immersiveMode = context.isImmersiveMode()
        )
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        presenter.updateDisplay(
            width = context.windowWidth(),
            immersiveMode = context.isImmersiveMode()
        )
    }

    /**
     * Listeners are forwarded to the presenter unchanged.
     */
    fun addPlayerListeners(vararg listeners: PlayerListener) {
        presenter.addPlayerListeners(*listeners)
    }

    /**
     * A missing or unreadable attribute falls back to 0. The finally block recycles the array
     * whether or not the read succeeds.
     */
    private fun readStyledAttributes() {
        videoSizeMode = try {
            styledAttributes.getInteger(
                R.styleable.PlayerView_videoSizeMode,
                0
            )
        } catch (e: Exception) {
            0
        } finally {
            styledAttributes.recycle()
        }
        // Values are compared with PlayerVideoSizeMode ordinals. A value matching none of them
        // leaves the player's layout params and size mode untouched.
        binding.videoPlayer.let { player ->
            when (videoSizeMode) {
                PlayerVideoSizeMode.FitHeight.ordinal -> {
                    player.layoutParams =
                        (player.layoutParams as LayoutParams).apply {
                            I = null
                        }
                    player.setVideoSizeMode(VideoSizeMode.FIT_HEIGHT)
                }
                PlayerVideoSizeMode.FitWidth.ordinal -> {
                    player.layoutParams =
                        (player.layoutParams as LayoutParams).apply {
                            I = "16:9"
                        }
                    player.setVideoSizeMode(VideoSizeMode.FIT_WIDTH)
                }
                // Default sets only the "16:9" layout value and leaves the player's video size
                // mode as it was.
                PlayerVideoSizeMode.Default.ordinal -> {
                    player.layoutParams =
                        (player.layoutParams as LayoutParams).apply {
                            I = "16:9"
                        }
                }
            }
        }
    }

    private companion object {
        /**
         * HUD classes that take part in the foldable half layout; isFoldableHalfLayout matches
         * exact classes, so subclasses and VodHudViewV2 are not included.
         */
        private val hudViewTypes = arrayOf(
            VodHudView::class.java,
            SleHudView::class.java,
            LinearHudView::class.java,
            VodChannelHudView::class.java
        )
    }
}
