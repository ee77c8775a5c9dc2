/*
 * Image view that maps a video quality to a badge drawable, or hides itself when none applies. An
 * externally set presenter is started on window attach and stopped on detach. While attached, a
 * lifecycle callback is registered that also starts and stops the presenter.
 */
package com.selnelix.corecomponents.view.widget.badges.videoquality

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.selnelix.corecomponents.util.SimpleViewLifeCycleListener
import badges.BadgeRes
import video.VideoQuality
import videobadge.VideoQualityBadge
import videobadge.VideoQualityPresenter

class VideoQualityBadgeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(
    context,
    attrs,
    defStyleAttr
),
    VideoQualityBadge {

    /**
     * Setting this does not start the presenter; a later start callback or reattachment does.
     */
    var presenter: VideoQualityPresenter? = null

    private val lifeCycleListener = SimpleViewLifeCycleListener(this)

    private val lifeCycleCallback = object : SimpleViewLifeCycleListener.LifeCycleCallback {
        override fun onStart() {
            presenter?.start()
        }

        override fun onStop() {
            presenter?.stop()
        }
    }

    /**
     * UHD and HD show their drawables and force VISIBLE; SD maps to null, so hide sets GONE.
     */
    override fun setVideoQuality(videoQuality: VideoQuality) {
        val badgeDrawableRes = when (videoQuality) {
            VideoQuality.UHD -> BadgeRes.uhd
            VideoQuality.HD -> BadgeRes.hd
            VideoQuality.SD -> null
        }
        badgeDrawableRes?.let {
            // Visibility is reset each time because an earlier SD value may have left the view
            // GONE.
            visibility = VISIBLE
            setImageResource(it)
        } ?: hide()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        lifeCycleListener.setCallback(lifeCycleCallback)
        presenter?.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        lifeCycleListener.setCallback(null)
        presenter?.stop()
    }

    /**
     * As an override of the badge interface, this can also be called by code holding only the
     * VideoQualityBadge.
     */
    override fun hide() {
        visibility = GONE
    }
}
