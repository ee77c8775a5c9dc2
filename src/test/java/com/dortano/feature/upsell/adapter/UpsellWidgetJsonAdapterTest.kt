/*
 * Checks that UpsellWidgetJsonAdapter builds an UpsellWidget whose items come, in order, from the
 * object-valued entries of a JSON object. A string entry is skipped, and an empty object gives an
 * item whose images are both null.
 */
package com.dortano.feature.upsell.adapter

import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Test
import upsellitem.UpsellItem
import upsellwidget.UpsellWidget

class UpsellWidgetJsonAdapterTest {

    @Test
    fun eachObjectEntryBecomesAnItemAndOtherValuesAreDropped() {
        val adapter = Moshi.Builder().add(UpsellWidgetJsonAdapter).build().adapter(UpsellWidget::class.java)

        val widget = adapter.fromJson("""{"first":{"portrait":"p.png","landscape":"l.png"},"name":"x","second":{}}""")

        assertEquals(UpsellWidget(listOf(UpsellItem("p.png", "l.png"), UpsellItem(null, null))), widget)
    }
}
