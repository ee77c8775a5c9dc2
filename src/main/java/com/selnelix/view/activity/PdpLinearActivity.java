/*
 * Shows the detail page for one linear programme, held as a LinearViewModel in a BehaviorSubject
 * whose current value every step reads. Static builders turn a rail, TV guide, catalog or
 * watch-live item into that model and pack it, with the section context and a parent intent, into
 * a launch intent. onCreate binds the model to the layout and wires the play and add-to-calendar
 * buttons. While resumed, server-time ticks recompute the live and calendar flags and rebind, and
 * a watch-live screen feeds updates; onPause tears both down. Calendar clicks pass through
 * permission checks before the event is added or removed and the button is relabelled.
 */
package com.selnelix.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NavUtils;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.selnelix.NowTVApp;
import com.selnelix.analytics.downloads.AnalyticsEventTracker;
import com.selnelix.analytics.downloads.CalendarReminderTracker;
import com.selnelix.analytics.setup.CalendarTracker;
import com.selnelix.analytics.setup.LinearTracker;
import com.selnelix.badge.AgeRatingBadgeProvider;
import com.selnelix.common.DisposableWrapper;
import com.selnelix.common.DisposableWrapperImpl;
import com.selnelix.corecomponents.data.model.ColorPalette;
import com.selnelix.corecomponents.view.widget.channel_logo.ChannelLogoImageView;
import com.selnelix.data.model.CatalogItem;
import com.selnelix.data.model.WatchLiveItem;
import com.selnelix.databinding.LinearViewBinding;
import com.selnelix.domain.tvguide.model.TvGuideListingData;
import com.selnelix.error.ErrorAction;
import com.selnelix.feature.Feature;
import com.selnelix.libs.widget.ageRatingBadge.AgeRatingBadge;
import com.selnelix.player.VideoMetaDataMapper;
import com.selnelix.react.LinearWatchLiveUpdater;
import com.selnelix.react.ReactScreen;
import com.selnelix.react.WatchLiveForwarder;
import com.selnelix.react.WatchLiveLauncher;
import com.selnelix.services.ReactModules;
import com.selnelix.util.CalendarReminderManager;
import com.selnelix.util.PdpPlayerComponents;
import com.selnelix.util.PermissionDialogHandler;
import com.selnelix.util.StylesheetReader;
import com.selnelix.util.TimeThrottle;
import com.selnelix.view.model.ErrorModel;
import com.selnelix.view.model.LinearViewModel;
import com.selnelix.view.widget.NotificationDropdown;
import com.selnelix.view.widget.ThemedProgressBar;
import com.bratevel.content.RailData;

import de.sky.online.R;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import timber.log.Timber;

public class PdpLinearActivity extends BindingAdapterActivity
        implements View.OnClickListener, PermissionDialogHandler.PermissionCallback {

    /**
     * Request code shared by the calendar permission request and the FYI dialog's error code;
     * onRequestPermissionsResult matches on it.
     */
    private static final int ADD_TO_CALENDAR_PERMISSIONS = 8266;
    private static final String PARAM_LINEAR_VIEW_MODEL = "PARAM_LINEAR_VIEW_MODEL";
    /**
     * Request code for the sign-in screen; an OK result for it makes onActivityResult retry
     * playOrSignIn.
     */
    private static final int REQUEST_VIEW_ACTION = 11;
    /**
     * Request code for playback; onActivityResult does not branch on it, but any returned result
     * records analytics with videoPlayed true.
     */
    private static final int REQUEST_VIEW_PLAYER = 10;
    private static final String PARAM_SECTION_NAVIGATION = "PARAM_SECTION_NAVIGATION";
    /**
     * Bundle key under which analyticsLogged survives recreation, so a rotated activity does not
     * track the page view twice.
     */
    private static final String STATE_ANALYTICS_LOG = "analyticsLogged";
    /**
     * Holds the one current view model; getValue() stays null until an item is pushed. The channel
     * logo presenter receives the subject itself, so every onNext reaches it.
     */
    private io.reactivex.subjects.BehaviorSubject<LinearViewModel> viewModelSubject = io.reactivex.subjects.BehaviorSubject.create();
    private LinearViewBinding binding;
    /**
     * Set once the page view has been tracked; recordAnalytics reads it to skip repeat logging.
     */
    private boolean analyticsLogged;
    private LinearTracker pageTracker;

    private CalendarTracker calendarAnalytics;
    private CalendarReminderManager calendarHelper;
    private NotificationDropdown notificationDropdown;
    private ReactScreen reactScreen;
    /**
     * Receives watch-live updates while resumed; onPause swaps in the empty callback and onResume
     * builds a new one.
     */
    private WatchLiveLauncher.WatchLiveCallback watchLiveCallback;
    private PermissionDialogHandler permissionHelper;
    /**
     * Created lazily by getPlayClickThrottle and then kept for the activity's lifetime.
     */
    private TimeThrottle playClickThrottle;
    /**
     * Holds the server-time subscription made in onResume; cleared on each pause.
     */
    private final DisposableWrapper disposableWrapper = new DisposableWrapperImpl();
    /**
     * Static, so it is shared by all instances. Only buildIntentFromWatchLive
     * sets it, and onResume reads it; until that method has run in this process it stays null.
     */
    private static String watchLiveNowFormat;

    /**
     * Launches the page for a rail item, with the caller's own intent as the parent for up
     * navigation; the calendar flag is set only when the rail item is not on now.
     */
    public static void start(Activity activity,
                             RailData railData,
                             String sectionNavigationContext) {
        LinearViewModel linearViewModel = LinearViewModel.fromContent(railData, false,
                PdpPlayerComponents.instance.getPlayerColorPaletteConverter())
                .getWatchState()
                .setShowCalendarButton(canShowCalendarButton(activity, railData.getClassification(), !railData.isNow()))
                .build();
        activity.startActivity(buildIntent(activity, activity.getIntent(), sectionNavigationContext, linearViewModel));
    }

    /**
     * Builds a launch intent from a TV guide listing. Live starts false and isFromFuture is passed
     * as true, so the calendar button depends only on the feature and the classification until
     * updateLiveState recomputes both from server time. The tertiary palette colour comes from the
     * listing's primary-for-dark-background colour.
     */
    public static Intent buildIntent(Context context,
                                     Intent parentIntent,
                                     String sectionNavigationContext,
                                     TvGuideListingData tvGuideListingItem) {
        Intent intent = buildBaseIntent(context, parentIntent, sectionNavigationContext);
        ColorPalette colorPalette = ColorPalette.builder()
                .setPrimaryColor(tvGuideListingItem.getPrimaryColor())
                .setSecondaryColor(tvGuideListingItem.getSecondaryColor())
                .setTertiaryColor(tvGuideListingItem.getPrimaryForDarkBackgroundColor())
                .build();

        // The subtitle line is filled with the synopsis availability and the season label is empty
        // for guide listings.
        LinearViewModel linearViewModel = LinearViewModel.builder()
                .title(tvGuideListingItem.getTitle())
                .landscapeImageUrl(tvGuideListingItem.getLandscapeImageUrl())
                .channelLogoUrlDark(tvGuideListingItem.getChannelLogoUrlDark())
                .channelLogoUrlLight(tvGuideListingItem.getChannelLogoUrlLight())
                .setTitle(tvGuideListingItem.getSynopsisAvailability())
                .certificate(tvGuideListingItem.getCertificate())
                .subtitlesAvailable(tvGuideListingItem.hasSubtitles())
                .synopsis(tvGuideListingItem.getSummary())
                .progress(tvGuideListingItem.getProgress())
                .setSeasonLabel("")
                .live(false)
                .colorPalette(colorPalette)
                .programmeUuid(tvGuideListingItem.getIdentifier())
                .startTimeInSeconds(tvGuideListingItem.getStartTimeSeconds())
                .durationInSeconds(tvGuideListingItem.getDurationSeconds())
                .synopsisAvailability(tvGuideListingItem.getSynopsisAvailability())
                .classification(tvGuideListingItem.getClassification())
                .serviceKey(tvGuideListingItem.getServiceKey())
                .sportsAddToCalendarUrl(tvGuideListingItem.getSportsAddToCalendarUrl())
                .showAddToCalendar(canShowCalendarButton(context, tvGuideListingItem.getClassification(), true))
                .build();

        intent.putExtra(PARAM_LINEAR_VIEW_MODEL, linearViewModel);
        return intent;
    }

    /**
     * Builds a launch intent from a watch-live item and, as a side effect, stores the now-format
     * string that onResume hands to the watch-live updater.
     */
    public static Intent buildIntentFromWatchLive(Context context,
                                     Intent parentIntent,
                                     String sectionNavigationContext,
                                     WatchLiveItem watchLiveItem) {
        Intent intent = buildBaseIntent(context, parentIntent, sectionNavigationContext);
        watchLiveNowFormat = context.getResources().getString(R.string.watch_live_now_meta_data_format);
        String watchLiveNextFormat =  context.getResources().getString(R.string.watch_live_next_meta_data_format);
        // A live item uses the now format with title then time; any other item uses the next
        // format with time then title, and its next title becomes the season label.
        String epg = watchLiveItem.isLive()
                ? String.format(watchLiveNowFormat, watchLiveItem.getTitle(), watchLiveItem.getTimeInfoString())
                : String.format(watchLiveNextFormat, watchLiveItem.getTimeInfoString(), watchLiveItem.getTitle());

        LinearViewModel linearViewModel = LinearViewModel.builder()
                .title(watchLiveItem.getTitle())
                .landscapeImageUrl(watchLiveItem.getLandscapeImageUrl())
                .serviceKey(watchLiveItem.getServiceKey())
                .channelName(watchLiveItem.getChannelName())
                .channelLogoUrlDark(watchLiveItem.getChannelLogoUrlDark())
                .channelLogoUrlLight(watchLiveItem.getChannelLogoUrlLight())
                .setTitle(epg)
                .certificate(watchLiveItem.getCertificate())
                .subtitlesAvailable(watchLiveItem.hasSubtitles())
                .synopsis(watchLiveItem.getSummary())
                .progress(watchLiveItem.getProgress())
                .setSeasonLabel(watchLiveItem.getNextTitle())
                .live(watchLiveItem.isLive())
                .programmeUuid(watchLiveItem.getProgrammeUuid())
                .startTimeInSeconds(watchLiveItem.getStartTimeInSeconds())
                .durationInSeconds(watchLiveItem.getDurationInSeconds())
                .synopsisAvailability(watchLiveItem.getSynopsisAvailability())
                .classification(watchLiveItem.getClassification())
                .setBadge(watchLiveItem.getTitle())
                .setSportsLabel(watchLiveItem.getTimeInfoString())
                .colorPalette(watchLiveItem.getColorPalette())
                .showAddToCalendar(canShowCalendarButton(context, watchLiveItem.getClassification(), !watchLiveItem.isLive()))
                .sportsAddToCalendarUrl(watchLiveItem.getSportsAddToCalendarUrl())
                .additionalInfo(watchLiveItem.getAdditionalInfo())
                .build();

        intent.putExtra(PARAM_LINEAR_VIEW_MODEL, linearViewModel);
        return intent;
    }

    /**
     * Same mapping as the TV guide builder, but the catalog item also supplies its own palette,
     * channel name and additional info.
     */
    public static Intent buildIntent(Context context,
                                     Intent parentIntent,
                                     String sectionNavigationContext,
                                     CatalogItem catalogItem) {
        Intent intent = buildBaseIntent(context, parentIntent, sectionNavigationContext);

        LinearViewModel linearViewModel = LinearViewModel.builder()
                .title(catalogItem.getTitle())
                .landscapeImageUrl(catalogItem.getLandscapeImageUrl())
                .channelName(catalogItem.getChannelName())
                .channelLogoUrlDark(catalogItem.getChannelLogoUrlDark())
                .channelLogoUrlLight(catalogItem.getChannelLogoUrlLight())
                .setTitle(catalogItem.getSynopsisAvailability())
                .certificate(catalogItem.getCertificate())
                .subtitlesAvailable(catalogItem.hasSubtitles())
                .synopsis(catalogItem.getSummary())
                .progress(catalogItem.getProgress())
                .setSeasonLabel("")
                .live(false)
                .colorPalette(catalogItem.getColorPalette())
                .programmeUuid(catalogItem.getIdentifier())
                .startTimeInSeconds(catalogItem.getStartTimeSeconds())
                .durationInSeconds(catalogItem.getDurationSeconds())
                .synopsisAvailability(catalogItem.getSynopsisAvailability())
                .classification(catalogItem.getClassification())
                .serviceKey(catalogItem.getServiceKey())
                .sportsAddToCalendarUrl(catalogItem.getSportsAddToCalendarUrl())
                .showAddToCalendar(canShowCalendarButton(context, catalogItem.getClassification(), true))
                .additionalInfo(catalogItem.getAdditionalInfo())
                .build();

        intent.putExtra(PARAM_LINEAR_VIEW_MODEL, linearViewModel);
        return intent;

    }

    /**
     * Wraps an already built model; start uses this overload.
     */
    public static Intent buildIntent(Context context, Intent parentIntent,
                                     String sectionNavigationContext,
                                     LinearViewModel linearViewModel) {
        Intent intent = buildBaseIntent(context, parentIntent, sectionNavigationContext);
        intent.putExtra(PARAM_LINEAR_VIEW_MODEL, linearViewModel);
        return intent;
    }

    /**
     * Common base for every builder: stores the section context and the parent intent that
     * parentActivityIntent later reads, and adds FLAG_ACTIVITY_NEW_TASK, which also lets a
     * non-activity context start the page.
     */
    private static Intent buildBaseIntent(Context context, Intent parentIntent,
                                          String sectionNavigationContext) {

        Intent intent = new Intent(context, PdpLinearActivity.class);
        intent.putExtra(PARAM_SECTION_NAVIGATION, sectionNavigationContext);
        intent.putExtra(NavUtils.PARENT_ACTIVITY, parentIntent);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onPause() {
        // Releases the watch-live screen created in onResume; it is null only before the first
        // resume.
        if (reactScreen != null) {
            reactScreen.release();
        }

        // watchLiveCallback holds the empty callback between pause and the next resume, where a new one
        // is built.
        watchLiveCallback = WatchLiveLauncher.WatchLiveCallback.EMPTY_CALLBACK;
        // onResume subscribes to the server time again.
        disposableWrapper.clear();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Relabels the calendar button on every resume, so permission or calendar changes made
        // while paused show up.
        renderCalendarButton();
        // Server time is fetched on the io scheduler and delivered on the main thread to
        // updateLiveState; the subscription lasts until the next onPause clears the wrapper.
        disposableWrapper.add(NowTVApp.getInstance().getTimeService()
                .getServerTimestampObserver()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(this::onServerTime, PdpLinearActivity::logServerTimeError));

        // Pushes the intent's model again, which overwrites flags set by earlier server-time ticks
        // until the next tick arrives; a missing model leaves the current value in place.
        if (getIntent().getExtras() != null) {
            LinearViewModel updateItem = getIntent().getExtras().getParcelable(PARAM_LINEAR_VIEW_MODEL);
            if (updateItem != null) {
                viewModelSubject.onNext(updateItem);
            }
        }

        // A fresh forwarder and updater are built on every resume, seeded with the current model,
        // its service key and the section context.
        reactScreen = new WatchLiveForwarder();
        watchLiveCallback = new LinearWatchLiveUpdater(viewModelSubject.getValue(), reactScreen, binding, watchLiveNowFormat);
        String sectionNavigation = getIntent().getStringExtra(PARAM_SECTION_NAVIGATION);
        reactScreen.init(this,
                viewModelSubject.getValue().getServiceKey(),
                sectionNavigation,
                watchLiveCallback);
        reactScreen.startWatchLive();
        // With videoPlayed false this logs only if nothing has been logged yet; see
        // recordAnalytics.
        recordAnalytics(false);
    }

    private void onServerTime(Long serverTimeInMs) {
        updateLiveState(serverTimeInMs);
    }

    private static void logServerTimeError(Throwable throwable) {
        Timber.e(throwable, "PdpLinearActivity: server time error getServerTimestamp()");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters below: the model is pushed before the calendar tracker, binding and
        // palette read getValue(), and the layout is set before any findViewById.
        permissionHelper = new PermissionDialogHandler(this);

        if (getIntent().getExtras() != null) {
            LinearViewModel updateItem = getIntent().getExtras().getParcelable(PARAM_LINEAR_VIEW_MODEL);
            viewModelSubject.onNext(updateItem);
        }
        pageTracker = new AnalyticsEventTracker();
        // The calendar tracker captures the model as it stands at creation and is shared by the
        // calendar manager and calendarAnalytics.
        CalendarReminderTracker calendarTracker = new CalendarReminderTracker(viewModelSubject.getValue());
        calendarAnalytics = calendarTracker;
        calendarHelper = new CalendarReminderManager(this, calendarTracker);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_pdp_linear);
        // 4 is the binding variable id of the view model
        binding.setVariable(4, viewModelSubject.getValue());
        notificationDropdown = findViewById(R.id.notification_popup);
        // Restores the logged flag from the saved state so recreation does not track the page view
        // again.
        if (savedInstanceState != null) {
            analyticsLogged = savedInstanceState.getBoolean(STATE_ANALYTICS_LOG);
        }
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        final View playIcon = findViewById(R.id.img_play_icon);
        final View addLinearToCal = findViewById(R.id.btn_add_to_calendar);
        addLinearToCal.setOnClickListener(this);


        final AgeRatingBadge ratingBadge = findViewById(R.id.age_rating);
        ratingBadge.setAgeRatingBadgeModel(AgeRatingBadgeProvider.getInstance().getCachedBadge(this));
        setUpChannelLogo();

        assert ab != null;
        assert toolbar != null;
        assert playIcon != null;

        ab.setDisplayShowHomeEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle("");

        // Falls back to the tertiary_200 colour when the palette has no primary colour; the
        // progress bar below falls back to neutral instead.
        ColorPalette palette = viewModelSubject.getValue().getPalette();
        toolbar.setBackgroundColor(palette.hasPrimaryColor()
                ? palette.getPrimaryColor()
                : ContextCompat.getColor(this, R.color.tertiary_200));

        playIcon.setOnClickListener(this);

        // Shows the error text when the intent carries no model.
        if (getIntent().getExtras() == null
                || getIntent().getExtras().getParcelable(PARAM_LINEAR_VIEW_MODEL) == null) {
            final TextView textView = findViewById(R.id.txt_error);
            assert textView != null;
            textView.setVisibility(View.VISIBLE);
        }

        // The progress bar is optional in this layout; when present, its filled part takes the
        // palette colour and its empty part the progressbar_empty colour.
        final ThemedProgressBar theme = findViewById(R.id.progress_bar);
        if (theme != null) {
            final int foreground = palette.hasPrimaryColor()
                    ? palette.getPrimaryColor()
                    : ContextCompat.getColor(this, R.color.neutral);
            final int background = getResources().getColor(R.color.progressbar_empty);
            theme.applyTheme(background, foreground);
        }
    }

    /**
     * Gives the logo presenter the subject itself so it follows model updates; the dark logo is
     * chosen on phones in any orientation and on tablets in portrait.
     */
    private void setUpChannelLogo() {
        final ChannelLogoImageView channelLogo = findViewById(R.id.img_channel_logo);
        channelLogo.setPresenter(
                NowTVApp.getInstance().getPresenterFactory().createChannelLogoPresenter(channelLogo, viewModelSubject));

        if (isPhone() || getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            channelLogo.setShouldShowDarkLogo(true);
        } else {
            // on tablet with landscape orientation show light logo
            channelLogo.setShouldShowDarkLogo(false);
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        outState.putBoolean(STATE_ANALYTICS_LOG, analyticsLogged);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up uses navigateUpFromSameTask, which takes its target from the parent activity intent
        // below, that is, the one stored by buildBaseIntent.
        if (item.getItemId() == android.R.id.home) {
            NavUtils.navigateUpFromSameTask(this);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_play_icon:
                // Taps the throttle rejects are ignored.
                final TimeThrottle throttle = getPlayClickThrottle();
                if (throttle.allow()) {
                    this.playOrSignIn();
                }
                break;
            case R.id.btn_add_to_calendar:
                // When the rationale is due for both calendar permissions, an FYI dialog explains
                // them first; otherwise the calendar is toggled if both are already granted, or
                // the system request is made through onPermissionResolved.
                if (permissionHelper.shouldShowRationale(this, Manifest.permission.READ_CALENDAR)
                        && permissionHelper.shouldShowRationale(this, Manifest.permission.WRITE_CALENDAR)) {
                    permissionHelper.showErrorDialog(this, ErrorModel.defaultBuilder()
                            .setTitleRes(R.array.permission_fyi_dialog_title)
                            .setMessageRes(R.array.calendar_permission_dialog_message)
                            .setPrimaryAction(ErrorAction.ACTION_PERMISSION_FYI_OK)
                            .setExtras(new java.util.ArrayList<>(Arrays.asList(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)))
                            .setErrorCode(ADD_TO_CALENDAR_PERMISSIONS)
                            .build());
                } else {
                    if (!needsCalendarPermissions()) {
                        toggleCalendar();
                    } else {
                        onPermissionResolved();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Creates the throttle on first use and caches it, so every play tap is checked against the
     * same instance.
     */
    private TimeThrottle getPlayClickThrottle() {
        TimeThrottle throttle = playClickThrottle;
        if (throttle == null) {
            throttle = new TimeThrottle();
        }
        playClickThrottle = throttle;
        return throttle;
    }

    /**
     * Signed-in users go to playback preparation with metadata built from the current model and
     * section context; others get the StartupStack React Native screen, and an OK result from it
     * calls this method again through onActivityResult.
     */
    private void playOrSignIn() {
        if (NowTVApp.getInstance().getIdProvider().getSession().isSignedIn()) {
            if (viewModelSubject.getValue() != null) {
                startActivityForResult(PlayBackPreparationActivity
                        .createIntent(this, VideoMetaDataMapper.fromLinearViewModel(viewModelSubject.getValue(),
                        getIntent().getStringExtra(PARAM_SECTION_NAVIGATION))), REQUEST_VIEW_PLAYER);
            }
        } else {
            final Intent intent = RNActivity.createIntent(this, "StartupStack");
            startActivityForResult(intent, REQUEST_VIEW_ACTION);
        }
    }

    @Override
    public Intent getSupportParentActivityIntent() {
        return parentActivityIntent();
    }

    @Override
    public Intent getParentActivityIntent() {
        return parentActivityIntent();
    }

    /**
     * Both parent lookups return the intent stored under NavUtils.PARENT_ACTIVITY, or null if the
     * launcher set none.
     */
    private Intent parentActivityIntent() {
        return getIntent().getParcelableExtra(NavUtils.PARENT_ACTIVITY);
    }

    /**
     * True if either calendar permission is denied, since both are needed to toggle the event.
     */
    private boolean needsCalendarPermissions() {
        return (ContextCompat
                .checkSelfPermission(this, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_DENIED
                || ContextCompat
                .checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_DENIED);
    }

    @Override
    public void onPermissionResolved() {
        // Requests both calendar permissions under ADD_TO_CALENDAR_PERMISSIONS; the answer arrives
        // in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR},
                ADD_TO_CALENDAR_PERMISSIONS);
    }

    private void toggleCalendar() {
        // The calendar lookup runs once, on the calling thread, when this method is called;
        // removal or addition then runs on the main thread, the resulting label is shown in the
        // dropdown, and doFinally relabels the button on success or failure.
        Observable.just(calendarHelper.hasCalendarEvent(viewModelSubject.getValue()))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .flatMap(this::toggleCalendarEvent)
                .doFinally(this::renderCalendarButton)
                .subscribe(this::onCalendarUpdated, PdpLinearActivity::logNotificationError);
    }

    private ObservableSource<String> toggleCalendarEvent(Boolean isOnTheCalendarAlready) {
        // Only the add path is tracked in analytics; removal just deletes the event. Either path
        // returns the localised confirmation label.
        if (isOnTheCalendarAlready) {
            calendarHelper.removeCalendarEvent(viewModelSubject.getValue());
            return Observable.just(ReactModules.getLocaliser().
                    getLabel(getResources(), R.array.label_removed_from_calendar));
        } else {
            calendarAnalytics.trackCalendarClick(this);
            calendarHelper.addCalendarEvent(viewModelSubject.getValue());
            return Observable.just(ReactModules.getLocaliser().
                    getLabel(getResources(), R.array.label_added_to_calendar));
        }
    }

    private void onCalendarUpdated(String message) {
        Timber.d("Update successful ");
        notificationDropdown.showMessage(message);
    }

    private static void logNotificationError(Throwable throwable) {
        Timber.w("An error occured while updating calendar state : %s", throwable.getMessage());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResult);
        // Check for add to calendar
        if (ADD_TO_CALENDAR_PERMISSIONS == requestCode
                && grantResult.length > 0 && grantResult[0] == PackageManager.PERMISSION_GRANTED) {
            toggleCalendar();
        } else if (showContent() && grantResult.length > 0) {
            permissionHelper.showErrorDialog(this, ErrorModel.defaultBuilder()
                    .setTitleRes(R.array.permission_fyi_dialog_title)
                    .setMessageRes(R.array.calendar_permission_dialog_message_settings)
                    .setPrimaryAction(ErrorAction.ACTION_APP_SETTINGS)
                    .setSecondaryAction(ErrorAction.ACTION_CANCEL)
                    .build());
        }
    }

    public boolean showContent() {
        // True when the rationale is not due for at least one of the two calendar permissions.
        return !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CALENDAR)
                ||    !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_CALENDAR);
    }

    /**
     * Sets the isLive boolean on the LinearView model based on the universal server time.
     *
     * @param serverTimeInMs the value of the server time in milliseconds
     */
    private void updateLiveState(final Long serverTimeInMs) {
        // Compares server time with the window from start to start plus duration; isPast is true
        // when the programme has not started yet, and that value drives the calendar button.
        // Example: start 1000 s, duration 600 s, server time 1 300 000 ms gives 1300 s, inside the
        // window, so live is true and the button is hidden; at 900 s live is false and isPast
        // true, so the button may show.
        LinearViewModel viewModel = viewModelSubject.getValue();
        if (viewModel != null) {
            // toSeconds truncates, so 1 300 999 ms counts as 1300 s.
            double serverTimeInSeconds = TimeUnit.MILLISECONDS.toSeconds(serverTimeInMs);
            boolean isPast = (serverTimeInSeconds < viewModel.getStartTimeInSeconds());
            boolean isFuture = (serverTimeInSeconds > viewModel.getStartTimeInSeconds() + viewModel.getDurationInSeconds());
            boolean isLive = !(isPast || isFuture);

            // Rebuilds the model from its watch state with the new flags and pushes it; the rebind
            // then makes the layout show them.
            viewModelSubject.onNext(viewModel
                    .getWatchState()
                    .live(isLive)
                    .showAddToCalendar(canShowCalendarButton(this, viewModel.getClassification(), isPast))
                    .build());
            binding.setVariable(4, viewModelSubject.getValue());
        }
    }

    private void renderCalendarButton() {
        // Reads the button on the main thread and relabels it only when it is visible and a
        // TextView; a hidden button is left alone.
        Observable.<View>just(findViewById(R.id.btn_add_to_calendar))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .filter(PdpLinearActivity::isVisible)
                .ofType(TextView.class)
                .subscribe(this::applyCalendarButtonState, PdpLinearActivity::logMenuError);
    }

    private static boolean isVisible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    private void applyCalendarButtonState(TextView textView) {
        // Shows the remove label only when both permissions are granted and the event exists; the
        // permission checks come first, so hasCalendarEvent runs only when calendar access is
        // held.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED
                && calendarHelper.hasCalendarEvent(viewModelSubject.getValue())) {
            final String removeFromCalendar = ReactModules.getLocaliser().getLabel(getResources(), R.array.label_remove_calendar);
            textView.setText(removeFromCalendar);
        } else {
            final String addCalendar = ReactModules.getLocaliser().getLabel(getResources(), R.array.label_add_calendar);
            textView.setText(addCalendar);
        }
    }

    private static void logMenuError(Throwable throwable) {
        Timber.w("An error occured while processing renderCalendarButtonState() : %s", throwable.getMessage());
    }

    protected final void recordAnalytics(final boolean videoPlayed) {
        // Tracks the page view when a model exists and either nothing was logged yet or
        // videoPlayed is true. Example: the first onResume logs; a later resume finds
        // analyticsLogged true and skips; onActivityResult passes true and logs again.
        if (viewModelSubject.getValue() != null && !(analyticsLogged && !videoPlayed)) {
            pageTracker.trackLinearIntent(this, getIntent(), viewModelSubject.getValue());
            analyticsLogged = true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every returned result logs analytics with videoPlayed true, before the sign-in retry.
        recordAnalytics(true);
        if (resultCode == RESULT_OK && requestCode == REQUEST_VIEW_ACTION) {
            playOrSignIn();
        }
    }

    public static boolean canShowCalendarButton(final Context context, final String classification, final boolean isFromFuture) {
        // All three must hold: the calendar feature is on, the stylesheet allows the
        // classification, and the caller's time test passes.
        return Feature.FEATURE_CALENDAR.isEnabled(context)
                && StylesheetReader.shouldShowAddToCalendar(classification)
                && isFromFuture;
    }

}
