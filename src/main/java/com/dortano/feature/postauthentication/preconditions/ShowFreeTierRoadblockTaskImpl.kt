/*
 * Decides at startup whether a free account should be routed to the free tier roadblock. invoke
 * reads the current persona and evaluates a chain of conditions. On a pass, it marks the shared
 * roadblock controller as displayed so later roadblock checks back off, then builds the
 * destination from remote config. The close button on that screen is shown only when in-app promos
 * are enabled.
 */
package com.dortano.feature.postauthentication.preconditions

import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.account.usecase.IsAccountFreeUseCase
import com.dortano.feature.billing.usecase.IsInAppPromosEnabledUseCase
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase
import com.dortano.framework.brazekit.BrazeRoadblockDisplayController
import e00.Persona
import g20.FeatureFlag
import g20.FeatureFlags
import i10.ShouldDisplayFreeTierRoadblockUseCase
import iz.StartupDestination
import wo.AppConfigs

/**
 * Verify if we should show free tier roadblock screen
 */
internal class ShowFreeTierRoadblockTaskImpl(
    private val featureFlags: FeatureFlags,
    private val configs: AppConfigs,
    private val isAccountFreeUseCase: IsAccountFreeUseCase,
    private val shouldDisplayFreeTierRoadblockUseCase: ShouldDisplayFreeTierRoadblockUseCase,
    private val getCurrentPersonaUseCase: GetCurrentPersonaUseCase,
    private val isInAppPromosEnabledUseCase: IsInAppPromosEnabledUseCase,
    private val deeplinkNavigation: DeeplinkNavigation,
    private val brazeRoadblockDisplayController: BrazeRoadblockDisplayController,
) : ShowFreeTierRoadblockTask {

    override suspend operator fun invoke(): StartupDestination? =
        if (shouldShowFreeTierRoadblock(getCurrentPersonaUseCase())) {
            brazeRoadblockDisplayController.setDisplayed(true)
            getStartupDestinationForFreeTierRoadblock()
        } else {
            null
        }

    private suspend fun getStartupDestinationForFreeTierRoadblock() = run {
        val pages = configs.getContent().config.pages
        val destination = pages.freeTierDestination
        val inAppPromos = isInAppPromosEnabledUseCase()

        // The roadblock carries DeeplinkNavigation.None, not the navigation this task was created
        // with.
        StartupDestination.FreeTierRoadblock(
            destination = destination,
            showCloseButton = inAppPromos,
            deeplinkNavigation = DeeplinkNavigation.None,
        )
    }

    private fun isDefaultOrCommerceDeeplink(navigation: DeeplinkNavigation): Boolean =
        deeplinkNavigation == DeeplinkNavigation.Default || deeplinkNavigation == DeeplinkNavigation.Commerce

    private fun Persona.isKids(): Boolean = type == Persona.Type.Kid

    private suspend fun shouldShowFreeTierRoadblock(currentPersona: Persona?): Boolean {
        // The conditions short-circuit from left to right, so the account and display use cases
        // run only after the deeplink, flag and persona checks pass. A null persona counts as not
        // a kid: null == true is false, which negates to true, so a missing persona does not block
        // the roadblock.
        val shouldShowRoadblock = isDefaultOrCommerceDeeplink(deeplinkNavigation).not() &&
            featureFlags.isEnabled(FeatureFlag.FreeTierRoadblock) &&
            (currentPersona?.isKids() == true).not() &&
            isAccountFreeUseCase() &&
            shouldDisplayFreeTierRoadblockUseCase() &&
            brazeRoadblockDisplayController.isDisplayed().not()

        return shouldShowRoadblock
    }
}
