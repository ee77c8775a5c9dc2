/*
 * Rebuilds the player view obstruction set when invoked and writes it into the shared holder,
 * which the caller reads afterwards instead of a return value.
 */
package com.sky.core.player.sdk.di

import android.view.View
import com.sky.core.player.sdk.addon.playout.PlayerViewObstructions
import kotlin.jvm.internal.Ref
import org.kodein.di.direct
import org.kodein.di.instance

internal class AdOverlayUpdateAction(
    private val controller: SessionController,
    private val overlayHolder: Ref.ObjectRef<PlayerViewObstructions?>
) : () -> Unit {
    override fun invoke() {
        // The player view is resolved from the controller's Kodein container at each invocation,
        // not at construction.
        val playerView: View = controller.di.direct.instance()
        // Additional views join each ad event listener's overlay views in listener order; with no
        // listeners the list is empty.
        overlayHolder.element = PlayerViewObstructions(
            playerView = playerView,
            additionalViews = controller.adEventListeners.fold(emptyList<View>()) { acc, listener ->
                acc + listener.provideAdvertisingOverlayViews()
            }
        )
    }
}
