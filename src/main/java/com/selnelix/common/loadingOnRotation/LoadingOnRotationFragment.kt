/*
 * Hosts a React Native component inside a fragment and hides it behind a delayed spinner when the
 * device orientation changes. The view is inflated from the subclass's layout, which must supply
 * the React root view and spinner ids; once the view exists, the React application starts with
 * componentName and the fragment arguments. On an orientation change the root view goes
 * transparent and a handler shows the spinner a second later, while destroying the view cancels
 * that callback and unmounts React.
 */
package com.selnelix.common.loadingOnRotation

import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.facebook.react.ReactApplication
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactRootView
import com.selnelix.common.RenderObservableFragment
import de.sky.online.R

/**
 * Fragment to display React Native content.
 * It exposes the screen to display loading spinner while configuration change is in progress
 */
abstract class LoadingOnRotationFragment : RenderObservableFragment() {

    abstract val layoutResId: Int

    private var reactStarted = false
    protected var componentName = ""

    private var loadingSpinner: View? = null
    private var reactRootView: ReactRootView? = null

    private val handler = Handler()
    private var showSpinnerRunnable: Runnable? = null

    private var orientation: Int = 0
    private var fadeInDuration: Int = 0
    private var rotationPending: Boolean = false

    /**
     * Needs an attached fragment whose application implements ReactApplication; otherwise the cast
     * throws.
     */
    private fun getReactInstanceManager(): ReactInstanceManager {
        val app = context?.applicationContext as ReactApplication
        val reactNativeHost = app.reactNativeHost
        return reactNativeHost.reactInstanceManager
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(layoutResId, container, false)
        reactRootView = view.findViewById<ReactRootView>(R.id.react_root_view)
        loadingSpinner = view.findViewById<View>(R.id.loading_spinner)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // componentName must be set before this point, since it names the component to start.
        startReactApplication()

        orientation = resources.configuration.orientation
        fadeInDuration = resources.getInteger(R.integer.homepage_fade_in_animation)
    }

    private fun startReactApplication() {
        val manager = getReactInstanceManager()
        reactRootView?.startReactApplication(
                manager,
                componentName,
                arguments)
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        if (reactStarted) {
            val newOrientation = newConfig.orientation
            if (newOrientation != orientation) {
                orientation = newOrientation

                // Only the first orientation change while rotationPending is set hides the view
                // and starts the timer; later ones just update the stored orientation.
                if (!rotationPending) {
                    rotationPending = true
                    reactRootView?.alpha = 0f
                    notifyHidden()
                }
            }
        }
    }

    private fun notifyHidden() {
        // Cancelling first keeps at most one spinner callback queued.
        cancelHiddenTimer()

        val todo = Runnable {
            loadingSpinner?.run {
                visibility = View.VISIBLE
                alpha = 1f
            }
        }
        handler.postDelayed(todo, 1000L)
        showSpinnerRunnable = todo
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Removing the callback stops the spinner runnable from touching a view that no longer
        // exists.
        cancelHiddenTimer()
        reactRootView?.unmountReactApplication()
    }

    private fun cancelHiddenTimer() {
        showSpinnerRunnable?.run {
            handler.removeCallbacks(this)
        }
    }
}
