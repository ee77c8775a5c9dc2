/*
 * Full-screen offline overlay that an OfflinePresenter drives. onCreate builds the presenter from
 * OfflineModule use cases and hands it this fragment as its OfflineView. onCreateView inflates the
 * layout, fills in texts and click handlers, and keeps the root hidden until showView. Clicks,
 * onResume and accepted activity results go to the presenter. Visibility changes are posted to the
 * UI thread, while the navigation methods start activities on the host directly. Offline changes
 * are passed up to a parent host, which restarts the app.
 */
package com.selnelix.downloads.offline;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.selnelix.common.BaseRxFragment;
import com.selnelix.corecomponents.view.widget.CustomTextView;
import com.selnelix.services.ReactModules;
import com.selnelix.view.activity.BaseKidsActivity;
import com.selnelix.view.activity.KidsDetailsActivity;
import com.selnelix.view.activity.KidsMyDownloadsActivity;
import com.selnelix.view.activity.RNActivity;
import com.selnelix.view.activity.RNMyTVActivity;
import com.selnelix.view.widget.NowTvCustomButton;
import com.bratevel.ui.mytv.MyTvActivity;
import com.bratevel.ui.mytv.MyTvTab;

import de.sky.online.R;

public class OfflineFragment extends BaseRxFragment implements OfflineContract.OfflineView {
    private OfflineContract.Presenter presenter;

    private CustomTextView titleView;
    private CustomTextView messageView;
    private NowTvCustomButton kidsDownloadsButton;
    private NowTvCustomButton downloadsButton;
    private NowTvCustomButton tryAgainButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The module is built from the application context rather than the activity; each provide
        // call supplies one presenter dependency.
        OfflineModule offlineModule = new OfflineModule(getActivity().getApplicationContext());
        presenter = new OfflinePresenter(
            this,
            offlineModule.provideConnectivityUseCase(),
            offlineModule.provideAccountUseCase(),
            offlineModule.provideFeatureEnabledUseCase(),
            offlineModule.provideAnalyticsTrackUseCase(),
            offlineModule.provideOfflineScreenDataMapper(),
            getDisposableWrapper()
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_offline_main, container, false);
        view.setClickable(true);
        view.setOnClickListener(OfflineFragment::ignoreClick);
        titleView = view.findViewById(R.id.offline_alert_title);
        messageView = view.findViewById(R.id.offline_alert_message);
        kidsDownloadsButton = view.findViewById(R.id.offline_alert_go_to_kids_downloads_button);
        downloadsButton = view.findViewById(R.id.offline_alert_go_to_downloads_button);
        tryAgainButton = view.findViewById(R.id.offline_alert_try_again_button);
        setupViews();
        // The root starts GONE, and only showView makes it visible.
        view.setVisibility(View.GONE);
        return view;
    }

    private void setupViews() {
        setMessageText();
        setTitleText();
        setupKidsAndDownloadsButtons();
        setupTryAgainButton();
    }

    private void setupKidsAndDownloadsButtons() {
        kidsDownloadsButton.setOnClickListener(this::onKidsDownloadsClicked);
        // Button labels come from array resources resolved by the localiser in getStringResource.
        kidsDownloadsButton.setText(getStringResource(R.array.offline_alert_button_positive_kids_downloads));
        downloadsButton.setOnClickListener(this::onDownloadsClicked);
        downloadsButton.setText(getStringResource(R.array.offline_alert_button_positive_downloads));
    }

    private void setupTryAgainButton() {
        tryAgainButton.setOnClickListener(this::onTryAgainClicked);
        tryAgainButton.setText(getStringResource(R.array.downloads_sps_error_action_try_again));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwarded on every resume, including a return from activities started by this fragment.
        presenter.onResumed();
    }

    @Override
    public void showKidsDownloadsButton() {
        // Visibility methods go through runOnUi, which hands the change to the UI thread and drops
        // it when no activity is attached.
        runOnUi(this::makeKidsDownloadsButtonVisible);
    }

    @Override
    public void hideKidsDownloadsButton() {
        runOnUi(this::makeKidsDownloadsButtonGone);
    }

    @Override
    public void showDownloadsButton() {
        runOnUi(this::makeDownloadsButtonVisible);
    }

    @Override
    public void hideDownloadsButton() {
        runOnUi(this::makeDownloadsButtonGone);
    }

    @Override
    public void openMyTvScreen() {
        // Navigation methods call getActivity() directly, so they require an attached fragment;
        // the no-animation flag suppresses the transition.
        Intent intent = RNMyTVActivity.createDownloadsIntent(getActivity());
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        getActivity().startActivity(intent);
    }

    @Override
    public void openMyTvActivity() {
        MyTvActivity.Launcher.launch(getActivity(), MyTvTab.Downloads.INSTANCE);
    }

    @Override
    public void openKidsDownloads() {
        Intent intent = new Intent(getActivity(), KidsMyDownloadsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        getActivity().startActivity(intent);
    }

    @Override
    public void showMessage() {
        runOnUi(this::makeMessageVisible);
    }

    @Override
    public void hideMessage() {
        runOnUi(this::makeMessageGone);
    }

    @Override
    public void notifyParentOfflineChanged() {
        // Only a parent implementing NetworkDownHostChild is told. NetworkDownFragment, which adds
        // this fragment as its child, restarts the app through AppRestarter. Any other parent, or
        // no parent, means nothing happens.
        if (getParentFragment() instanceof NetworkDownHost.NetworkDownHostChild) {
            ((NetworkDownHost.NetworkDownHostChild) getParentFragment()).restartApp();
        }
    }

    @Override
    public void openStartupStack(int requestCode) {
        // The result of this launch returns through onActivityResult with the same request code.
        startActivityForResult(RNActivity.createIntent(getContext(), "StartupStack"), requestCode);
    }

    @Override
    public boolean isKidsMode() {
        // True when the host activity is one of the two kids activity types, and false when
        // detached, since instanceof on null is false.
        return getActivity() instanceof BaseKidsActivity || getActivity() instanceof KidsDetailsActivity;
    }

    @Override
    public void showView() {
        // The root view is read now; if it is already gone, nothing is posted.
        View view = getView();
        if (view != null) {
            runOnUi(() -> makeVisible(view));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or other results, and request codes outside the two accepted ones, are not
        // passed to the presenter.
        if (resultCode == Activity.RESULT_OK && isRefreshRequest(requestCode)) {
            presenter.onActivityResultOk(requestCode);
        }
    }

    private boolean isRefreshRequest(int requestCode) {
        return requestCode == 222 || requestCode == 223;
    }

    private static void makeVisible(View view) {
        view.setVisibility(View.VISIBLE);
    }

    // Consumes clicks so they do not reach the views underneath.
    private static void ignoreClick(View view) {

    }

    private void setTitleText() {
        titleView.setText(getStringResource(R.array.offline_alert_title));
    }

    private void setMessageText() {
        messageView.setText(getStringResource(R.array.offline_alert_message));
    }

    private void makeKidsDownloadsButtonVisible() {
        kidsDownloadsButton.setVisibility(View.VISIBLE);
    }

    private void makeDownloadsButtonVisible() {
        downloadsButton.setVisibility(View.VISIBLE);
    }

    private void makeKidsDownloadsButtonGone() {
        kidsDownloadsButton.setVisibility(View.GONE);
    }

    private void makeDownloadsButtonGone() {
        downloadsButton.setVisibility(View.GONE);
    }

    private void makeMessageVisible() {
        messageView.setVisibility(View.VISIBLE);
    }

    private void makeMessageGone() {
        messageView.setVisibility(View.GONE);
    }

    private String getStringResource(int id) {
        // Labels are resolved by the shared localiser from the given array resource id against
        // this fragment's resources, so the fragment must be attached.
        return ReactModules.getLocaliser().getLabel(getResources(), id);
    }

    private void onKidsDownloadsClicked(View view) {
        // Click handlers only forward to the presenter; the clicked view is ignored.
        presenter.onKidsDownloadsClicked();
    }

    private void onDownloadsClicked(View view) {
        presenter.onDownloadsClicked();
    }

    private void onTryAgainClicked(View view) {
        presenter.onTryAgainClicked();
    }

    private void runOnUi(Runnable runnable) {
        // The activity is read once so that the null check and the call use the same reference.
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }
}
