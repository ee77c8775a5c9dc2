/*
 * Runs under Robolectric and checks that binding a LinearTile to an asset with
 * DetailLayout.DEFAULT and UpdateScope.ALL shows the asset's time info, unchanged, in the tile's
 * time-info TextView.
 */
package com.selnelix.corecomponents.view.collections.rail.cell

import android.app.Activity
import android.widget.TextView
import com.selnelix.corecomponents.R
import com.selnelix.corecomponents.data.model.DetailLayout
import com.selnelix.corecomponents.view.collections.CollectionAssetUiModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LinearTileTest {

    @Test
    fun theTimeInfoViewShowsTheAssetsTimeInfo() {
        // A fully set-up Activity gives the tile the context it is built with.
        val tile = LinearTile(Robolectric.buildActivity(Activity::class.java).setup().get())

        tile.bindWithUpdateType(
            CollectionAssetUiModel(title = "News at Six", timeInfo = "18:00 - 18:30"),
            DetailLayout.DEFAULT,
            RailCellView.UpdateScope.ALL
        )

        // The text is compared exactly, so the tile must show the time info string as given, with
        // no reformatting.
        assertEquals("18:00 - 18:30", tile.findViewById<TextView>(R.id.tile_time_info).text.toString())
    }
}
