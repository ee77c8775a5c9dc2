/*
 * Declares the presenter side of a watch-now widget, which receives the view's lifecycle stages,
 * window attach and detach, sizing and button clicks.
 */
package com.selnelix.corecomponents.view.widget.lifecycle

interface WatchNowContract {

    interface WatchNowPresenter {
        fun onViewSizeSet()
        fun onViewResume()
        fun onViewStop()
        fun onViewDestroy()
        fun onButtonClicked()
        fun onAttachedToWindow()
        fun onDetachedFromWindow()
    }
}
