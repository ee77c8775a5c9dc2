/*
 * Decides at startup whether an on-hold subscription should route the user to a fix-billing
 * template screen. The gating check needs both feature flags on and no roadblock already shown,
 * then fetches a fresh subscription for the device, and only the OnHold status passes. On a pass,
 * invoke marks the shared roadblock controller as displayed, then picks the template page from
 * remote config according to whether the purchase was billed by the same partner.
 */
package com.dortano.feature.postauthentication.preconditions

import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.account.usecase.FreshUserSubscriptionUseCase
import com.dortano.feature.billing.usecase.IsSamePartnerPurchaseBilledUseCase
import com.dortano.framework.brazekit.BrazeRoadblockDisplayController
import com.dortano.player.usecase.DropdownButtonComponent
import g20.FeatureFlag
import g20.FeatureFlags
import iz.StartupDestination
import rq.SubscriptionStatus
import wo.AppConfigs

internal class ShowFixBillingRoadblockTaskImpl(
    private val featureFlags: FeatureFlags,
    private val configs: AppConfigs,
    private val freshUserSubscriptionUseCase: FreshUserSubscriptionUseCase,
    private val isSamePartnerPurchaseBilledUseCase: IsSamePartnerPurchaseBilledUseCase,
    private val getDeviceIdUseCase: DropdownButtonComponent,
    private val brazeRoadblockDisplayController: BrazeRoadblockDisplayController,
) : ShowFixBillingRoadblockTask {

    override suspend operator fun invoke(): StartupDestination? =
        if (shouldShowFixBillingRoadblockTemplate()) {
            // Setting this first makes any later check of isDisplayed, including this task's own,
            // return false.
            brazeRoadblockDisplayController.setDisplayed(true)
            getStartupDestinationForTemplate()
        } else {
            null
        }

    private suspend fun shouldShowFixBillingRoadblockTemplate(): Boolean {
        // The cheap flag and display checks come first, so the device id and subscription lookups
        // run only when they could matter.
        return if (!featureFlags.isEnabled(FeatureFlag.LightweightPortfolio) ||
            !featureFlags.isEnabled(FeatureFlag.EntitlementValidation) ||
            brazeRoadblockDisplayController.isDisplayed()
        ) {
            false
        } else {
            val deviceId = getDeviceIdUseCase()
            // A failed fetch gives null, so the status check below is false and no roadblock is
            // shown.
            val subscription = freshUserSubscriptionUseCase(deviceId).getOrNull()
            subscription?.status == SubscriptionStatus.OnHold
        }
    }

    private suspend fun getStartupDestinationForTemplate() = run {
        val isProviderPurchaseBilled: Boolean = isSamePartnerPurchaseBilledUseCase()
        val pages = configs.getContent().config.pages

        // For example, false here selects fixBillingDestinationNotSamePartner.
        val destination = if (isProviderPurchaseBilled.not()) {
            pages.fixBillingDestinationNotSamePartner
        } else {
            pages.fixBillingDestinationSamePartner
        }

        StartupDestination.Template(
            destination = destination,
            deeplinkNavigation = DeeplinkNavigation.None,
        )
    }
}
