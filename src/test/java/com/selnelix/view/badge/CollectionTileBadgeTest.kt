package com.selnelix.view.badge

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.selnelix.AppStart
import com.selnelix.collection.grid.CollectionGridFragment
import com.selnelix.collection.grid.GridItem
import com.selnelix.corecomponents.view.collections.CollectionAssetUiModel
import com.sky.vault.cipher.ShadowKeyManager
import de.sky.online.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The tiles of a collection grid (the main screen's watchlist tab) carry an expiration badge whose
 * presenter comes from the view controller that the launcher's tasks register: an asset that is
 * leaving shows its days left, the others no badge.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowKeyManager::class])
class CollectionTileBadgeTest {

    @After
    fun tearDown() {
        AppStart.stopJsSide()
        GlobalContext.stopKoin()
    }

    @Test
    fun tilesShowTheDaysLeftOfLeavingAssetsOnly() {
        val launcher = AppStart.startLauncher()
        assertNotNull("the launcher opened nothing", AppStart.nextStarted(launcher))

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val grid = CollectionGridFragment.newInstance(null, "", "WATCHLIST", "", "")
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, grid).commitNow()
        grid.showItems(listOf(
            GridItem(CollectionAssetUiModel(title = "Alien", id = "1", availabilityInfo = "2 days left")),
            GridItem(CollectionAssetUiModel(title = "Heat", id = "2"))))
        // the start command paces frames: let a few come so that the grid lays out its tiles
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

        val list = grid.requireView().findViewById<RecyclerView>(R.id.rv_list)
        val leaving = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.expiration_badge)
        val staying = list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.expiration_badge)
        assertEquals(View.VISIBLE, leaving.visibility)
        assertEquals("2 days left", leaving.findViewById<TextView>(R.id.days_left).text.toString())
        assertEquals(View.GONE, staying.visibility)
    }
}
