/*
 * Hosts the app's main screen: a navigation drawer driven by a React menu, a homepage container
 * and a content container, plus a toolbar with search and My TV actions. A chosen menu item is
 * stored in the MenuToolbarController and its sort order in subMenuType, and updateContent then
 * uses that number to pick and commit the fragment for the content area. Fragment lifecycle
 * callbacks and showHomeFragment decide which of the two containers is visible. Subscriptions for
 * leaving-soon banners and the My TV tray dot are created in onResume or when the tray opens, and
 * are disposed in onPause. React modules call back into the activity through the implemented
 * listener interfaces to choose menu items, open detail pages, play assets and close the menu.
 */
package com.selnelix.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.manager.SupportRequestManagerFragment;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.selnelix.NowTVApp;
import com.selnelix.ServiceLocator;
import com.selnelix.analytics.AnalyticsPathHelper;
import com.selnelix.analytics.AnalyticsTracker;
import com.selnelix.analytics.NotificationAnalytics;
import com.selnelix.analytics.downloads.LeftNavTracker;
import com.selnelix.cast.CastManager;
import com.selnelix.collection.grid.CollectionGridFragment;
import com.selnelix.common.RenderObservableFragment;
import com.selnelix.corecomponents.view.widget.NowTvImageView;
import com.selnelix.data.callback.ReactCallback;
import com.selnelix.data.model.CatalogItem;
import com.selnelix.data.model.MenuItemModel;
import com.selnelix.data.model.NavigationKeys;
import com.selnelix.data.model.Series;
import com.selnelix.data.model.SeriesItem;
import com.selnelix.domain.analytics.AnalyticsEvent;
import com.selnelix.domain.analytics.PageName;
import com.selnelix.domain.convert.ContentType;
import com.selnelix.feature.Feature;
import com.selnelix.layoutfactory.FragmentFactories;
import com.selnelix.layoutfactory.ThemeType;
import com.selnelix.menu.MenuToolbarController;
import com.selnelix.my_account.MyAccountActivity;
import com.selnelix.pdp.BasePdpActivity;
import com.selnelix.pdp.ProgrammeDetailsActivity;
import com.selnelix.pdp.SeriesDetailsActivity;
import com.selnelix.player.VideoMetaDataMapper;
import com.selnelix.react.ParentalPinReactScreen;
import com.selnelix.react.ReactDataCallback;
import com.selnelix.react.rnModule.RNDimensionsModule;
import com.selnelix.react.rnModule.RNInAppNotificationModule;
import com.selnelix.react.rnModule.RNLeavingContentModule;
import com.selnelix.react.rnModule.RNMenuCommunicatorModule;
import com.selnelix.rnCollectionGroup.RnCollectionGroupFragment;
import com.selnelix.services.AnalyticsHolder;
import com.selnelix.services.ReactModules;
import com.selnelix.tvGuide.TvGuideFragment;
import com.selnelix.util.AssetAvailabilityChecker;
import com.selnelix.util.PdpPlayerComponents;
import com.selnelix.util.ReactContextHelper;
import com.selnelix.corecomponents.util.ScreenUtils;
import com.selnelix.util.UserSessionStore;
import com.selnelix.view.fragment.PagingGridFragment;
import com.selnelix.view.fragment.WatchLiveFragment;
import com.selnelix.view.fragment.kids.KidsLandingFragment;
import com.selnelix.view.model.MyTvTrayState;
import com.selnelix.view.widget.MyTvTrayPopup;
import com.bratevel.ui.homepage.HomepageFragment;
import com.bratevel.ui.mytv.MyTvActivity;
import com.bratevel.ui.onepagetemplate.OnePageTemplateFragment;

import timber.log.Timber;

import de.sky.online.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.Arrays;
import java.util.List;

/**
 * Implements the React back-button handler, the data-callback interface and the badge,
 * leaving-content and menu listeners, so React modules call into this activity rather than into a
 * separate controller.
 */
public class MainActivity extends BindingAdapterActivity
  implements DefaultHardwareBackBtnHandler, ReactDataCallback, RNInAppNotificationModule.BadgeListener, RNLeavingContentModule.LeavingContentListener, RNMenuCommunicatorModule.MenuListener
{
  /**
   * Root view; onResume gives it match-parent layout params each time the activity comes back to
   * the foreground.
   */
  private View mainView = null;
  private View homepageContainer;
  private View contentContainer;
  /**
   * Cached home fragment, used only when the React Native homepage is enabled, so it can be
   * detached and re-added without being rebuilt.
   */
  private Fragment homeFragment;
  /**
   * Last fragment committed to the content area by updateContent; the debug-settings branch
   * removes it before showing home.
   */
  private Fragment currentFragment;
  private DrawerLayout drawerLayout;
  private ActionBarDrawerToggle drawerToggle;
  private UserSessionStore appState;
  /**
   * Set after a configuration change closed the My TV tray; the next menu build reopens the tray
   * and clears it.
   */
  private boolean trayNeedsRefresh;
  /**
   * Sort order of the chosen menu item. updateMenuFromIntent compares it with 5 and
   * isDebugSettingsScreen with 7, and it is saved and restored across recreation.
   */
  private int subMenuType;
  /**
   * My TV toolbar item, kept so the tray can be anchored to its action view after a sign-in result
   * or a layout change.
   */
  private MenuItem myTvMenuItem;
  /**
   * Disposed in onPause and before each resubscription, so at most one leaving-content stream is
   * live.
   */
  private Disposable leavingContentSubscription;
  /**
   * Tray-dismiss subscription; it is replaced each time the tray opens and disposed in onPause.
   */
  private Disposable arrivingContentSubscription;
  private MyTvTrayPopup myTvTray;
  /**
   * Main-looper handler that receives the grid-rendered message and fires the notification-tap
   * analytics.
   */
  private Handler analyticsHandler;
  /**
   * Time of the first onKeyDown for lastKeyCode; together they let onKeyUp time a press of the
   * menu key.
   */
  private long lastKeyTime;
  private int lastKeyCode;
  private final MenuToolbarController menuState = new MenuToolbarController();
  /**
   * Posts work to the main looper, used to defer showing the tray and to emit the one-shot
   * leaving-content value.
   */
  private Handler mainHandler;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // With the branding-badge feature on, the layout choice is left to
    // setBrandingBadgeIfAvailable, which falls back to the plain layout when no badge URL is set.
    if (Feature.FEATURE_BRANDING_BADGE.isEnabled(this)) {
      setBrandingBadgeIfAvailable();
    } else {
      setContentView(R.layout.activity_main);
    }
    // These lookups must follow setContentView; both layouts have to contain these ids, or the
    // fields stay null and later calls fail.
    this.mainView = findViewById(R.id.main_view);
    Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
    this.homepageContainer = findViewById(R.id.homepage_container);
    this.contentContainer = findViewById(R.id.content_container);
    this.appState = NowTVApp.getInstance().getAppStateManager();
    this.mainHandler = new Handler(Looper.getMainLooper());

    setupActionBar(toolbar);
    setupDrawer(toolbar);
    this.menuState.bindViews(this);

    applyGradientSpotlight();
    // Restores the sub-menu type (100 if absent) and hides the action bar only when it had been
    // hidden when state was saved.
    if (savedInstanceState != null)
    {
      setSubMenuType(savedInstanceState.getInt("selectedSubMenuType", 100));
      if (!savedInstanceState.getBoolean("isActionbarVisible", true)) {
        setActionBarVisible(false);
      }
    }
    // The analytics handler has to exist before any grid fragment can post its rendered message to
    // it.
    initAnalyticsHandler();
    registerFragmentCallbacks();
  }

    private void setBrandingBadgeIfAvailable() {
        // Reads the badge URL from the React bridge; any non-null value is turned into a string
        // and loaded into the badge image view.
        final Object uri = ReactModules.getBridge().getValue("brandingBadgeUrl");
        if (uri != null) {

            setContentView(R.layout.activity_main_branding_badge);
            final NowTvImageView brandingBadge = findViewById(R.id.brandingBadge);
            brandingBadge.setImageURI(uri.toString());
        } else {
            setContentView(R.layout.activity_main);
        }
    }

    private void registerFragmentCallbacks() {
        // The false argument registers the callback for fragments of this manager only, not for
        // nested child fragments.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                new FragmentManager.FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentAttached(
                            @NonNull FragmentManager fm,
                            @NonNull Fragment f,
                            @NonNull Context context) {
                        super.onFragmentAttached(fm, f, context);
                        // Any fragment that attaches, other than the ones excluded below, switches
                        // the screen from the homepage container to the content container.
                        if (isNonHomeFragment(f)) {
                            showContentContainer();
                        }
                    }
                }, false);
    }

    private boolean isNonHomeFragment(Fragment f) {
        // Excluded are the fragment tagged "homeTag", Glide's request-manager fragment and dialog
        // fragments, because none of them fills the content container.
        boolean fragmentWithTag = f.getTag() != null && f.getTag().equals("homeTag");
        return !(fragmentWithTag || (f instanceof SupportRequestManagerFragment) || (f instanceof DialogFragment));
    }

    private void initAnalyticsHandler() {
        this.analyticsHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only the two grid-rendered codes carrying Boolean true pass;
                // sendGridRenderedMessage posts 9163 on tablets and 2951 on phones.
                if ((msg.what == 2951 ||
                        msg.what == 9163)
                        && msg.obj instanceof Boolean
                        && (Boolean) msg.obj) {
                    Timber.d("Do Analytics as grid is rendered");
                    // Reports the tap using the current menu item's deep link, its tab key and the
                    // selected paging-grid section, and passes true as the last argument when the
                    // message came from a tablet.
                    new NotificationAnalytics(MainActivity.this)
                            .onNotificationTapped(getMenuState().getMenuItem().getDeepLink(),
                                    NavigationKeys.toTabKey(getMenuState().getMenuItem().getSortOrder()),
                                    getPagingGridSection(), msg.what == 9163);
                }
            }
        };
    }

    private void setupActionBar(Toolbar toolbar) {
    // The title is hidden because the toolbar shows only the burger, search and My TV items.
    setSupportActionBar(toolbar);
    if (getSupportActionBar() != null)
      getSupportActionBar().setDisplayShowTitleEnabled(false);
  }

  private void setupDrawer(Toolbar toolbar)
  {
    // Keeps the drawer from taking focus in touch mode, so touch focus stays on the content.
    this.drawerLayout = ((DrawerLayout)findViewById(R.id.drawer_layout));
    this.drawerLayout.setFocusableInTouchMode(false);
    this.drawerToggle = new ActionBarDrawerToggle(this, this.drawerLayout, toolbar, R.string.navigation_menu_icon, R.string.navigation_menu_icon)
    {
      public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
        // The toggle icon is kept static while the drawer slides
        super.onDrawerSlide(drawerView, 0.0F);
      }

        public void onDrawerOpened(@NonNull View drawerView) {
            super.onDrawerOpened(drawerView);
            MainActivity.this.trackHomeAnalytics();
            if (MainActivity.this.menuState.hasReactChildren()) {
                MainActivity.this.updateMenuState(MainActivity.this.menuState);
            }
        }

      public void onDrawerClosed(@NonNull View drawerView)
      {
        super.onDrawerClosed(drawerView);
        // The leaving banner is not slid back in while the cast mini controller is visible,
        // because both would compete for the same area.
        Fragment castFragment = MainActivity.this.getSupportFragmentManager().findFragmentById(R.id.cast_mini_controller);
        boolean isCastVisible = (castFragment != null) && (castFragment.isVisible());
        // When updateMenuFromIntent is true, closing the drawer rebuilds the options menu,
        // refreshes the kids landing fragment and hides the React banner view.
        if (MainActivity.this.updateMenuFromIntent()) {
          MainActivity.this.invalidateOptionsMenu();
          MainActivity.this.findKidsFragment().refreshContent();
          MainActivity.this.menuState.hideReactView();
        }
        else if ((!isCastVisible) && (MainActivity.this.menuState.hasReactChildren())) {
          MainActivity.this.menuState.slideInReactView();
        }
      }
    };
    
    // The toggle starts with the plain burger; updateArrivingContentBadge can later swap in the
    // icon with a notification mark.
    this.drawerToggle.setDrawerIndicatorEnabled(true);
    this.drawerToggle.setHomeAsUpIndicator(R.drawable.ic_burger_42x);
    // The navigation click handler is set explicitly so the burger still toggles the drawer once
    // the drawer indicator is turned off.
    this.drawerToggle.setToolbarNavigationClickListener(MainActivity.this::onNavigationClick);
    this.drawerLayout.setDrawerListener(this.drawerToggle);
  }

  private void onNavigationClick(View view)
  {
    toggleDrawer();
  }

  private RNDimensionsModule getReactDimensionsModule() {
    // Returns null while no React context is active, so callers have to tolerate a missing module.
    ReactInstanceManager manager = this.getReactInstanceManager();
    boolean isReactContextActive = ReactContextHelper.isReactContextActive(manager);
    if (isReactContextActive) {
        ReactContext reactContext = manager.getCurrentReactContext();
        return reactContext.getNativeModule(RNDimensionsModule.class);
    }
    return null;
  }

  private void updateScreenSize2()
  {
    // Passes the current screen width and height to React; it is called on resume and on each
    // configuration change, so React layouts follow rotation.
    float screenWidth = ScreenUtils.getScreenWidth(this);
    float screenHeight = ScreenUtils.getScreenHeight(this);
    RNDimensionsModule reactDimensionsModule = getReactDimensionsModule();
    if (reactDimensionsModule != null) {
      reactDimensionsModule.updateScreenSize(screenWidth, screenHeight);
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // The action bar can be null before setSupportActionBar runs, so its visibility is saved only
    // when it exists.
    if (this.getSupportActionBar() != null) {
      outState.putBoolean("isActionbarVisible", this.getSupportActionBar().isShowing());
    }

    // onCreate reads this back and falls back to 100 when the key is missing.
    outState.putInt("selectedSubMenuType", this.subMenuType);
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onResume() {
    super.onResume();
    // The badge, the leaving-content stream and the realtime subscription are set up here and torn
    // down in onPause, so each runs only while the activity is in the foreground.
    this.updateArrivingContentBadge();
    this.subscribeToLeavingContent();
    this.subscribeToLightstreamer2("NonViewing");
    // -1 is MATCH_PARENT, so the root view fills its parent in both directions.
    this.mainView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
    this.updateScreenSize2();
  }

  private void applyGradientSpotlight() {
    // A one-shot listener: it removes itself on the first global layout and only then sets the
    // gradient background.
    final View rootView = findViewById(R.id.main_view);
    rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        // Removing the listener first stops the background from being reset on every later layout
        // pass.
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        rootView.setBackgroundResource(R.drawable.gradient_spotlight);
      }
    });
  }

  @Override
  protected List<ParentalPinReactScreen> getPreloadedViews()
  {
    // Pairs each preloaded React root view with the component name it renders: the drawer menu and
    // the leaving-soon banner.
    return Arrays.asList(
      new ParentalPinReactScreen("MenuScreen", (ReactRootView)this.findViewById(R.id.rct_side_menu)), 
      new ParentalPinReactScreen("ContentLeavingNotificationView", (ReactRootView)findViewById(R.id.rct_leaving_soon)));
  }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The menu component is loaded once the views exist; syncState then matches the burger
        // icon to the drawer state after any restore.
        loadApp("MenuScreen");
        this.drawerToggle.syncState();
    }

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    super.onCreateOptionsMenu(menu);
    this.getMenuInflater().inflate(R.menu.grid, menu);
    MenuItem searchItem = menu.findItem(R.id.action_search_item);
        // The search item is shown only with the search feature on; its title comes from the
        // localiser.
        if (searchItem != null) {
            boolean isVisibleFlag = Feature.FEATURE_SEARCH.isEnabled(
                    this.getApplicationContext());
            searchItem.setVisible(isVisibleFlag);
            if (isVisibleFlag) {
                String title =
                        ReactModules.getLocaliser().getLabel(this.getResources(), R.array.label_search);
                searchItem.setTitle(title);
                // A custom action view does not forward clicks to onOptionsItemSelected by itself,
                // so the click is routed there by hand.
                searchItem.getActionView().setOnClickListener(
                        view -> MainActivity.this.onSearchActionClicked(searchItem, view));
            }
        }

    // The My TV item follows its feature flag, and setupMyTvMenuItem runs only when the item is
    // visible.
    MenuItem myTvItem = menu.findItem(R.id.action_my_tv);
    if (myTvItem != null)
    {
      boolean isMyTvEnabled = Feature.FEATURE_MY_TV.isEnabled(getApplicationContext());
      myTvItem.setVisible(isMyTvEnabled);
      if (isMyTvEnabled) {
        setupMyTvMenuItem(myTvItem);
      }
    }
    return true;
  }

  private void onSearchActionClicked(MenuItem searchMenuItem, View view) {
    this.onOptionsItemSelected(searchMenuItem);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    // Search opens the React search screen and records a page view whose path ends in "search".
    if (item.getItemId() == R.id.action_search_item)
    {
      startActivity(RNActivity.createIntent(this, "SearchResultsScreen"));
      trackSettingsClick(new AnalyticsPathHelper(true).addSegment("search"), "search page", PageName.SEARCH);
      return true;
    }

    if (item.getItemId() == R.id.action_my_tv) {
      // A signed-in user gets the tray straight away. Otherwise the item is kept and the startup
      // flow is opened with request code 100, and onActivityResult picks up from there.
      if (((NowTVApp)getApplication()).getIdProvider().getSession().isSignedIn()) {
        showMyTvTray(item, MyTvTrayState.builder()
          .setTrayVisible(true)
          .build());
      }
      else {
        // Kept so onActivityResult can anchor the tray after sign-in.
        myTvMenuItem = item;
        startActivityForResult(RNActivity.createIntent(this, "StartupStack"), 100);
      }
      return true;
    }

    // Other items, such as the home button, go to the drawer toggle first and then to the default
    // handling.
    return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event)
  {
    // 82 is KeyEvent.KEYCODE_MENU. When the drawer is enabled and isLongPress passes for that key,
    // the drawer is toggled on key up.
    if ((drawerLayout.isEnabled()) && 
      (keyCode == 82) && 
      (isLongPress(keyCode))) {
      toggleDrawer();
    }

    // Resetting to -1 makes the next onKeyDown record a fresh start time, even for the same key.
    lastKeyCode = -1;
    return super.onKeyUp(keyCode, event);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Only the first down event of a key is timed; repeated down events for a held key keep the
    // original lastKeyTime.
    if ((drawerLayout.isEnabled()) && 
      (lastKeyCode != keyCode)) {
      lastKeyCode = keyCode;
      lastKeyTime = System.currentTimeMillis();
    }
    return super.onKeyDown(keyCode, event);
  }

  private boolean isLongPress(int keyCode)
  {
    // True when the released key matches the recorded one and the time since its first down event
    // is under the long-press timeout minus 25 ms. With a 500 ms timeout a 300 ms press returns
    // true and a 600 ms press returns false.
    return ((lastKeyCode == keyCode) && 
      (System.currentTimeMillis() - lastKeyTime < ViewConfiguration.getLongPressTimeout() - 25));
  }

  private void toggleDrawer()
  {
    // 8388611 is the value of GravityCompat.START, the same edge that closeMenu and openDrawer
    // use.
    if (drawerLayout.isDrawerVisible(8388611)) {
      drawerLayout.closeDrawer(8388611);
    }
    else {
      drawerLayout.openDrawer(8388611);
    }
  }

  private void trackHomeAnalytics()
  {
    // Called from onDrawerOpened; records a link click on the home page with the current sub-menu
    // type.
    new LeftNavTracker(this.getApplicationContext()).trackEntitlement(AnalyticsEvent.LINK_CLICK, PageName.HOME, subMenuType);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // The tray is closed and rebuilt after a rotation, because its anchor position changes.
    updateScreenSize2();
    refreshTrayLayout();
  }

    @Override
    public void onBackPressed() {
        // From the home item, back asks React to return to the homepage. With updateMenuFromIntent
        // true, the default back runs. Otherwise an open drawer is closed, and only with the
        // drawer already closed does the activity finish.
        if (isHomeMenuSelected()) {
            navigateToHomepage2();
        } else if (updateMenuFromIntent()) {
            super.onBackPressed();
        } else if (!menuState.closeDrawerIfOpen()) {
            finish();
        }
    }

  private void navigateToHomepage2()
  {
    ReactContext reactContext = ReactContextHelper.getReactContext();
    // Sends the home item's deep link to the React menu module; this expects an active React
    // context.
    reactContext.getNativeModule(RNMenuCommunicatorModule.class)
    .navigateToHomepage(menuState.getMenuItem().getDeepLink());
  }

  private boolean isHomeMenuSelected() {
    MenuItemModel menuItem = menuState.getMenuItem();
    // A null menu item counts as not home; the analytics name is compared with "home" ignoring
    // case.
    return menuItem == null ? false : ("home".equalsIgnoreCase(menuItem.getAnalyticsName()));
  }

  @Override
  protected void onPause()
  {
    // Both streams are disposed here so no callback touches menus or views while the activity is
    // paused; onResume and the next tray opening create new ones.
    if ((leavingContentSubscription != null) && (!leavingContentSubscription.isDisposed())) {
      leavingContentSubscription.dispose();
    }
    if ((arrivingContentSubscription != null) && (!arrivingContentSubscription.isDisposed())) {
      arrivingContentSubscription.dispose();
    }
    // Called before super.onPause so the realtime feed is stopped while the activity is still
    // fully set up.
    unsubscribeFromLightstreamer2();
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    // getPipState dismisses any open tray on the UI thread before the activity is destroyed.
    getPipState();
    super.onDestroy();
  }

  @Override
  public void onDataLoadedForKey(ReactCallback callback, String section) {
    // Each data callback is forwarded to the request-dispatcher module only when there is one;
    // otherwise the request is dropped.
    if (getRequestDispatcherModule() != null) {
      getRequestDispatcherModule().getWatchLiveForSection(callback, section);
    }
  }

  @Override
  public void onDataLoaded(ReactCallback callback)
  {
    // Despite the callback's name, this cancels the pending request for the given callback.
    if (getRequestDispatcherModule() != null) {
      getRequestDispatcherModule().cancelRequest(callback);
    }
  }

  @Override
  public void onDataLoadedForKeyWithFlag(ReactCallback callback, String section, boolean flag){
    // Asks for personalised recommendations for the section, passing the flag through unchanged.
    if (getRequestDispatcherModule() != null)
      getRequestDispatcherModule().getPersonalisedRecs(callback, section, flag);
  }

  @Override
  public void onMenuItemChosen(MenuItemModel menuItem) {
        // The open-kids-menu extra is cleared before acting on it, so the kids menu opens only on
        // the first item chosen after launch.
        if (getIntent().getBooleanExtra("PARAM_OPEN_KIDS_MENU_ON_START", false)) {
            getIntent().putExtra("PARAM_OPEN_KIDS_MENU_ON_START", false);
            ReactContext reactContext = ReactContextHelper.getReactContext();
            reactContext.getNativeModule(RNMenuCommunicatorModule.class).openMenuForKidsSection();
            openMenuOnStart();
        } else {
            Timber.d("onMenuItemSelected() : title : " + menuItem.getTitle() +
                    ", submenutype : " + menuItem.getSortOrder());
            // A deep-link intent for a catalogue group or a LIVE asset first resolves the matching
            // menu item from the intent.
            if ("DEEP_LINK".equalsIgnoreCase(this.getIntent().getAction()) &&
                    (ContentType.TYPE_CATALOGUE_GROUP.getValue().equalsIgnoreCase(
                            getIntent().getStringExtra("ASSET_TYPE")) ||
                            "LIVE".equalsIgnoreCase(getIntent().getStringExtra("ASSET_TYPE")))) {
                // Both the success and the error path clear the intent action and call this method
                // again, so the second call skips this branch and takes the normal path.
                getDeepLinkMenuItem(getIntent()).subscribe((Consumer<MenuItemModel>) (jsMenuItem) ->
                        {
                            this.handleJsMenuItem(jsMenuItem);
                        },
                        (Consumer<Throwable>) (error) -> this.onMenuItemError(menuItem, error));
            } else {
                // The sort order has to be stored before updateContent, because
                // updateMenuFromIntent and isDebugSettingsScreen read it.
                this.setSubMenuType(menuItem.getSortOrder());
                CastManager castManager = CastManager.getInstance(this);
                if (castManager != null) {
                    // The cast manager's age restriction follows updateMenuFromIntent, so it is on
                    // only for sub-menu type 5.
                    castManager.setAgeRestriction(updateMenuFromIntent());
                }
                menuState.showMenuItem(menuItem);
                updateContent(menuItem.isSelected());
            }
        }
  }

    private void handleJsMenuItem(MenuItemModel menuItem) {
        Timber.d("JS sent data as : %s", menuItem);
        // Clearing the action stops the re-entrant onMenuItemChosen call from resolving the deep
        // link again.
        getIntent().setAction(null);
        onMenuItemChosen(menuItem);
    }

    private void onMenuItemError(MenuItemModel menuItem, Throwable error) {
            Timber.e("An error occurred while updating menu item :%s",
                    error.getMessage());

        // On failure the originally chosen item is shown instead of the deep-link item.
        getIntent().setAction(null);
        onMenuItemChosen(menuItem);
    }

    private void showHomeFragment(boolean keepAttached) {
        // Without the React homepage, the home fragment replaces whatever is in the container each
        // time, reusing the tagged instance when the manager still holds one.
        if (!isRnHomepageEnabled()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.homepage_container, getHomeFragment(), "homeTag");
            transaction.commitNowAllowingStateLoss();
        } else {
            // On the React path one instance is cached in homeFragment and reused for later calls.
            if (homeFragment == null) {
                homeFragment = getHomeFragment();
            }
            // Removing and then re-adding the fragment rebuilds its view. commitNow runs
            // synchronously, so the isAdded check below already sees the removal.
            if (!keepAttached) {
                getSupportFragmentManager().beginTransaction()
                        .remove(homeFragment).commitNowAllowingStateLoss();
            }
            // Adding only when not yet added avoids an error from adding the same fragment twice.
            if (!homeFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.homepage_container, homeFragment, "homeTag")
                        .commitNowAllowingStateLoss();
            }
        }
        // Set after the commit: the home fragment carries "homeTag", so the attach callback does
        // not switch back to the content container.
        homepageContainer.setVisibility(View.VISIBLE);
        contentContainer.setVisibility(View.GONE);
    }

    private void showContentContainer() {
        homepageContainer.setVisibility(View.GONE);
        contentContainer.setVisibility(View.VISIBLE);
    }

    private void updateContent(boolean selected) {
        MenuItemModel menuItem = menuState.getMenuItem();

        // With updateMenuFromIntent true (sub-menu type 5), the drawer scrim and the action bar
        // are hidden; for every other type both are shown.
        setMainContentScrimVisible(!this.updateMenuFromIntent());
        setActionBarVisible(!this.updateMenuFromIntent());

        // Sub-menu type 7 shows the home fragment. It stays attached when the item has a non-empty
        // analytics name and is removed and re-added when the name is empty.
        if (isDebugSettingsScreen()) {
            if ((!menuItem.isSelected()) && (Feature.FEATURE_MENU_OPENED_ON_START.isEnabled(this))) {
                openMenuOnStart();
            }
            if (currentFragment != null) {
                getSupportFragmentManager().beginTransaction().remove(currentFragment).commitAllowingStateLoss();
            }
            // An empty analytics name makes keepAttached false, which forces the React homepage to
            // be rebuilt.
            showHomeFragment(!menuItem.getAnalyticsName().isEmpty());
        } else {
            // Sub-menu type 5 opens the drawer after a delay unless the item is already selected,
            // and reuses any existing kids landing fragment.
            if (updateMenuFromIntent()) {
                if (!menuItem.isSelected()) {
                    openMenuOnStart();
                }
                currentFragment = createKidsLanding(selected);
                getSupportFragmentManager().beginTransaction().replace(R.id.content_container, currentFragment, "kidsHomeTag").commitAllowingStateLoss();
            } else if (menuItem.getSortOrder() == 0) {
                if (isTvGuideEnabled(menuItem)) {
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.content_container, TvGuideFragment.Companion.newInstance(menuItem), "tvGuideTag")
                            .commitAllowingStateLoss();
                } else {
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.content_container, WatchLiveFragment.newInstance(menuItem), "watchLiveTag")
                            .commitAllowingStateLoss();
                }
            } else if (8 == menuItem.getSortOrder()) {
                // Sort order 8 shows a watchlist grid whose empty-state title and details come
                // from the localiser.
                currentFragment = CollectionGridFragment.newInstance(menuItem.getTitle(),
                        "", "WATCHLIST",
                        ReactModules.getLocaliser().getLabel(
                                getResources().getStringArray(R.array.label_no_data_watch_list_title)),
                        ReactModules.getLocaliser().getLabel(
                                getResources().getStringArray(R.array.label_no_data_watch_list_details)));
                getSupportFragmentManager().beginTransaction().replace(R.id.content_container, currentFragment, "watchlistTag").commitAllowingStateLoss();
            } else {
                // Every other item gets a fragment from the theme's factory, which is given the
                // fragment manager; no transaction for it is committed here. Its render stream
                // feeds the arriving-content analytics.
                RenderObservableFragment fragment = FragmentFactories.createFragmentFor(ThemeType.NOWTV, getSupportFragmentManager(), menuItem)
                  .createFragment(isRnHomepageEnabled());
                subscribeToGridRender(fragment);
                this.currentFragment = fragment;
            }
        }
    }

    private boolean isTvGuideEnabled(MenuItemModel menuItem) {
        // Only the deep link "SPORTS" qualifies, compared case-sensitively, and the TV guide
        // feature must also be available.
        return menuItem.getDeepLink().equals("SPORTS") && new AssetAvailabilityChecker(this).isFeatureEnabled(Feature.FEATURE_TV_GUIDE);
    }

    private void subscribeToGridRender(RenderObservableFragment nowTvFragment) {
        // Each true render signal that passes the feature checks posts a grid-rendered message; a
        // stream error is only logged.
        nowTvFragment.notifyShown()
                .filter((Predicate<Boolean>) b ->
                        shouldShowArrivingNotification(b)
                ).subscribe((Consumer<Boolean>) b ->
                        sendGridRenderedMessage(b)
                , (Consumer<Throwable>) e ->
                        logAnalyticsError(e)
        );
    }

    /**
     * True only when the flag is true, the arriving-content feature is on and the new My TV notification flag is on.
     */
    private boolean shouldShowArrivingNotification(Boolean b) {
        return b &&
                Feature.FEATURE_ARRIVING_CONTENT_NOTIFICATION.isEnabled(this) &&
                appState.isNewMyTvNotificationOn();
    }

    private void sendGridRenderedMessage(Boolean b) {
        Timber.d("Paging grid rendered !!");
        Message msg = new Message();
        // The code tells the handler whether the device is a tablet; the handler turns it into the
        // last argument of onNotificationTapped.
        msg.what = (this.getResources().getBoolean(R.bool.is_tablet)) ? 9163 : 2951;
        msg.obj = true;
        this.analyticsHandler.sendMessage(msg);
    }

    private static void logAnalyticsError(Throwable e) {
            Timber.e("Error occured during analytics for menu bar %s", e.getMessage());
        e.printStackTrace();
    }

  public boolean isDebugSettingsScreen()
  {
    // True only for sub-menu type 7.
    return (7 == this.subMenuType);
  }

  public boolean updateMenuFromIntent()
  {
    // Despite its name, this only checks whether the stored sub-menu type is 5 and reads no
    // intent.
    return (5 == this.subMenuType);
  }

    public void setSubMenuType(int subMenuType) {
        this.subMenuType = subMenuType;
    }

    private void setActionBarVisible(boolean visible) {
        final ActionBar barVisible = getSupportActionBar();
        if (barVisible != null) {
            if (visible) {
                barVisible.show();
            } else {
                barVisible.hide();
            }
        }
    }

    private void setMainContentScrimVisible(boolean visible) {
        // A color of 0 is fully transparent, so the content is not dimmed while the drawer is
        // open.
        this.drawerLayout.setScrimColor(visible ?
                ContextCompat.getColor(this.getApplicationContext(), R.color.overlay_menu_color)
                : 0);
    }

    private void openDrawer() {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    private void openMenuOnStart() {
        // new Handler() binds to the calling thread's looper, so this must run on a thread with a
        // looper; the delay comes from a resource integer.
        new Handler().postDelayed(MainActivity.this::openDrawer,
          this.getResources().getInteger(R.integer.kids_open_menu_delay));
    }

  @Override
  public void closeMenu()
  {
    drawerLayout.closeDrawer(GravityCompat.START);
  }

  @Override
  public void onSettingChosen(ReadableMap map) {
    Timber.d("onSettingItemSelected: args: %s", map.toString());

    AnalyticsPathHelper pathHelper = new AnalyticsPathHelper(true);

    // A missing identifier becomes an empty string, which matches no case, so the setting is
    // ignored.
    String identifier = map.hasKey("identifier") ? map.getString("identifier") : "";
    switch (identifier) {
      case "my_tv":
        openMyTv();
        break;
      case "my_account":
        // Request code 3456; when the activity returns with updateMenuFromIntent true, the drawer
        // is reopened.
        startActivityForResult(MyAccountActivity.Companion.createIntent(this), 3456);
        pathHelper.addSegment("my-account");
        trackSettingsClick(pathHelper, "settings", PageName.MYACCOUNT);
        break;
    }
  }

  private void trackSettingsClick(AnalyticsPathHelper pathHelper, String item, PageName pageName) {
    AnalyticsHolder.notifyWhenBound(this, tracker -> trackAnalyticsEvent(pathHelper, item, pageName, tracker));
  }

  private static void trackAnalyticsEvent(AnalyticsPathHelper pathHelper, String item, PageName pageName, AnalyticsTracker tracker) {
    // Arguments are evaluated left to right, so the second argument is the path before item is
    // appended and the third the path after it.
    tracker.trackPage(pathHelper, pathHelper.toString(), pathHelper.addSegment(item).toString(), pageName, null, null);
  }

  private void openMyTv()
  {
    // Signed-out users go through the startup flow with request code 100; a RESULT_OK then opens
    // the tray on tablets or the My TV screen on phones.
    if (((NowTVApp)getApplication()).getIdProvider().getSession().isSignedIn()) {
      openMyTvScreen();
    }
    else {
      startActivityForResult(RNActivity.createIntent(this, "StartupStack"), 100);
    }
  }

  private void openMyTvScreen() {
    // The React My TV screen opens on continue watching when its feature is on; otherwise the
    // native screen opens on its default tab.
    if (Feature.FEATURE_RN_PHONE_MY_TV.isEnabled(this)) {
      startActivity(RNMyTVActivity.createContinueWatchingIntent(this));
    }
    else {
        MyTvActivity.Launcher.launchWithDefaultTab(this);
    }
  }

    private void setupMyTvMenuItem(MenuItem menuItem) {
        // The menu item's title is localised each time the options menu is built.
        String label = ReactModules.getLocaliser().getLabel(
                getResources(), R.array.label_my_tv_title);
        menuItem.setTitle(label);

        final LayoutInflater layoutInflater = LayoutInflater.from(this);
        // A fresh action view is inflated on every menu build, so the tray's anchor view changes
        // after each invalidateOptionsMenu.
        final View myTvTrayActionView =
          layoutInflater.inflate(R.layout.menu_mytv_tray_action, null, false);

        View contentArrivingView =
          myTvTrayActionView.findViewById(R.id.my_tv_cnt_arriving_indicator_view);
        // The dot stays hidden while the tray is open and is shown only with the new My TV notification flag on when the
        // arriving-content feature is on.
        if (myTvTray != null && myTvTray.isShowing()) {
            contentArrivingView.setVisibility(View.GONE);
        } else if (Feature.FEATURE_ARRIVING_CONTENT_NOTIFICATION.isEnabled(this) && appState.isNewMyTvNotificationOn()) {
            contentArrivingView.setVisibility(View.VISIBLE);
        }

        // After a rotation closed the tray, it is reopened with the animated state once the new
        // action view is about to be drawn.
        if (trayNeedsRefresh) {
            myTvTrayActionView.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            myTvTrayActionView.getViewTreeObserver().removeOnPreDrawListener(this);
                            MyTvTrayState trayState = MyTvTrayState.builder()
                                    .setAnimated(true).build();
                            showMyTvTray(menuItem, trayState);
                            trayNeedsRefresh = false;
                            // Returning false cancels this draw pass; the listener has already
                            // removed itself, so the next pass draws normally.
                            return false;
                        }
                    });
        }
        menuItem.setActionView(myTvTrayActionView);
        // The click is routed to onOptionsItemSelected, the same path as a plain menu-item tap.
        menuItem.getActionView().setOnClickListener(
                view -> MainActivity.this.onMyTvClicked(menuItem, view));
        this.myTvMenuItem = menuItem;
    }

  private void onMyTvClicked(MenuItem menuItem, View view) {
    onOptionsItemSelected(menuItem);
  }

    private void showMyTvTray(MenuItem menuItem, MyTvTrayState trayState) {
        if (menuItem != null) {
            final View actionView = menuItem.getActionView();
            // A non-animated request creates a new popup. The animated reopen after a rotation
            // reuses the existing one, which is non-null because trayNeedsRefresh is set only when
            // a tray was showing.
            if (!trayState.isAnimated()) {
                myTvTray = new MyTvTrayPopup(
                        new AssetAvailabilityChecker(this), createTrayDismissListener());
            }
            View arrivingContentView = actionView.findViewById(R.id.my_tv_cnt_arriving_indicator_view);
            arrivingContentView.setVisibility(View.GONE);
            // The arriving dot is hidden and a dismiss listener is attached before showing, so the
            // dot is re-evaluated when the tray closes.
            subscribeToTrayDismiss();
            myTvTray.show(this, actionView, trayState);
        }
    }

  private void refreshTrayLayout() {
    // Only a tray that is open is closed and later reopened; with no open tray nothing happens.
    if (myTvTray != null && myTvTray.isShowing()) {
      myTvTray.dismiss();
      // Waits for the action view's next layout and then rebuilds the menu with trayNeedsRefresh
      // set, so setupMyTvMenuItem reopens the tray at the new position.
      myTvMenuItem.getActionView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
          @Override
          public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            myTvMenuItem.getActionView().removeOnLayoutChangeListener(this);
            trayNeedsRefresh = true;
            invalidateOptionsMenu();
          }
        });
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request 101, or request 3456 while updateMenuFromIntent is true, reopens the drawer after
    // the configured delay.
    if ((101 == requestCode) || ((3456 == requestCode) && (updateMenuFromIntent()))) {
      openMenuOnStart();
    }

    // Request 100 with -1, which is Activity.RESULT_OK, continues the My TV action that was
    // waiting for sign-in: the tray on tablets, the full screen on phones.
    if ((100 == requestCode) && (-1 == resultCode)) {
      if (getResources().getBoolean(R.bool.is_tablet)) {
        MyTvTrayState trayState = MyTvTrayState.builder()
          .setTrayVisible(true)
          .build();
        showMyTvTray(myTvMenuItem, trayState);
      }
      else {
        openMyTvScreen();
      }
    }

    if (4242 == requestCode) {
      MyTvTrayState trayState = MyTvTrayState.builder()
        .setTrayVisible(true)
        .setRetained(true)
        .build();
      // Posting defers the tray until the current main-thread work has finished; the retained
      // state is passed to the popup.
      mainHandler.post(() -> showMyTvTrayState(trayState));
    }
  }

  private void showMyTvTrayState(MyTvTrayState trayState)
  {
    showMyTvTray(myTvMenuItem, trayState);
  }

  public void getPipState()
  {
    // Does nothing when no tray was ever created; otherwise it is dismissed on the UI thread.
    if (myTvTray != null)
      runOnUiThread(() -> hideMyTvTray());
  }

  private void hideMyTvTray()
  {
    myTvTray.dismiss();
  }

  @Override
  public void showLeavingBanner()
  {
    // A React request to show the banner resubscribes, which disposes any earlier leaving-content
    // stream first.
    subscribeToLeavingContent();
  }

  @Override
  public void hideLeavingBanner()
  {
    // Hiding the banner hides the React view for sub-menu type 5 and dismisses it for every other
    // type.
    updateMenuState(menuState);
  }

  @Override
  public void openPdp(CatalogItem catalogItem)
  {
    // An episode opens its series page built from the provider series id and series endpoint, with
    // its season, episode and content id passed along.
    if (ContentType.TYPE_ASSET_EPISODE.equals(catalogItem.getType())) {
      Series series = Series.builder()
        .setSeriesId(catalogItem.getProviderSeriesId())
        .setTitle(catalogItem.getTitle())
        .setImageUrl(catalogItem.getLandscapeImageUrl())
        .setChannelName(catalogItem.getChannelName())
        .setClassification(catalogItem.getClassification())
        .setGenres(catalogItem.getGenres())
        .setYear(catalogItem.getYearOfRelease())
        .build();
      startActivity(SeriesDetailsActivity.createSeriesIntent(this, null, catalogItem.getColorPalette(), catalogItem.getSeriesEndpoint(), catalogItem.getTitle(), catalogItem.getSeasonNumber(), catalogItem.getEpisodeNumber(), catalogItem.getContentId(), series, getIntent()));
    }
    else if (ContentType.TYPE_CATALOGUE_SERIES.equals(catalogItem.getType())) {
      // A catalogue series uses its own content id as the series id and maps its color palette
      // through the PDP converter.
      Series series = Series.builder().setChannelName(catalogItem.getChannelName()).setImageUrl(catalogItem.getLandscapeImageUrl()).setTitle(catalogItem.getTitle()).setSeriesId(catalogItem.getContentId()).setGenres(catalogItem.getGenres()).setClassification(catalogItem.getClassification()).setYear(catalogItem.getYearOfRelease()).build();
      startActivity(BasePdpActivity.createIntent(this, SeriesDetailsActivity.class, null, PdpPlayerComponents.instance.getPdpColorPaletteConverter().map(catalogItem.getColorPalette()), catalogItem.getIdentifier(), catalogItem.getContentId(), series, getIntent()));
    }
    else {
      // Every other type opens the programme detail page with no series data.
      startActivity(BasePdpActivity.createIntent(this, ProgrammeDetailsActivity.class, null, PdpPlayerComponents.instance.getPdpColorPaletteConverter().map(catalogItem.getColorPalette()), catalogItem.getIdentifier(), catalogItem.getContentId(), null, getIntent()));
    }
  }

  @Override
  public void playAsset(SeriesItem seriesItem, String channelName, String section)
  {
    // Playback preparation is started with request code 11, using metadata mapped from the series
    // item and section.
    startActivityForResult(PlayBackPreparationActivity.createIntent(this, VideoMetaDataMapper.fromSeriesItem(seriesItem, seriesItem.getEpisodeTitle(), section, seriesItem.getColorPalette(), seriesItem.getEndpoint())), 11);
  }

  public MenuToolbarController getMenuState()
  {
    return this.menuState;
  }

  /**
   * On phones the burger is replaced by an icon with a notification mark, with the new My TV notification flag on, when the
   * feature is on; on tablets the options menu is rebuilt so the My TV item can show its dot.
   */
  @Override
  public void updateArrivingContentBadge() {
        if (Feature.FEATURE_ARRIVING_CONTENT_NOTIFICATION.isEnabled(this) && this.appState.isNewMyTvNotificationOn()) {
            if (getResources().getBoolean(R.bool.is_tablet)) {
                this.invalidateOptionsMenu();
            } else {
                // With the drawer indicator off, the toggle shows the home-as-up drawable, so the
                // icon with the notification mark replaces the burger.
                this.drawerToggle.setHomeAsUpIndicator(null);
                this.drawerToggle.setDrawerIndicatorEnabled(false);
                this.drawerToggle.setHomeAsUpIndicator(R.drawable.menu_with_notification);
            }
        } else {
            // Only the drawable is reset here; the drawer indicator stays as it was left.
            this.drawerToggle.setHomeAsUpIndicator(R.drawable.ic_burger_42x);
        }
  }

  /**
   * With the new My TV notification flag on, the options menu is rebuilt when the tray closes, so the arriving-content dot is
   * re-evaluated.
   */
  private void subscribeToTrayDismiss()
  {
    // Any earlier dismiss subscription is disposed so repeated openings do not stack listeners.
    if ((arrivingContentSubscription != null) && (!arrivingContentSubscription.isDisposed())) {
      arrivingContentSubscription.dispose();
    }
    // Only visibility values of true reach refreshOnTrayDismiss; errors are logged.
    if ((myTvTray != null) && (Feature.FEATURE_ARRIVING_CONTENT_NOTIFICATION.isEnabled(this)))
      arrivingContentSubscription = myTvTray.observeVisibility().filter((Predicate<Boolean>) (b) -> isTrayDismissed(b)).doOnNext((Consumer<Boolean>) (b) -> refreshOnTrayDismiss(b)).subscribe((Consumer<Boolean>) (b) -> logTrayDismissed(b), (Consumer<Throwable>) (e) -> logNotificationError(e));
  }

    private static boolean isTrayDismissed(Boolean b) {
        return b;
    }

    private void refreshOnTrayDismiss(Boolean b) {
        // Rebuilding the menu runs setupMyTvMenuItem again, which decides whether the arriving dot
        // shows.
        if (appState.isNewMyTvNotificationOn()) {
            invalidateOptionsMenu();
        }
    }

    private static void logTrayDismissed(Boolean b) {
        Timber.d("MyTV tray dismissed");
    }

    private static void logNotificationError(Throwable e) {
        Timber.d("An error occured while listening for MyTV tray dismiss");
    }

    private KidsLandingFragment createKidsLanding(boolean selected) {
        // An existing kids fragment is reused, so repeated selections do not stack instances, and
        // its data is refreshed each time.
        KidsLandingFragment fragment = this.findKidsFragment();
        if (fragment == null) {
            fragment = KidsLandingFragment.newInstance();
        }
        fragment.setData(this.menuState.getMenuItem().getAnalyticsName(), selected);
        return fragment;
    }

    private RenderObservableFragment getHomeFragment() {
        // Reuses the fragment the manager holds under "homeTag", for example after recreation,
        // before creating a new one.
        RenderObservableFragment fragment = (RenderObservableFragment)getSupportFragmentManager().findFragmentByTag("homeTag");
        if (fragment == null) {
            fragment = createHomeFragment();
        }
        return fragment;
    }

    private RenderObservableFragment createHomeFragment() {
        RenderObservableFragment homeFragment;
        // Without the React homepage, the GraphQL feature picks the one-page template and
        // otherwise the native homepage.
        if (!isRnHomepageEnabled()) {
            if (!Feature.FEATURE_GRAPH_QL.isEnabled(this)) {
                homeFragment = HomepageFragment.Companion.create();
            } else {
                homeFragment = OnePageTemplateFragment.Companion.newInstance();
            }
        } else {
            homeFragment = createRnHomepage();
        }
        return homeFragment;
    }

    private Boolean isRnHomepageEnabled() {
        Boolean rnHomepageEnabled;
        // Tablets and phones each have their own React homepage feature flag.
        if (this.getResources().getBoolean(R.bool.is_tablet)) {
            rnHomepageEnabled = Feature.FEATURE_RN_TABLET_HOMEPAGE.isEnabled(MainActivity.this);
        } else {
            rnHomepageEnabled = Feature.FEATURE_RN_PHONE_HOMEPAGE.isEnabled(MainActivity.this);
        }
        return rnHomepageEnabled;
    }

    private RenderObservableFragment createRnHomepage() {
        // The React collection-group fragment is created with only the "Homepage" name set.
        return RnCollectionGroupFragment.newInstance(null, null, "Homepage");
    }

    private KidsLandingFragment findKidsFragment() {
        return (KidsLandingFragment)getSupportFragmentManager().findFragmentByTag("kidsHomeTag");
    }

    private void subscribeToLeavingContent() {
        // True only when the leaving-soon feature is on and the user has that notification
        // enabled.
        final boolean isFeatureEnabled = Feature.FEATURE_CONTENT_LEAVING_SOON.isEnabled(this) && appState.isContentLeavingSoonNotificationOn();

        if ((leavingContentSubscription != null) && (!leavingContentSubscription.isDisposed())) {
            leavingContentSubscription.dispose();
        }
        // The first source emits once when the flag is true, and only then checks sign-in. It is
        // merged with the cast-connection stream, and every value is cleared to false while the
        // cast mini controller is visible. With the flag on, signed in and no mini controller,
        // handleLeavingContent receives true.
        leavingContentSubscription = Observable.just(isFeatureEnabled)
                .filter((Predicate<Boolean>) aBoolean -> MainActivity.passLeavingContent(aBoolean))
                .flatMap(aBoolean -> MainActivity.this.createLeavingContentObservable(aBoolean))
                .mergeWith(MainActivity.this.createLeavingContentStream())
                .map(aBoolean -> MainActivity.this.checkCastVisible(aBoolean))
                .subscribe(
                        (Consumer<Boolean>) aBoolean -> MainActivity.this.handleLeavingContent(aBoolean),
                        (Consumer<Throwable>) throwable -> MainActivity.logMenuError(throwable),
                        () -> MainActivity.logLeavingContentCompleted()
                );
    }

    private static boolean passLeavingContent(Boolean aBoolean) {
        return aBoolean;
    }

    private ObservableSource<Boolean> createLeavingContentObservable(Boolean aBoolean) {
        // False when the user is signed out, even with the feature enabled.
        boolean isEnabled = aBoolean && ((NowTVApp) MainActivity.this.getApplication()).getIdProvider().getSession().isSignedIn();
        return Observable.just(isEnabled);
    }


    private Boolean checkCastVisible(Boolean anotherBoolean) {
        Fragment frag = getSupportFragmentManager().findFragmentById(R.id.cast_mini_controller);

        // A missing or hidden cast mini controller counts as not displayed.
        final boolean castMiniDisplayed = frag != null && frag.isVisible();

        return anotherBoolean && !castMiniDisplayed;
    }

    private void handleLeavingContent(Boolean aBoolean) {
        // Before the banner has React content, the component is loaded; the view is hidden for
        // sub-menu type 5 and slid in for any other type.
        if (aBoolean && !this.menuState.hasReactChildren()) {
            if (updateMenuFromIntent()) {
                this.menuState.hideReactView();
            } else {
                this.menuState.slideInReactView();
            }
            this.loadApp("ContentLeavingNotificationView");
        } else if (aBoolean && this.menuState.hasReactChildren() && !this.updateMenuFromIntent() && !this.drawerLayout.isDrawerOpen(8388611)) {
            // An already loaded banner is slid back in only outside sub-menu type 5 and while the
            // drawer is closed; every other case hides or dismisses it.
            this.menuState.slideInReactView();
        } else {
            updateMenuState(this.menuState);
        }
    }

    private static void logMenuError(Throwable throwable) {
            Timber.e("An error occurred during content leaving notification display :%s", throwable.getMessage());
    }

    private static void logLeavingContentCompleted() {
            Timber.d("leaving content notification subscription completed");
    }

    private void updateMenuState(MenuToolbarController menuState) {
    // Sub-menu type 5 hides the React view and every other type dismisses it.
    if (updateMenuFromIntent())
      menuState.hideReactView();
    else
      menuState.dismissReactView();
  }

  private Observable<Boolean> createLeavingContentSource()
  {
    // Emits a single value and completes, so merging it gives the stream one initial evaluation
    // besides the cast-connection updates.
    return Observable.create((ObservableOnSubscribe<Boolean>) (emitter) ->
            emitLeavingContent(emitter));
  }

  private void emitLeavingContent(ObservableEmitter emitter)
  {
    // The value is emitted from the main looper, so the subscriber handles it on the main thread.
    mainHandler.post(() -> emitTrue(emitter));
  }

  private static void emitTrue(ObservableEmitter emitter)
  {
    // Emits true and then completes.
    emitter.onNext(true);
    emitter.onComplete();
  }

  private Observable<Boolean> createLeavingContentStream() {
    boolean isEnabled = Feature.FEATURE_CONTENT_LEAVING_SOON.isEnabled(this) && appState.isContentLeavingSoonNotificationOn();
    // Each cast-connection event and the one-shot value are mapped to sign-in state AND the
    // feature flag captured when this stream was built; the emitted value itself is not used.
    return ServiceLocator.provideCastConnectionSource(this).getConnectionSubject()
      .mergeWith(createLeavingContentSource())
      .map((leavingContent) -> combineWithSubscription(isEnabled, leavingContent));
  }

  private Boolean combineWithSubscription(boolean featureEnabled, Boolean leavingContent) {
    // The sign-in state is read on every emission, so a later sign-out yields false even though
    // the flag was captured earlier.
    return ((NowTVApp)getApplication()).getIdProvider().getSession().isSignedIn() && featureEnabled;
  }

  public String getPagingGridSection() {
    Fragment fragment = getSupportFragmentManager().findFragmentByTag("pagingGridTag");
    // Returns a single space when no paging grid is tagged; otherwise the controller's selected
    // category.
    return fragment instanceof PagingGridFragment ? ((PagingGridFragment)fragment).getPagingController().getSelectedCategory() : " ";
  }

  public void showTrayAt(int y) {
    if (myTvTray != null) {
      // Updates the open tray's height for the given y position; nothing happens when no tray has
      // been created.
      myTvTray.updateHeight(this, y, true);
    }
  }

  @Override
  protected boolean shouldShowNotifications()
  {
        // Notifications are suppressed while the start drawer is open.
        return !drawerLayout.isDrawerOpen(GravityCompat.START);
    }

    private MyTvTrayPopup.DecorViewRemover createTrayDismissListener() {
        // The tray calls this on dismiss to remove its view from the window's decor view.
        return view -> this.removeDecorView(view);
    }

    private void removeDecorView(View view) {
        // The window and its decor view are null-checked before the view is removed.
        final Window window = this.getWindow();
        if (window != null) {
            final ViewGroup viewGroup = (ViewGroup)window.getDecorView();
            if (viewGroup != null) {
                viewGroup.removeView(view);
            }
        }
    }
}
