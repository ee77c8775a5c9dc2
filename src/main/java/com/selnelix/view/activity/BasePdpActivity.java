/*
 * Shared base for detail-page activities. Static builders put endpoint, section, colour palette,
 * title, metadata and a parent Intent into launch extras; the activity later reads them back to
 * colour and title the toolbar and to drive up navigation. Recommendation clicks are tracked and
 * then open a programme or series detail screen that inherits the same parent. Screen analytics
 * are sent once per activity, with the flag kept across recreation. Authenticated requests run
 * only when signed in; otherwise the sign-in screen opens. Dialogs, labels and notifications for
 * adding and removing content share localisation lookups.
 */
package com.selnelix.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;

import com.facebook.react.bridge.ReadableMap;
import com.selnelix.MyTvActionsView;
import com.selnelix.NowTVApp;
import com.selnelix.analytics.AnalyticsPathHelper;
import com.selnelix.analytics.AnalyticsUtils;
import com.selnelix.analytics.constants.AnalyticsKey;
import com.selnelix.analytics.constants.AnalyticsProducts;
import com.selnelix.analytics.constants.AnalyticsScreen;
import com.selnelix.analytics.constants.AnalyticsSection;
import com.selnelix.analytics.constants.AnalyticsStreamType;
import com.selnelix.analytics.constants.PopupClickEvent;
import com.selnelix.analytics.constants.PopupPlayOrigin;
import com.selnelix.data.AuthenticatedRequest;
import com.selnelix.data.model.ColorPalette;
import com.selnelix.data.model.Recommendation;
import com.selnelix.data.model.Series;
import com.selnelix.dialog.DialogAction;
import com.selnelix.downloads.offline.OfflineMainActivity;
import com.selnelix.network.request.PendingRequest;
import com.selnelix.offline.OfflineNavigator;
import com.selnelix.providers.Localisation;
import com.selnelix.providers.Tracker;
import com.selnelix.util.ConnectivityUtils;
import com.selnelix.util.DialogUtils;
import com.selnelix.util.LinkHandler;
import com.selnelix.view.model.ErrorType;
import com.selnelix.view.model.NowTvDialogLocalisedPickerModel;
import com.selnelix.view.model.NowTvDialogModel;
import com.selnelix.view.widget.CustomTextView;
import com.selnelix.view.widget.LocalisedPickerModelFactory;
import com.selnelix.view.widget.MoreLikeThisView;
import com.selnelix.view.widget.NotificationDropdown;
import com.selnelix.view.widget.dialog.NowTvPickerDialog;
import com.sky.skyid.SkyIdManager;

import de.sky.online.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Base activity for Android components within PDP journey
 */
@SuppressLint("Registered")
public class BasePdpActivity extends BaseReactActivity implements MyTvActionsView, OfflineNavigator, MoreLikeThisView.OnRecommendationClickListener
{
    /**
     * Set only by setUpToolbar, so it is null before that call.
     */
    protected CustomTextView titleView;

    /**
     * Filled by setUpToolbar from the layout it inflates.
     */
    protected ViewDataBinding binding;

    /**
     * Taken from the application's auth module in onCreate. isSignedIn, startRequest and openLink
     * depend on it, so they cannot be used before onCreate has run.
     */
    protected SkyIdManager skyIdManager;

    /**
     * Guards trackDetailsScreen so the details screen is reported once per activity. It is saved
     * under "analyticsLogged" so a recreated activity does not report again.
     */
    private boolean analyticsLogged;

    /**
     * Cached by getRemoveFromTvLabel; looked up again while null or empty.
     */
    private String removeFromTvText;

    private String addToTvText;

    /**
     * Created empty in onCreate; cancelRequests cancels every entry.
     */
    private List<PendingRequest> pendingRequests;

    /**
     * startRequest appends each request it executes, and entries are not removed here, so
     * cancelRequests cancels every request started by this instance.
     */
    private List<AuthenticatedRequest> activeRequests;

    /**
     * Only ACTION_WATCHLIST opens the watchlist screen; other actions do nothing in this listener.
     */
    private final NowTvPickerDialog.OnActionListener pickerListener = new NowTvPickerDialog.OnActionListener()
    {
        @Override
        public void onAction(DialogAction dialogAction, boolean dontShowAgainChecked)
        {
            if (dialogAction == DialogAction.ACTION_WATCHLIST)
            {
                startActivity(RNMyTVActivity.newIntent(BasePdpActivity.this));
            }
        }
    };

    /**
     * Created with the no-argument constructor during construction, so it is bound to the looper
     * of the thread that builds the activity. It is handed to every AuthenticatedRequest and
     * exposed by getHandler.
     */
    private Handler handler = new Handler();

    /**
     * The parent Intent is stored under "android.support.PARENT_ACTIVITY" for getParentIntent to
     * read back. Series metadata goes under "series_metadata". FLAG_ACTIVITY_NEW_TASK lets a
     * non-activity Context start the result.
     */
    public static Intent createSeriesIntent(Context context,
                                            Class<?> activity,
                                            String sectionNavigation,
                                            ColorPalette colorPalette,
                                            String endPointUUID,
                                            String title,
                                            Series series,
                                            Intent parent)
    {
        final Intent intent = new Intent(context, activity);
        intent.putExtra("endpoint", endPointUUID);
        intent.putExtra("sectionNavigation", sectionNavigation);
        intent.putExtra("colorPalette", colorPalette);
        intent.putExtra("title", title);
        intent.putExtra("series_metadata", series);
        intent.putExtra("android.support.PARENT_ACTIVITY", parent);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Uses the same extra keys as createSeriesIntent, except the metadata Parcelable is stored
     * under "asset" instead of "series_metadata".
     */
    public static Intent createAssetIntent(Context context,
                                           Class<?> activity,
                                           String sectionNavigation,
                                           ColorPalette colorPalette,
                                           String endPointUUID,
                                           Parcelable metaData,
                                           String title,
                                           Intent parent)
    {
        final Intent intent = new Intent(context, activity);
        intent.putExtra("endpoint", endPointUUID);
        intent.putExtra("sectionNavigation", sectionNavigation);
        intent.putExtra("asset", metaData);
        intent.putExtra("colorPalette", colorPalette);
        intent.putExtra("title", title);
        intent.putExtra("android.support.PARENT_ACTIVITY", parent);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The request lists are created here, so startRequest and cancelRequests must not be
        // called before onCreate.
        pendingRequests = new ArrayList<>();
        activeRequests = new ArrayList<>();
        if (savedInstanceState != null)
        {
            // On a fresh start there is no bundle, and analyticsLogged keeps its default of false.
            analyticsLogged = savedInstanceState.getBoolean("analyticsLogged");
        }
        skyIdManager = NowTVApp.from(getApplicationContext()).getAuthModule().getSkyIdManager();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        outState.putBoolean("analyticsLogged", analyticsLogged);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // With no parent Intent in the extras, home acts like back. Otherwise
        // navigateUpFromSameTask uses getParentActivityIntent below, so navigation returns to the
        // stored parent with CLEAR_TOP and SINGLE_TOP.
        if (item.getItemId() == android.R.id.home)
        {
            if (getParentActivityIntent() == null)
            {
                invokeDefaultOnBackPressed();
            }
            else
            {
                NavUtils.navigateUpFromSameTask(this);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRecommendationClicked(final Recommendation item, final int position)
    {
        // Tracking happens before the new screen starts, and uses the recommendation's own
        // category name.
        trackRecommendationClick(item, position, item.getCategoryName());

        // Only the exact type "ASSET/PROGRAMME" opens ProgrammeDetailsActivity without series
        // metadata. Every other value, null included, builds a Series from the recommendation and
        // opens SeriesDetailsActivity. Both pass this screen's parent Intent on, so up from the
        // new screen goes to the same parent and not to this screen.
        if ("ASSET/PROGRAMME".equals(item.getAssetType()))
        {
            startActivity(createSeriesIntent(this,
                                             ProgrammeDetailsActivity.class,
                                             null,
                                             item.getColorPalette(),
                                             item.getEndpoint(),
                                             item.getTitle(),
                                             null,
                                             getSupportParentActivityIntent()));

        }
        else
        {
            // identifier is filled with the series id, the same value as seriesId.
            final Series series = Series.builder()
                    .title(item.getTitle())
                    .seriesUuid(item.getSeriesUuid())
                    .seriesId(item.getSeriesId())
                    .identifier(item.getSeriesId())
                    .channelName(item.getChannelName())
                    .categoryName(item.getCategoryName())
                    .build();
            startActivity(createSeriesIntent(this,
                                             SeriesDetailsActivity.class,
                                             null,
                                             item.getColorPalette(),
                                             item.getEndpoint(),
                                             item.getTitle(),
                                             series,
                                             getSupportParentActivityIntent()));
        }
    }

    @Override
    public void showSignInDialog(NowTvDialogModel model)
    {

        // The callback given to DialogUtils opens the React sign-in screen.
        DialogUtils.showDialog(getSupportFragmentManager(), model, (arg0, arg1) ->
                startActivity(RNActivity.newIntent(this, "SignInScreen"))
        );
    }

    @Override
    public void showDialog(NowTvDialogModel model)
    {
        // Passes a callback that does nothing, so the dialog just closes with no follow-up action.
        DialogUtils.showDialog(getSupportFragmentManager(), model, (di, which) -> { /* do nothing */ });
    }

    @Override
    public void showWatchlistFullDialog()
    {
        // The picker content comes from the localised error entry for a full watchlist;
        // pickerListener handles the choice.
        final NowTvDialogLocalisedPickerModel model = new LocalisedPickerModelFactory(Localisation.getInstance(), getResources())
                .create(ErrorType.ADD_TO_MY_TV_FAILED_WATCH_LIST_IS_FULL.getCode());

        DialogUtils.showPickerDialog(getSupportFragmentManager(), model, pickerListener);
    }

    /**
     * Both up-navigation hooks return getParentIntent, so support-library and framework up
     * navigation reach the same target.
     */
    @Override
    public Intent getSupportParentActivityIntent()
    {
        return getParentIntent();
    }


    @Override
    public Intent getParentActivityIntent()
    {
        return getParentIntent();
    }

    /**
     * Returns null when the activity was started without a parent extra. Otherwise CLEAR_TOP with
     * SINGLE_TOP brings the existing parent back to the front, removes the screens above it and
     * reuses the parent instance instead of creating a new one.
     */
    public Intent getParentIntent()
    {
        Intent parentIntent = (Intent) getIntent().getParcelableExtra("android.support.PARENT_ACTIVITY");
        if (parentIntent != null)
        {
            parentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        return parentIntent;
    }

    /**
     * True in portrait on any device and in any orientation on a tablet.
     */
    protected final boolean isPortraitOrTablet()
    {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT || isTablet();
    }

    protected final boolean isSignedIn()
    {
        return skyIdManager.isLoggedIn();
    }

    /**
     * Delegates with no broadcast info; force bypasses the once-only guard.
     */
    protected final void trackScreenEvent(String title, String assetType, String showTitle, boolean force)
    {

        trackDetailsScreen(title, showTitle, assetType, null, force);
    }

    protected final void trackDetailsScreen(final String contentId, final String path, final String channelName, final String broadcastInfo, final boolean force)
    {
        // Runs when nothing has been logged yet, or when force is true. Example: a second call
        // with force false after a logged screen sends nothing.
        if (!analyticsLogged || force)
        {
            Tracker.execute(this, analyticsTracker -> {
                        AnalyticsPathHelper pathBuilder = new AnalyticsPathHelper(true);
                        pathBuilder.add(path);
                        AnalyticsScreen screen = AnalyticsScreen.DETAILS;
                        HashMap<AnalyticsKey, String> data = new HashMap<>();
                        HashMap<AnalyticsKey, String> trackingValues = new HashMap<>();
                        // The show title always comes from the launch Intent's "title" extra, not
                        // from the parameters.
                        data.put(AnalyticsKey.KEY_SHOW_TITLE, getIntent().getStringExtra("title"));
                        data.put(AnalyticsKey.KEY_CHANNEL_NAME, channelName);
                        trackingValues.put(AnalyticsKey.KEY_CONTENT_ID, contentId);
                        if (broadcastInfo != null)
                        {
                            trackingValues.put(AnalyticsKey.KEY_BROADCAST_INFO, broadcastInfo);
                        }
                        trackingValues.put(AnalyticsKey.KEY_PRODUCTS, AnalyticsProducts.DETAILS.getValue());
                        String intValue = getIntent().getStringExtra("title");
                        // Java evaluates arguments left to right, so the second argument is taken
                        // before the normalised title is added in the third.
                        analyticsTracker.trackScreen(pathBuilder, pathBuilder.toString(), pathBuilder.add(AnalyticsUtils.normalise(intValue)).toString(), screen, data, trackingValues);
                    }
            );
            // Set as soon as the lambda has been handed to Tracker.execute.
            analyticsLogged = true;
        }
    }

    protected void trackRecommendationClick(final Recommendation recommendation, final int originalPosition, final String categoryName)
    {
        Tracker.execute(this, analyticsTracker -> {
            AnalyticsPathHelper path = AnalyticsUtils.createPath(categoryName, recommendation.getTitle());
            AnalyticsScreen refererScreen = AnalyticsScreen.RECOMMENDED;
            HashMap<AnalyticsKey, String> data = new HashMap<>();
            // Content id falls back to the uuid when it is null or empty.
            if (recommendation.getContentId() == null || recommendation.getContentId().isEmpty())
            {
                data.put(AnalyticsKey.KEY_CONTENT_ID, recommendation.getUuid());
            }
            else
            {
                data.put(AnalyticsKey.KEY_CONTENT_ID, recommendation.getContentId());
            }
            data.put(AnalyticsKey.KEY_CHANNEL_NAME, recommendation.getChannelName().toLowerCase());
            data.put(AnalyticsKey.KEY_SHOW_TITLE, recommendation.getTitle().toLowerCase());
            // Positions arrive zero-based, so the first tile (position 0) is reported as 1.
            data.put(AnalyticsKey.KEY_TILE_CLICKED, buildRecommendationPath(recommendation, originalPosition + 1));
            String playOrigin = new AnalyticsPathHelper(false)
                    .add(categoryName.toLowerCase()).add(PopupPlayOrigin.MORE_LIKE_THIS.getValue())
                    .toString();
            data.put(AnalyticsKey.KEY_PLAY_ORIGIN, playOrigin);
            // Built as "more like this", then a divider and the recommended-screen value, then a
            // divider and the 1-based position, then a divider and the lower-cased title, then a
            // divider and the click value.
            String linkDetails = new AnalyticsPathHelper(false).add("more like this").addDivider().concat(AnalyticsScreen.RECOMMENDED.getValue()).addDivider()
                    .concat(Integer.toString(originalPosition + 1)).addDivider()
                    .concat(recommendation.getTitle().toLowerCase()).addDivider()
                    .concat(PopupClickEvent.CLICK.getValue())
                    .toString();
            data.put(AnalyticsKey.KEY_LINK_DETAILS, linkDetails);
            String pathString = AnalyticsUtils.createPath(categoryName).toString();
            analyticsTracker.trackAction(PopupClickEvent.MORE_LIKE_THIS_CONTENT_CLICK, path, pathString, refererScreen, data);
        });
    }

    /**
     * Segment order is: 1-based position, recommendations section value, a channel segment,
     * content id (or uuid when the id is null or empty), and the VOD stream type value.
     */
    private String buildRecommendationPath(final Recommendation recommendation, int i)
    {
        return new AnalyticsPathHelper(false)
                .add(String.valueOf(i))
                .add(AnalyticsSection.RECOMMENDATIONS.getValue())
                .add(recommendation.getChannelName() != null || recommendation.getContentId().isEmpty() ? recommendation.getChannelName().toLowerCase() : "")
                .add(recommendation.getContentId() != null && !recommendation.getContentId().isEmpty() ? recommendation.getContentId() : recommendation.getUuid())
                .add(AnalyticsStreamType.VOD.getValue())
                .toString();
    }

    protected final void startRequest(AuthenticatedRequest.Callback<Object> callBack, String url, boolean useCache)
    {
        // When not signed in, nothing is executed and the callback is never called. Instead the
        // sign-in screen is started for a result with request code 11.
        if (isSignedIn())
        {
            final AuthenticatedRequest request =
                    new AuthenticatedRequest(this, useCache, url, handler);
            // Recorded before execute so cancelRequests can reach the request from the moment it
            // starts.
            activeRequests.add(request);
            request.execute(callBack);
        }
        else
        {
            startActivityForResult(RNActivity.newIntent(this, "SignInScreen"), 11);
        }
    }

    protected final void cancelRequests()
    {
        // Neither list is cleared, so a second call cancels the same objects again.
        for (PendingRequest delayed : pendingRequests)
        {
            delayed.cancel();
        }

        for (AuthenticatedRequest active : activeRequests)
        {
            active.cancel();
        }
    }

    protected final void openLink(@Nullable ReadableMap link)
    {
        // A null link is passed through to LinkHandler unchanged.
        LinkHandler.handle(link,
                           getApplicationContext(),
                           skyIdManager,
                           this,
                           Localisation.getInstance());
    }

    protected final void setUpToolbar(int layoutId)
    {
        // Replaces the content view and keeps the binding, so this must run before any lookup of
        // the toolbar or title view.
        binding = DataBindingUtil.setContentView(this, layoutId);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Expects a non-null "colorPalette" extra in the launch Intent.
        toolbar.setBackgroundColor(((ColorPalette) getIntent().getParcelableExtra("colorPalette")).getPrimaryColor());
        titleView = (CustomTextView) toolbar.findViewById(R.id.txt_toolbar_title);
        titleView.setText(getIntent().getStringExtra("title"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The action-bar title is blanked so only the custom title view shows the text.
        getSupportActionBar().setTitle("");
    }

    public static void showMyTvNotification(final boolean added, final boolean alreadyAdded, final NotificationDropdown notification, final Context context)
    {


        // Label choice: already added plus added gives "already added"; already added without
        // added gives "already removed"; otherwise added gives "added", and neither gives
        // "removed".
        final String notificationText = Localisation.getInstance()
                .getLabel(context.getResources(),
                          alreadyAdded
                                  ? added ? R.array.label_content_already_added_to_mytv
                                  : R.array.label_content_already_removed_from_mytv
                                  : added ? R.array.label_content_added_to_mytv
                                  : R.array.label_content_removed_from_mytv);


        notification.show(notificationText);
    }

    protected String getAddToTvLabel()
    {
        // Lazy lookup; an empty label is looked up again on every call.
        if (TextUtils.isEmpty(addToTvText))
        {
            addToTvText = Localisation.getInstance()
                    .getLabel(getResources(), R.array.label_add_to_tv);
        }
        return addToTvText;
    }

    protected String getRemoveFromTvLabel()
    {
        // Same lazy pattern as getAddToTvLabel.
        if (TextUtils.isEmpty(removeFromTvText))
        {
            removeFromTvText = Localisation.getInstance()
                    .getLabel(getResources(), R.array.label_remove_from_tv);
        }
        return removeFromTvText;
    }

    protected Handler getHandler()
    {
        return handler;
    }

	// ----------------------------------------
	// region Downloads

    @Override
    public void openDownloads()
    {
        // The downloads Intent is built from the application context.
        startActivity(OfflineMainActivity.newIntent(getApplicationContext()));
    }

    @Override
    public boolean isOffline()
    {
        // Checks connectivity on each call; the result is not cached.
        return ConnectivityUtils.isOffline(getApplicationContext());
    }

	// endregion
}
