/*
 * Base for kids rail fragments that turns list events into screen launches, tracking and dialogs.
 * onCreate registers two local broadcast receivers on the host activity and builds a KidsPresenter
 * with this fragment and the user session. It does not keep that object; the presenter field is
 * filled only through setPresenter. The next-video receiver stores a video in pendingPlayback. A
 * later play-next broadcast then starts that video through the parental-PIN intent and clears it.
 * onDestroy unregisters both receivers.
 */
package com.selnelix.view.fragment.kids;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selnelix.NowTVApp;
import com.selnelix.analytics.downloads.KidsTrackerImpl;
import com.selnelix.callbacks.ListEvents;
import com.selnelix.common.PlaybackBroadcasts;
import com.selnelix.data.model.KidsItem;
import com.selnelix.data.model.KidsRail;
import com.selnelix.player.model.VideoMetaData;
import com.selnelix.services.ReactModules;
import com.selnelix.util.DialogHelper;
import com.selnelix.view.activity.KidsDetailsActivity;
import com.selnelix.view.activity.PlayBackPreparationActivity;
import com.selnelix.view.activity.RNActivity;
import com.selnelix.view.fragment.BaseReactFragment;
import com.selnelix.view.model.NowTvDialogLocalisedPickerModel;
import com.selnelix.view.model.PickerDialogType;
import com.selnelix.view.kids2.KidsPresenter;
import com.selnelix.view.widget.NowTvPickerMapper;
import com.selnelix.view.widget.dialog.NowTvPickerDialog;

import org.jetbrains.annotations.NotNull;

import de.sky.online.R;

public class KidsRailsBaseReactFragment extends BaseReactFragment implements ListEvents.ListHost {

    /**
     * Protected so subclasses can hand it to their adapters; it stays null until setPresenter is
     * called.
     */
    protected ListEvents.ListEventListener presenter;
    /**
     * Written by PendingPlaybackReceiver and used once by ResumePlaybackReceiver.
     */
    private VideoMetaData pendingPlayback;
    @Nullable
    private PendingPlaybackReceiver pendingPlaybackReceiver;
    @Nullable
    private ResumePlaybackReceiver resumeReceiver;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs an attached activity; without one both receivers stay null, and
        // unregisterReceivers skips them.
        registerReceivers();
        final boolean isPhone = getResources().getBoolean(R.bool.is_phone);
        final NowTVApp app = NowTVApp.getInstance();
        // The phone flag comes from a boolean resource.
        new KidsPresenter(this, app.getIdProvider().getUserSession(), isPhone);
    }

    @Override
    public void setPresenter(@NonNull ListEvents.ListEventListener listPresenter) {
        presenter = listPresenter;
    }

    @Override
    public void openStartupStack() {
        Context context = getContext();
        if (context != null) {
            // Opens the React Native screen named "StartupStack".
            context.startActivity(RNActivity.createIntent(context, "StartupStack"));
        }
    }

    @Override
    public void openKidsDetails(@NotNull KidsItem item, @NotNull String origin, int index) {
        Activity activity = getActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, KidsDetailsActivity.class);
            // The default transition is turned off, and overridePendingTransition below supplies
            // the slide instead.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra("KIDS_ASSET", item);
            intent.putExtra("ORIGIN_RAIL", origin);
            // The item index is the request code, so the result can be tied back to the item that
            // was opened.
            activity.startActivityForResult(intent, index);
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    @Override
    public void startPlayback(@NonNull VideoMetaData videoMetaData) {
        Activity activity = getActivity();
        if (activity != null) {
            // Normal playback uses the landscape-lock intent.
            Intent launchIntent = PlayBackPreparationActivity.createLandscapeLockIntent(activity, videoMetaData);
            activity.startActivity(launchIntent);
        }
    }

    @Override
    public void startDownloadPlayback(@NonNull VideoMetaData videoMetaData) {
        Activity activity = getActivity();
        if (activity != null) {
            // Downloaded content uses the resume intent.
            Intent launchIntent = PlayBackPreparationActivity.createResumeIntent(activity, videoMetaData);
            activity.startActivity(launchIntent);
        }
    }

    private void startPlaybackWithOrigin(@NonNull VideoMetaData videoMetaData, @NonNull String origin) {
        Activity activity = getActivity();
        if (activity != null) {
            // The origin taken from the play-next broadcast is passed into the parental-PIN
            // intent.
            Intent launchIntent = PlayBackPreparationActivity.createParentalPinIntent(activity, videoMetaData, origin);
            activity.startActivity(launchIntent);
        }
    }

    @Override
    public void startStreamPlayback(@NotNull VideoMetaData videoMetaData) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Launched through the fragment's startActivity, unlike the other launches, which go
            // through the activity.
            startActivity(PlayBackPreparationActivity.createDownloadIntent(activity, videoMetaData, 0));
        }
    }

    @Override
    public void reportItemSelected(@NonNull KidsItem item, int position, int index, @NonNull String rail, @NonNull KidsRail.RailType currentRailType) {
        // A new tracker is built for each selection using the item's section navigation and the
        // React bridge.
        final KidsTrackerImpl tracker = new KidsTrackerImpl(requireContext(), item.getSectionNavigation(), ReactModules.getBridge());
        tracker.trackKidsItem(item, position, index, rail, currentRailType);
    }

    @Override
    public void showPickerDialog(@NonNull NowTvPickerDialog.PickerListener callback) {
        NowTvPickerMapper mapper = new NowTvPickerMapper(ReactModules.getLocaliser(), getResources());
        // The default play-download-or-stream picker is localised before being shown; with no
        // fragment manager nothing is shown.
        NowTvDialogLocalisedPickerModel pickerModel = mapper.toLocalisedModel(PickerDialogType.PLAY_DOWNLOAD_OR_STREAM.toDefaultPickerModel());
        if (getFragmentManager() != null) {
            DialogHelper.showPickerDialog(getFragmentManager(), pickerModel, callback);
        }
    }

    @Override
    public void showContent() {
        // empty
    }

    @Override
    public void notifyShown() {
        // empty
    }

    private void registerReceivers() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            pendingPlaybackReceiver = new PendingPlaybackReceiver();
            LocalBroadcastManager.getInstance(activity).registerReceiver(pendingPlaybackReceiver, PlaybackBroadcasts.Companion.getNextVideoFilter());
            resumeReceiver = new ResumePlaybackReceiver();
            LocalBroadcastManager.getInstance(activity).registerReceiver(resumeReceiver, PlaybackBroadcasts.Companion.getPlayNextFilter());
        }
    }

    /**
     * Unregisters against the activity present at destroy time; a receiver left null by
     * registerReceivers is skipped.
     */
    private void unregisterReceivers() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (pendingPlaybackReceiver != null) {
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(pendingPlaybackReceiver);
            }

            if (resumeReceiver != null) {
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(resumeReceiver);
            }
        }
    }

    @Override
    public void onDestroy() {
        unregisterReceivers();
        super.onDestroy();
    }

    private class ResumePlaybackReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = PlaybackBroadcasts.Companion.getPlayNextAction();
            String key = PlaybackBroadcasts.Companion.getEnteredPinKey();

            // Runs only when a video is pending and the action matches, so a play-next broadcast
            // with nothing pending does nothing.
            if (pendingPlayback != null && intent.getAction() != null && intent.getAction().equals(action)) {
                String origin = intent.getStringExtra(key);
                startPlaybackWithOrigin(pendingPlayback, origin);
                // Cleared after launching, so a repeated broadcast does not start the same video
                // twice.
                pendingPlayback = null;
            }
        }
    }

    private class PendingPlaybackReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = PlaybackBroadcasts.Companion.getNextVideoAction();

            if (intent.getAction() != null && intent.getAction().equals(action)) {
                // The video extra is keyed by the action string itself. A later next-video
                // broadcast replaces any pending video.
                pendingPlayback = intent.getParcelableExtra(action);
            }
        }
    }
}
