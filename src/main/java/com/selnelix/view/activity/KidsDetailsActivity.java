/*
 * Shows the kids details page for one item. start converts a rail into a KidsItem and launches
 * this screen for a result. onCreate adds the details fragment, or reuses one restored under
 * "kidsDetailsTag", and builds a DownloadDetailsPresenter around it, kept in presenter4 and
 * returned by getPresenter. bindHeaderViews restyles the cast button and shows the kids toggle
 * only when kids downloads are enabled. Mode changes go to presenter4 and can set a result that
 * asks the caller to refresh. The offline overlay callbacks hide and restore the toggle.
 */
package com.selnelix.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

import com.selnelix.NowTVApp;
import com.selnelix.analytics.downloads.DownloadTrackerFactory;
import com.selnelix.callbacks.DownloadActions;
import com.selnelix.cast.NowTvMediaRouteButton;
import com.selnelix.data.model.KidsItem;
import com.selnelix.downloads.DownloadDependencies;
import com.selnelix.downloads.DownloadDetailsPresenter;
import com.selnelix.downloads.offline.NetworkDownFragment;
import com.selnelix.feature.DownloadFeature;
import com.selnelix.util.PdpPlayerComponents;
import com.selnelix.view.fragment.kids.KidsDetailsFragment;
import com.bratevel.content.RailData;

import de.sky.online.R;

public class KidsDetailsActivity extends BaseKidsToggleableActivity implements NetworkDownFragment.Callback2, DownloadActions.PresenterHost {

    private DownloadActions.DownloadController presenter4;
    private View mKidsToggleContainer;

    @Override
    public DownloadActions.DownloadPresenter getPresenter() {
        // Returns presenter4 through notifyFinishListener; it is null until attachFragment has run
        // in onCreate.
        return notifyFinishListener();
    }

    public static void start(Activity activity, RailData rail) {
        // The item is built from the rail using the player colour palette converter and travels as
        // the "KIDS_ASSET" extra.
        final Intent startIntent = createIntent(activity,
                KidsItem.from(rail, PdpPlayerComponents.instance.getPlayerColorPaletteConverter()));
        // The caller has to match request code 101 in its onActivityResult to read the refresh
        // flag that setRefreshResult may set.
        activity.startActivityForResult(startIntent, 101);
    }

    public static Intent createIntent(Context context, KidsItem kidsItem) {
        Intent intent = new Intent(context, KidsDetailsActivity.class);
        // FLAG_ACTIVITY_NO_ANIMATION suppresses the window transition when this screen opens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("KIDS_ASSET", kidsItem);
        // A nested Intent for KidsActivity is stored under "upIntent". attachFragment copies all
        // extras into the fragment's arguments, so the fragment receives it along with the item.
        intent.putExtra("upIntent",
                        new Intent(context, KidsActivity.class));
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kids_details);
        attachFragment(getSupportFragmentManager());
        // The overlay is tied to the same media route container whose size and background
        // bindHeaderViews changes.
        super.castManager.setMediaOverlayViewId(R.id.media_route_container);
    }

    private void attachFragment(final FragmentManager fragmentManager) {
        // check if we already have a fragment for this activity
        KidsDetailsFragment fragment = ((KidsDetailsFragment) fragmentManager.findFragmentByTag("kidsDetailsTag"));
        // After a restore, the FragmentManager re-adds the tagged fragment itself, so adding one
        // here would leave two copies.
        if (fragment == null) {
            // we don't create fragments here when restoring instance state
            fragment = new KidsDetailsFragment();
            // The fragment reads its item from the activity's own extras, which createIntent
            // filled.
            fragment.setArguments(getIntent().getExtras());
            fragmentManager.beginTransaction()
                    .add(R.id.fragmentContainer, fragment, "kidsDetailsTag")
                    .commit();
        }
        // create a presenter at this point
        final NowTVApp app = NowTVApp.getInstance();
        // Here the details fragment is passed into the dependencies. KidsMyDownloadsActivity
        // passes null in this position.
        final DownloadDependencies deps = new DownloadDependencies(app.getDownloadsObservable(),
                NowTVApp.getInstance().getAppStateManager(),
                fragment,
                configureWindowFlags(),
                app.getDownloadsObserver());
        // A new presenter is built on every onCreate, including after a restore, so it always
        // wraps the fragment instance that is currently live.
        this.presenter4 = new DownloadDetailsPresenter(fragment, deps);
    }

    private DownloadTrackerFactory configureWindowFlags() {
        // Each call creates a new tracker from the app and marks it with the KIDS UI type before
        // it goes into the dependencies.
        final DownloadTrackerFactory instance = NowTVApp.getInstance().createAnalyticsTracker();
        instance.setUiType(DownloadTrackerFactory.UiType.KIDS);
        return instance;
    }

    @Override
    protected void bindHeaderViews() {
        super.bindHeaderViews();

        if (leftContainerMain != null) {
            leftContainerMain.setOnClickListener(this :: onExitClicked);
        }

        // onShown and onHidden dereference mKidsToggleContainer, so this method must run
        // before either of them.
        View leftContainerKids = mKidsToggleContainer = findViewById(R.id.kids_toggle_button_main_state_container);

        if (DownloadFeature.FEATURE_DOWNLOADS_KIDS.isEnabled(this)) {
            // Chromecast button needs to be updated
            // firstly, complete background
            FrameLayout mediaRouteContainer = (FrameLayout) findViewById(R.id.media_route_container);
            // Gives the cast button's container the same background drawable as the kids exit
            // button.
            mediaRouteContainer.setBackgroundResource(R.drawable.kids_exit_button_bg);

            // Then we fix its dimensions
            LinearLayout.LayoutParams actionBarLayout = (LinearLayout.LayoutParams) mediaRouteContainer
                    .getLayoutParams();
            // Width and height both use kids_actionbar_exit_button_size, so the container is
            // square.
            actionBarLayout.width = getResources().getDimensionPixelSize(R.dimen.kids_actionbar_exit_button_size);
            actionBarLayout.height = getResources().getDimensionPixelSize(R.dimen.kids_actionbar_exit_button_size);
            actionBarLayout.rightMargin = getResources().getDimensionPixelSize(R.dimen.kids_details_chromecast_right_padding);
            mediaRouteContainer.setLayoutParams(actionBarLayout);

            NowTvMediaRouteButton mediaRouteButton = (NowTvMediaRouteButton) findViewById(R.id.media_route_button);
            FrameLayout.LayoutParams fixLayout = (FrameLayout.LayoutParams) mediaRouteButton
                    .getLayoutParams();
            // Clears every margin the layout put on the button, so it sits inside the resized
            // container without offsets.
            fixLayout.rightMargin = 0;
            fixLayout.bottomMargin = 0;
            fixLayout.topMargin = 0;
            mediaRouteButton.setLayoutParams(fixLayout);

            leftContainerKids.setVisibility(View.VISIBLE);
            // Both toggle clicks go to the base class presenter: the main state calls onSelect and
            // the sub container calls expand.
            mKidsToggleContainer.setOnClickListener(this :: onMainStateClicked);

            leftContainerSub.setOnClickListener(this :: onSecondaryClicked);

        } else {
            // With the feature off the toggle is GONE, but onHidden can still make it visible
            // again.
            leftContainerKids.setVisibility(View.GONE);
        }
    }

    private void onExitClicked(View view) {
        onClose();
    }

    private void onMainStateClicked(View view) {
        presenter.onSelect();
    }

    private void onSecondaryClicked(View view) {
        presenter.expand();
    }

    @Override
    public void onModeChanged(final boolean kids, boolean shouldUpdateMenu) {
        // presenter4 is updated before the base class handles the mode change.
        this.presenter4.setEnabled(kids);
        super.onModeChanged(kids, shouldUpdateMenu);

        // The result is set only when shouldUpdateMenu is true. A later call with false does not
        // clear it, so once the flag is set it stays until the activity finishes.
        setRefreshResult(shouldUpdateMenu);
    }

    private void setRefreshResult(final boolean shouldUpdateMenu) {
        if (shouldUpdateMenu) {
            Intent intent = new Intent();
            intent.putExtra("de.sky.online_SHOULD_REFRESH_DATA", true);
            // RESULT_OK together with the boolean extra tells the activity that started this one
            // to reload its data.
            setResult(Activity.RESULT_OK, intent);
        }
    }

    public DownloadActions.DownloadController notifyFinishListener() {
        return presenter4;
    }

    @Override
    public void onShown() {
        // The kids toggle is hidden while the offline overlay is shown and made visible again by onHidden.
        mKidsToggleContainer.setVisibility(View.GONE);
    }

    @Override
    public void onHidden() {
        // Restores the toggle even if bindHeaderViews hid it because the feature was off.
        mKidsToggleContainer.setVisibility(View.VISIBLE);
    }
}
