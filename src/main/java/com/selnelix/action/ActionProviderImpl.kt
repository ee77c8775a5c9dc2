/*
 * Builds one shared set of PDP navigators at construction and hands them to a new PdpNavigator
 * whenever actions are requested. The raw feature switch repository is wrapped once in
 * IsFeatureEnabledImpl, and every navigator gets that wrapper. Most navigators get the PDP colour
 * palette converter, while the collection asset navigator gets the player one. Only the catalog
 * item navigator gets a clock and the catalog-to-programme mapper.
 */
package com.selnelix.action

import com.selnelix.data.model.CatalogItem
import com.selnelix.domain.model2.Programme
import com.selnelix.domain.convert.ListMapper
import com.selnelix.domain.feature.repository2.FeatureSwitchRepository
import com.selnelix.domain.feature.usecase.IsFeatureEnabledImpl
import com.selnelix.pdp.navigation.CatalogItemPdpNavigator
import com.selnelix.pdp.navigation.CollectionAssetPdpNavigator
import com.selnelix.pdp.navigation.ContentRecommendationNavigator
import com.selnelix.pdp.navigation.MyTvItemNavigator
import com.selnelix.pdp.navigation.PdpNavigator
import com.selnelix.pdp.navigation.ProgrammeDetailsWrapperNavigator
import com.selnelix.pdp.navigation.RecommendationNavigator
import com.selnelix.pdp.navigation.SeriesItemNavigator
import com.selnelix.player.convert.ColorPaletteConverter
import com.selnelix.player.sps.SystemClock2
import com.selnelix.util.PdpPlayerComponents

class ActionProviderImpl(
    featureSwitchRepository: FeatureSwitchRepository,
    catalogItemToProgrammeConverter: ListMapper<CatalogItem, Programme>
) : ActionProvider {
    /**
     * This property shadows the constructor parameter of the same name, so each later
     * this.featureSwitchRepository is the IsFeatureEnabledImpl wrapper, not the raw repository.
     */
    private val featureSwitchRepository = IsFeatureEnabledImpl(featureSwitchRepository)

    /**
     * Property initialisers run in declaration order, so this must stay above
     * collectionAssetNavigator; moved below it, the navigator would receive an unset value.
     */
    private val colorPaletteConverter: ColorPaletteConverter =
        PdpPlayerComponents.playerColorPaletteConverter

    /**
     * The only navigator built with a clock and the catalog-to-programme mapper.
     */
    private val catalogItemNavigator = CatalogItemPdpNavigator(
        this.featureSwitchRepository,
        SystemClock2(),
        PdpPlayerComponents.pdpColorPaletteConverter,
        catalogItemToProgrammeConverter
    )

    private val programmeDetailsWrapperNavigator =
        ProgrammeDetailsWrapperNavigator(this.featureSwitchRepository, PdpPlayerComponents.pdpColorPaletteConverter)

    private val myTvItemNavigator =
        MyTvItemNavigator(this.featureSwitchRepository, PdpPlayerComponents.pdpColorPaletteConverter)

    private val recommendationNavigator =
        RecommendationNavigator(this.featureSwitchRepository, PdpPlayerComponents.pdpColorPaletteConverter)

    /**
     * Content recommendation and series navigators receive only the feature check, no palette
     * converter.
     */
    private val contentRecommendationNavigator =
        ContentRecommendationNavigator(this.featureSwitchRepository)

    private val seriesItemNavigator =
        SeriesItemNavigator(this.featureSwitchRepository)

    private val collectionAssetNavigator =
        CollectionAssetPdpNavigator(this.featureSwitchRepository, colorPaletteConverter)

    /**
     * Each call builds a new PdpNavigator around the same shared navigators. Arguments are
     * positional, so this order decides each navigator's slot.
     */
    override fun provideActions(): ActivityAction<Any> {
        return PdpNavigator(
            catalogItemNavigator,
            contentRecommendationNavigator,
            recommendationNavigator,
            myTvItemNavigator,
            programmeDetailsWrapperNavigator,
            seriesItemNavigator,
            collectionAssetNavigator
        )
    }
}
