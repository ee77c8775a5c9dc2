/*
 * Checks that PlayerBingeRailLayoutManager keeps the binge rail from scrolling and reports each
 * attempt through one of its two callbacks. It also checks that the manager forces every cell to
 * the size given in CollectionRailParams.
 */
package com.dortano.player.ui.binge.presentation.bingerail

import android.app.Application
import androidx.recyclerview.widget.RecyclerView
import com.selnelix.corecomponents.view.collections.rail.CollectionRailParams
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlayerBingeRailLayoutManagerTest {

    @Test
    fun lockedRailReportsPeekAndOverScrollAttemptsAndSizesItsCells() {
        val attempts = mutableListOf<String>()
        val layoutManager = PlayerBingeRailLayoutManager(RuntimeEnvironment.getApplication(), RecyclerView.HORIZONTAL, false,
            CollectionRailParams(cellWidth = 300, cellHeight = 200), { attempts.add("peek") }, { attempts.add("overScroll") })

        // Every scroll consumes 0 pixels. A positive dx of 10 reports a peek and the first
        // negative dx reports an over-scroll, while the second negative dx reports nothing more.
        assertEquals(0, layoutManager.scrollHorizontallyBy(10, null, null))
        assertEquals(0, layoutManager.scrollHorizontallyBy(-20, null, null))
        assertEquals(0, layoutManager.scrollHorizontallyBy(-30, null, null))
        assertEquals(listOf("peek", "overScroll"), attempts)

        val params = RecyclerView.LayoutParams(1, 1)
        // checkLayoutParams is expected to rewrite the params it is given to the 300 by 200 cell
        // size, not only to check them.
        layoutManager.checkLayoutParams(params)
        assertEquals(300, params.width)
        assertEquals(200, params.height)
    }
}
