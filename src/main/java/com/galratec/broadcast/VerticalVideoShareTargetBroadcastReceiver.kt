package com.galratec.broadcast

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.service.chooser.ChooserResult

import com.galratec.feature.verticalvideo.analytics.VerticalVideoAnalyticsEvent
import com.dortano.analytics.api.Analytics
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

import intents.IntentExtras

// Fires when the user picks a target in the system chooser. We don't invoke the target, just
// record which app was picked (API 35+ first, legacy CHOSEN_COMPONENT fallback).
@AndroidEntryPoint(BroadcastReceiver::class)
class VerticalVideoShareTargetBroadcastReceiver : Hilt_VerticalVideoShareTargetBroadcastReceiver() {

    @Inject
    lateinit var analytics: Analytics

    override fun onReceive(context: Context, intent: Intent) {
        // The generated Hilt base injects fields in this call, so analytics is only usable after
        // it.
        super.onReceive(context, intent)

        // EXTRA_CHOOSER_RESULT is only delivered from API 35; older releases supply
        // EXTRA_CHOSEN_COMPONENT instead.
        val packageName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            IntentExtras.getParcelableExtra(intent, Intent.EXTRA_CHOOSER_RESULT, ChooserResult::class.java)
                ?.selectedComponent?.packageName
        } else {
            // Both branches reduce to the package name, so the tracked event looks the same on
            // every API level.
            IntentExtras.getParcelableExtra(intent, Intent.EXTRA_CHOSEN_COMPONENT, ComponentName::class.java)
                ?.packageName
        } ?: return // Cancelled or unavailable = no event.

        analytics.track(VerticalVideoAnalyticsEvent.ShareTargetSelected(packageName))
    }
}
