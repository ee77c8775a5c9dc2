/*
 * A base badge view that a presenter drives through the contract: it shows or hides itself, stores
 * a typeface looked up from the badge text, and writes the days-left text into a child view using
 * that typeface. The child views come from the layout a subclass inflates, so days_left must exist
 * before setDaysLeft is called. The presenter's onAttach and onDetach run on window attach and
 * detach. While attached, they also run on the start and stop events of
 * SimpleViewLifeCycleListener.
 */
package com.selnelix.corecomponents.view.widget.expirationbadge.view

import com.selnelix.corecomponents.R

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.selnelix.corecomponents.util.FontManager
import com.selnelix.corecomponents.util.SimpleViewLifeCycleListener
import com.selnelix.corecomponents.view.widget.CustomTextView
import com.selnelix.corecomponents.view.widget.expirationbadge.ExpirationBadgeContract

open class ExpirationBadgeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr), ExpirationBadgeContract.ExpirationBadgeActions {

    //---------------------------------------------------------------------------------------------
    //region Properties
    //---------------------------------------------------------------------------------------------
    private var typeface: Typeface? = null
    private val lifeCycleListener: SimpleViewLifeCycleListener = SimpleViewLifeCycleListener(this)

    var presenter: ExpirationBadgeContract.ExpirationBadgePresenter? = null

    //endregion Properties

    //---------------------------------------------------------------------------------------------
    //region Presenter Contract Methods
    //---------------------------------------------------------------------------------------------
    override fun setBadgeText(badgeText: String?) {
        val context = context
        // The typeface is replaced only for non-null text. On null, the previous typeface stays
        // and is reused by later setDaysLeft calls.
        if (context != null && badgeText != null) {
            typeface = FontManager.getInstance().getTypeface(badgeText, context)
        }
    }

    override fun setDaysLeft(daysLeft: String) {
        findViewById<CustomTextView>(R.id.days_left)
                .text = daysLeft

        // setBadgeText must run first for a typeface to apply here. If none is stored, the text
        // view keeps its current typeface.
        typeface?.let {
            findViewById<CustomTextView>(R.id.days_left)
                    .typeface = it
        }
    }

    //endregion Presenter Contract Methods

    //---------------------------------------------------------------------------------------------
    //region Lifecycle
    //---------------------------------------------------------------------------------------------
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter?.onAttach()
        // The callback is registered only while attached and is cleared on detach, so start and
        // stop events reach the presenter only during that time.
        lifeCycleListener.listener = lifeCycleCallback
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter?.onDetach()
        lifeCycleListener.listener = null
    }

    override fun hide() {
        visibility = View.GONE
    }

    override fun show() {
        visibility = View.VISIBLE
    }

    private val lifeCycleCallback = object : SimpleViewLifeCycleListener.LifecycleCallbacks {
        override fun onViewStart() {
            presenter?.onAttach()
        }

        override fun onViewStop() {
            presenter?.onDetach()
        }
    }
    //endregion Lifecycle
}
