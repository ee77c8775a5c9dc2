/*
 * Shows the kids list of downloads. onCreate inflates the layout, keeps the title view, and
 * attaches the KidsMyDownloadsFragment or reuses one restored under "KidsMyDownloadsTag". It then
 * wraps that fragment in a MyDownloadsPresenter, whose fragment dependency is null. The lifecycle
 * drives the presenter. onStart registers its download listener. onResume listens for the
 * "REFETCH_DOWNLOAD_ITEMS" local broadcast and refreshes, and onPause stops listening. onDestroy
 * disposes the presenter. Mode changes toggle the presenter and switch the title between the
 * normal label and the delete-mode label.
 */
package com.selnelix.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selnelix.NowTVApp;
import com.selnelix.analytics.downloads.DownloadTrackerFactory;
import com.selnelix.callbacks.DownloadActions;
import com.selnelix.downloads.DownloadDependencies;
import com.selnelix.downloads.MyDownloadsPresenter;
import com.selnelix.notifications.download.NotificationEventReceiver;
import com.selnelix.services.ReactModules;
import com.selnelix.view.fragment.kids.KidsMyDownloadsFragment;

import de.sky.online.R;

public class KidsMyDownloadsActivity extends BaseKidsToggleableActivity implements DownloadActions.PresenterHost, DownloadActions.ContentHost, NotificationEventReceiver.NotificationListener {

    private TextView titleView;
    private DownloadActions.DownloadActionListener downloadsPresenter;

    /**
     * The receiver holds this activity as its listener and is registered only between onResume and
     * onPause.
     */
    private NotificationEventReceiver downloadReceiver = new NotificationEventReceiver(this);

    @Override
    public DownloadActions.DownloadPresenter getPresenter() {
        return notifyFinishListener();
    }

    public static Intent createIntent(Context context) {
        final Intent intent = new Intent(context, KidsMyDownloadsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("upIntent",
                new Intent(context, KidsActivity.class));
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kids_my_downloads);
        titleView = (TextView) findViewById(R.id.my_downloads_title);
        attachFragment(getSupportFragmentManager());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // downloadsPresenter is already set here, because attachFragment runs in onCreate and
        // onCreate always comes before onStart.
        downloadsPresenter.registerDownloadListener();
    }

    private void attachFragment(final FragmentManager fragmentManager) {
        // check if we already have a fragment for this activity
        KidsMyDownloadsFragment fragment = (KidsMyDownloadsFragment) findDownloadsFragment(fragmentManager);

        if (fragment == null) {
            // we don't create fragments here when restoring instance state
            fragment = KidsMyDownloadsFragment.newInstance();
            fragmentManager.beginTransaction()
                    .add(R.id.fragmentContainer, fragment, "KidsMyDownloadsTag")
                    .commit();
        }
        final NowTVApp app = NowTVApp.getInstance();
        final DownloadDependencies deps = new DownloadDependencies(app.getDownloadsObservable(),
                NowTVApp.getInstance().getAppStateManager(),
                null,
                configureWindowFlags(),
                app.getDownloadsObserver());
        // Unlike the details screen, the presenter is built with a null fragment in the
        // dependencies and takes the fragment only as its view.
        this.downloadsPresenter = new MyDownloadsPresenter(fragment, deps);
    }

    private DownloadTrackerFactory configureWindowFlags() {
        final DownloadTrackerFactory instance = NowTVApp.getInstance().createAnalyticsTracker();
        instance.setUiType(DownloadTrackerFactory.UiType.KIDS);
        return instance;
    }

    @Override
    protected void bindHeaderViews() {
        super.bindHeaderViews();

        if (leftContainerMain != null) {
            leftContainerMain.setOnClickListener(this::onExitClicked);
        }
        // The right container starts hidden. showContent hides it again, so nothing here makes it
        // visible.
        rightContainerMain.setVisibility(View.GONE);
        rightContainerMain.setOnClickListener(this::onBottomButtonClicked);
        // leftContainerSub is looked up again by id, replacing whatever view the base class bound,
        // before its click listener is set.
        leftContainerSub = findViewById(R.id.kids_left_button_container_sub);
        leftContainerSub.setOnClickListener(this::onSubButtonClicked);
    }


    private void onExitClicked(View view) {
        onClose();
    }

    private void onBottomButtonClicked(View view) {
        presenter.onSelect();
    }

    private void onSubButtonClicked(View view) {
        presenter.expand();
    }

    private Fragment findDownloadsFragment(FragmentManager fragmentManager) {
        return fragmentManager.findFragmentByTag("KidsMyDownloadsTag");
    }


    @Override
    public void onModeChanged(boolean kids, boolean shouldUpdateMenu) {
        this.downloadsPresenter.setEnabled(kids);
        super.onModeChanged(kids, shouldUpdateMenu);

        // The state is read back from the presenter after setEnabled. When enabled the title is
        // kids_my_downloads_title, otherwise the delete-mode title, both resolved through the
        // localiser.
        String title = this.downloadsPresenter.isEnabled()
                ? ReactModules.getLocaliser().getLabel(getResources(), R.array.kids_my_downloads_title)
                : ReactModules.getLocaliser().getLabel(getResources(), R.array.kids_my_downloads_delete_mode_title);

        titleView.setText(title);
    }

    public DownloadActions.DownloadActionListener notifyFinishListener() {
        return this.downloadsPresenter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter("REFETCH_DOWNLOAD_ITEMS");
        // Registered in onResume and removed in onPause, so refetch broadcasts are handled only
        // while the screen is in the foreground.
        LocalBroadcastManager.getInstance(this).registerReceiver(downloadReceiver, intentFilter);
        final DownloadActions.DownloadActionListener downloadActionListener = this.downloadsPresenter;
        if (downloadActionListener != null) {
            // Refreshes on every resume, so downloads that changed while the screen was in the
            // background show up when it returns.
            downloadActionListener.refreshDownloads();
        }
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(downloadReceiver);
        // The app-wide DRM manager's listener is cleared while the screen is paused.
        NowTVApp.getInstance().getDrmManager().clearListener();
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment currentFragment = findDownloadsFragment(getSupportFragmentManager());
        if (currentFragment != null) {
            // Results are passed on explicitly so the downloads fragment gets the requestCode and
            // data this activity received.
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void refreshDownloads() {
        if (notifyFinishListener() != null) {
            // Used by the notification receiver path, and guarded against a presenter that is not
            // yet built.
            notifyFinishListener().refreshDownloads();
        }
    }

    @Override
    public void showContent() {
        // Does the same as a sub button click and then hides the right container again.
        presenter.expand();
        rightContainerMain.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        if (notifyFinishListener() != null) {
            // The presenter is disposed before super.onDestroy tears down the activity.
            notifyFinishListener().dispose();
        }
        super.onDestroy();
    }
}
