/*
 * Holds caption styling as one immutable SubtitleAppearance value and swaps in a modified copy
 * whenever text color, background color, typeface or text size is set, so a reader of captionStyle
 * always gets a complete snapshot.
 */
package com.selnelix.player.core.captions

import android.graphics.Typeface
import com.selnelix.player.SubtitleStyle
import com.selnelix.player.core.holder.ItemHolder
import com.sky.core.player.sdk.subtitles.SubtitleAppearance

internal class CaptionStyleController(private val sessionController: ItemHolder) :
    SubtitleStyle {

    /**
     * Starts from the Default appearance source; each copy changes one field and keeps all the
     * others.
     */
    var captionStyle = SubtitleAppearance(source = SubtitleAppearance.AppearanceSource.Default)
        private set

    override fun setTextColor(color: Int) {
        captionStyle = this.captionStyle.copy(textColor = color)
    }

    override fun setBackgroundColor(color: Int) {
        captionStyle = this.captionStyle.copy(backgroundColor = color)
    }

    override fun setTypeface(typeface: Typeface) {
        captionStyle = this.captionStyle.copy(typeface = typeface)
    }

    override fun setTextSize(size: Float) {
        captionStyle = this.captionStyle.copy(textHeight = size)
    }

    override fun setEdgeColor(color: Int) {
        sessionController.item?.selectTrack(-color)
    }
}
