package com.selnelix.common

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.selnelix.util.Delayer
import com.selnelix.view.widget.AnimatedSpinner

/**
 * Manager for adding a loading spinner to a view. It is by default not being shown to the user.
 * Call [startDelayed] to start the delayed drawing of the spinner and [cancelDelayed] to cancel it.
 *
 * @param viewProvider A function that returns the view the spinner gets attached to.
 *
 */
class LoadingSpinnerViewManager(private val viewProvider: () -> ViewGroup?) :
    Delayer.DownloadListener,
    DefaultLifecycleObserver {

    /**
     * Uses a Handler on the main looper because the listener callbacks below add and remove views.
     */
    private val delayer = Delayer(this, Handler(Looper.getMainLooper()))

    private var spinnerContainer: ViewGroup? = null

    private var spinner: AnimatedSpinner? = null

    /**
     * A null view, or one without a parent, is left as is.
     */
    private fun removeFromParent(view: View?) {
        (view?.parent as? ViewGroup)?.removeView(view)
    }
    override fun attachContainer() {
        // A view can have only one parent, and addView throws if the child still has one, so
        // repeated attaches detach first.
        removeFromParent(spinnerContainer)
        // When viewProvider returns null, nothing is attached.
        viewProvider()?.addView(spinnerContainer)
    }

    override fun detachViews() {
        removeFromParent(spinner)
        removeFromParent(spinnerContainer)
    }

    override fun attachSpinner() {
        removeFromParent(spinner)
        spinnerContainer?.addView(spinner)
    }

    /**
     * Nothing is shown at this point; the spinner is drawn later through the Delayer callbacks.
     */
    fun startDelayed() {
        delayer.start()
    }

    fun cancelDelayed() {
        delayer.cancel()
    }

    override fun onCreate(owner: LifecycleOwner) {
        // Views need a context, so they are only created when the owner is a Context.
        when (owner) {
            is Context -> {
                // Both views fill their parent, so the spinner covers the whole view returned by
                // viewProvider.
                spinnerContainer = FrameLayout(owner).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                }

                spinner = AnimatedSpinner(owner).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                }
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }
}
