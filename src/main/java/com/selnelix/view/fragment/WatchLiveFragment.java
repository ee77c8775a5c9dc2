/*
 * Shows the live channel list for one menu item and starts playback or detail screens from it.
 * Channel data comes from the host activity, cast to ReactDataCallback in onAttach: loadChannels
 * asks it for data under the menu item's deep link, passing dataCallback, which converts the
 * returned map to channels, stores them and pushes them to the WatchLiveController. Channels
 * already held are redrawn straight away on each load, and the spinner shows only before the first
 * result arrives. Play actions need a signed-in account; otherwise a login screen starts for a
 * result and the stored item or channel is replayed on RESULT_OK. Items with a programme id first
 * show a picker to play live or from the start.
 */
package com.selnelix.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.facebook.react.bridge.ReadableMap;
import com.selnelix.NowTVApp;
import com.selnelix.analytics.WatchLiveAnalytics;
import com.selnelix.badge.AgeRatingBadgeProvider;
import com.selnelix.react.collection.CatalogLoader;
import com.selnelix.corecomponents.data.model.ColorPalette;
import com.selnelix.data.LoaderFactory;
import com.selnelix.data.WatchLiveLoader;
import com.selnelix.data.callback.ReactCallback;
import com.selnelix.data.converter.ChannelConverter;
import com.selnelix.data.model.Channel;
import com.selnelix.data.model.MenuItemModel;
import com.selnelix.data.model.WatchLiveItem;
import com.selnelix.domain.analytics.AnalyticsEvent;
import com.selnelix.domain.model2.Programme;
import com.selnelix.error.ErrorAction;
import com.selnelix.libs.widget.ageRatingBadge.AgeRatingBadgeModel;
import com.selnelix.menu.WatchLiveController;
import com.selnelix.pdp.ProgrammeDetailsActivity;
import com.selnelix.player.VideoMetaDataMapper;
import com.selnelix.player.convert.CompositeVideoMetaDataConverter;
import com.selnelix.player.model.VideoMetaData;
import com.selnelix.react.ReactDataCallback;
import com.selnelix.react.ReactHelper;
import com.selnelix.services.ReactModules;
import com.selnelix.util.DialogHelper;
import com.selnelix.util.PdpPlayerComponents;
import com.selnelix.util.TimeThrottle;
import com.selnelix.util.WatchLiveUtilsKt;
import com.selnelix.view.PlayerModuleFactory;
import com.selnelix.view.activity.PdpLinearActivity;
import com.selnelix.view.activity.PlayBackPreparationActivity;
import com.selnelix.view.activity.RNActivity;
import com.selnelix.view.adapter.ChannelPresenter;
import com.selnelix.view.model.NowTvDialogLocalisedPickerModel;
import com.selnelix.view.model.PickerDialogType;
import com.selnelix.view.widget.NowTvPickerMapper;
import com.selnelix.view.widget.dialog.NowTvPickerDialog;

import de.sky.online.R;

import java.util.Collections;
import java.util.List;

public class WatchLiveFragment extends BaseReactFragment implements ChannelPresenter {
    /**
     * Same values as the grid fragment's codes, read only by this fragment's onActivityResult:
     * 23421 replays onWatchLiveClicked, 23422 replays onChannelClicked.
     */
    private static final int REQUEST_LOGIN_PDP = 23421;
    private static final int REQUEST_LOGIN_PLAY = 23422;

    /**
     * Kept in a field so every picker dialog shown gets the same listener instance.
     */
    private final NowTvPickerDialog.PickerListener pickerListener = this::handlePickerAction;
    /**
     * Handed to the watch-live loader when a programme is loaded to play from the start.
     */
    private final Handler handler = new Handler();
    private LayoutInflater layoutInflater;
    private ViewGroup container;
    /**
     * The inflater, container and root view are kept from onCreateView; rebuildChannelList binds a
     * new controller to this saved root.
     */
    private View rootView;

    private ReactDataCallback reactActivity;
    private ReactHelper reactHelper;
    private ReactCallback dataCallback;
    private CompositeVideoMetaDataConverter metaDataMapper;
    private LoaderFactory playbackLoader;
    /**
     * Built on first use by getClickThrottle and then kept, so every watch-live click is checked
     * against the same throttle.
     */
    private TimeThrottle clickThrottle;
    /**
     * The latest from-start programme load, kept so onStop can cancel it.
     */
    private WatchLiveLoader pendingRequest;

    private MenuItemModel menuItem;
    private WatchLiveAnalytics analyticsTracker;
    private WatchLiveController listController;
    /**
     * pendingItem and pendingChannel are the targets replayed after login; pendingItem is also
     * what the picker actions and the playback listener read.
     */
    private WatchLiveItem pendingItem;
    private Channel pendingChannel;

    /**
     * Null until the first result, which is what decides between showing the spinner and redrawing
     * stored channels.
     */
    private List<Channel> channels;
    /**
     * The first visible position saved on configuration change and passed to the controller on
     * each redraw.
     */
    private int selectedIndex;

    /**
     * @param menuItem the menu item model with param data
     * @return a new instance of the WatchLiveFragment
     */
    public static Fragment newInstance(MenuItemModel menuItem) {
        WatchLiveFragment instance = new WatchLiveFragment();
        Bundle args = new Bundle();
        args.putParcelable("PARAM_MENU_ITEM", menuItem);
        instance.setArguments(args);

        return instance;
    }

    @Override
    public void onResume() {
        super.onResume();

        Context context = getContext();
        // reactHelper is created in onCreateView, so this relies on the view having been built.
        reactHelper.attach(context);
        analyticsTracker.trackWatchLive(context, menuItem);
        loadChannels(false);
    }

    @Override
    public void notifyShown() {
        loadChannels(false);
    }

    @Override
    public void onPause() {
        reactActivity.onDataLoaded(dataCallback);
        reactHelper.detach();

        super.onPause();
    }

    private void createReactListener() {
        // Refresh requests reload without forcing a redraw.
        reactHelper = new ReactHelper() {
            @Override
            public void onRefreshRequested() {
                loadChannels(false);
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        analyticsTracker = new WatchLiveAnalytics();

        // An existing callback is kept, so a second onCreate on the same instance reuses it.
        if (dataCallback == null) {
            createDataCallback();
        }

        playbackLoader = NowTVApp.getInstance().getRepository();
        metaDataMapper = PlayerModuleFactory.createVideoMetaDataConverter();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_watch_live, container, false);
        this.layoutInflater = inflater;
        this.container = container;
        this.rootView = rootView;

        // Without arguments null is returned after inflation, leaving menuItem, listController and
        // reactHelper unset.
        if (getArguments() == null) {
            return null;
        }

        menuItem = (MenuItemModel) getArguments().getParcelable("PARAM_MENU_ITEM");
        listController = new WatchLiveController();

        listController.bind(rootView, WatchLiveFragment.this, menuItem.getDeepLink(), getAgeRatingBadge());
        createReactListener();

        return rootView;
    }

    /**
     * forceRefresh only matters when stored channels are redrawn: rebuildChannelList passes true,
     * while resume, notifyShown and refresh requests pass false. With a null menu item nothing
     * happens, and new data is requested only when a deep link exists.
     */
    private void loadChannels(boolean forceRefresh) {
        if (menuItem == null) {
            return;
        }

        if (channels == null) {
            showSpinner();
        } else {
            hideOfflineOverlay();
            listController.setChannels(channels, selectedIndex, forceRefresh);
        }

        if (menuItem.getDeepLink() != null) {
            reactActivity.onDataLoadedForKey(dataCallback, menuItem.getDeepLink());
        }
    }

    private void showSpinner() {
        listController.showSpinner();
    }

    private void createDataCallback() {
        dataCallback = new ReactCallback() {
            @Override
            public void handleResult(Object result) {
                // The result is expected to be the List of channels that readData produced.
                handleChannels((List<Channel>) result);
            }

            @Override
            public Object readData(ReadableMap data) {
                return convertChannels(data);
            }

            public void handleChannels(List<Channel> channels) {
                // Results arriving after removal are dropped; stored channels let later loads
                // redraw at once without waiting for data.
                if (isAdded()) {
                    WatchLiveFragment.this.channels = channels;
                    hideSpinner();
                    hideOfflineOverlay();
                    listController.setChannels(channels, selectedIndex, false);
                }
            }

            @Override
            public void handleEvent(ReadableMap result) {
                if (getActivity() == null) {
                    return;
                }

                // A failure shows the connection error only when nothing is listed yet; an
                // existing list stays on screen.
                if (listController.isEmpty()) {
                    hideSpinner();
                    showConnectionError();
                }
            }

            public List<Channel> convertChannels(ReadableMap data) {
                // When detached, the conversion yields an empty list instead.
                if (getContext() != null) {
                    return ChannelConverter.toChannels(data, getContext());
                } else {
                    return Collections.emptyList();
                }
            }
        };
    }

    private void hideSpinner() {
        listController.hideSpinner();
    }

    /**
     * Binds a new controller to the saved rootView and redraws with a forced refresh. This needs
     * onCreateView to have set rootView and menuItem.
     */
    private void rebuildChannelList() {
        listController = new WatchLiveController();
        listController.bind(rootView, WatchLiveFragment.this, menuItem.getDeepLink(), getAgeRatingBadge());
        loadChannels(true);
    }

    private AgeRatingBadgeModel getAgeRatingBadge() {
        return AgeRatingBadgeProvider.getInstance().getCachedBadge(getContext());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The position is saved before rebuilding so the new controller opens there; with no
        // controller the previous selectedIndex is kept.
        if (listController != null) {
            selectedIndex = listController.getFirstVisiblePosition();
        }

        rebuildChannelList();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the host activity does not implement
        // ReactDataCallback.
        reactActivity = (ReactDataCallback) getActivity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_LOGIN_PDP:
                    onWatchLiveClicked(pendingItem);
                    break;

                case REQUEST_LOGIN_PLAY:
                    onChannelClicked(pendingChannel);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void openDetails(WatchLiveItem watchLiveItem) {
        if (getActivity() == null) {
            return;
        }

        if (watchLiveItem != null) {

            // Items with neither a content id nor a programme uuid open the linear details screen
            // built from the activity's intent; any other item opens programme details with its
            // mapped colour palette. A null item is ignored.
            if (TextUtils.isEmpty(watchLiveItem.getContentId()) && TextUtils.isEmpty(watchLiveItem.getProgrammeUuid())) {
                startActivity(
                        PdpLinearActivity.buildIntentFromWatchLive(
                                getContext(),
                                getActivity().getIntent(),
                                menuItem.getDeepLink(),
                                watchLiveItem
                        )
                );
            } else {
                startActivity(
                        ProgrammeDetailsActivity.createLiveIntent(
                                getContext(),
                                menuItem.getDeepLink(),
                                PdpPlayerComponents.instance.getPdpColorPaletteConverter().map(watchLiveItem.getColorPalette()),
                                watchLiveItem,
                                getActivity().getIntent()
                        )
                );
            }
        }
    }

    @Override
    public void onWatchLiveClicked(WatchLiveItem watchLiveItem) {
        if (getContext() == null || getActivity() == null) {
            return;
        }

        TimeThrottle throttle = getClickThrottle();

        // The throttle is checked before pendingItem is stored, so a dropped click leaves the
        // previous pending item untouched.
        if (!throttle.allow()) {
            return;
        }

        pendingItem = watchLiveItem;

        if (NowTVApp.getInstance().getIdProvider().getAccountInfo().isSignedIn()) {
            // Signed-in users play at once when there is no programme uuid; otherwise the picker
            // asks whether to start live or from the beginning.
            if (TextUtils.isEmpty(watchLiveItem.getProgrammeUuid())) {
                playPendingItem();
            } else {
                String startTitleKey = WatchLiveUtilsKt.getStartTitleKey(ReactModules.getBridge(), watchLiveItem);

                NowTvPickerMapper mapper = new NowTvPickerMapper(ReactModules.getLocaliser(), getResources());
                // The picker's foreground colour is the item's primary colour, or the neutral
                // colour when the palette has none.
                int fgColor = watchLiveItem.getColorPalette().hasPrimaryColor() ? watchLiveItem.getColorPalette().getPrimaryColor() : ContextCompat.getColor(getContext(), R.color.neutral);

                NowTvDialogLocalisedPickerModel model = mapper.toLocalisedModel(
                        PickerDialogType.WATCH_FROM_START_OR_LIVE_MOVIES.toPickerModelWithMessage(
                                startTitleKey,
                                watchLiveItem.getTitle(),
                                watchLiveItem.getProgress(),
                                fgColor
                        )
                );

                DialogHelper.showPickerDialog(getActivity().getSupportFragmentManager(), model, pickerListener);
            }
        } else {
            startActivityForResult(RNActivity.createIntent(getContext(), "StartupStack"), REQUEST_LOGIN_PDP);
        }
    }

    /**
     * Creates a throttle on the first call and stores it, so later calls return that same
     * instance.
     */
    private TimeThrottle getClickThrottle() {
        TimeThrottle throttle = clickThrottle;

        if (throttle == null) {
            throttle = new TimeThrottle();
        }

        clickThrottle = throttle;
        return throttle;
    }

    @Override
    public void onChannelClicked(Channel channel) {
        // Channel clicks are not throttled; the channel is stored first so a successful login can
        // replay it.
        if (getContext() == null) {
            return;
        }

        pendingChannel = channel;

        if (NowTVApp.getInstance().getIdProvider().getAccountInfo().isSignedIn()) {
            ColorPalette palette = ColorPalette.builder()
                    .setPrimaryColor(menuItem.getBadgeCount())
                    .setSecondaryColor(menuItem.getBadgeCount())
                    .setTertiaryColor(menuItem.getBadgeCount())
                    .build();
            VideoMetaData metaData = VideoMetaDataMapper.fromChannel(channel, palette, menuItem.getDeepLink());

            startActivity(PlayBackPreparationActivity.createIntent(getContext(), metaData));
        } else {
            startActivityForResult(RNActivity.createIntent(getContext(), "StartupStack"), REQUEST_LOGIN_PLAY);
        }
    }

    private void playPendingItem() {
        // Uses pendingItem, so it must be set first by onWatchLiveClicked.
        VideoMetaData metaData = VideoMetaDataMapper.fromWatchLiveItem(pendingItem, menuItem.getDeepLink());
        startActivity(PlayBackPreparationActivity.createIntent(getContext(), metaData));
    }

    private void handlePickerAction(ErrorAction action, boolean status) {
        Context context = getContext();

        // Playing from the current position starts the pending item at once. Playing from the
        // beginning loads the programme first and plays from createPlaybackListener. Show and
        // cancel are only tracked; cancel falls through to a default that does nothing.
        switch (action) {
            case ACTION_PLAY_FROM_CURRENT_POSITION:
                playPendingItem();
                analyticsTracker.trackPopupClick(context, menuItem, pendingItem, false);
                break;

            case ACTION_PLAY_FROM_BEGINNING:
                analyticsTracker.trackPopupClick(context, menuItem, pendingItem, true);
                pendingRequest = playbackLoader.createWatchLiveLoader(pendingItem, handler);
                pendingRequest.load(createPlaybackListener());
                break;

            case ACTION_SHOW:
                trackPickerEvent(context, AnalyticsEvent.MOVIES_POP_UP_SHOWN);
                break;

            case ACTION_CANCEL:
                trackPickerEvent(context, AnalyticsEvent.MOVIES_POP_UP_DISMISSED);

            default:
                break;
        }
    }

    private CatalogLoader.Callback<Programme> createPlaybackListener() {
        return new CatalogLoader.Callback<Programme>() {
            @Override
            public void onSuccess(Programme programme, boolean fromCache) {
                VideoMetaData metaData = metaDataMapper.convertValue(programme);

                // For example episode number 3 with a non-null title adds the item title as series
                // name and the programme's series endpoint; episode number 0 keeps the metadata as
                // converted.
                if (pendingItem.getEpisodeNumber() != 0 && pendingItem.getTitle() != null) {
                    metaData = metaData.toBuilder()
                            .setSeriesName(pendingItem.getTitle())
                            .setSeriesEndpoint(programme.getSeriesEndpoint())
                            .build();
                }

                startActivity(PlayBackPreparationActivity.createIntent(getContext(), metaData));
            }

            @Override
            public void onError(CatalogLoader.ErrorInfo error) {
                // Once detached, the error is ignored; otherwise the spinner gives way to a
                // connection error.
                if (getActivity() == null) {
                    return;
                }

                hideSpinner();
                showConnectionError();
            }
        };
    }

    private void trackPickerEvent(Context context, AnalyticsEvent event) {
        analyticsTracker.trackPopup(context, menuItem, pendingItem, false, event);
    }

    @Override
    public void onStop() {
        super.onStop();

        // The latest from-start load is cancelled when the fragment stops.
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }
    }

    public void loadContent() {
        // Unlike resume, this binds a fresh controller and forces a redraw of any stored channels
        // before requesting data.
        rebuildChannelList();
    }
}
