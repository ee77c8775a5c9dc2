/*
 * When subscribed, builds the push notification handler from the session store, the account info
 * client and the app version name. It clears the handler's registration first and only then stores
 * the handler on the app as its notification manager.
 */
package com.selnelix.app_init

import com.selnelix.NowTVApp
import com.selnelix.notifications.PushNotificationHandler
import com.selnelix.util.AppVersionInfo
import com.selnelix.util.UserSessionStore
import io.reactivex.Completable

/**
 * inits notification handler
 */
class NotificationInitTask(private val app: NowTVApp) {
    fun initNotifications(): Completable {
        return Completable.fromAction(
            {
                val sessionStateStore: UserSessionStore = app.appStateManager
                val client = app.accountProvider().accountInfoProvider
                val version = AppVersionInfo.getVersionName(app)
                val notificationHandler = PushNotificationHandler(sessionStateStore, client, version, app)
                notificationHandler.clearRegistration()
                app.notificationManager = notificationHandler
            }
        )
    }
}
