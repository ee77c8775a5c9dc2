/*
 * Performs the app's actions, as appActions builds them, on a catalogue item, a collection tile
 * and a series item, each against a bare Robolectric activity. It then reads the intent that
 * activity was asked to start. Robolectric's nextStartedActivity takes the oldest recorded intent
 * and removes it, so each read must follow the perform it checks. The checks cover the target
 * activity class and the extras the details pages read: the endpoint, the palette as a
 * ColorPalette2, and the series as a parcelable.
 */
package com.selnelix.pdp.navigation

import android.app.Activity
import android.app.Application
import com.selnelix.ServiceLocator
import com.selnelix.action.ActionProviderImpl
import com.selnelix.corecomponents.data.model.ColorPalette
import com.selnelix.corecomponents.view.collections.CollectionAssetUiModel
import com.selnelix.data.model.CatalogItem
import com.selnelix.data.model.Series
import com.selnelix.data.model.SeriesItem
import com.selnelix.datalayer.assets.DefaultConverterFactory
import com.selnelix.domain.convert.ContentType
import com.selnelix.domain.convert.model.ColorPalette2
import com.selnelix.pdp.ProgrammeDetailsActivity
import com.selnelix.pdp.SeriesDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A tapped tile opens its details page through the app's action provider (as ProvidersInitializer builds it). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PdpNavigationTest {

    @Test
    fun aProgrammeTileOpensTheProgrammePageAndASeriesTileTheSeriesPage() {
        val actions = appActions()
        // A plain Activity is enough as the launching context: its shadow records startActivity
        // calls instead of opening anything.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Four distinct colour values, so the ColorPalette2 check below shows each colour kept in
        // its own slot.
        val palette = ColorPalette.builder().setPrimaryColor(1).setSecondaryColor(2).setTertiaryColor(3).setQuaternaryColor(4).build()

        actions.perform(CatalogItem.builder().setType(ContentType.TYPE_ASSET_PROGRAMME).setTitle("Film")
            .setEndpoint("/programme/42").setColorPalette(palette).build(), activity)
        val programme = shadowOf(activity).nextStartedActivity
        assertEquals(ProgrammeDetailsActivity::class.java.name, programme.component!!.className)
        // What the details page reads back in onCreate.
        assertEquals("/programme/42", programme.getStringExtra("endpoint"))
        // The palette travels as a Serializable ColorPalette2 whose four constructor arguments
        // mirror the builder's four colours, 1 to 4 in order.
        assertEquals(ColorPalette2(1, 2, 3, 4), programme.getSerializableExtra("colorPalette"))

        actions.perform(CatalogItem.builder().setType(ContentType.TYPE_CATALOGUE_SERIES).setTitle("Show")
            .setEndpoint("/series/7").build(), activity)
        val series = shadowOf(activity).nextStartedActivity
        assertEquals(SeriesDetailsActivity::class.java.name, series.component!!.className)
        assertEquals("/series/7", series.getStringExtra("endpoint"))
    }

    @Test
    fun aSeriesCollectionTileHandsTheSeriesPageItsId() {
        val actions = appActions()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        // For a collection tile the checked extra is a Series parcelable under "series_metadata",
        // and its id comes from the tile's id, not its endpoint.
        actions.perform(CollectionAssetUiModel(title = "Show", id = "series-7", type = ContentType.TYPE_CATALOGUE_SERIES,
            endpoint = "/series/7"), activity)
        val series = shadowOf(activity).nextStartedActivity
        assertEquals("series-7", series.getParcelableExtra<Series>("series_metadata")!!.id)
    }

    @Test
    fun aSeriesItemHandsTheSeriesPageItsEndpoint() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val palette = ColorPalette.builder().setPrimaryColor(1).setSecondaryColor(2).setTertiaryColor(3).setQuaternaryColor(4).build()

        // A series item whose endpoint is an episode path still opens the series page, with the
        // endpoint passed on unchanged.
        appActions().perform(SeriesItem.builder().title("Homecoming").endpoint("/episode/21").duration("45 mins")
            .colorPalette(palette).build(), activity)
        val series = shadowOf(activity).nextStartedActivity
        assertEquals(SeriesDetailsActivity::class.java.name, series.component!!.className)
        assertEquals("/episode/21", series.getStringExtra("endpoint"))
    }

    /** The actions as ProvidersInitializer builds them. */
    private fun appActions() = ActionProviderImpl(ServiceLocator.provideFeatureSwitchRepository(RuntimeEnvironment.getApplication()),
        DefaultConverterFactory().getCatalogItemConverter()).provideActions()
}
