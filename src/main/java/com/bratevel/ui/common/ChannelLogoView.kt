/*
 * Image view for channel logos that turns a rail item's dark logo template into an image URL sized
 * to the view's height.
 */
package com.bratevel.ui.common

import android.content.Context
import android.util.AttributeSet
import com.selnelix.NowTVApp
import com.selnelix.corecomponents.view.widget.NowTvImageView
import com.selnelix.domain.label.LabelBuilder
import com.bratevel.content.RailData
import org.koin.android.ext.android.inject

class ChannelLogoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NowTvImageView(context, attrs, defStyleAttr) {

    private val imageUrlFormatter: LabelBuilder by NowTVApp.getInstance().inject()

    fun setImageURI(data: RailData) {
        // height is the current laid-out height, which is 0 before layout, and is passed with the
        // template to the label builder.
        super.setImageURI(imageUrlFormatter.buildLabel(data.channelDarkTemplateUrlCurrent, height))
    }
}
