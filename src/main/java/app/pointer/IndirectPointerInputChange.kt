/*
 * Holds one pointer's current and previous time, position and pressed state, plus a consumed flag
 * that starts false and can only be set.
 */
package app.pointer

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerId

class IndirectPointerInputChange(
  val id: PointerId,
  val uptimeMillis: Long,
  val position: Offset,
  val pressed: Boolean,
  private val pressure: Float,
  private val previousUptimeMillis: Long,
  val previousPosition: Offset,
  val previousPressed: Boolean,
) {
  /**
   * Only consume() writes this, and nothing resets it, so a consumed change stays consumed.
   */
  private var consumed = false

  val isConsumed: Boolean
    get() = consumed

  fun consume() {
    consumed = true
  }

  /**
   * The only way to read the private pressure and previousUptimeMillis values.
   */
  override fun toString(): String =
    "IndirectPointerInputChange(id=$id, uptimeMillis=$uptimeMillis, position=$position, pressed=$pressed, pressure=$pressure, previousUptimeMillis=$previousUptimeMillis, previousPosition=$previousPosition, previousPressed=$previousPressed, isConsumed=$isConsumed)"
}
