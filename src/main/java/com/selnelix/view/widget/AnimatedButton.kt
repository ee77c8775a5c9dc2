/*
 * Button that lowers its content while it is pressed by animating extra top and bottom padding.
 * The maximum shift is read from the first AnimatedButton styleable attribute. On touch down it
 * animates from 0 to 1, and on up or cancel from 1 back to 0, each over the platform's short
 * animation time.
 */
package com.selnelix.view.widget

import com.selnelix.corecomponents.R

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatButton

class AnimatedButton : AppCompatButton {

    private lateinit var originalPadding: Padding
    private var paddingExtent = 0
    private var animator: ValueAnimator? = null
    private var animDuration = 0L

    constructor(context: Context) : super(context) {
        initFromAttributes(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initFromAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        initFromAttributes(attrs)
    }

    private fun initFromAttributes(attrs: AttributeSet?) {
        attrs?.let {
            // The dimension at index 0 defaults to 0, and with 0 the padding never changes.
            val ta = context.obtainStyledAttributes(it, R.styleable.AnimatedButton)
            paddingExtent =
                ta.getDimensionPixelSize(0, 0)
            ta.recycle()
        }
        animDuration = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
        // The padding is captured once at construction; padding set later by other code is
        // overwritten by the animation.
        originalPadding = Padding(paddingTop, paddingBottom)

        setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> animatePressed()
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> animateReleased()
            }
            // Returning false leaves the event unconsumed, so normal press and click handling
            // still run.
            false
        }
    }



    private fun animatePressed() {
        animateBetween(0f, 1f)
    }

    private fun animateReleased() {
        animateBetween(1f, 0f)
    }

    private fun animateBetween(start: Float, end: Float) {
        // Any running animation is cancelled first so two animators never write padding at once;
        // the new one starts from its fixed start value, not from the current fraction.
        animator?.apply { cancel() }
        animator = ValueAnimator.ofFloat(start, end).also {
            it.addUpdateListener { applyPaddingFraction(it.animatedValue as Float) }
            it.duration = animDuration
            it.start()
        }
    }

    private fun applyPaddingFraction(fraction: Float) {
        // Worked example: with paddingExtent 8 and a fraction of 0.5, 4 px is added to both the
        // top and the bottom padding.
        val padding = (fraction * paddingExtent).toInt()
        setPadding(
            paddingLeft,
            originalPadding.top + padding,
            paddingRight,
            originalPadding.bottom + padding
        )
    }

    private data class Padding(val top: Int, val bottom: Int)
}
