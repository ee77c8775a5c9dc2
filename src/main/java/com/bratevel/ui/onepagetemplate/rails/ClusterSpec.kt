/*
 * Combines item orientation, device and screen orientation into one spec, whose derived properties
 * pick a Layout and answer the yes-or-no layout questions that the rail adapter asks.
 */
package com.bratevel.ui.onepagetemplate.rails

class ClusterSpec(
    val itemOrientation: ItemOrientation,
    private val device: Device,
    val screenOrientation: ScreenOrientation
) {
    companion object


    /**
     * Screen orientation matters only for tablet rails. Phone layouts and both cluster layouts
     * ignore it, so a tablet cluster gives TabletClusterLayout in either orientation.
     */
    val layout: Layout
        get() = when (itemOrientation) {
            ItemOrientation.ClusterOrientation -> when (device) {
                Device.Phone -> Layout.PhoneClusterLayout
                Device.Tablet -> Layout.TabletClusterLayout
            }
            ItemOrientation.RailOrientation -> when (device) {
                Device.Phone -> Layout.PhoneRailLayout
                Device.Tablet -> when (screenOrientation) {
                    ScreenOrientation.Landscape -> Layout.TabletLandscapeLayout
                    ScreenOrientation.Portrait -> Layout.TabletPortraitLayout
                }
            }
        }

    val isTablet : Boolean
        get() = device == Device.Tablet

    val isClusterLayout : Boolean
        get() = itemOrientation == ItemOrientation.ClusterOrientation

    val isRailLayout : Boolean
        get() = itemOrientation == ItemOrientation.RailOrientation

    val isPortrait : Boolean
        get() = screenOrientation == ScreenOrientation.Portrait

    val isLandscape : Boolean
        get() = screenOrientation == ScreenOrientation.Landscape
}
