/*
 * Hosts a single React Native screen whose name comes from the "screen" intent extra: onPostCreate
 * loads it, onStart keeps the name for the notification check, and the intent extras plus a
 * sign-out flag and an orientation flag become the JavaScript launch options. Screen size is
 * pushed to a native dimensions module on resume and on configuration change, which also emits an
 * orientation event once the React context is ready. Two public methods let other code show or
 * hide the loading spinner from any thread.
 */
package com.selnelix.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.selnelix.react.CustomReactActivityDelegate;
import com.selnelix.react.CustomReactAppCompatActivity;
import com.selnelix.react.ParentalPinReactScreen;
import com.selnelix.react.rnModule.RNDimensionsModule;
import com.selnelix.util.ReactContextHelper;
import com.selnelix.corecomponents.util.ScreenUtils;

import de.sky.online.R;

import java.util.Collections;
import java.util.List;

public class RNActivity extends BindingAdapterActivity {

    /**
     * Set in onStart; before then it is null, which shouldShowNotifications treats like any name
     * other than SearchResultsScreen.
     */
    protected String screenName;
    /**
     * Null until the React context is ready; emitEvent drops events until then.
     */
    private DeviceEventManagerModule.RCTDeviceEventEmitter eventEmitter;
    private View loadingSpinner;

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        // Both delegate factories build a new NowTvReactDelegate through isDebugSettingsScreen, so
        // overriding that method changes both.
        return isDebugSettingsScreen();
    }

    @Override
    protected CustomReactActivityDelegate createReactDelegate() {
        return isDebugSettingsScreen();
    }

    public static Intent createIntent(final Context context,
                                      final String screenName) {
        final Intent intent = new Intent(context, RNActivity.class);
        intent.putExtra("screen", screenName);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout comes from showContent(), which subclasses may override.
        setContentView(showContent());
        loadingSpinner = findViewById(R.id.loading_spinner_view);
        getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onReactContextReady(final ReactContext reactContext) {
        super.onReactContextReady(reactContext);
        eventEmitter = getReactInstanceManager().getCurrentReactContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Needs the "screen" extra; createIntent always puts it, but an intent without extras
        // would fail here.
        loadApp(getIntent().getExtras().getString("screen"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        screenName = getIntent().getStringExtra("screen");
    }

    private RNDimensionsModule getReactDimensionsModule() {
        // Returns null while the React context is not active, so callers skip the update.
        final ReactInstanceManager reactInstanceManager = getReactInstanceManager();
        if(ReactContextHelper.isReactContextActive(reactInstanceManager)){
            return reactInstanceManager.getCurrentReactContext()
                    .getNativeModule(RNDimensionsModule.class);
        }else{
            return null;
        }
    }

    private void updateScreenDimensions(){
        final float width = ScreenUtils.getScreenWidth(this);
        final float height = ScreenUtils.getScreenHeight(this);

        final RNDimensionsModule dimensionsModule = getReactDimensionsModule();
        if (dimensionsModule != null) {
            dimensionsModule.updateScreenSize(width, height);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        updateScreenDimensions();
    }

    protected NowTvReactDelegate isDebugSettingsScreen() {
        return new NowTvReactDelegate(this, getMainComponentName());
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        final boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        final WritableMap map = Arguments.createMap();
        map.putBoolean("isLandscape", isLandscape);

        updateScreenDimensions();

        emitEvent("orientationChanged", map);
    }

    @Override
    protected void applyOrientation() {
        // A true "enableLandscapeLock" extra forces sensor landscape; otherwise the base class
        // picks the orientation.
        if (getIntent().getBooleanExtra("enableLandscapeLock", false)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            super.applyOrientation();
        }
    }

    private void emitEvent(final String eventName, WritableMap params) {
        if (eventEmitter != null) {
            eventEmitter.emit(eventName, params);
        }
    }

    @Override
    protected List<ParentalPinReactScreen> getPreloadedViews() {
        // One preloaded screen, named from the intent and attached to the rct_native root view.
        return Collections.singletonList(new ParentalPinReactScreen(getIntent().getStringExtra("screen"),
                (ReactRootView) findViewById(R.id.rct_native)));
    }

    @Override
    protected boolean shouldShowNotifications(){
        return !"SearchResultsScreen".equals(screenName);
    }

    protected int showContent() {
        return R.layout.react_native_layout;
    }

    private void showSpinnerView() {
        loadingSpinner.setVisibility(View.VISIBLE);
    }

    public void updateMenuFromIntent() {
        // Both spinner methods post to the UI thread, so they can be called from other threads;
        // this one shows the spinner and getPipState hides it.
        runOnUiThread(this::showSpinnerView);
    }

    private void hideSpinnerView() {
        loadingSpinner.setVisibility(View.GONE);
    }

    public void getPipState() {
        runOnUiThread(this::hideSpinnerView);
    }

    protected class NowTvReactDelegate extends CustomReactActivityDelegate {

        NowTvReactDelegate(final CustomReactAppCompatActivity activity, final String mainComponentName) {
            super(activity, mainComponentName);
        }

        @Override
        protected Bundle getLaunchOptions() {
            // The launching intent's extras become the launch options, so the screen name and any
            // other extras reach JavaScript alongside the two added flags; the intent must carry
            // extras.
            final Bundle bundle = RNActivity.this.getIntent().getExtras();
            bundle.putBoolean("shouldSignOut", true);
            bundle.putBoolean("horizontal", (RNActivity.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE));
            return bundle;
        }

    }

}
