package com.bratevel.ui.homepage.rails

/**
 * The shape of a rail's items: a cluster (a large first item beside smaller ones) or a plain rail.
 */
sealed class ItemOrientation {
    object ClusterOrientation : ItemOrientation()
    object RailOrientation : ItemOrientation()
}
