package com.selnelix.analytics;

import static org.junit.Assert.assertEquals;

import com.adobe.mobile.Config;
import com.adobe.mobile.MobilePrivacyStatus;
import com.adobe.mobile.Visitor;
import com.adobe.mobile.VisitorID;
import com.adobe.mobile.VisitorID.VisitorIDAuthenticationState;
import com.facebook.react.bridge.PromiseImpl;
import com.selnelix.AppStart;
import com.selnelix.NowTVApp;
import com.selnelix.datalayer.user_consent.AdobePrivacyConsentHandler;
import com.sky.skyid.react.RNUserCredentialStorageModule;
import com.sky.vault.cipher.ShadowKeyManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Once the user has consented to Adobe, the customer hash that JS stores through the credential module
 * is Adobe's authenticated visitor id, and JS removing it logs the visitor out.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = ShadowKeyManager.class)
public class VisitorIdentifierSyncTest {

    @After
    public void tearDown() {
        // opting out drops Adobe's identities; the shipped configuration then waits for consent again
        Config.setPrivacyStatus(MobilePrivacyStatus.MOBILE_PRIVACY_STATUS_OPT_OUT);
        Config.setPrivacyStatus(MobilePrivacyStatus.MOBILE_PRIVACY_STATUS_UNKNOWN);
        AppStart.stopJsSide();
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void jsStoresTheCustomerHashAsTheAuthenticatedVisitorAndRemovingItLogsOut() throws Exception {
        AppStart.nextStarted(AppStart.startLauncher());
        new AdobePrivacyConsentHandler().optIn().blockingAwait();
        // Adobe applies the opt-in on its own executor: reading the status back waits for it
        assertEquals(MobilePrivacyStatus.MOBILE_PRIVACY_STATUS_OPT_IN, Config.getPrivacyStatus());
        RNUserCredentialStorageModule credentials = (RNUserCredentialStorageModule) NowTVApp.getInstance()
                .getReactNativeHost().getReactInstanceManager().getCurrentReactContext().getCatalystInstance()
                .getNativeModule("RNUserCredentialStorage");
        PromiseImpl ignored = new PromiseImpl(args -> { }, args -> { });

        credentials.addAnalyticsTrackingId("c-hash-1", ignored);
        VisitorID visitor = onlyIdentifier();
        assertEquals("chash", visitor.idType);
        assertEquals("c-hash-1", visitor.id);
        assertEquals(VisitorIDAuthenticationState.VISITOR_ID_AUTHENTICATION_STATE_AUTHENTICATED, visitor.authenticationState);

        credentials.removeAnalyticsTrackingId(ignored);
        visitor = onlyIdentifier();
        assertEquals("", visitor.id);
        assertEquals(VisitorIDAuthenticationState.VISITOR_ID_AUTHENTICATION_STATE_LOGGED_OUT, visitor.authenticationState);
    }

    /** Adobe's visitor ids once its id service has taken the calls before (it answers in their order). */
    private static VisitorID onlyIdentifier() {
        List<VisitorID> identifiers = Visitor.getIdentifiers();
        assertEquals(String.valueOf(identifiers), 1, identifiers.size());
        return identifiers.get(0);
    }
}
