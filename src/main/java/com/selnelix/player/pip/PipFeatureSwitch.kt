/*
 * Reports whether picture-in-picture may be used.
 */
package com.selnelix.player.pip

interface PipFeatureSwitch {
    val isEnabled: Boolean
}
