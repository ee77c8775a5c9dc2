/*
 * Text badge that shows the fixed label 5.1 and passes view lifecycle events to an optional
 * presenter. Attaching to a window installs the start/stop callbacks on its
 * SimpleViewLifeCycleListener and notifies the presenter; detaching removes them and notifies it
 * again.
 */
package com.selnelix.corecomponents.view.widget.badges.fiveDotOne

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.selnelix.corecomponents.util.SimpleViewLifeCycleListener
import com.selnelix.corecomponents.view.widget.CustomTextView

class FiveDotOneBadgeView : CustomTextView, FiveDotOneBadgeContract.BadgeViewActions {

    private val badgeText = "5.1"

    /**
     * Set this before the view attaches so it receives the attach call; while it is null, every
     * lifecycle notification is dropped.
     */
    var presenter: FiveDotOneBadgeContract.BadgePresenter? = null

    private val lifecycleListener = SimpleViewLifeCycleListener(this)

    private val lifecycleCallbacks = object : SimpleViewLifeCycleListener.LifecycleCallbacks {
        override fun onViewStart() {
            presenter?.onViewAttached()
        }

        override fun onViewStop() {
            presenter?.onViewDetached()
        }
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun hide() {
        super.setVisibility(View.GONE)
    }

    /**
     * The label is set again on each show, so any text set on the view elsewhere is replaced by
     * 5.1.
     */
    override fun show() {
        super.setText(badgeText)
        super.setVisibility(View.VISIBLE)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        lifecycleListener.listener = lifecycleCallbacks
        // The presenter can also receive onViewAttached from onViewStart, so it may be called more
        // than once while the view is attached.
        presenter?.onViewAttached()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clearing the callback first means later start/stop events no longer reach the presenter
        // after the view leaves the window.
        lifecycleListener.listener = null
        presenter?.onViewDetached()
    }
}
