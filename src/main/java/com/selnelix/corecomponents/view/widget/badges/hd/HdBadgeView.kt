/*
 * Text badge with the fixed HD label that relays window attach/detach and listener start/stop
 * events to an optional presenter. The callbacks are hooked into its SimpleViewLifeCycleListener
 * only while the view is attached, and show and hide switch it between VISIBLE and GONE.
 */
package com.selnelix.corecomponents.view.widget.badges.hd

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.selnelix.corecomponents.util.SimpleViewLifeCycleListener
import com.selnelix.corecomponents.view.widget.CustomTextView

class HdBadgeView : CustomTextView, HdBadgeContract.BadgeViewActions {

    private val badgeText = "HD"

    var presenter: HdBadgeContract.BadgePresenter? = null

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
     * Hide uses GONE, which removes the badge from layout; show puts the HD text back before
     * making it visible.
     */
    override fun show() {
        super.setText(badgeText)
        super.setVisibility(View.VISIBLE)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Because the callbacks are installed only here, start/stop events that arrive before
        // attach are not forwarded.
        lifecycleListener.listener = lifecycleCallbacks
        presenter?.onViewAttached()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removed before the presenter is notified, so later start/stop events are no longer
        // forwarded.
        lifecycleListener.listener = null
        presenter?.onViewDetached()
    }
}
