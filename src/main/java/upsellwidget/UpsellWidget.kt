/*
 * Groups upsell items in a list that is itself never null.
 */
package upsellwidget

import upsellitem.UpsellItem

data class UpsellWidget(
    val items: List<UpsellItem>
)
