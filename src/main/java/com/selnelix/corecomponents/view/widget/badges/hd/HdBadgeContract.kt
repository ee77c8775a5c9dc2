/*
 * Pairs a view role that can be shown or hidden with a presenter that is told when the HD badge
 * view attaches or detaches.
 */
package com.selnelix.corecomponents.view.widget.badges.hd

interface HdBadgeContract {
    interface BadgeViewActions {
        fun show()
        fun hide()
    }

    interface BadgePresenter {
        fun onViewAttached()
        fun onViewDetached()
    }
}
