/*
 * Hosts the React Native "MyTvScreen" root inside a LinearLayout and feeds it download updates.
 * onFinishInflate finds the ReactRootView. show then builds launch options (popover geometry,
 * initial route, refresh flag) and starts the React application on the application's shared
 * ReactInstanceManager. A lazily created downloads presenter is started on attach and on
 * view-start callbacks, and stopped on detach and view-stop. It reports back through
 * dispatchReduxAction, which forwards to the Redux native module only while a React context is
 * active. unmount releases the React application.
 */
package com.selnelix.view.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.WritableMap;
import com.selnelix.NowTVApp;
import com.selnelix.callbacks.DownloadsContract;
import com.selnelix.corecomponents.util.SimpleViewLifeCycleListener;
import com.selnelix.downloads.DownloadsListPresenter;
import com.selnelix.feature.DownloadFeature;
import com.selnelix.react.rnModule.RNReduxModule;
import com.selnelix.util.AssetAvailabilityChecker;
import com.selnelix.util.MyTvCollection;
import com.selnelix.util.ReactContextHelper;
import com.selnelix.view.model.MyTvTrayState;

import de.sky.online.R;

public class MyTvReactView extends LinearLayout implements DownloadsContract.DownloadsView {
    private ReactRootView reactRootView;
    private DownloadsContract.DownloadsPresenter downloadsPresenter;
    private SimpleViewLifeCycleListener lifeCycleListener = new SimpleViewLifeCycleListener(this);
    /**
     * Registered only while the view is attached, so the presenter is paused and resumed with the
     * host lifecycle in between attach and detach.
     */
    private SimpleViewLifeCycleListener.LifecycleCallbacks lifeCycleCallbacks = new SimpleViewLifeCycleListener.LifecycleCallbacks() {
        @Override
        public void onViewStop() {
            getMyTvDownloadsPresenter().stop();
        }

        @Override
        public void onViewStart() {
            Resources resources = getContext().getResources();
            getMyTvDownloadsPresenter().start(resources);
        }

        @Override
        public void onViewDestroyed() {
        }
    };

    public MyTvReactView(Context context) {
        super(context);
    }

    public MyTvReactView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTvReactView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // inflate with this as root attaches the layout to this view, so the lookup searches it.
        // show fails with a null root if called before inflation finishes.
        reactRootView = (ReactRootView) LayoutInflater.from(getContext()).inflate(R.layout.my_tv_tray_rn, this)
            .findViewById(R.id.rct_my_tv);
    }

    public void show(final MyTvTrayState myTvTrayState) {
        startReactScreen(myTvTrayState);
    }

    private void startReactScreen(final MyTvTrayState myTvTrayState) {
        Bundle launchOptions = buildLaunchBundle(myTvTrayState);
        // The module name must match a component registered on the JavaScript side for the
        // application to start.
        reactRootView.startReactApplication(getReactInstanceManager(), "MyTvScreen", launchOptions);
    }

    /**
     * Casts the application context, so the application must implement ReactApplication.
     */
    protected ReactInstanceManager getReactInstanceManager() {
        return ((ReactApplication) getContext().getApplicationContext()).getReactNativeHost()
            .getReactInstanceManager();
    }

    private Bundle buildLaunchBundle(final MyTvTrayState myTvTrayState) {
        Bundle popOverBundle = getPopOverBundle();
        Bundle launchBundle = new Bundle();

        launchBundle.putBundle("popover", popOverBundle);

        // A route is forced only on a first load with no custom route. Not loaded and no custom
        // route gives initialRoute = RECENTLY_WATCHED's ordinal and shouldRefresh true. Already
        // loaded gives no route and shouldRefresh false.
        if (!myTvTrayState.isAlreadyLoaded() && !myTvTrayState.hasCustomRoute()) {
            launchBundle.putInt("initialRoute", MyTvCollection.RECENTLY_WATCHED.ordinal());
        }
        launchBundle.putBoolean("shouldRefresh", !myTvTrayState.isAlreadyLoaded());

        return launchBundle;
    }

    private Bundle getPopOverBundle() {
        final int topBarHeightIncludingLogo = getMarginTop();
        // Logo height plus padding on both sides, in pixels truncated to int. For example, 40 + 2
        // × 8 = 56.
        final int bottomBarHeightIncludingLogo = (int) (getResources().getDimension(R.dimen.bottom_sheet_channel_logo_height)
            + getResources().getDimension(R.dimen.animated_logo_padding) * 2);

        final Bundle popOverBundle = new Bundle();
        // Width comes from integer resources, not dimensions, so it is passed on without pixel
        // conversion.
        final int widthResId = DownloadFeature.FEATURE_DOWNLOADS_OTHER.isEnabled(getContext()) ? R.integer.mytv_popover_width_with_downloads : R.integer.mytv_popover_width_without_downloads;
        popOverBundle.putInt("marginTop", topBarHeightIncludingLogo);
        popOverBundle.putInt("marginBottom", bottomBarHeightIncludingLogo);
        popOverBundle.putInt("height", (int) getResources().getDimension(R.dimen.my_tv_default_height));
        popOverBundle.putInt("width", getResources().getInteger(widthResId));

        return popOverBundle;
    }

    private int getMarginTop() {
        // Reads the theme's actionBarSize in pixels, defaulting to 0 if the theme does not define
        // it.
        final TypedArray styledAttributes = getContext().getTheme().obtainStyledAttributes(
            new int[] {
                android.R.attr.actionBarSize
            }
        );
        final int topMargin = (int) styledAttributes.getDimension(0, 0);
        // The TypedArray must be recycled once read.
        styledAttributes.recycle();
        return topMargin;
    }

    public void unmount() {
        reactRootView.unmountReactApplication();
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching starts the presenter directly and registers callbacks, so later stop/start
        // lifecycle events pause and resume it.
        lifeCycleListener.setListener(lifeCycleCallbacks);
        Resources resources = getContext().getResources();
        getMyTvDownloadsPresenter().start(resources);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        lifeCycleListener.setListener(null);
        getMyTvDownloadsPresenter().stop();
    }

    private DownloadsContract.DownloadsPresenter getMyTvDownloadsPresenter(){
        // Created once and reused across every attach/detach cycle.
        if (downloadsPresenter == null){
            downloadsPresenter = new DownloadsListPresenter(this, NowTVApp.getInstance().getDownloadsObservable(), new AssetAvailabilityChecker(this.getContext()));
        }
        return downloadsPresenter;
    }

    @Override
    public void dispatchReduxAction(String actionName, WritableMap actionData) {
        final ReactInstanceManager reactInstanceManager = getReactInstanceManager();
        // Actions sent before React has started, or after its context is gone, are dropped rather
        // than queued.
        if (ReactContextHelper.isReactContextActive(reactInstanceManager)) {
            reactInstanceManager.getCurrentReactContext().getNativeModule(RNReduxModule.class)
                .performReduxAction(actionName, actionData);
        }
    }
}
