/*
 * Receives calls from JavaScript about the content-leaving notification and forwards them to the
 * current activity when it implements LeavingContentListener. Availability and dismissal also
 * store an on/off flag in UserSessionStore before touching the UI, so the flag is kept even when
 * no listening activity is in front. Each UI call is posted with runOnUiThread and skipped if the
 * activity is finishing by then. The navigation methods convert the JS map into catalog data on
 * the UI thread and act only when it holds exactly one item. Converter errors are logged there
 * instead of being thrown.
 */
package com.selnelix.react.rnModule;

import android.app.Activity;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.selnelix.react.collection.CatalogDataConverter;
import com.selnelix.data.converter.SeriesItemConverter;
import com.selnelix.data.exception.ConverterException;
import com.selnelix.data.model.CatalogData;
import com.selnelix.data.model.CatalogItem;
import com.selnelix.data.model.SeriesItem;
import com.selnelix.react.util.ModuleNameResolver;
import com.selnelix.util.UserSessionStore;

import timber.log.Timber;

@ReactModule(name = "RNLeavingContent")
public class RNLeavingContentModule extends ReactContextBaseJavaModule {

    /**
     * Its content-leaving-soon notification flag is set true when a leaving notification becomes available and false when
     * it is dismissed.
     */
    UserSessionStore preferenceManager;

    /**
     * The store is supplied by the caller and used here only for the leaving-soon flag.
     */
    public RNLeavingContentModule(ReactApplicationContext reactContext, UserSessionStore preferenceManager) {
        super(reactContext);
        this.preferenceManager = preferenceManager;
    }

    @Override
    public String getName() {
        return ModuleNameResolver.resolve(RNLeavingContentModule.class);
    }

    @ReactMethod
    public void notificationAvailableToShow() {
        Timber.d("notificationAvailableToShow >>>>>");
        // Set before the activity check, so the flag is recorded even if the banner cannot be
        // shown now.
        preferenceManager.setContentLeavingSoonNotificationOn(true);
        final Activity currentActivity = getCurrentActivity();
        if (currentActivity != null && currentActivity instanceof LeavingContentListener) {
            currentActivity.runOnUiThread(() -> {
                if (!currentActivity.isFinishing()) {
                    ((LeavingContentListener) currentActivity).showLeavingBanner();
                }
            });
        }
    }

    @ReactMethod
    public void notificationDismissed() {
        Timber.d("notificationDismissed >>>>>");
        // Cleared unconditionally, mirroring notificationAvailableToShow.
        preferenceManager.setContentLeavingSoonNotificationOn(false);
        final Activity currentActivity = getCurrentActivity();
        if (currentActivity != null && currentActivity instanceof LeavingContentListener) {
            currentActivity.runOnUiThread(() -> {
                if (!currentActivity.isFinishing()) {
                    ((LeavingContentListener) currentActivity).hideLeavingBanner();
                }
            });
        }
    }

    @ReactMethod
    public void navigateToPdpFromNotification(ReadableMap readableMap) {
        final Activity currentActivity = getCurrentActivity();
        if (currentActivity != null && currentActivity instanceof LeavingContentListener) {
            currentActivity.runOnUiThread(() -> {
                try {
                    if (!currentActivity.isFinishing()) {
                        // Conversion runs inside the UI-thread runnable, so a ConverterException
                        // is caught there and only logged. The PDP opens only for a single-item
                        // result; zero or several items do nothing.
                        final CatalogData catalogData = CatalogDataConverter.toCatalogData(readableMap, true);
                        if (catalogData != null && catalogData.getItems() != null && catalogData.getItems().size() == 1) {
                            ((LeavingContentListener) currentActivity).openPdp(catalogData.getItems().get(0));
                        }
                    }

                } catch (ConverterException e) {
                    Timber.e("Error occured during parsing pdp data for content leaving notification : %s", e.getMessage());
                }
            });
        }
    }

    @ReactMethod
    public void playAssetFromNotification(ReadableMap readableMap) {
        final Activity currentActivity = getCurrentActivity();
        if (currentActivity != null && currentActivity instanceof LeavingContentListener) {
            currentActivity.runOnUiThread(() -> {
                try {
                    if (!currentActivity.isFinishing()) {
                        // The same map is converted twice: into CatalogData for the channel name
                        // and title, and into a SeriesItem for the playback details. The channel
                        // name is passed as the slug argument.
                        final CatalogData catalogData = CatalogDataConverter.toCatalogData(readableMap, true);
                        if (catalogData != null && catalogData.getItems() != null && catalogData.getItems().size() == 1) {
                            ((LeavingContentListener) currentActivity).playAsset(SeriesItemConverter.toSeriesItem(readableMap, currentActivity),
                                                                                catalogData.getItems().get(0).getChannelName(),
                                                                                catalogData.getItems().get(0).getTitle());
                        }
                    }
                } catch (ConverterException e) {
                    Timber.e("Error occured during parsing playAssetFromNotification : %s", e.getMessage());
                }
            });
        }
    }

    /**
     * Leaving Content Listener.
     */
    public interface LeavingContentListener {

        /**
         * Show a leaving banner.
         */
        void showLeavingBanner();

        /**
         * Hide a leaving banner.
         */
        void hideLeavingBanner();

        /**
         * Open PDP Screen For Chosen Series.
         *
         * @param catalogItem catalog item which represents series
         */
        void openPdp(CatalogItem catalogItem);

        /**
         * Play Asset Based On Provided Params.
         *
         * @param seriesItem series item details.
         * @param slug       slug of series.
         * @param title      title of series.
         */
        void playAsset(SeriesItem seriesItem, String slug, String title);

    }
}
