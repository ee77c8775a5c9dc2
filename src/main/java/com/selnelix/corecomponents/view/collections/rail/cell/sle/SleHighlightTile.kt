/*
 * A live-event highlights tile whose title handling depends on a boolean tablet resource. On
 * tablets only the title is passed to handleTitle, without SleTile's stage and availability line
 * limit. Otherwise SleTile's title rules apply unchanged.
 */
package com.selnelix.corecomponents.view.collections.rail.cell.sle

import com.selnelix.corecomponents.R

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.selnelix.domain.shelf.ShelfLayout

class SleHighlightTile @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SleTile(context, attrs, defStyleAttr) {

    /**
     * The value is read on first access and then cached for the lifetime of this view.
     */
    private val isTablet by lazy { resources.getBoolean(R.bool.is_tablet) }

    override val channelLogoLocation: ShelfLayout = ShelfLayout.HIGHLIGHTS

    init {
        FrameLayout.inflate(context, R.layout.collection_tile_sle_highlight, this).apply {
            clipToOutline = true
        }
    }

    override fun updateTitles(title: String?, eventStage: String?, availabilityInfo: String?) {
        // On tablets, eventStage and availabilityInfo are ignored here.
        if (isImageShown()) {
            handleTitle(title)
        } else {
            super.updateTitles(title, eventStage, availabilityInfo)
        }
    }

    /**
     * Whether the image is shown depends only on the tablet flag.
     */
    private fun isImageShown(): Boolean = isTablet
}
