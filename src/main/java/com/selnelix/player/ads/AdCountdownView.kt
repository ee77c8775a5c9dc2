/*
 * Inflates the advert countdown layout into this ConstraintLayout, sizes its two text labels from
 * a styled attribute, and lets callers write either a resume message or a countdown string into
 * them. Inflation comes first in init because every findViewById call below depends on the
 * inflated children.
 */
package com.selnelix.player.ads

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.constraintlayout.widget.ConstraintLayout
import com.selnelix.corecomponents.view.widget.CustomTextView
import com.selnelix.services.ReactModules
import de.sky.online.R

/**
 * Compound Layout that displays countdown properties for adverts
 */
class AdCountdownView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.ad_countdown_view, this)

        // The TypedArray is recycled in finally, so it is released even if a lookup or a
        // setTextSize call throws.
        context.obtainStyledAttributes(attrs, R.styleable.AdCountdownView).apply {
            try {
                // The first attribute of the styleable holds the text size
                val textHeight = getDimensionPixelSize(0, 0)
                findViewById<CustomTextView>(R.id.player_elapsed_remaining_time_ad_vod)
                    .setTextSize(TypedValue.COMPLEX_UNIT_PX, textHeight.toFloat())

                findViewById<CustomTextView>(R.id.player_elapsed_remaining_time_ad_count_down_vod)
                    .setTextSize(TypedValue.COMPLEX_UNIT_PX, textHeight.toFloat())
            } finally {
                recycle()
            }
        }
    }

    fun showResumeMessage(assetName: String) {
        // The resource string is used as the key passed to the localiser. The result goes after
        // the asset name with a trailing space, for example "Film <label> ".
        val withEllipsis = ReactModules.getLocaliser().getLabel(
            resources.getString(R.string.asset_will_resume_in)
        )

        findViewById<CustomTextView>(R.id.player_elapsed_remaining_time_ad_vod).apply {
            text = "$assetName $withEllipsis "
        }
    }

    fun setCountdownText(countdown: String) {
        findViewById<CustomTextView>(R.id.player_elapsed_remaining_time_ad_count_down_vod).apply {
            text = countdown
        }
    }
}
