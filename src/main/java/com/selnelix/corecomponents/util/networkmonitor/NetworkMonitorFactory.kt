/*
 * Each call to create returns a new, unconfigured monitor behind the interface type.
 */
package com.selnelix.corecomponents.util.networkmonitor

object NetworkMonitorFactory {
    @JvmStatic
    fun create(): NetworkMonitorPresenter = NetworkMonitorPresenterImpl()
}
