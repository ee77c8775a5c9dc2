package com.selnelix.datalayer.user_consent

import com.selnelix.NowTVApp
import com.selnelix.domain.thirdparty.repo.ThirdPartyVendorDisablerRepo
import com.selnelix.notifications.PushNotificationHandler
import io.reactivex.Completable
import io.reactivex.functions.Action

/**
 * Both actions only flip the shared PushNotificationHandler.pushEnabled flag, so the effect is
 * process-wide. It takes effect only when the Completable is subscribed.
 */
class FirebasePrivacyConsentHandler(
    private val nowTVApp: NowTVApp
) : ThirdPartyVendorDisablerRepo {

    override fun optOut(): Completable {
        return Completable.fromAction(FirebaseDisableAction)
    }

    override fun optIn(): Completable {
        return Completable.fromAction(FirebaseEnableAction)
    }

    private object FirebaseDisableAction : Action {
        override fun run() {
            PushNotificationHandler.pushEnabled = false
        }
    }

    private object FirebaseEnableAction : Action {
        override fun run() {
            PushNotificationHandler.pushEnabled = true
        }
    }
}
