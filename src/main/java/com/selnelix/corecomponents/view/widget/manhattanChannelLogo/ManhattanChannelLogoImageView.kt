/*
 * An image view for a channel logo that ties a presenter to the view's lifecycle. Window attach
 * and detach call the presenter's onAttach and onDetach, and while attached, the start and stop
 * events of SimpleViewLifeCycleListener do the same.
 */
package com.selnelix.corecomponents.view.widget.manhattanChannelLogo

import android.content.Context
import android.util.AttributeSet
import com.selnelix.corecomponents.util.SimpleViewLifeCycleListener
import com.selnelix.corecomponents.view.collections.CollectionImageView

class ManhattanChannelLogoImageView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : CollectionImageView(context, attributeSet, defStyleAttr) {

    //-----------------------------------------------------------------
    //region variables
    //-----------------------------------------------------------------

    var visibilityChangeWithinViewAllowed = true
    private val lifeCycleListener = SimpleViewLifeCycleListener(this)
    private val lifeCycleCallback = object : SimpleViewLifeCycleListener.LifecycleCallbacks {
        override fun onViewStart() {
            presenter?.onAttach()
        }

        override fun onViewStop() {
            presenter?.onDetach()
        }
    }
    /**
     * The presenter must be set before attach for the attach call to reach it. While it is null,
     * every forward does nothing.
     */
    var presenter: ManhattanChannelLogoContract.Presenter? = null

    //endregion

    //-----------------------------------------------------------------
    //region View Lifecycle Methods
    //-----------------------------------------------------------------

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter?.onAttach()
        // The callback is registered after attach and cleared on detach, so start and stop
        // forwarding is active only while the view is in a window.
        lifeCycleListener.listener = lifeCycleCallback
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter?.onDetach()
        lifeCycleListener.listener = null
    }

    //endregion View Lifecycle Methods

}
