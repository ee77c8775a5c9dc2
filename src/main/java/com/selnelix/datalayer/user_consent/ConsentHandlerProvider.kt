/*
 * Maps each third-party vendor to its consent handler. The three handlers are built once per
 * provider, so repeated createRepo calls for a vendor return the same instance.
 */
package com.selnelix.datalayer.user_consent

import com.selnelix.NowTVApp
import com.selnelix.domain.thirdparty.model.ThirdPartyVendor
import com.selnelix.domain.thirdparty.repo.ThirdPartyVendorDisablerRepo
import com.selnelix.domain.thirdparty.repo.ThirdPartyVendorDisablerRepoFactory

class ConsentHandlerProvider : ThirdPartyVendorDisablerRepoFactory {

    private val adobeConsentHandler = AdobePrivacyConsentHandler()
    private val apptimizeConsentHandler = ApptimizePrivacyConsentHandler()
    private val firebaseConsentHandler = FirebasePrivacyConsentHandler(NowTVApp.getInstance())

    override fun createRepo(thirdPartyVendor: ThirdPartyVendor): ThirdPartyVendorDisablerRepo {
       // The when has no else branch, so a new vendor value fails compilation until it gets a
       // handler here.
       return when (thirdPartyVendor) {
            ThirdPartyVendor.ADOBE_ANALYTICS -> adobeConsentHandler
            ThirdPartyVendor.APPTIMIZE -> apptimizeConsentHandler
            ThirdPartyVendor.GOOGLE_FIREBASE -> firebaseConsentHandler
        }
    }
}
