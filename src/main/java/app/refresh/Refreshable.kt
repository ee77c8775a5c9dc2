package app.refresh

/**
 * An object that can refresh.
 */
interface Refreshable {
  /** Refreshes the internal data/items. */
  fun refresh()
}
