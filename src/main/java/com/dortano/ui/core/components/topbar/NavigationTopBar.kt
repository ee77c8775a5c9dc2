/*
 * Builds a top bar with a Back button on BaseTopBar. The constructor inflates the bound layout
 * into itself, then applies minimum height and padding from styled attributes, and after that
 * addView sends later children into the layout's container. On attach, the Back button's
 * description comes from labels, and clicks go to the caller's lambda.
 */
package com.dortano.ui.core.components.topbar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.core.DimenIds
import com.dortano.ui.core.StyleableIds
import com.dortano.ui.labels.LabelIds
import com.dortano.ui.labels.Labels
import databinding.NavigationTopBarBinding

/**
 * Pre-styled top bar with a Back button
 */
@Instrumented
public class NavigationTopBar
public constructor(context: Context, attrs: AttributeSet?) : BaseTopBar(context, attrs) {

    // Read when the bar is attached to a window for the Back button's description, so it has to be
    // assigned before then.
    public lateinit var labels: Labels

    private val binding: NavigationTopBarBinding
    // This must stay declared before the init block, so that it is still false while the layout is
    // inflated; see addView.
    private var initialized: Boolean = false

    init {
        binding = NavigationTopBarBinding.inflate(LayoutInflater.from(this.context), this)
        initViews(context, attrs, 0)
    }

    private fun initViews(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        minHeight = resources.getDimensionPixelSize(DimenIds.minHeight)

        val typedArray = context.obtainStyledAttributes(attrs, StyleableIds.NavigationTopBar, defStyleAttr, 0)
        // Left and right padding fall back to the shared horizontal padding dimen and top padding
        // to its own dimen, while bottom padding keeps its current value.
        setPadding(
            typedArray.getDimensionPixelSize(
                StyleableIds.NavigationTopBar_paddingLeft,
                typedArray.resources.getDimensionPixelSize(DimenIds.paddingHorizontal),
            ),
            typedArray.getDimensionPixelSize(
                StyleableIds.NavigationTopBar_paddingTop,
                typedArray.resources.getDimensionPixelSize(DimenIds.paddingTop),
            ),
            typedArray.getDimensionPixelSize(
                StyleableIds.NavigationTopBar_paddingRight,
                typedArray.resources.getDimensionPixelSize(DimenIds.paddingHorizontal),
            ),
            paddingBottom,
        )
        typedArray.recycle()

        initialized = true
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // If labels was never assigned, the description is left unset instead of throwing.
        if (::labels.isInitialized) {
            binding.backButton.contentDescription = labels.getString(LabelIds.back)
        }
    }

    /**
     * Sets the click listener of the Back button
     */
    public fun setOnBackClickListener(listener: () -> Unit) {
        // Each call replaces the previous listener.
        binding.backButton.setOnClickListener {
            listener.invoke()
        }
    }

    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        // Views added during inflation, which are the layout's own views, go to the bar itself.
        // Views added after init, such as children declared inside the bar in XML, go into the
        // container.
        if (initialized) {
            binding.container.addView(child, index, params)
        } else {
            super.addView(child, index, params)
        }
    }
}
