/*
 * Hooks a logo view calls when it becomes active or inactive.
 */
package com.selnelix.corecomponents.view.widget.manhattanChannelLogo

interface ManhattanChannelLogoContract {

    interface Presenter {
        fun onAttach()

        fun onDetach()
    }
}
