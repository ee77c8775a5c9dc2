/*
 * A closed set of device kinds, so every when over Device stays exhaustive.
 */
package com.bratevel.ui.onepagetemplate.rails

sealed class Device {
    object Phone : Device()
    object Tablet : Device()
}
