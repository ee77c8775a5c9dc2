/*
 * Animates a "next item" overlay in and out and sizes its episode image once layout has measured
 * it. show() binds both animators to this view, clears the auto-dismiss flag, schedules the image
 * load and replaces the out-animation listener. After that, start() plays the in-animation and
 * dismiss() plays the out-animation. When the out-animation ends without skippedBack,
 * autoDismissed is set, and start() and dismiss() then do nothing until the next show().
 * Subclasses supply the contract callbacks that fire at each of these stages.
 */
package com.selnelix.player.binge

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.annotation.IntegerRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.selnelix.R.id as ViewIds
import com.selnelix.corecomponents.util.image.ImageUrls
import com.selnelix.corecomponents.view.widget.NowTvImageView
import com.selnelix.services.ReactModules
import com.selnelix.util.getFloatResource
import de.sky.online.R
import kotlin.math.roundToInt

abstract class BaseOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), BingeOverlayContract {

    /**
     * Both animators are loaded once but bound to this view only in show(), so show() has to run
     * before start() or dismiss().
     */
    private val nextEpisodeInAnimator = AnimatorInflater.loadAnimator(context, R.animator.player_next_episode_in)
    private val nextEpisodeOutAnimator = AnimatorInflater.loadAnimator(context, R.animator.player_next_episode_out)
    /**
     * isPhone selects both the sizing branch in computeImageLayoutParams and the aspect ratio in
     * getAspectRatio.
     */
    private val isPhone = resources.getBoolean(R.bool.is_phone)

    /**
     * Set only when the out-animation ends while skippedBack is false, and reset by every show().
     * While it is true, start() and dismiss() are no-ops.
     */
    private var autoDismissed = false

    /**
     * If this is true when the out-animation ends, autoDismissed stays false, so a later start()
     * can bring the overlay back.
     */
    open var skippedBack = false

    /**
     * Only the image is handled here, and a null imageUrl leaves the current image untouched.
     * isAutoPlay and isNewSeason are passed along for overrides.
     */
    open fun show(nextItemModel: NextItemModel, isSeason: Boolean, isAutoPlay: Boolean, isNewSeason: Boolean) {
        nextEpisodeInAnimator.setTarget(this)
        nextEpisodeOutAnimator.setTarget(this)
        autoDismissed = false
        nextItemModel.imageUrl?.let {
            val episodeView = findViewById<NowTvImageView>(ViewIds.img_episode)
            loadImage(it, episodeView, isSeason)
        }
        addAnimationListener()
    }

    @Suppress("LongMethod")
    private fun loadImage(imageUrl: String, view: NowTvImageView, isSeason: Boolean) {
        // The image size depends on the measured view, so wait for the first layout pass
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener can fire on several layout passes. It waits until the view has a
                // non-zero size, then removes itself so that sizing and loading happen once per
                // loadImage call.
                if (view.measuredWidth > 0 && view.measuredHeight > 0) {
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)

                    // The computed width is also passed to buildUriFromPath, so the requested
                    // image matches the width the view is laid out at.
                    val params = computeImageLayoutParams(view.findViewById(ViewIds.img_episode), isSeason)
                    view.findViewById<NowTvImageView>(ViewIds.img_episode).layoutParams = params
                    view.findViewById<NowTvImageView>(ViewIds.img_episode).setImageURI(ImageUrls.buildUriFromPath(imageUrl, params.width))
                }
            }
        })
    }

    /**
     * Mutates and returns the view's own layout params. On phones, or for episodes, the measured
     * height is kept and the width derived: a height of 200 with a ratio of 1.5 gives a width of
     * 300. Otherwise the width is kept: a width of 300 gives a height of 200.
     */
    private fun computeImageLayoutParams(view: NowTvImageView, isSeason: Boolean): ViewGroup.LayoutParams {
        val params = view.layoutParams
        val aspectRatio = getAspectRatio(isSeason)

        if (isPhone || !isSeason) {
            params.height = view.measuredHeight
            params.width = (params.height * aspectRatio).roundToInt()
        } else {
            params.width = view.measuredWidth
            params.height = (params.width / aspectRatio).roundToInt()
        }

        return params
    }

    /**
     * Only an episode on a phone uses the four-three resource. Every other combination uses
     * sixteen-nine.
     */
    open fun getAspectRatio(isSeason: Boolean) = if (isPhone && !isSeason) {
        getAspectRatioResource(R.integer.four_three_viewAspectRatio)
    } else {
        getAspectRatioResource(R.integer.sixteen_nine_viewAspectRatio)
    }

    fun getAspectRatioResource(@IntegerRes resourceId: Int) = resources.getFloatResource(resourceId, true)

    /**
     * Resolves the string resource first, then passes its text to the localiser's getLabel.
     */
    fun getLocalisedString(@StringRes id: Int): String = ReactModules.getLocaliser().getLabel(resources.getString(id))

    private fun addAnimationListener() {
        // Clearing before adding means repeated show() calls leave exactly one end handler on the
        // out-animator.
        nextEpisodeOutAnimator.removeAllListeners()
        nextEpisodeOutAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                // Disabling the view while it animates out keeps the click listener from
                // setListeners from acting on the fading overlay.
                isEnabled = false
            }

            // INVISIBLE hides the overlay but keeps its layout space. The view is re-enabled only
            // after the hidden callback and the auto-dismiss bookkeeping have run.
            override fun onAnimationEnd(animation: Animator) {
                visibility = View.INVISIBLE
                onOverlayHidden()
                if (!skippedBack) {
                    autoDismissed = true
                }
                isEnabled = true
            }
        })
    }

    open fun start() {
        // After an auto-dismiss this does nothing until show() clears the flag again.
        if (!autoDismissed) {
            nextEpisodeInAnimator.start()
            onOverlayShown()
        }
    }

    open fun dismiss() {
        // The overlay must be visible, not auto-dismissed and not already animating out, so
        // repeated dismiss() calls start the out-animation only once.
        if (visibility == View.VISIBLE && !autoDismissed && !nextEpisodeOutAnimator.isRunning) {
            nextEpisodeOutAnimator.start()

            // onOverlayDismissed fires as the out-animation starts, while onOverlayHidden fires
            // later, when it ends.
            onOverlayDismissed()
        }
    }
}
