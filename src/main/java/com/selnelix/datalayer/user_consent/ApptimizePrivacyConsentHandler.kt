/*
 * Turns Apptimize off or on through Completables that run only when subscribed. Opt-out marks the
 * SDK offline and reruns setup with default options. Opt-in marks it online, wires the analytics
 * tracker and reruns setup with error-only logging.
 */
package com.selnelix.datalayer.user_consent

import com.apptimize.Apptimize
import com.apptimize.ApptimizeOptions
import com.selnelix.NowTVApp
import com.selnelix.apptimize.ApptimizeAnalyticsTracker
import com.selnelix.domain.thirdparty.repo.ThirdPartyVendorDisablerRepo
import io.reactivex.Completable
import io.reactivex.functions.Action

class ApptimizePrivacyConsentHandler : ThirdPartyVendorDisablerRepo {

    override fun optOut(): Completable {
        return Completable.fromAction(ApptimizeDisableAction)
    }

    override fun optIn(): Completable {
        return Completable.fromAction(ApptimizeEnableAction)
    }

    private object ApptimizeDisableAction : Action {
        override fun run() {
            Apptimize.setOffline(true)
            val nowTVApp = NowTVApp.getInstance()
            Apptimize.setup(nowTVApp.applicationContext, "", ApptimizeOptions())
        }
    }

    private object ApptimizeEnableAction : Action {
        override fun run() {
            Apptimize.setOffline(false)
            val tracker = ApptimizeAnalyticsTracker()
            val options = ApptimizeOptions().apply {
                setLogLevel(ApptimizeOptions.LogLevel.ERROR)
            }
            // Participation tracking and the enrollment listener are set up before setup runs, and
            // processed experiments are tracked only after it; keep this order.
            tracker.trackParticipation()
            tracker.registerEnrollmentListener()
            val nowTVApp = NowTVApp.getInstance()
            Apptimize.setup(nowTVApp.applicationContext, "", options)
            tracker.trackExperimentsProcessed()
        }
    }
}
