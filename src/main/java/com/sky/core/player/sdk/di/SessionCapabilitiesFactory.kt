package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.sessionController.SessionCapabilities
import com.sky.core.player.sdk.sessionController.SessionCapabilitiesArgs
import com.sky.core.player.sdk.util.Capabilities
import org.kodein.di.bindings.BindingDI
import org.kodein.type.generic

/**
 * Factory for creating SessionCapabilities instances.
 */
class SessionCapabilitiesFactory : (BindingDI<*>, SessionCapabilitiesArgs) -> SessionCapabilities {
    /**
     * Assembles session capabilities from the session options, the session item
     * and the "PLAYER_CAPABILITIES" Capabilities instance.
     *
     * @param binding Dependency injection context.
     * @param args Session options and item.
     * @return SessionCapabilities Assembled capabilities.
     */
    override fun invoke(binding: BindingDI<*>, args: SessionCapabilitiesArgs): SessionCapabilities {
        // The argument order follows the constructor: options, item, capabilities. Capabilities is
        // resolved on every call and only under the "PLAYER_CAPABILITIES" tag, so an untagged
        // binding will not match. Whether calls share that instance depends on its own binding.
        return SessionCapabilities(
            args.sessionOptions,
            args.sessionItem,
            binding.directDI.Instance(
                tag = "PLAYER_CAPABILITIES",
                type = generic<Capabilities>()
            )
        )
    }
}
