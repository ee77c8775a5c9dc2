/*
 * A closed set of two device classes, which ClusterSpec matches exhaustively.
 */
package com.bratevel.ui.homepage.rails

sealed class Device {
    object Phone : Device()
    object Tablet : Device()
}
