package iz

/**
 * Where start-up sends the user when a precondition stops the usual start.
 */
sealed interface StartupDestination
