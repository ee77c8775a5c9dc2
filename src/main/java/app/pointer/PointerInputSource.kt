/*
 * Describes a source with an integer id and its pointer changes.
 */
package app.pointer

interface PointerInputSource {
  val id: Int
  val pointerChanges: List<IndirectPointerInputChange>
}
