/*
 * View whose subtitle button clearing removes every child from the container; @JvmOverloads gives
 * the Java constructors that layout inflation calls.
 */
package com.selnelix.player.languageSelector

import android.content.Context
import android.util.AttributeSet

open class LanguageSelectorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseLanguageSelectorView(context, attrs, defStyleAttr) {

    override fun clearSubtitleButtons() {
        subtitleButtonContainer.removeAllViews()
    }
}
