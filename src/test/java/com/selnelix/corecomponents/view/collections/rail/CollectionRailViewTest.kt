/*
 * Runs under Robolectric and checks that, once CollectionRailParams are set on a
 * CollectionRailView, its layout manager resizes cell layout params it checks to the configured
 * cell width and height.
 */
package com.selnelix.corecomponents.view.collections.rail

import android.app.Application
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CollectionRailViewTest {

    @Test
    fun aRailGivenItsParamsSizesItsCellsToThem() {
        val rail = CollectionRailView(RuntimeEnvironment.getApplication())
        rail.params = CollectionRailParams(cellWidth = 300, cellHeight = 200)

        // Starting at 1x1 makes the change visible: the assertion expects checkLayoutParams to
        // overwrite the width and height with 300 and 200, not only validate them.
        val cell = RecyclerView.LayoutParams(1, 1)
        rail.layoutManager!!.checkLayoutParams(cell)
        assertEquals(listOf(300, 200), listOf(cell.width, cell.height))
    }
}
