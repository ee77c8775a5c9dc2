/*
 * Shows a full-screen remote control for the current cast session and keeps it in step with the
 * receiver. onCreate binds views to a UIMediaController for the play/pause toggle and on-demand
 * progress, then registers a RemoteMediaClient callback whose status and metadata updates refresh
 * the title, artwork, toolbar colour, time labels, language menu and a slide-in prompt panel. The
 * player state and idle reason set the subtitle text and decide when the screen finishes; a
 * disconnected session or a missing client also closes it. When the receiver status calls for a
 * parental PIN, the prompt button runs a certificate check off the main thread and then opens a
 * PIN activity with request code 435. The result of that activity is either reported to the cast
 * manager or stops playback. The session and message listeners are active only from onResume to
 * onPause, while the media callback lives from onCreate to onDestroy.
 */
package com.selnelix.cast.ui

import android.content.DialogInterface
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.facebook.react.bridge.ReadableMap
import com.google.android.gms.cast.Cast
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaQueueItem
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.Session
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.cast.framework.media.TracksChooserDialogFragment
import com.google.android.gms.cast.framework.media.uicontroller.UIMediaController
import com.google.android.gms.common.images.WebImage
import com.selnelix.cast.CastHelper
import com.selnelix.cast.CastManager
import com.selnelix.cast.session.CastSessionListener
import com.selnelix.corecomponents.view.widget.NowTvImageView
import com.selnelix.corecomponents.view.widget.ScrubbingBar
import com.selnelix.domain.ottcertificate.model.CertificateState
import com.selnelix.domain.ottcertificate.model.StreamType
import com.selnelix.domain.ottcertificate.usecase.OttCertificateUseCase
import com.selnelix.domain.ottcertificate.usecase.OttCertificateUseCaseImpl
import com.selnelix.error.ErrorAction
import com.selnelix.error.codes.SpsErrorMapping
import com.selnelix.feature.Feature
import com.selnelix.parentalpin.ParentalPinIntentFactoryImpl
import com.selnelix.parentalpin2.ParentalPinPlaybackGate
import com.selnelix.services.ReactModules
import com.selnelix.util.AlertDialogHelper
import com.selnelix.util.DialogHelper
import com.selnelix.util.ParentalControl
import com.selnelix.util.ParentalPinChecker
import com.selnelix.util.TimeFormatter
import com.selnelix.view.activity.BaseActivity
import com.selnelix.view.model.ErrorModel
import com.selnelix.view.widget.dialog.SimpleAlertDialog

import de.sky.online.R

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat

import timber.log.Timber

class NowTvExpandedControlsActivity : BaseActivity() {

    companion object {
        /**
         * A null view makes this a no-op.
         */
        private fun setImage(nowTvImageView: NowTvImageView?, imageUri: Uri) {
            nowTvImageView?.setImageURI(imageUri)
        }
    }

    /**
     * Obtained in onCreate; every remote client lookup in this class goes through it, and each use
     * tolerates null.
     */
    private var castWrapper: CastManager? = null
    /**
     * Built in onCreate and registered only between onResume and onPause, so an ended session
     * closes the screen only while it is resumed.
     */
    private var sessionListener: SessionManagerListener<CastSession>? = null
    private var mediaController: UIMediaController? = null
    /**
     * Created on the first live-stream metadata update, reused for later updates, and released and
     * cleared in onDestroy.
     */
    private var liveProgress: LiveProgressController? = null
    /**
     * Set to true once PLAYING or PAUSED is seen and not set back to false here. It lets
     * IDLE_REASON_FINISHED close the screen only after playback was actually observed.
     */
    private var casting: Boolean = false

    private var playPauseButton: ImageButton? = null
    private var contentImage: NowTvImageView? = null
    private var titleView: TextView? = null
    private var subtitleView: TextView? = null
    private var channelLogo: NowTvImageView? = null
    private var positionView: TextView? = null
    private var durationView: TextView? = null
    private var toolbar: Toolbar? = null
    private var pinPromptView: TextView? = null
    private var slideInLayout: View? = null
    private var seekBar: ScrubbingBar? = null
    private var languageMenuItem: MenuItem? = null

    /**
     * Holds the pending certificate check. It is disposed before each new check and in onStop, so
     * at most one result reaches the UI.
     */
    private var subscription: Disposable? = null
    /**
     * Read from the launching intent, defaulting to false. It decides whether the PIN prompt gets
     * the auto-shutdown extras.
     */
    private var linearPinPromptEnabled = false
    /**
     * Built on the first getService call, which happens on the first parental check, and reused
     * after that.
     */
    private val serviceLazy: OttCertificateUseCase by lazy {
        OttCertificateUseCaseImpl(
            ParentalPinPlaybackGate(ParentalPinChecker(applicationContext))
        )
    }
    /**
     * This is a colour resource id, not a colour value, so it must go through
     * ContextCompat.getColor before use, as setupToolbar does.
     */
    private val accentColor
        @ColorRes
        get() = R.color.nowtv_green

    /**
     * Posted to the slide-in panel's queue so that repeated status updates only ever change hidden
     * to visible.
     */
    private val showSlideRunnable = Runnable {
        if (slideInLayout?.visibility != View.VISIBLE) {
            slideInLayout?.visibility = View.VISIBLE
        }
    }

    /**
     * A wrong-PIN action reruns the parental check for the media currently on the receiver so the
     * user can retry. Any other action, including null, dismisses the dialog and stops the
     * receiver if it holds a media session.
     */
    private val errorDialogListener = object : SimpleAlertDialog.ButtonClickListener {
        override fun onClick(dialog: DialogInterface, action: ErrorAction?) {
            val remoteMediaClient = castWrapper?.getRemoteMediaClient()
            when (action) {
                ErrorAction.ACTION_WRONG_PIN_ENTERED -> {
                    remoteMediaClient?.mediaInfo?.let { mediaInfo -> requestParentalCheck(mediaInfo) }
                }
                else -> {
                    dialog.dismiss()
                    if (remoteMediaClient?.hasMediaSession() == true) {
                        remoteMediaClient.stop()
                    }
                }
            }
        }

    }

    /**
     * Added in onCreate and removed in onDestroy, so it keeps firing while the activity is paused
     * or stopped.
     */
    private val mediaCallback = object : RemoteMediaClient.Callback() {
        override fun onStatusUpdated() {
            // Without a remote client there is nothing left to control, so the screen closes.
            val client = castWrapper?.getRemoteMediaClient() ?: run {
                finish()
                return
            }
            Timber.d("onStatusUpdated %d, %d", client.playerState, client.idleReason)
            // The metadata, prompt and menu are refreshed first. The player state may then finish
            // the screen or blank it through showEmptyState.
            refreshState()
            client.mediaStatus?.let { mediaStatus ->
                applyPlaybackStatus(mediaStatus)
            }
        }

        override fun onMetadataUpdated() {
            Timber.d("onMetadataUpdated ")
            refreshState()
        }

        override fun onSendingRemoteMediaRequest() {
            Timber.d("onSendingRemoteMediaRequest")
            // The localised loading text stays until the next status update replaces the subtitle.
            setSubtitle(getLabel(getString(R.string.loading)))
        }
    }

    /**
     * Any message on the registered channel resumes playback, whatever its namespace or content.
     */
    private val messageCallback = Cast.MessageReceivedCallback { _, _, _ ->
        CastHelper.resumePlayback(this@NowTvExpandedControlsActivity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_castcontroller)
        linearPinPromptEnabled =
            intent.getBooleanExtra("BUNDLE_IS_LINEAR_PIN_PROMPT_ENABLED", false)

        // The unchecked cast lets the listener be stored and passed as
        // SessionManagerListener<CastSession>. Only onSessionEnded is overridden here, and it ends
        // the screen.
        @Suppress("UNCHECKED_CAST")
        sessionListener = object : CastSessionListener(this) {
            override fun onSessionEnded(castSession: Session, error: Int) {
                Timber.d("sessionManagerListener onSessionEnded")
                this@NowTvExpandedControlsActivity.finish()
            }
        } as SessionManagerListener<CastSession>

        castWrapper = CastManager.getInstance(this)
        setupToolbar()
        // The controller must exist before bindViews, because bindPlayPauseButton binds the button
        // to it.
        mediaController = UIMediaController(this)
        bindViews()
        // This placeholder subtitle names the device until the first status update sets the
        // state-specific text.
        setSubtitle(formatConnectedLabel(getString(R.string.chromecast_connected_to)))
        castWrapper?.addCallback(mediaCallback)
    }

    override fun onResume() {
        super.onResume()
        castWrapper?.apply {
            addMessageReceivedCallback(messageCallback)
        }
        val castSession = castWrapper?.currentSession
        // finish() does not return early, so the listener is still added and the status refresh
        // still runs; onPause later removes what was added.
        if (castSession == null
            || !(castSession.isConnected || castSession.isConnecting)
        ) {
            finish()
        }

        castWrapper?.addSessionListener(sessionListener)
        // Called directly so the UI matches the receiver's current state without waiting for its
        // next change.
        mediaCallback.onStatusUpdated()
    }

    override fun onPause() {
        // These removals mirror the additions made in onResume.
        castWrapper?.apply {
            removeSessionListener(sessionListener)
            removeMessageReceivedCallback(messageCallback)
        }
        super.onPause()
    }

    private fun bindViews() {
        val context = this@NowTvExpandedControlsActivity

        val pauseDrawable = ContextCompat.getDrawable(context, R.drawable.ic_cast_pause)
        val playDrawable = ContextCompat.getDrawable(context, R.drawable.ic_cast_play)
        val stopDrawable = ContextCompat.getDrawable(context, R.drawable.ic_cast_stop)
        val loadingSpinner = findViewById<View>(R.id.progressBar1)

        // This one view serves both as the next-episode button and as the PIN prompt. Its click
        // listener is replaced by whichever mode binds it last.
        pinPromptView = findViewById(R.id.cc_watch_next_episode_button)

        contentImage = findViewById(R.id.contentImage)
        titleView = findViewById(R.id.title)
        subtitleView = findViewById(R.id.subtitle)
        playPauseButton = findViewById(R.id.cc_play_pause_button)

        channelLogo = findViewById(R.id.channelLogo)
        seekBar = findViewById(R.id.seekbar)
        positionView = findViewById(R.id.video_current_position)
        durationView = findViewById(R.id.video_duration)
        slideInLayout = findViewById(R.id.cc_slide_in_layout)

        // Runs last because it needs playPauseButton to be already looked up.
        bindPlayPauseButton(pauseDrawable, playDrawable, stopDrawable, loadingSpinner)
    }

    private fun setupToolbar() {
        toolbar = findViewById(R.id.toolbar)

        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        actionBar?.setTitle(null as? CharSequence)
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this, accentColor)))

        // The activity title is applied again only when it is non-empty.
        val title = getTitle()
        title.takeIf { !TextUtils.isEmpty(title) }
            ?.let { setTitle(title) }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.menu_cast_expanded_controls, menu)

        // If the menu has no such item, languageMenuItem stays null and updateLanguageMenu does
        // nothing.
        languageMenuItem = menu.findItem(R.id.language_selection_button)?.apply {
            title = ReactModules.getLocaliser().getLabel(
                getString(R.string.language_selector_menu_item_title)
            )
        }
        // Status updates may have arrived before the menu existed, so visibility is set right
        // away.
        updateLanguageMenu()
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }
            R.id.language_selection_button -> {
                showLanguageSelector()
            }
        }
        // Returns true for every item, including ids not handled above.
        return true
    }

    private fun showLanguageSelector() {
        val client = castWrapper?.getRemoteMediaClient()
        if (client != null && client.hasMediaSession()) {
            supportFragmentManager.beginTransaction().apply {
                // Any earlier chooser is removed in the same transaction that show() commits, so
                // only one chooser is ever on screen.
                supportFragmentManager.findFragmentByTag("TRACKS_CHOOSER_DIALOG_TAG")?.let {
                    remove(it)
                }
                TracksChooserDialogFragment.newInstance().show(this, "TRACKS_CHOOSER_DIALOG_TAG")
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This is false when no result data came back.
        val isValidPin = data?.getBooleanExtra("IS_VALID_PIN", false)
            ?: false

        // Result of the parental PIN prompt
        if (requestCode == 435) {
            // RESULT_OK with a valid PIN reports success and hides the panel. A cancel stops the
            // receiver and closes the screen only if there is a media session. Any other
            // combination, for example RESULT_OK with the flag false, shows the wrong-PIN error,
            // whose listener lets the user retry.
            if (resultCode == RESULT_OK && isValidPin) {
                castWrapper?.sendParentalPinSuccess()
                slideInLayout?.visibility = View.GONE
            } else if (resultCode == RESULT_CANCELED) {
                val client = castWrapper?.getRemoteMediaClient()
                if (client?.hasMediaSession() == true) {
                    client.stop()
                    finish()
                }
            } else {
                showError(SpsErrorMapping.SPS_WRONG_PARENTAL_PIN_ERROR.toErrorModel())
            }
        }
        // A canceled result for request code 20 closes the screen, but only when a cast manager
        // exists.
        if (requestCode == 20 && resultCode == RESULT_CANCELED && castWrapper != null) {
            finish()
        }
    }

    private fun bindWatchNextButton(pinPrompt: View?) {
        // Posted to the view's queue; the controller then shows the panel while an item is
        // preloading and sets it to GONE otherwise.
        pinPrompt?.post {
            mediaController?.bindViewVisibilityToPreloadingEvent(pinPrompt, View.GONE)
        }
        // In next-episode mode, a tap pauses playback on the receiver.
        pinPromptView?.setOnClickListener { castWrapper?.pausePlayback() }
    }

    private fun bindPinPromptClick(mediaInfo: MediaInfo) {
        slideInLayout?.apply {
            // Removing any queued runnable first stops repeated status updates from stacking
            // posts.
            removeCallbacks(showSlideRunnable)
            post(showSlideRunnable)
        }
        // This replaces the next-episode listener, so a tap now starts the certificate check for
        // this media.
        pinPromptView?.setOnClickListener { requestParentalCheck(mediaInfo) }
    }

    private fun bindPlayPauseButton(
        pauseDrawable: Drawable?,
        playDrawable: Drawable?,
        stopDrawable: Drawable?,
        loadingSpinner: View
    ) {
        applyRippleBackground(playPauseButton)
        playPauseButton?.setImageDrawable(playDrawable)
        mediaController?.apply {
            // The button turns INVISIBLE whenever there is no media session.
            playPauseButton?.let { bindViewVisibilityToMediaSession(it, View.INVISIBLE) }
            val button = playPauseButton
            if (button != null && playDrawable != null && pauseDrawable != null) {
                // The stop icon falls back to the pause icon. The final true hides the button
                // while loading so the spinner shows instead. If the play or pause drawable is
                // missing, no toggle is bound and the button keeps the static play icon.
                bindImageViewToPlayPauseToggle(button, playDrawable, pauseDrawable, stopDrawable ?: pauseDrawable, loadingSpinner, true)
            }
        }
    }

    private fun setupSeekBar() {
        seekBar?.apply {
            // Live progress uses a 0 to 100 scale. TouchBlocker consumes every touch so the user
            // cannot scrub, and mutate() keeps the hidden thumb from affecting other users of the
            // same drawable.
            max = 100
            setOnTouchListener(TouchBlocker)
            val thumb = thumb.mutate()
            thumb.alpha = 0
        }
    }

    private fun applyRippleBackground(imageView: ImageView?) {
        val attrs = intArrayOf(R.attr.selectableItemBackgroundBorderless)
        val typedArray = this.theme.obtainStyledAttributes(attrs)
        // A missing attribute yields 0, which clears the background. The TypedArray is recycled as
        // soon as the id has been read.
        val backgroundResource = typedArray.getResourceId(0, 0)
        typedArray.recycle()
        imageView?.setBackgroundResource(backgroundResource)
    }

    override fun onDestroy() {
        // Tears down in reverse of setup: controller bindings, then the live progress controller,
        // then the media callback, all before super.onDestroy().
        mediaController?.dispose()
        mediaController = null
        liveProgress?.release()
        liveProgress = null
        castWrapper?.removeCallback(mediaCallback)
        super.onDestroy()
    }

    private fun updateArtwork(mediaInfo: MediaInfo) {
        val metadata = mediaInfo.metadata
        val images = metadata?.images
        // Image index 1 holds the channel logo and index 0 holds the content image.
        val channelLogoUrl = getImageUrl(images, 1)

        if (TextUtils.isEmpty(channelLogoUrl)) {
            channelLogo?.visibility = View.GONE
        } else {
            channelLogo?.visibility = View.VISIBLE
            val currentChannelLogoUrl = channelLogo?.imageTag
            if (currentChannelLogoUrl == null || currentChannelLogoUrl != channelLogoUrl) {
                channelLogo?.apply {
                    imageTag = channelLogoUrl
                    // The tag keeps the raw URL string, so later comparisons match what
                    // getImageUrl returns; only the loaded Uri is percent-decoded.
                    setImage(this, Uri.parse(Uri.decode(channelLogoUrl)))
                }
            }
        }

        // Only reload when the shown image differs from the new one
        val contentImageUrl = getImageUrl(images, 0)
        if (TextUtils.isEmpty(contentImageUrl)) {
            // INVISIBLE keeps the image's layout space, while the logo uses GONE and collapses.
            contentImage?.visibility = View.INVISIBLE
        } else {
            contentImage?.visibility = View.VISIBLE
            val currentImageTag = contentImage?.imageTag
            // No image is loaded once the activity is finishing.
            if (!isFinishing
                && (currentImageTag == null || currentImageTag != contentImageUrl)
            ) {
                contentImage?.apply {
                    imageTag = contentImageUrl
                    setImage(this, Uri.parse(Uri.decode(contentImageUrl)))
                }
            }
        }
    }

    /**
     * Returns null for a null list, an out-of-range index or a null url. For example, a list with
     * one image gives null for index 1, so the logo is hidden.
     */
    private fun getImageUrl(images: List<WebImage>?, index: Int) =
        images?.takeIf { it.size > index }?.get(index)?.url?.toString()

    private fun setSubtitle(text: String?) {
        subtitleView?.text = text
    }

    private fun updateToolbarColor(mediaInfo: MediaInfo) {
        // Uses the media's theme colour, or the green accent when CastHelper has none to supply.
        toolbar?.setBackgroundColor(
            CastHelper.getThemeColor(mediaInfo, ContextCompat.getColor(applicationContext, R.color.nowtv_green))
        )
    }

    private fun applyPlaybackStatus(mediaStatus: MediaStatus) {
        val state = mediaStatus.playerState
        Timber.d("onPlaybackStatusChanged state = %d", state)
        when (state) {
            MediaStatus.PLAYER_STATE_PLAYING,
            MediaStatus.PLAYER_STATE_PAUSED -> {
                setSubtitle(formatConnectedLabel(getString(R.string.chromecast_casting_to_device)))
                casting = true
            }
            MediaStatus.PLAYER_STATE_IDLE -> {
                setSubtitle(formatConnectedLabel(getString(R.string.chromecast_connected_to)))
                val idleReason = mediaStatus.idleReason
                Timber.d("onPlaybackStatusChanged idle reason = %d", idleReason)
                // CANCELED, INTERRUPTED and ERROR close the screen, and NONE shows the empty
                // state. FINISHED closes the screen only when playback had been seen and autoplay
                // of the next episode is off, so a finished episode with autoplay on keeps the
                // screen open.
                when (idleReason) {
                    MediaStatus.IDLE_REASON_CANCELED,
                    MediaStatus.IDLE_REASON_INTERRUPTED,
                    MediaStatus.IDLE_REASON_ERROR -> finish()
                    MediaStatus.IDLE_REASON_NONE -> showEmptyState()
                    MediaStatus.IDLE_REASON_FINISHED -> castWrapper?.let { castManager ->
                        if (casting && !castManager.isAutoplayNextEpisode) {
                            finish()
                        }
                    }
                }
            }
            // Other states, such as UNKNOWN, leave the UI as it is.
            MediaStatus.PLAYER_STATE_BUFFERING -> setSubtitle(getLabel(getString(R.string.loading)))
            else -> {
                // noop
            }
        }
    }

    private fun showError(errorModel: ErrorModel) {
        // Showing a fragment dialog can throw IllegalStateException, for example after the
        // activity state is saved. The error is then only logged and no dialog appears.
        try {
            DialogHelper.showErrorDialogDefault(
                supportFragmentManager,
                resources,
                errorModel,
                errorDialogListener
            )
        } catch (e: IllegalStateException) {
            Timber.d(
                "IllegalStateException while trying to show alert dialog: %s",
                e.message
            )
        }
    }

    /**
     * Blanks every content-specific view. Times show the localised placeholder, and the panel
     * hides so no stale prompt remains.
     */
    private fun showEmptyState() {
        seekBar?.visibility = View.GONE
        channelLogo?.visibility = View.GONE
        playPauseButton?.visibility = View.INVISIBLE
        val emptyTime = getString(R.string.chromecast_empty_time)
        positionView?.text = emptyTime
        durationView?.text = emptyTime
        titleView?.text = ""
        contentImage?.setImageDrawable(null)
        slideInLayout?.visibility = View.GONE
    }

    private fun refreshState() {
        // Runs only while the client has a media session. Order: metadata and progress first, then
        // the prompt or next-episode panel, then the language menu.
        castWrapper?.getRemoteMediaClient()
            ?.takeIf { it.hasMediaSession() }
            ?.also { remoteMediaClient ->
                updateMetadata(remoteMediaClient)
                updateFromClient(remoteMediaClient)
                updateLanguageMenu()
            }
    }

    private fun updateFromClient(remoteMediaClient: RemoteMediaClient) {
        // A preloaded next item takes precedence: it shows the next-episode label, and the PIN
        // check is skipped for that update.
        val preloadedItem = remoteMediaClient.preloadedItem
        if (preloadedItem != null) {
            bindQueueItem(preloadedItem)
        } else {
            val mediaInfo = remoteMediaClient.mediaInfo
            val mediaStatus = remoteMediaClient.mediaStatus
            if (mediaInfo != null) {
                // The PIN check runs only with both media info and a non-IDLE status.
                if (mediaStatus != null && mediaStatus.playerState != MediaStatus.PLAYER_STATE_IDLE) {
                    showPinPromptIfRequired(mediaStatus, mediaInfo)
                }
            }
        }
    }

    private fun showPinPromptIfRequired(mediaStatus: MediaStatus, mediaInfo: MediaInfo) {
        // CastHelper reads the receiver status to decide; when no PIN is needed, the panel is
        // hidden.
        if (CastHelper.shouldShowPin(mediaStatus)) {
            pinPromptView?.text = ReactModules.getLocaliser()
                .getLabel(resources.getString(R.string.chromecast_linear_pin_prompt_enter_pin))
            pinPromptView?.background?.setColorFilter(
                ContextCompat.getColor(applicationContext, R.color.nowtv_green),
                PorterDuff.Mode.SRC_ATOP
            )
            bindPinPromptClick(mediaInfo)
        } else {
            slideInLayout?.visibility = View.GONE
        }
    }

    private fun updateMetadata(remoteMediaClient: RemoteMediaClient) {
        // Media without metadata leaves every view unchanged.
        remoteMediaClient.mediaInfo
            ?.takeIf { it.metadata != null }
            ?.also { mediaInfo ->
                val metadata = mediaInfo.metadata
                CastHelper.setTitleText(titleView, mediaInfo)
                updateToolbarColor(mediaInfo)
                updateArtwork(mediaInfo)
                resetProgress()
                val isLiveStream = remoteMediaClient.isLiveStream
                val themeColor = CastHelper.getThemeColor(
                    mediaInfo,
                    ContextCompat.getColor(applicationContext, R.color.nowtv_green)
                )
                val remainingColor = ContextCompat.getColor(this, R.color.chromecast_progressbar_remaining)
                seekBar?.applyTheme(remainingColor, themeColor)

                // Live streams get a non-interactive bar driven by LiveProgressController, with
                // wall-clock start and end labels. On-demand media binds the bar and position and
                // duration texts to the UIMediaController instead.
                if (isLiveStream) {
                    setupSeekBar()
                    // Created once per activity and then only fed new metadata.
                    if (liveProgress == null) {
                        liveProgress = seekBar?.let { scrubbingBar ->
                            LiveProgressController(scrubbingBar)
                        }
                    }
                    liveProgress?.update(metadata)
                    val startTime = CastHelper.getStartTimeMillis(metadata)
                    val duration = CastHelper.getDurationMillis(metadata)
                    updateTimeLabels(startTime, duration)
                } else {
                    mediaController?.apply {
                        seekBar?.let { bindSeekBar(it) }
                        positionView?.let { bindTextViewToStreamPosition(it, true) }
                        durationView?.let { bindTextViewToStreamDuration(it) }
                    }
                }
            }
    }

    private fun bindQueueItem(queueItem: MediaQueueItem?) {
        CastHelper.setNextEpisodeLabel(pinPromptView, queueItem, baseContext)
        bindWatchNextButton(slideInLayout)
    }

    /**
     * The item is shown only when the feature flag for the current stream type is on and the media
     * has more than one track. Before the menu exists, this does nothing.
     */
    private fun updateLanguageMenu() {
        castWrapper?.also { castManager ->
            languageMenuItem?.also { menuItem ->
                val languageSelectorVisible =
                    isLanguageSelectorEnabled(castManager) && castManager.hasMultipleTracks()
                menuItem.isVisible = languageSelectorVisible
            }
        }
    }

    /**
     * Without a remote client, the selector counts as disabled.
     */
    private fun isLanguageSelectorEnabled(chromecastWrapper: CastManager) =
        chromecastWrapper.getRemoteMediaClient()?.let { remoteMediaClient ->
            if (remoteMediaClient.isLiveStream) {
                Feature.FEATURE_CHROMECAST_LANGUAGE_SELECTOR_LIVE.isEnabled(applicationContext)
            } else {
                Feature.FEATURE_CHROMECAST_LANGUAGE_SELECTOR_VOD.isEnabled(applicationContext)
            }
        } ?: false

    private fun resetProgress() {
    }

    /**
     * For example, start 1,000,000 ms with duration 600,000 ms sets the end label to the formatted
     * value of 1,600,000. Both labels are lowercased, so letters such as am/pm markers appear in
     * lower case.
     */
    private fun updateTimeLabels(startTimeMillis: Long, durationMillis: Long) {
        val startTime = formatTime(startTimeMillis).lowercase()
        positionView?.text = startTime
        val endTime = formatTime(startTimeMillis + durationMillis).lowercase()
        durationView?.text = endTime
    }

    private fun formatTime(time: Long): String {
        // The pattern comes from the bridge value dateTimeFormat, at
        // chromecastControl.startEndTime. When that value is not a ReadableMap, an empty string is
        // returned and the label is blank.
        val dateTimeFormat = ReactModules.getBridge().getValue("dateTimeFormat")
        if (dateTimeFormat is ReadableMap) {
            val timeFormat = SimpleDateFormat(
                dateTimeFormat.getMap("chromecastControl")?.getString("startEndTime")
            )
            return TimeFormatter.formatTime(time, timeFormat)
        }
        return ""
    }

    private fun formatConnectedLabel(labelKey: String): String =
        String.format(ReactModules.getLocaliser().getLabel(labelKey), CastHelper.getCastDeviceName(this))

    private fun getLabel(string: String): String = ReactModules.getLocaliser().getLabel(string)

    override fun onStop() {
        super.onStop()
        // Cancels any pending certificate check so no dialog or prompt follows after the stop.
        subscription?.dispose()
    }

    private fun requestParentalCheck(mediaInfo: MediaInfo) {
        // The certification string may be null and is passed on as it is.
        val castCertificate = mediaInfo.metadata?.getString("certification")
        subscription?.dispose()
        // The check runs on the io scheduler and its result is handled on the main thread. An
        // Empty state shows the locked-out error, and any other state opens the PIN prompt.
        // Failures are only logged, so no prompt appears.
        subscription = getService().execute(OttCertificateUseCase.Params(StreamType.NONE, castCertificate))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { certificateState ->
                    if (certificateState is CertificateState.Empty) {
                        showError(ParentalControl.lockedOutError())
                    } else {
                        launchPinPrompt()
                    }
                }, { Timber.e(it) }
            )
    }

    private fun launchPinPrompt() {
        // Reads the receiver's current media rather than the argument given to
        // requestParentalCheck. Nothing happens when there is no client or no media.
        castWrapper?.getRemoteMediaClient()?.mediaInfo?.let {
            val extras = Bundle().apply {
                putString("certificate", it.metadata?.getString("certification"))
                putBoolean(
                    "isLiveStream",
                    castWrapper?.getRemoteMediaClient()?.isLiveStream == true
                )
            }
            putPinPromptExtras(it, extras)
            // Request code 435 is the one onActivityResult checks to handle the PIN result.
            AlertDialogHelper.startActivityForResult(extras, this, 435, ParentalPinIntentFactoryImpl())
        }
    }

    private fun putPinPromptExtras(
        mediaInfo: MediaInfo,
        extras: Bundle
    ) {
        try {
            // The auto-shutdown extras, with duration value 45000, are added only when the
            // launching intent enabled the linear PIN prompt.
            if (linearPinPromptEnabled) {
                extras.apply {
                    putBoolean("PIN_PROMPT_AUTO_SHUTDOWN", true)
                    putLong("PIN_PROMPT_AUTO_SHUTDOWN_DURATION", 45000L)
                }
            }
        } catch (exception: Exception) {
        }
    }

    /**
     * Returns the same lazily built use case on every call.
     */
    private fun getService(): OttCertificateUseCase = serviceLazy

    /**
     * Consumes every touch event, so the live seek bar never reacts to the user.
     */
    private object TouchBlocker : View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent?): Boolean = true
    }
}
