/*
 * Shows the React Native "MyTvScreen" under a native toolbar and acts as the native view for two
 * presenters. Static factories build intents whose extras pick the screen and an optional initial
 * route. The toggle presenter drives the toolbar between normal and delete mode through
 * showNormalMode and showDeleteMode. toggleDeleteMode and dispatchReduxAction push actions into
 * the JavaScript Redux store, but only while the React context is active. The downloads presenter
 * is started on every resume and stopped on destroy.
 */
package com.selnelix.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;
import androidx.core.content.ContextCompat;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.selnelix.NowTVApp;
import com.selnelix.callbacks.DownloadsContract;
import com.selnelix.callbacks.MyTvContract;
import com.selnelix.downloads.DownloadToggleController;
import com.selnelix.downloads.DownloadsListPresenter;
import com.selnelix.feature.Feature;
import com.selnelix.services.ReactModules;
import com.selnelix.react.rnModule.RNOnLayoutModule;
import com.selnelix.react.rnModule.RNReduxModule;
import com.selnelix.util.AssetAvailabilityChecker;
import com.selnelix.util.MyTvCollection;
import com.selnelix.util.ReactContextHelper;

import de.sky.online.R;

public class RNMyTVActivity extends RNActivity implements MyTvContract.DownloadToggleView, DownloadsContract.DownloadsView, RNOnLayoutModule.LayoutListener {

    /**
     * Null until onCreateOptionsMenu runs; showDeleteMode and showNormalMode use it without a
     * check, so they rely on the menu having been created first.
     */
    private MenuItem mediaRouteMenuItem;
    private TextView titleView;
    private MenuItem searchMenuItem;
    /**
     * Created lazily by getDownloadsPresenter and never assigned anywhere else.
     */
    private DownloadsContract.DownloadsPresenter downloadsPresenter;
    private MyTvContract.DownloadToggleListener presenter;

    private View reactContainer;

    /**
     * Opens this activity on the watchlist route.
     */
    public static void startWatchlist(Context context) {
        context.startActivity(createWatchlistIntent(context));
    }

    public static void startContinueWatching(Context context) {
        context.startActivity(createContinueWatchingIntent(context));
    }

    public static Intent createWatchlistIntent(Context context) {
        return createScreenIntent(context, MyTvCollection.WATCHLIST.getValue());
    }

    public static Intent createDownloadsIntent(Context context) {
        return createScreenIntent(context, MyTvCollection.DOWNLOADS.getValue());
    }

    public static Intent createContinueWatchingIntent(Context context) {
        // The continue-watching feature flag picks the route: the continue-watching collection
        // when the flag is enabled, recently watched otherwise.
        String railType = Feature.FEATURE_CONTINUE_WATCHING.isEnabled(context) ? MyTvCollection.CONTINUE_WATCHING.getValue() : MyTvCollection.RECENTLY_WATCHED.getValue();
        return createScreenIntent(context, railType);
    }

    public static Intent createDownloadsScreenIntent(Context context) {
        return createScreenIntent(context, MyTvCollection.DOWNLOADS.getValue());
    }

    public static Intent createNoRouteIntent(Context context) {
        return createScreenIntent(context, "noRoute");
    }

    /**
     * The route bundle is merged after the screen extras, so the intent carries screen, assetType
     * and shouldRefresh, plus initialRoute unless the route is "noRoute".
     */
    public static Intent createScreenIntent(final Context context, final String route) {
        Bundle bundle = createRouteBundle(route);
        Intent intent = createBaseIntent(context);
        intent.putExtra("screen", "MyTvScreen");
        intent.putExtra("assetType", 4);
        intent.putExtras(bundle);
        return intent;
    }

    private static Bundle createRouteBundle(String route) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("shouldRefresh", true);
        // "noRoute" is a sentinel that leaves initialRoute out entirely; any other value, null
        // included, is stored as given.
        if (!"noRoute".equals(route)) {
            bundle.putString("initialRoute", route);
        }
        return bundle;
    }

    private static Intent createBaseIntent(final Context context) {
        return new Intent(context, RNMyTVActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toggle presenter is built here, before showSpinnerView sets up the toolbar click
        // listener that calls it.
        presenter = new DownloadToggleController(this);
        titleView = findViewById(R.id.title);
        reactContainer = findViewById(R.id.rct_native_container);
        showSpinnerView();
    }

    /**
     * Lazily creates the downloads presenter on first call and returns that same instance
     * afterwards.
     */
    private DownloadsContract.DownloadsPresenter getDownloadsPresenter() {
        if (downloadsPresenter == null) {
            downloadsPresenter = new DownloadsListPresenter(this, NowTVApp.getInstance().getDownloadsObservable(), new AssetAvailabilityChecker(this));
        }
        return downloadsPresenter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        reactContainer.setVisibility(View.VISIBLE);
        // Runs on every resume, while onDestroy holds the only stop call.
        getDownloadsPresenter().start(getResources());
    }

    /**
     * Installs the toolbar as the action bar with an up arrow, an empty title and the green tray
     * colour, and sends navigation clicks to presenter.onDismiss.
     */
    private void showSpinnerView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.mytv_tray_green));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onDismiss();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.my_tv, menu);
        mediaRouteMenuItem = menu.findItem(R.id.media_route_menu_item);
        searchMenuItem = menu.findItem(R.id.action_search_item);
        // The menu may lack a search item, so every later use of searchMenuItem checks for null
        // first.
        if (searchMenuItem != null) {
            searchMenuItem.setVisible(Feature.FEATURE_SEARCH.isEnabled(getApplicationContext()));
            searchMenuItem.setTitle(ReactModules.getLocaliser().getLabel(getResources(), R.array.label_search));
            // The search item uses a custom action view, so its clicks are routed back through
            // onOptionsItemSelected to take the same path as a plain menu tap.
            searchMenuItem.getActionView().setOnClickListener(this::onSearchClicked);
        }
        return true;
    }

    private void onSearchClicked(View view) {
        onOptionsItemSelected(searchMenuItem);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Search opens SearchResultsScreen as a new React activity; every other item falls through
        // to the base class.
        if (item.getItemId() == R.id.action_search_item) {
            startActivity(RNActivity.createIntent(this, "SearchResultsScreen"));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int showContent() {
        return R.layout.activity_my_tv_rn;
    }

    /**
     * Layout callback from the React side. Making the container visible here and again in onResume
     * shows it whichever of the two comes first.
     */
    @Override
    public void onLayout() {
        reactContainer.setVisibility(View.VISIBLE);
    }


    /**
     * Enters delete mode: sets the localised delete title, hides the search and media route items,
     * and shows a close icon in place of the back arrow.
     */
    @Override
    public void showDeleteMode() {
        titleView.setText(ReactModules.getLocaliser().getLabel(getResources(), R.array.downloads_delete_mode_title));
        if (searchMenuItem != null) {
            searchMenuItem.setVisible(false);
        }
        mediaRouteMenuItem.setVisible(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close);
    }

    /**
     * Sends "toggleDelete" with no params into Redux; when the React context is not active, the
     * call is dropped without notice.
     */
    @Override
    public void toggleDeleteMode() {
        ReactInstanceManager reactInstanceManager = getReactInstanceManager();
        if (ReactContextHelper.isReactContextActive(reactInstanceManager)) {
            ReactContext reactContext = reactInstanceManager.getCurrentReactContext();
            RNReduxModule reduxModule = reactContext.getNativeModule(RNReduxModule.class);
            reduxModule.performReduxAction("toggleDelete", null);
        }
    }

    /**
     * Reverses showDeleteMode: restores the My TV title, the back arrow and both menu items.
     */
    @Override
    public void showNormalMode() {
        titleView.setText(ReactModules.getLocaliser().getLabel(getResources(), R.array.label_my_tv_title));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_vd_back);
        if (searchMenuItem != null) {
            searchMenuItem.setVisible(true);
        }
        mediaRouteMenuItem.setVisible(true);
    }

    /**
     * Starts the parent activity that NavUtils resolves for this one.
     */
    @Override
    public void navigateUp() {
        startActivity(NavUtils.getParentActivityIntent(this));
    }

    /**
     * Only forwards to presenter.onToggle.
     */
    public void getReactDimensionsModule() {
        presenter.onToggle();
    }

    /**
     * Only forwards to presenter.onReset.
     */
    public void updateScreenDimensions() {
        presenter.onReset();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This goes through getDownloadsPresenter, so if no presenter existed yet, one is created here
        // just to be destroyed.
        getDownloadsPresenter().stop();
    }

    /**
     * General form of toggleDeleteMode: any event name and params go to
     * RNReduxModule.performReduxAction, and they are dropped while the React context is inactive.
     */
    @Override
    public void dispatchReduxAction(String eventName, WritableMap params) {
        ReactInstanceManager reactInstanceManager = getReactInstanceManager();
        if (ReactContextHelper.isReactContextActive(reactInstanceManager)) {
            ReactContext reactContext = reactInstanceManager.getCurrentReactContext();
            RNReduxModule reduxModule = reactContext.getNativeModule(RNReduxModule.class);
            reduxModule.performReduxAction(eventName, params);
        }
    }
}
