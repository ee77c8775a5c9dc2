/*
 * Marks whether a rail's content is still loading or has loaded.
 */
package com.bratevel.ui.onepagetemplate.rails

sealed class RailContentState {
    object LoadingState : RailContentState()
    object LoadedState : RailContentState()
}
