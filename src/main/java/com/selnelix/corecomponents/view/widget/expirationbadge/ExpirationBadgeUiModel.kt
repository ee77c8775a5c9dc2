/*
 * Carries the availability text for the expiration badge; a null or blank value makes the
 * presenter hide the badge.
 */
package com.selnelix.corecomponents.view.widget.expirationbadge

data class ExpirationBadgeUiModel (
        val availabilityInfo: String?
)
