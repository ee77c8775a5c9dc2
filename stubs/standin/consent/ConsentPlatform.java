// Stand-in for the consent-management platform's SDK (its privacy-manager page and consent store), not served here.
package standin.consent;

import android.app.Activity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Shows the privacy manager of a property and hands back the user's consent per vendor id. No page
 * can be shown here, so the choices stored in this process (granted unless set otherwise) come back
 * as they stand.
 */
public final class ConsentPlatform {

    /** Told once the user has left the privacy manager, or when it could not be shown. */
    public interface ConsentListener {
        void onConsentReady(Map<String, Boolean> grantsByVendorId);

        void onError(Exception error);
    }

    private static final Map<String, Boolean> GRANTS = new ConcurrentHashMap<>();

    private ConsentPlatform() {
    }

    /** Records the user's choice for one vendor, as the privacy manager's page would. */
    public static void setGrant(String vendorId, boolean granted) {
        GRANTS.put(vendorId, granted);
    }

    public static void showPrivacyManager(Activity activity,
                                          int accountId,
                                          int propertyId,
                                          String propertyName,
                                          String privacyManagerId,
                                          Collection<String> vendorIds,
                                          ConsentListener listener) {
        if (activity == null || activity.isFinishing()) {
            listener.onError(new IllegalStateException("no activity to show privacy manager " + privacyManagerId + " on"));
            return;
        }
        Map<String, Boolean> grants = new LinkedHashMap<>();
        for (String vendorId : vendorIds) {
            Boolean granted = GRANTS.get(vendorId);
            grants.put(vendorId, granted == null || granted);
        }
        listener.onConsentReady(grants);
    }
}
