/*
 * Supplies the one-button action lists shown in picture-in-picture for each player state.
 */
package com.selnelix.player.pip

import android.app.RemoteAction

interface PipActionsProvider {

    fun getPlayActions(): List<RemoteAction?>
    fun getPauseActions(): List<RemoteAction?>
    fun getErrorActions(): List<RemoteAction?>

}
