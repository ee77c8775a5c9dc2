package y9

/**
 * An entitlement of the user's account.
 */
object Entitlement {
    enum class EntitlementType {
        HD_ENTITLEMENT,
    }
}
