package com.sky.core.player.sdk.addon.metadata

/**
 * Used to notify the addon containing metadata of changes with the startup options.
 * @see AddonMetadataAdapter.onStartupOptionsChanged
 */
class StartupOptionsUpdate(private val options: Map<String, Any>) :
    (AddonMetadataAdapter<Any>, Any) -> Any {
    /**
     * Options are forwarded as given, not copied here; an empty map still notifies the adapter.
     */
    override operator fun invoke(adapter: AddonMetadataAdapter<Any>, metadata: Any): Any {
        return adapter.onStartupOptionsChanged(metadata, options)
    }
}
