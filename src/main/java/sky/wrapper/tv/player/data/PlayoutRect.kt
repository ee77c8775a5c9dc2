/*
 * Holds optional playout position, size, stacking order and background colour, each defaulting to
 * null.
 */
package sky.wrapper.tv.player.data

data class PlayoutRect(
    val height: Int? = null,
    val width: Int? = null,
    val x: Int? = null,
    val y: Int? = null,
    val zIndex: Int? = null,
    val backgroundColor: String? = null
)
