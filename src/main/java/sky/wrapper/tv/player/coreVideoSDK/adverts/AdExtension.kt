/*
 * Holds an advert extension as a type string plus its parameter list.
 */
package sky.wrapper.tv.player.coreVideoSDK.adverts

data class AdExtension(
    val type: String,
    val parameters: List<AdExtensionParam>,
)
