/*
 * Hands out NielsenWrapper instances for given metadata. It either reuses one stored in the shared
 * NielsenConfiguration or builds a new one through the factory.
 */
package com.sky.core.player.sdk.addon.nielsen

class NielsenWrapperProvider(
    private val configuration: NielsenConfiguration,
    private val nielsenWrapperFactory: (nielsenMetadata: Map<String, String>) -> NielsenWrapper
) : ((Map<String, String>) -> NielsenWrapper) {

    override fun invoke(arg: Map<String, String>): NielsenWrapper {
        val wrapper  = if(shouldNielsenWrapperPersist()) {
            // The first call builds the wrapper from its arg and stores it. Later calls return
            // that stored wrapper and ignore their own arg.
            configuration.nielsenWrapper ?: run {
                nielsenWrapperFactory(arg).also {
                    configuration.nielsenWrapper = it
                }
            }
        } else nielsenWrapperFactory(arg)

        return wrapper
    }
}
