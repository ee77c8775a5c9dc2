/*
 * Shows the kids' downloaded episodes in a grid and reacts to download, error and playback
 * callbacks. onCreate settles the entry-animation flag and hooks the host activity's finish
 * listener to a slide-out. It also builds a DownloadPlayoutHandler that gets this fragment as its
 * callback. onViewCreated starts the adapter empty, and every start asks the host's listener to
 * show downloads one second later, after which showList, refresh and onNoDownloads update the
 * grid. Protected playback stores the video in pendingVideo and opens the PIN screen;
 * onActivityResult then either plays that video or shows a wrong-PIN dialog whose onClick reopens
 * the PIN screen. The host's right button is shown only while the adapter holds items.
 */
package com.selnelix.view.fragment.kids;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;

import com.selnelix.NowTVApp;
import com.selnelix.analytics.downloads.DownloadEventTracker;
import com.selnelix.badge.AgeRatingBadgeProvider;
import com.selnelix.callbacks.DownloadActions;
import com.selnelix.callbacks.DownloadListeners;
import com.selnelix.downloads.DownloadPlayoutHandler;
import com.selnelix.downloads.model.DownloadContentInfo;
import com.selnelix.error.ErrorAction;
import com.selnelix.error.codes.DownloadDialogError;
import com.selnelix.error.codes.SpsErrorMapping;
import com.selnelix.parentalpin.ParentalPinIntentFactoryImpl;
import com.selnelix.player.model.VideoMetaData;
import com.selnelix.services.ReactModules;
import com.selnelix.util.AlertDialogHelper;
import com.selnelix.util.DialogHelper;
import com.selnelix.view.activity.BaseKidsToggleableActivity;
import com.selnelix.view.activity.KidsMyDownloadsActivity;
import com.selnelix.view.activity.PlayBackPreparationActivity;
import com.selnelix.view.kids.KidsDownloadAdapter;
import com.selnelix.view.model.ErrorModel;
import com.selnelix.view.widget.ItemSpacingDecoration;
import com.selnelix.view.widget.RecyclerViewEmpty;
import com.selnelix.view.widget.SyncScrollListener;
import com.selnelix.view.widget.dialog.SimpleAlertDialog;

import org.jetbrains.annotations.NotNull;

import de.sky.online.R;

import java.util.ArrayList;
import java.util.List;
import timber.log.Timber;

/**
 * Shows any episodes our user currently has downloaded or are currently being downloaded.
 * <p></p>
 * To get an instance of this fragment that animates when it's initialized use {@link #newInstance()}.
 */

public class KidsMyDownloadsFragment extends Fragment implements DownloadActions.MyDownloadsScreen,
        DownloadListeners.VideoMetaDataContract,
        SimpleAlertDialog.ButtonClickListener {

    /**
     * Static and bound to the main looper, so the slide-out posted from the finish listener runs
     * on the UI thread whichever thread calls the listener.
     */
    @NonNull
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Assigned in onViewCreated; the animation helpers read it and need the view to exist.
     */
    @Nullable
    private RecyclerViewEmpty list;

    /**
     * Created in onViewCreated. Only refresh checks it for null; showList, onDestroy and the
     * emptiness checks expect it to exist already.
     */
    @Nullable
    private KidsDownloadAdapter adapter;

    /**
     * Bound to the looper of the thread that builds the fragment; it carries only the delayed
     * start notification.
     */
    private Handler handler = new Handler();
    /**
     * True only when the arguments or saved state ask for it. The end of the slide-in sets it back
     * to false, and onSaveInstanceState stores it.
     */
    private boolean animateEntry;
    private TextView emptyTitle;
    private TextView emptyMessage;
    private ImageView emptyIcon;
    private View loadingSpinner;
    /**
     * Video waiting for a PIN check. Both the PIN result and the wrong-PIN retry read it, so it
     * must be set before the PIN screen opens.
     */
    private VideoMetaData pendingVideo;
    /**
     * Passed to the adapter, and given the user's answer to the playback warning.
     */
    private DownloadListeners.VideoMetaDataListener presenter;

    /**
     * The only path that sets "animate" to true. An instance made with the plain constructor gets
     * false, because getBoolean defaults to false.
     */
    public static KidsMyDownloadsFragment newInstance() {
        KidsMyDownloadsFragment fragment = new KidsMyDownloadsFragment();
        final Bundle args = new Bundle();
        args.putBoolean("animate", true);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are read first and saved state second, so a saved false wins. Example: the
        // slide-in ends, false is saved, the fragment is recreated, and it does not animate again
        // even though the arguments still say true.
        if (getArguments() != null) {
            animateEntry = getArguments().getBoolean("animate");
        }
        if (savedInstanceState != null) {
            animateEntry = savedInstanceState.getBoolean("animate", false);
        }
        // The cast assumes the host is a KidsMyDownloadsActivity; the list slides out when that
        // activity reports it is finishing.
        if (getActivity() != null) {
            ((KidsMyDownloadsActivity) getActivity()).setFinishListener(() ->
                    mainHandler.post(this::slideOutList));
        }

        // The handler gets this fragment as its callback contract, the app state manager and a new
        // event tracker.
        presenter = new DownloadPlayoutHandler(
                this,
                NowTVApp.getInstance().getAppStateManager(),
                new DownloadEventTracker(getContext()));
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_kids_my_downloads, container, false);
    }

    @Override
    public void onViewCreated(@NotNull View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Resources resources = getResources();
        // The column count comes from an integer resource, so it can differ by device
        // configuration.
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), resources.getInteger(R.integer.kids_details_number_of_columns), GridLayoutManager.VERTICAL, false);
        // The listener from getKidsListener may be null when the host has no matching presenter.
        adapter = new KidsDownloadAdapter(view.getContext(), getKidsListener(), presenter, AgeRatingBadgeProvider.getInstance().getBadge(getContext()));
        // Starting with an empty list also hides the host's right button until downloads arrive.
        setDownloads(new ArrayList<>());

        int padding = resources.getDimensionPixelSize(R.dimen.kids_details_container_margin_horizontal);
        int paddingTop = resources.getDimensionPixelSize(R.dimen.kids_downloads_container_padding_top);
        int paddingBottom = resources.getDimensionPixelSize(R.dimen.kids_downloads_container_padding_bottom);

        final View pagerIndicatorBar = view.findViewById(R.id.view_pager_indicator);
        final View toolbar = view.findViewById(R.id.kids_downloads_item_series_title);
        // Built with the pager indicator bar and the series title view, then attached to the list
        // below as a scroll listener.
        final SyncScrollListener scrollListener = new SyncScrollListener(pagerIndicatorBar, toolbar);

        list = view.findViewById(R.id.list);
        list.setAdapter(adapter);
        list.setPadding(padding, paddingTop, padding, paddingBottom);
        int verticalSpacing = resources.getDimensionPixelOffset(R.dimen.kids_rails_row_vertical_spacing);
        list.addItemDecoration(new ItemSpacingDecoration(0, verticalSpacing));
        list.setLayoutManager(layoutManager);
        list.addOnScrollListener(scrollListener);

        //define empty containers
        emptyTitle = view.findViewById(R.id.my_downloads_empty_title);
        emptyMessage = view.findViewById(R.id.my_downloads_empty_message);
        emptyIcon = view.findViewById(R.id.my_downloads_empty_icon);

        // Without a slide-in, any animation left on the list is cleared so it is shown at rest.
        if (animateEntry) {
            slideInList();
        } else {
            list.setAnimation(null);
        }

        // Found last, so showLoading and hideLoading work only after this line has run.
        loadingSpinner = view.findViewById(R.id.loading_spinner);
    }

    private void slideInList() {
        // When the animation ends, the listener clears it from the list and resets animateEntry,
        // so a later save records that the entry already played.
        final Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_kids_details);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                list.setAnimation(null);
                animateEntry = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        list.setAnimation(animation);
        animation.start();
    }

    private void slideOutList() {
        final Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_kids_details);
        // No end listener here; the list is left as the animation leaves it.
        list.startAnimation(animation);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("animate", animateEntry);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start posts another request. After one second the host's listener is asked to show
        // the downloads.
        handler.postDelayed(() -> notifyPresenterStarted(), 1000);
    }

    private void notifyPresenterStarted() {
        // getKidsListener runs twice; a null result skips the call.
        if (getKidsListener() != null) {
            getKidsListener().showDownloads();
        }
    }

    @Override
    public void onDestroy() {
        // The adapter's visible holders are released before the host's listener is disposed.
        adapter.releaseVisibleHolders();
        if (getKidsListener() != null) {
            getKidsListener().dispose();
        }
        super.onDestroy();
    }

    @Override
    public void refresh() {
        // Changes that arrive before the view exists are dropped. The list is filled later through
        // showList.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            updateActivityVisibility();
        }
    }

    @Override
    public void showDeleteDialog(@NonNull DownloadActions.DownloadErrorDialogListener dialogListener) {
        // With no fragment manager, such as after detaching, the confirmation dialog is skipped
        // silently.
        if (getFragmentManager() != null) {
            // The lambda forwards the dialog and the chosen action to the caller's listener
            // unchanged.
            DialogHelper.showErrorDialogDefault(
                    getFragmentManager(),
                    getResources(),
                    DownloadDialogError.DELETE_DOWNLOAD_CONFIRMATION.toErrorModel(),
                    (dialog, action) -> dialogListener.onClick(dialog, action));
        }
    }

    @Override
    public void showLoading() {
        loadingSpinner.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingSpinner.setVisibility(View.GONE);
    }

    @Override
    public void showDialog(@NonNull ErrorModel error, @NonNull DownloadActions.DownloadErrorDialogListener dialogListener) {
        if (getFragmentManager() != null) {
            DialogHelper.showErrorDialogDefault(
                    getFragmentManager(),
                    getResources(),
                    error,
                    (dialog, action) -> dialogListener.onClick(dialog, action));
        }
    }

    @Override
    public void showList(@NonNull List<DownloadContentInfo> downloads) {
        // The data is replaced first, which also updates the right button. The host listener is
        // told only when there is at least one item, a context, a DRM manager and a listener.
        // Example: an empty list hides the button and sends no notification.
        setDownloads(downloads);
        Context context = getContext();
        if (adapter.getItemCount() != 0 && context != null && NowTVApp.getInstance().getDrmManager() != null && getKidsListener() != null) {
            getKidsListener().notifyDownloadsChanged();
        }
    }

    @Override
    public void onNoDownloads() {
        // The empty-state views are shown only while the adapter has no items.
        if (isAdapterEmpty()) {
            showEmptyState();
        }
    }

    @Override
    public void showOfflineButtons() {
        FragmentActivity activity = getActivity();
        // The host is asked to show its content only when no downloads are listed and it
        // implements ContentHost.
        if (isAdapterEmpty() && activity instanceof DownloadActions.ContentHost) {
            ((DownloadActions.ContentHost) activity).showContent();
        }
    }

    @Override
    public void showEmptyState() {
        // EMPTY STATE -- DOWNLOADS ARE NOT AVAILABLE
        emptyIcon.setVisibility(View.VISIBLE);
        // Both texts come from the localiser, keyed by string-array resources.
        String title = ReactModules.getLocaliser().getLabel(getResources(), R.array.kids_my_downloads_empty_title);
        String message = ReactModules.getLocaliser().getLabel(getResources(), R.array.kids_my_downloads_empty_message);
        emptyTitle.setText(title);
        emptyMessage.setText(message);
        emptyTitle.setVisibility(View.VISIBLE);
        emptyMessage.setVisibility(View.VISIBLE);
    }

    @Override
    public void playVideo(@NonNull VideoMetaData videoMetaData) {
        // The intent is built before the activity check; without an activity nothing starts.
        Intent intent = PlayBackPreparationActivity.createIntent(getContext(), videoMetaData);

        if (getActivity() != null) {
            getActivity().startActivity(intent);
        }
    }

    @Override
    public String getUserAgent() {
        // Returns the rating of the current user session, or null when the fragment has no
        // context.
        if (getContext() != null) {
            return NowTVApp.getInstance().getIdProvider().getUserSession().getRating();
        }
        return null;
    }

    @Override
    public void onPinRequired(VideoMetaData videoMetaData) {
        // The video is stored before the PIN screen opens, because the result arrives later in
        // onActivityResult with no video attached.
        pendingVideo = videoMetaData;
        launchPinDialog(videoMetaData);
    }

    @Override
    public void showDownloadPlaybackWarning(VideoMetaData videoMetaData) {
        // A non-cancelable dialog offering continue or cancel; the chosen action goes to
        // onPinResult.
        ErrorModel errorModel = ErrorModel.defaultBuilder()
                .setMessageRes(R.array.kids_downloads_playback_warning_message)
                .setPrimaryAction(ErrorAction.ACTION_CONTINUE_DOWNLOAD_PLAYBACK)
                .setSecondaryAction(ErrorAction.ACTION_CANCEL)
                .setCancelable(false)
                .build();

        if (getFragmentManager() != null) {
            DialogHelper.showErrorDialogDefault(
                    getFragmentManager(),
                    getResources(),
                    errorModel,
                    (dialog, action) -> onPinResult(videoMetaData, dialog, action)
            );
        }
    }

    private void onPinResult(VideoMetaData videoMetaData, DialogInterface dialog, ErrorAction action) {
        // Only the continue action counts as true; cancel or any other action passes false to the
        // presenter.
        boolean continuePlayback = ErrorAction.ACTION_CONTINUE_DOWNLOAD_PLAYBACK == action;
        presenter.continueDownloadPlayback(videoMetaData, continuePlayback);
    }

    @Override
    public void onClick(DialogInterface dialog, ErrorAction action) {
        // This fragment is the listener of the wrong-PIN dialog shown in onActivityResult. That
        // action reopens the PIN screen for the same pendingVideo.
        if (ErrorAction.ACTION_WRONG_PIN_ENTERED == action) {
            launchPinDialog(pendingVideo);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Timber.d("onComingBackFromSignInScreen() !!!");
        // Matches the request code used in launchPinDialog and needs the PIN extra. A true extra
        // plays pendingVideo. A false extra shows the wrong-PIN error, whose action comes back
        // through onClick.
        if (resultCode == Activity.RESULT_OK && requestCode == 435 && data.hasExtra("IS_VALID_PIN")) {
            if (data.getBooleanExtra("IS_VALID_PIN", false)) {
                Timber.d("onComingBackFromSignInScreen() VALID pin");
                playVideo(pendingVideo);
            } else {
                ErrorModel errorModel = SpsErrorMapping.SPS_WRONG_PARENTAL_PIN_ERROR.toErrorModel();
                FragmentManager fragmentManager = getFragmentManager();
                if (fragmentManager != null) {
                    DialogHelper.showErrorDialogDefault(fragmentManager, getResources(), errorModel, this);
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // A cancelled PIN screen is only logged; pendingVideo stays set.
            Timber.d("onComingBackFromSignInScreen() cancelled!!");
        }
    }

    private void launchPinDialog(VideoMetaData videoMetaData) {
        final Bundle bundle = new Bundle();
        // The video's certificate is handed to the PIN screen under "certificate".
        bundle.putString("certificate", videoMetaData.getCertificate());
        // The request code 435 must match the one checked in onActivityResult.
        AlertDialogHelper.startFragmentForResult(bundle, this, 435, new ParentalPinIntentFactoryImpl());
    }

    /**
     * @param downloads the list of episodes that will be shown on screen
     */
    private void setDownloads(@NotNull List<DownloadContentInfo> downloads) {
        // Every data change goes through here, so the right button stays in step with the item
        // count.
        adapter.setDownloadList(downloads);
        updateActivityVisibility();
    }

    private void updateActivityVisibility() {
        // The cast assumes the host is a BaseKidsToggleableActivity; while detached nothing
        // changes.
        BaseKidsToggleableActivity baseKidsToggleableActivity = (BaseKidsToggleableActivity) getActivity();
        if (baseKidsToggleableActivity != null) {
            if (isAdapterEmpty()) {
                baseKidsToggleableActivity.setRightButtonVisibility(View.GONE);
            } else {
                baseKidsToggleableActivity.setRightButtonVisibility(View.VISIBLE);
            }
        }
    }

    @Nullable
    private DownloadActions.DownloadActionListener getKidsListener() {
        // Returns the host's presenter only when the host is a PresenterHost and that presenter is
        // a DownloadActionListener; otherwise it returns null.
        if (getActivity() != null && getActivity() instanceof DownloadActions.PresenterHost) {
            DownloadActions.PresenterHost presenterHost = (DownloadActions.PresenterHost) getActivity();
            if (presenterHost.getPresenter() instanceof DownloadActions.DownloadActionListener) {
                return (DownloadActions.DownloadActionListener) presenterHost.getPresenter();
            }
        }
        return null;
    }

    private boolean isAdapterEmpty() {
        // Reads the adapter directly, so it may only be called after onViewCreated.
        return adapter.getItemCount() == 0;
    }
}
