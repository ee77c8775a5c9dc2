/*
 * Image view that shows a badge drawable for an audio quality and collapses itself when there is
 * no badge. A presenter assigned from outside is started when the view attaches to a window and
 * stopped when it detaches. While attached, a lifecycle callback is also registered that starts
 * and stops the same presenter.
 */
package com.selnelix.corecomponents.view.widget.badges.audioquality

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.selnelix.corecomponents.util.SimpleViewLifeCycleListener
import audio.AudioQuality
import audiobadge.AudioQualityBadge
import audiobadge.AudioQualityPresenter
import badges.BadgeRes

class AudioQualityBadgeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(
    context,
    attrs,
    defStyleAttr
),
    AudioQualityBadge {

    /**
     * Assigning this does not start the presenter; one set after attachment waits for the next
     * start callback or reattachment.
     */
    var presenter: AudioQualityPresenter? = null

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
     * Surround and Stereo pick a drawable and make the view visible; None yields null, so hide
     * runs and GONE removes the view from layout.
     */
    override fun setAudioQuality(audioQuality: AudioQuality) {
        val badgeDrawableRes = when (audioQuality) {
            AudioQuality.Surround -> BadgeRes.surround
            AudioQuality.Stereo -> BadgeRes.stereo
            AudioQuality.None -> null
        }
        badgeDrawableRes?.let {
            // let returns Unit here, never null, so hide is reached only for None.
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
        // Clearing the callback on detach stops lifecycle events from starting a presenter for a
        // view that is off screen.
        lifeCycleListener.setCallback(null)
        presenter?.stop()
    }

    private fun hide() {
        visibility = GONE
    }
}
