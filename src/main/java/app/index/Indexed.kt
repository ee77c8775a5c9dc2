package app.index

/** Something that has an [index]. */
interface Indexed {
  /**
   * No range is enforced here; implementers decide whether negative values are allowed.
   */
  val index: Int
}
