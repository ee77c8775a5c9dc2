/*
 * Wires the asset details use case. It gets a content details request, which turns React Native
 * ReadableMap data into details, recommendations and shortforms, and an account repository from
 * the service locator. Being a factory, every resolve builds a whole new converter tree.
 */
package com.bratevel.di

import com.facebook.react.bridge.ReadableMap
import com.selnelix.NowTVApp
import com.selnelix.ServiceLocator
import com.selnelix.datalayer.assets.ContentDetailsRequest
import com.selnelix.datalayer.assets.ReadableMapToDetailsConverter
import com.selnelix.datalayer.assets.ReadableMapToRecommendationConverter
import com.selnelix.datalayer.assets.ReadableMapToShortformsConverter
import com.selnelix.datalayer.assets.TimeInfoMapper
import com.selnelix.datalayer.converters.ColorPaletteConverter
import com.selnelix.datalayer.converters.HdStreamFormatVodConverter
import com.selnelix.domain.model2.SingleLiveEventTimeInfo
import com.selnelix.domain.assetdetails.usecase.AssetDetailsUseCase
import com.selnelix.domain.assetdetails.usecase.AssetDetailsUseCaseImpl
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val dataModule = module {
    factory<AssetDetailsUseCase> {
        // Shared by the nested converters below
        val colorPaletteConverter = ColorPaletteConverter()
        // The details and recommendation converters share these two instances, but the shortforms
        // converter gets only the shared HD converter and its own new ColorPaletteConverter.
        val hdStreamFormatVodConverter = HdStreamFormatVodConverter()
        // androidContext() is cast to NowTVApp, so a Koin context of another application class
        // throws ClassCastException when this use case is resolved.
        AssetDetailsUseCaseImpl(
            ContentDetailsRequest(
                androidContext(),
                ReadableMapToDetailsConverter(
                    colorPaletteConverter,
                    hdStreamFormatVodConverter,
                    ReadableMapToRecommendationConverter(
                        colorPaletteConverter,
                        hdStreamFormatVodConverter,
                        TimeInfoMapper()
                    ),
                    ReadableMapToShortformsConverter(
                        ColorPaletteConverter(),
                        hdStreamFormatVodConverter
                    )
                )
            ),
            ServiceLocator.provideAccountRepository(androidContext() as NowTVApp),
        )
    }
}
