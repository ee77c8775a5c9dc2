/*
 * Frame layout hosting a Lottie view whose appearance is set by an injected DownloadIconBinder.
 * XML attributes fix the colour style and final state once, during construction. Each setItem call
 * hands the binder both the previous and the new state, then keeps the new one.
 */
package com.bratevel.ui.common.downloadicon

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.airbnb.lottie.LottieAnimationView
import com.selnelix.NowTVApp
import de.sky.online.R
import org.koin.android.ext.android.inject

class DownloadingIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
{
    private lateinit var colourStyle: DownloadIconBinder.ColourStyle
    lateinit var finalState: DownloadIconBinder.PlaybackState
    /**
     * Resolved from Koin only when first read, on the first setItem call.
     */
    private val viewModelLazy: Lazy<DownloadIconBinder> = NowTVApp.getInstance().inject()
    private var currentState: DownloadingIconState? = null
    private val progressView: LottieAnimationView

    init {
        inflate(context, R.layout.view_download_progress_lottie_animated, this)
        progressView = findViewById(
            R.id.id_download_progress_lottie_view)
        progressView.repeatCount = 0
        applyStyledAttributes(context, attrs)
    }

    fun setItem(newItem: DownloadingIconState) {
        val viewModel = getDownloadingIconViewModel()
        // Passes the previous state, which is null on the first call, alongside the new one.
        // currentState is updated only after configure returns, so if configure throws, the stored
        // state stays unchanged.
        viewModel.configure(progressView, currentState, newItem, colourStyle)
        currentState = newItem
    }
    
    private fun getDownloadingIconViewModel() = viewModelLazy.value

    private fun applyStyledAttributes(context: Context, attrs: AttributeSet?) {
        // Indices are positions in the DownloadingIconView styleable array, and a missing
        // attribute reads as 0, giving ThemedColourStyle and PlayingState. Both fields are set
        // here during init, before setItem can read colourStyle, and recycle() must stay after
        // both reads.
        context.obtainStyledAttributes(
            attrs,
            R.styleable.DownloadingIconView,
            0,
            0,
        ).apply {
            // Attribute index 0 holds the colour style, index 1 the final state
            colourStyle = when (getInt(0, 0)) {
                0 -> DownloadIconBinder.ColourStyle.ThemedColourStyle
                else -> DownloadIconBinder.ColourStyle.DefaultColourStyle
            }
            finalState = when (getInt(1, 0)) {
                0 -> DownloadIconBinder.PlaybackState.PlayingState
                else -> DownloadIconBinder.PlaybackState.StoppedState
            }
            recycle()
        }
    }
}
