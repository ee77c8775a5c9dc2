package com.selnelix.pdp.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.selnelix.action.ActivityAction
import com.selnelix.corecomponents.data.model.ColorPalette
import com.selnelix.data.converter.MyTvItemConverter
import com.selnelix.data.model.MyTvItem
import com.selnelix.domain.convert.ContentType
import com.selnelix.domain.convert.ListMapper
import com.selnelix.domain.feature.usecase.IsFeatureEnabled
import com.selnelix.pdp.BasePdpActivity
import com.selnelix.pdp.ProgrammeDetailsActivity
import com.selnelix.pdp.SeriesDetailsActivity

/**
 * Opens the details screen for a My TV item. Every intent here is built with intent = null, so no
 * calling activity intent is handed on.
 */
class MyTvItemNavigator(
    private val isFeatureEnabledUseCase: IsFeatureEnabled,
    private val oldColorPaletteToColorPaletteConverter: ListMapper<ColorPalette, com.selnelix.corecomponents.data.model.ColorPalette>,
) : ActivityAction<com.selnelix.data.model.MyTvItem> {
    override fun perform(item: MyTvItem, activity: Activity) {
        activity.startActivity(createIntent(activity, item))
    }

    private fun createIntent(context: Context, item: MyTvItem): Intent {
        // Matches the raw type string against ContentType values. Any other type, including an
        // unknown one, falls to else and opens programme details instead of being logged.
        return when (item.type()) {
            // Episodes use SeriesDetailsActivity's own factory with the palette unconverted; the
            // other two branches convert it first.
            ContentType.TYPE_ASSET_EPISODE.value -> {
                SeriesDetailsActivity.createIntent(
                    context = context,
                    title = item.id(),
                    colorPalette = item.colorPalette(),
                    endpoint = item.seasonNumber(),
                    themeResourceId = item.title(),
                    seasonNumberKey = item.episodeNumber(),
                    episodeNumberKey = item.rating(),
                    imageUrlKey = item.channel(),
                    series = MyTvItemConverter.toSeries(item),
                    intent = null,
                )
            }
            ContentType.TYPE_CATALOGUE_SERIES.value -> {
                BasePdpActivity.createIntent(
                    context = context,
                    targetClass = SeriesDetailsActivity::class.java,
                    title = item.id(),
                    colorPalette = oldColorPaletteToColorPaletteConverter.map(item.colorPalette()),
                    endpoint = item.endpoint(),
                    themeResourceId = item.title(),
                    series = MyTvItemConverter.toSeries(item),
                    intent = null,
                )
            }
            else -> {
                // The programme screen gets series = null; only the series-type branches carry a
                // Series from MyTvItemConverter.
                BasePdpActivity.createIntent(
                    context = context,
                    targetClass = ProgrammeDetailsActivity::class.java,
                    title = item.id(),
                    colorPalette = oldColorPaletteToColorPaletteConverter.map(item.colorPalette()),
                    endpoint = item.endpoint(),
                    themeResourceId = item.title(),
                    series = null,
                    intent = null,
                )
            }
        }
    }
}
