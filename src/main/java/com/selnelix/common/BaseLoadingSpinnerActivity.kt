package com.selnelix.common

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.widget.FrameLayout
import com.selnelix.util.ProgressSpinnerScheduler
import com.selnelix.view.widget.AnimatedSpinner

/**
 * Base activity that could manage the display of the spinner at the preferred time.
 */
open class BaseLoadingSpinnerActivity : BaseRxActivity(), ProgressSpinnerScheduler.ProgressSpinnerListener {
    private var transparentBackground: ViewGroup? = null
    private var animatedSpinner: AnimatedSpinner? = null
    /**
     * Handler() binds to the looper of the thread that constructs the activity, which is where the
     * scheduler's callbacks run.
     */
    private val progressSpinnerScheduler: ProgressSpinnerScheduler = ProgressSpinnerScheduler(this, Handler())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layer and spinner are built once per onCreate and reused every time the spinner is
        // shown.
        transparentBackground = FrameLayout(this@BaseLoadingSpinnerActivity)
        transparentBackground?.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        animatedSpinner = AnimatedSpinner(this@BaseLoadingSpinnerActivity)
        animatedSpinner?.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }

    /**
     * Show full screen progress spinner.
     *
     * You should call [hideFullScreenProgress] after you're finished with your loading operation.
     */
    protected fun showFullScreenProgress() {
        progressSpinnerScheduler.show()
    }

    /**
     * Hide full screen spinner progress.
     */
    protected fun hideFullScreenProgress() {
        progressSpinnerScheduler.hide()
    }

    override fun addTransparentLayerForProgress() {
        // Detaching first lets this run repeatedly, because ViewGroup.addView throws if the view
        // already has a parent.
        removeViewFromParent(transparentBackground)
        val contentView = getActivityContentView(this)
        contentView?.addView(transparentBackground)
    }

    override fun showSpinnerProgress() {
        // Same detach-first rule as the layer, so showing the spinner twice does not throw.
        removeViewFromParent(animatedSpinner)
        transparentBackground?.addView(animatedSpinner)
    }

    /**
     * The spinner leaves the layer before the layer leaves the content view, so both end up
     * parentless and reusable.
     */
    override fun removeSpinnerProgress() {
        removeViewFromParent(animatedSpinner)
        removeViewFromParent(transparentBackground)
    }

    private fun removeViewFromParent(v: View?) {
        if (v != null) {
            val parent = v.parent
            if (parent is ViewGroup) {
                parent.removeView(v)
            }
        }
    }

    /**
     * Get the root content of an Activity.
     *
     * @param activity is the target activity
     * @return null if the activity is destroyed or finishing or the content view is not a [ViewGroup],
     * the content view in all other cases
     */
    private fun getActivityContentView(activity: Activity): ViewGroup? {
        var contentView: ViewGroup? = null
        // When finishing or destroyed, null is returned, so the layer is not attached.
        if (!activity.isDestroyed && !activity.isFinishing) {
            val root = activity.findViewById<View>(android.R.id.content)
            if (root is ViewGroup) {
                contentView = root
            }
        }
        return contentView
    }
}
