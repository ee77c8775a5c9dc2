/*
 * Shows an offline alert screen with a localised title, message, retry button and two buttons
 * leading to regular or kids downloads. onCreate builds an OfflineMainPresenter from the app's
 * DownloadsProvider observable, with this activity as its listener. The presenter is driven from
 * onResume and onDestroy and shows or hides the two download buttons through the listener
 * callbacks. Back and retry share one path: if the activity was started by newRestartIntent, the
 * whole app restarts. Otherwise the screen closes only once a network connection is available, so
 * while offline the user stays here.
 */
package com.selnelix.downloads.offline;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.appdynamics.eumagent.runtime.c_2;
import com.selnelix.NowTVApp;
import com.selnelix.analytics.trackers.DownloadsAnalytics;
import com.selnelix.analytics.constants.AnalyticsEvent;
import com.selnelix.downloads.DownloadsProvider;
import com.selnelix.managers.Localisation;
import com.selnelix.util.ConnectivityUtils;
import com.selnelix.util.NavigationUtils;
import com.selnelix.view.activity.BaseReactActivity;
import com.selnelix.view.activity.KidsMyDownloadsActivity;
import com.selnelix.view.activity.RNMyTVActivity;
import com.selnelix.view.widget.CustomTextView;
import com.selnelix.view.widget.NowTvCustomButton;

import de.sky.online.R;

import rx.Observable;

public class OfflineMainActivity extends BaseReactActivity implements OfflineMainContract.OfflineAlertListener {

    public static Intent newIntent(Context context) {
        return new Intent(context, OfflineMainActivity.class);
    }

    /**
     * The action string set here is the one handleBackNavigation compares against, so both
     * literals must stay identical or the restart branch is never taken.
     */
    public static Intent newRestartIntent(Context context) {
        Intent intent = new Intent(context, OfflineMainActivity.class);
        intent.setAction("launch_or_restart_of_app");
        return intent;
    }

    private OfflineMainPresenter presenter;
    private NowTvCustomButton kidsDownloadsButton;
    private NowTvCustomButton downloadsButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_main);
        presenter = new OfflineMainPresenter(getDownloadsObservable(), this);
        // setupViews assigns kidsDownloadsButton and downloadsButton here, before onResume, so
        // they are set by the time the presenter's show and hide callbacks use them from onResume
        // onwards.
        setupViews();
    }

    private void setupViews() {
        setupMessage();
        setupTitle();
        setupButtons();
        setupRetryButton();
    }

    private void setupButtons() {
        kidsDownloadsButton = (NowTvCustomButton) findViewById(R.id.offline_alert_go_to_kids_downloads_button);
        c_2.a(kidsDownloadsButton, v -> openKidsDownloads());
        kidsDownloadsButton.setText(resolveString(R.array.offline_alert_button_positive_kids_downloads));

        downloadsButton = (NowTvCustomButton) findViewById(R.id.offline_alert_go_to_downloads_button);
        c_2.a(downloadsButton, v -> openDownloads());
        downloadsButton.setText(resolveString(R.array.offline_alert_button_positive_downloads));
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never simply pops this activity; it takes the same
        // restart-or-connectivity check as the retry button.
        handleBackNavigation();
    }

    private void setupRetryButton() {
        NowTvCustomButton retryButton = (NowTvCustomButton) findViewById(R.id.offline_alert_try_again_button);
        c_2.a(retryButton, v1 -> handleBackNavigation());
        retryButton.setText(resolveString(R.array.downloads_sps_error_action_try_again));
    }

    private void handleBackNavigation() {
        String action = getIntent().getAction();
        // The constant comes first in equals, so the null action of an intent from newIntent falls
        // safely into the else branch.
        if ("launch_or_restart_of_app".equals(action)) {
            NavigationUtils.restartApp(OfflineMainActivity.this);
        } else {
            // Without a network nothing happens: the press is consumed and the offline screen
            // stays visible.
            if (ConnectivityUtils.isNetworkAvailable(getApplicationContext())) {
                finish();
            }
        }
    }

    @Override
    public void showKidsButton() {
        kidsDownloadsButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDownloadsButton() {
        downloadsButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideKidsButton() {
        kidsDownloadsButton.setVisibility(View.GONE);
    }

    @Override
    public void hideDownloadsButton() {
        downloadsButton.setVisibility(View.GONE);
    }

    private void setupTitle() {
        ((CustomTextView) findViewById(R.id.offline_alert_title)).setText(resolveString(R.array.offline_alert_title));
    }

    private void setupMessage() {
        ((CustomTextView) findViewById(R.id.offline_alert_message)).setText(resolveString(R.array.offline_alert_message));
    }

    /**
     * Every label on this screen comes from an R.array id passed to Localisation, not from a plain
     * string resource.
     */
    private String resolveString(int id) {
        return Localisation.getInstance().getLocalisedString(getResources(), id);
    }

    private void openKidsDownloads() {
        // Only the kids path sets the analytics section to KIDS and tracks GO_TO_DOWNLOADS;
        // openDownloads tracks no action here.
        DownloadsAnalytics downloadsAnalytics = NowTVApp.from(this).getDownloadsAnalytics();
        downloadsAnalytics.setSection(DownloadsAnalytics.AnalyticsSection.KIDS);
        downloadsAnalytics.getActionTracker().trackAction(AnalyticsEvent.GO_TO_DOWNLOADS);
        Intent intent = new Intent(OfflineMainActivity.this, KidsMyDownloadsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    private void openDownloads() {
        // setFlags replaces rather than adds, so any flags already on the intent returned by
        // newDownloadsIntent are dropped and only FLAG_ACTIVITY_NO_ANIMATION remains.
        Intent intent = RNMyTVActivity.newDownloadsIntent(OfflineMainActivity.this);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    private Observable<DownloadsProvider> getDownloadsObservable() {
        return NowTVApp.from(this).getDownloadsProvider();
    }
}
