/*
 * Registers one shared privacy options view handler. It is built on first request from three
 * parts: a feature switch check, a SourcePoint configuration with fixed account and property
 * values and resource-based analytics identifiers, and a vendor disabler over a consent handler
 * provider.
 */
package com.bratevel.di

import android.content.Context
import com.selnelix.ServiceLocator
import com.selnelix.datalayer.user_consent.ConsentHandlerProvider
import com.selnelix.datalayer.user_consent.ConsentViewHandlerImpl
import com.selnelix.datalayer.user_consent.NowTvPrivacyOptionsViewHandler
import com.selnelix.datalayer.user_consent.SourcePointConfig
import com.selnelix.domain.feature.usecase.IsFeatureEnabledImpl
import com.selnelix.domain.thirdparty.usecase.ThirdPartyVendorDisablerInteractor
import de.sky.online.R
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

val consentModule: Module = module {
    // single keeps one handler for every later resolve, so everything built in this block is
    // created only once.
    single<NowTvPrivacyOptionsViewHandler> {
        // Context is resolved from the graph here, while the lines below use androidContext().
        val isFeatureEnabled = IsFeatureEnabledImpl(ServiceLocator.provideFeatureSwitchRepository(get<Context>()))
        // Only the three analytics identifiers come from string resources; a missing resource
        // throws Resources.NotFoundException when the singleton is first built.
        val sourcePointConfig =
        SourcePointConfig(
            accountId = 630,
            propertyId = 15359,
            pmId = "sample.android",
            propertyName = "PLACEHOLDER_ID",
            adobeAnalyticsId = androidContext().resources.getString(R.string.sourcepointAdobeAnalyticsId),
            apptimizeId = androidContext().resources.getString(R.string.sourcepointApptimizeId),
            googleFirebaseId = androidContext().resources.getString(R.string.googleFirebaseId)
        )
        val thirdPartyVendorDisablerUseCase = ThirdPartyVendorDisablerInteractor(ConsentHandlerProvider())

        ConsentViewHandlerImpl(
            isFeatureEnabled = isFeatureEnabled,
            sourcePointConfig = sourcePointConfig,
            thirdPartyVendorDisablerUseCase = thirdPartyVendorDisablerUseCase,
        )
    }
}
