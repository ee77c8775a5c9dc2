/*
 * Serves two remotely configurable values to JavaScript through promises: the maximum search
 * result count and the menu trial flag. Each value is read from an ApptimizeVar created with a
 * name and a default. If reading throws, the exception is logged and the promise resolves with the
 * default. Both paths resolve, so these methods do not reject.
 */
package com.selnelix.react.rnModule;

import androidx.annotation.NonNull;

import com.apptimize.ApptimizeVar;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.selnelix.react.util.ModuleNameResolver;

@ReactModule(name = "RNApptimize")
public class RNApptimizeModule extends ReactContextBaseJavaModule {

    public RNApptimizeModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    static final int    SEARCH_RESULT_SIZE_DEFAULT          = 10;
    static final String APPTIMIZE_DV_MAX_SEARCH_RESULTS_SIZE = "maxSearchResultsSize";
    static final String APPTIMIZE_DV_MENU_TRIAL              = "menuTrial";
    static final boolean MENU_TRIAL_DEFAULT                  = false;

    /**
     * Created once, when the module instance is constructed. value() is read again on every call.
     */
    private ApptimizeVar<Integer> searchResultSize = ApptimizeVar.createInteger(APPTIMIZE_DV_MAX_SEARCH_RESULTS_SIZE, SEARCH_RESULT_SIZE_DEFAULT);
    private ApptimizeVar<Boolean> menuTrial        = ApptimizeVar.createBoolean(APPTIMIZE_DV_MENU_TRIAL, MENU_TRIAL_DEFAULT);

    @NonNull
    @Override
    public String getName() {
        return ModuleNameResolver.resolve(RNApptimizeModule.class);
    }

    @SuppressWarnings({"unused"}) // used from React
    @ReactMethod
    public void getSearchResultSize(Promise promise) {
        try {
            // intValue() unboxes, so a null value throws NullPointerException and the catch
            // resolves with 10.
            promise.resolve(searchResultSize.value().intValue());
        } catch (Exception e) {
            timber.log.Timber.e(e);
            promise.resolve(SEARCH_RESULT_SIZE_DEFAULT);
        }
    }

    @SuppressWarnings({"unused"}) // used from React
    @ReactMethod
    public void getMenuTrial(Promise promise) {
        try {
            promise.resolve(menuTrial.value().booleanValue());
        } catch (Exception e) {
            timber.log.Timber.e(e);
            promise.resolve(MENU_TRIAL_DEFAULT);
        }
    }
}
