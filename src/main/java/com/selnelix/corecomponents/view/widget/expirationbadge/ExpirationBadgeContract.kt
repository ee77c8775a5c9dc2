/*
 * Splits the expiration badge into a presenter driven by attach and detach, and a view that shows
 * or hides a days-left text and a badge label.
 */
package com.selnelix.corecomponents.view.widget.expirationbadge

interface ExpirationBadgeContract {
    interface ExpirationBadgePresenter {
        fun onAttach()
        fun onDetach()
    }

    interface ExpirationBadgeActions {
        fun show()
        fun hide()
        fun setDaysLeft(daysLeft: String)
        fun setBadgeText(badgeText: String?)
    }
}
