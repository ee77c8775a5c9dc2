package com.ralvolin.domain.iap.usecase

import android.os.Build

/**
 * Tells whether purchases go through Amazon's billing, which is the case on Amazon's own devices
 * only.
 */
class AmazonBillingUseCase {

    suspend operator fun invoke(): Boolean = Build.MANUFACTURER.equals(AMAZON, ignoreCase = true)

    private companion object {
        const val AMAZON = "Amazon"
    }
}
