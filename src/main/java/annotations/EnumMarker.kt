package annotations

/**
 * Marks the app's enums.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class EnumMarker
