/*
 * Turns a MyTv item into an intent for a details screen and starts it from the given activity. The
 * item's catalogue item type picks the branch. Episodes get a series intent that also carries
 * season, episode and identifier, catalogue series get a generic series details intent, and every
 * other type falls through to programme details. Both generic branches convert the item's
 * old-style colour palette through the injected mapper and pass no parent intent.
 */
package com.selnelix.pdp.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.selnelix.action.ActivityAction
import com.selnelix.corecomponents.data.model.ColorPalette
import com.selnelix.data.converter.MyTvConverter
import com.selnelix.data.model.MyTvItem
import com.selnelix.domain.convert.ContentType
import com.selnelix.domain.convert.ListMapper
import com.selnelix.domain.feature.usecase.IsFeatureEnabled
import com.selnelix.pdp.BasePdpActivity
import com.selnelix.pdp.ProgrammeDetailsActivity
import com.selnelix.pdp.SeriesDetailsActivity

class MyTvItemNavigator(
    private val isFeatureEnabledUseCase: IsFeatureEnabled,
    private val oldColorPaletteToColorPaletteConverter: ListMapper<ColorPalette, com.selnelix.domain.convert.model.ColorPalette2>,
) : ActivityAction<com.selnelix.data.model.MyTvItem> {
    override fun perform(item: MyTvItem, activity: Activity) {
        activity.startActivity(createIntent(activity, item))
    }

    private fun createIntent(context: Context, item: MyTvItem): Intent {
        return when (item.catalogItemType) {
            // Episodes open the series screen rather than a programme page. Here the palette is
            // passed as it is, unconverted, and the address comes from pdpEndPoint rather than
            // endpoint.
            ContentType.TYPE_ASSET_EPISODE.value -> {
                SeriesDetailsActivity.createSeriesIntent(
                    context,
                    item.sectionNavigation,
                    item.colorPalette,
                    item.pdpEndPoint,
                    item.title,
                    item.seasonNumber,
                    item.episodeNumber,
                    item.identifier,
                    MyTvConverter.toSeries(item),
                    null,
                )
            }
            // Series and episodes both attach a Series converted from the same MyTv item. This
            // branch uses the generic builder with the series details class instead of the
            // series-specific intent.
            ContentType.TYPE_CATALOGUE_SERIES.value -> {
                BasePdpActivity.createIntent(
                    context = context,
                    aClass = SeriesDetailsActivity::class.java,
                    poster = item.sectionNavigation,
                    colorPalette = item.colorPalette?.let { oldColorPaletteToColorPaletteConverter.map(it) },
                    endpoint = item.endpoint,
                    title = item.title,
                    series = MyTvConverter.toSeries(item),
                    parentIntent = null,
                )
            }
            else -> {
                // Any type not matched above, including unknown ones, lands here and opens
                // programme details with no series. Unlike the other navigators, nothing is logged
                // for an unexpected type.
                BasePdpActivity.createIntent(
                    context = context,
                    aClass = ProgrammeDetailsActivity::class.java,
                    poster = item.sectionNavigation,
                    colorPalette = item.colorPalette?.let { oldColorPaletteToColorPaletteConverter.map(it) },
                    endpoint = item.endpoint,
                    title = item.title,
                    series = null,
                    parentIntent = null,
                )
            }
        }
    }
}
