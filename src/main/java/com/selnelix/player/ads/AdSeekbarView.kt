/*
 * Wraps a ScrubbingBar that shows advert progress and cannot be touched. showWithMax reveals the
 * bar and sets its range, updateProgress moves it within that range, and hide makes it invisible
 * while keeping its space in the layout.
 */
package com.selnelix.player.ads

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.selnelix.corecomponents.view.widget.ScrubbingBar
import de.sky.online.R

class AdSeekbarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var seekBar: ScrubbingBar

    val TRANSPARENT = 0x00

    init {
        inflate(context, R.layout.ad_seekbar, this)
        seekBar = findViewById(R.id.ad_seekbar)
        // mutate gives this bar its own drawable state, so hiding the thumb does not change other
        // thumbs that share the drawable.
        seekBar.thumb.mutate().alpha = TRANSPARENT
        seekBar.setOnTouchListener { _, _ -> true } // Disable interaction by touch
    }

    fun showWithMax(long: Long) {
        seekBar.visibility = View.VISIBLE
        seekBar.max = long.toInt()
    }

    fun updateProgress(progress: Float) {
        // Fractions are dropped, so 12.9 becomes 12.
        seekBar.progress = progress.toInt()
    }

    fun hide() {
        seekBar.visibility = View.INVISIBLE
    }

    fun setBarTheme(themeColor: Int) {
        seekBar.setBarTheme(themeColor)
    }
}
