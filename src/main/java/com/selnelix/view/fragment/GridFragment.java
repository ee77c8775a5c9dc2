/*
 * Shows one catalog category as a scrolling grid, driven by a presenter that loads pages of items
 * and calls back into this view through the GridView contract. Every setting the fragment reads
 * later comes from the bundle built by createArguments, including the item count used for paging
 * and the sub menu type that picks the presenter, loader and grid layout. Presenter callbacks may
 * arrive off the main thread, so each goes through runWhenActive, which moves to the UI thread and
 * drops the work if the fragment is no longer added. Opening items and playing the channel need a
 * signed-in account; otherwise a login screen is started for a result and the stored action is
 * replayed on RESULT_OK. For sub menu type 6 a handler reloads the presenter once a minute until
 * onDestroy.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.selnelix.NowTVApp;
import com.selnelix.analytics.AnalyticsPathHelper;
import com.selnelix.callbacks.AccountInfo;
import com.selnelix.react.collection.CatalogLoader;
import com.selnelix.react.collection.CatalogLoaderFactory;
import com.selnelix.guide.presenter.FilteredGridPresenter;
import com.selnelix.guide.presenter.GridContract;
import com.selnelix.guide.presenter.GridPresenter;
import com.selnelix.guide.presenter.GridRouter;
import com.selnelix.corecomponents.data.model.ColorPalette;
import com.selnelix.corecomponents.util.image.ImageUrls;
import com.selnelix.corecomponents.view.widget.NowTvImageView;
import com.selnelix.data.model.CatalogData;
import com.selnelix.data.model.CatalogItem;
import com.selnelix.data.model.CategoriesItem;
import com.selnelix.domain.convert.ContentType;
import com.selnelix.player.VideoMetaDataMapper;
import com.selnelix.player.model.VideoMetaData;
import com.selnelix.services.ReactModules;
import com.selnelix.view.activity.PlayBackPreparationActivity;
import com.selnelix.view.activity.RNActivity;
import com.selnelix.view.widget.gridview.CatalogGridView;
import com.selnelix.view.widget.gridview.CatalogItemListener;
import com.selnelix.view.widget.gridview.item.CatalogGridConfig;

import de.sky.online.R;

import java.util.List;

public class GridFragment extends BaseReactFragment
        implements GridContract.GridView, CatalogItemListener {
    /**
     * Request codes tell the two login flows apart in onActivityResult: 23421 resumes opening
     * pendingItem, 23422 resumes startPlayback.
     */
    private static final int REQUEST_LOGIN_PDP = 23421;
    private static final int REQUEST_LOGIN_PLAY = 23422;

    private CatalogGridView gridView;

    private View loadingSpinner;
    private View fallbackView;

    private Handler handler;
    /**
     * Set by navigateToItem just before the login screen starts, and handed to presenter.openItem
     * when that screen returns RESULT_OK.
     */
    private CatalogItem pendingItem;
    /**
     * Copied from the arguments in onCreate with a default of 100; the value 6 selects
     * FilteredGridPresenter and the loader type passed to CatalogLoaderFactory.
     */
    private int subMenuType;
    private boolean shouldHaveTimer;
    /**
     * Created lazily by whichever of onCreate or loadContent runs first; the other reuses it, so
     * there is one presenter per instance.
     */
    protected GridContract.GridPresenterContract presenter;

    /**
     * Posted once in onCreate, it loads at once and then reposts itself 60 * 1000 = 60,000 ms
     * later, giving a load every minute until onDestroy removes the callback.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            presenter.load();
            handler.postDelayed(refreshTask, 60 * 1000); // every minute
        }
    };

    public static GridFragment newInstance(CategoriesItem item, AnalyticsPathHelper pathHelper, String sectionNavigation, int subMenuId, int bucketColor) {
        GridFragment fragment = new GridFragment();
        Bundle args = createArguments(item, pathHelper, sectionNavigation, subMenuId, bucketColor);
        // The instance is retained, so its presenter, handler and timer survive activity
        // recreation instead of being rebuilt.
        fragment.setRetainInstance(true);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The whole bundle is later passed to CatalogLoaderFactory, so these key names are part of the
     * loader's input as well as this fragment's. shouldHaveTimer is derived from the sub menu id:
     * 6 stores true, any other id stores false.
     */
    protected static Bundle createArguments(CategoriesItem item, AnalyticsPathHelper pathHelper, String sectionNavigation, int subMenuId, int bucketColor) {
        Bundle args = new Bundle();
        args.putString("endpoint", item.getEndpoint());
        args.putString("channelImageUrl", item.getChannelImageUrl());
        args.putString("collectionType", item.getCollectionType());
        args.putInt("itemsCount", item.getItemsCount());
        args.putString("sectionNavigation", sectionNavigation);
        args.putInt("subMenuType", subMenuId);
        args.putInt("themeColor", bucketColor);
        args.putParcelable("analyticsPathHelper", pathHelper);
        args.putString("genreTitle", item.getTitle());
        args.putBoolean("createHero", item.isPromo());
        args.putString("collectionID", item.getCollectionId());
        args.putParcelable("categories_item", item);
        args.putBoolean("portraitImages", item.hasPortraitImages());
        args.putString("classification", item.getClassification());
        args.putBoolean("shouldHaveTimer", subMenuId == 6);
        args.putString("serviceKey", item.getServiceKey());
        args.putString("title", item.getTitle());
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both defaults, false and 100, apply only when the key is missing, as with a bundle not
        // built by createArguments.
        shouldHaveTimer = getArguments().getBoolean("shouldHaveTimer", false);
        subMenuType = getArguments().getInt("subMenuType", 100);

        if (presenter == null) {
            presenter = createContainer();
        }

        // The handler exists only when this flag is true; onDestroy checks the same flag before
        // using it, so no timer means a null handler that is never touched.
        if (shouldHaveTimer) {
            handler = new Handler();
            handler.post(refreshTask);
        }
    }

    /**
     * Picks the presenter class by sub menu type: 6 gives FilteredGridPresenter, any other value a
     * plain GridPresenter. Both get a fresh loader, the account as read at this moment and a new
     * router.
     */
    private GridPresenter createContainer() {
        AccountInfo account = NowTVApp.getInstance().getIdProvider().getAccountInfo();
        if (subMenuType == 6) {
            return new FilteredGridPresenter(this, createCatalogLoader(), account, new GridRouter());
        } else {
            return new GridPresenter(this, createCatalogLoader(), account, new GridRouter());
        }
    }

    private CatalogLoader<CatalogData> createCatalogLoader() {
        // getContext is dereferenced here, so this needs the fragment attached, as it is during
        // onCreate.
        return new CatalogLoaderFactory(getContext().getApplicationContext(), getArguments()).createLoader(subMenuType);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The retained presenter outlives the configuration change, so it is asked to redraw the
        // view for the new resources, such as the grid layout chosen in createGridAdapter.
        presenter.reloadView();
    }

    /**
     * Subclasses that override bindViews must still assign loadingSpinner, because onCreateView
     * reads its layout params right after binding.
     */
    protected View getLoadingSpinner() {
        return loadingSpinner;
    }

    @Override
    public void notifyShown() { /**empty */
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView =
                (ViewGroup) inflater.inflate(R.layout.fragment_grid, container, false);
        bindViews(rootView);
        // A new view hierarchy holds no fallback view, so clearing the field makes
        // showFallbackView inflate a fresh one into this root rather than reuse one attached to
        // the old root.
        fallbackView = null;

        // bottom margin for the scrolling tab bar
        int scrollingTabHeight = (int) getResources().getDimension(R.dimen.scrolling_tab_bar_height);
        // The cast requires the spinner's parent to give it MarginLayoutParams; only the bottom
        // margin changes, to the scrolling tab bar height, and the other three are kept.
        ViewGroup.MarginLayoutParams listParams = ((ViewGroup.MarginLayoutParams) getLoadingSpinner().getLayoutParams());
        listParams.setMargins(listParams.leftMargin, listParams.topMargin, listParams.rightMargin, scrollingTabHeight);
        return rootView;
    }

    protected void bindViews(ViewGroup rootView) {
        gridView = (CatalogGridView) rootView.findViewById(R.id.grid_view);
        loadingSpinner = rootView.findViewById(R.id.loading_spinner);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume refreshes, and onPause cancels the presenter's work, while the minute timer
        // keeps posting loads until onDestroy.
        presenter.refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterListener();
        presenter.cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (shouldHaveTimer) {
            handler.removeCallbacks(refreshTask);
        }
    }

    /**
     * Lets the host start a load directly, creating the presenter first if onCreate has not yet
     * done so.
     */
    public void loadContent() {
        if (presenter == null) {
            presenter = createContainer();
        }
        presenter.load();
    }

    @Override
    public boolean shouldLoadMore(int itemsListPosition) {
        // The page size comes from an integer resource and the total from the itemsCount argument;
        // the presenter decides from these and the position whether another page is requested.
        int pageSize = getResources().getInteger(R.integer.catalog_items_limit);
        int totalItems = getArguments().getInt("itemsCount");

        return presenter.requestNextPage(itemsListPosition, pageSize, totalItems);
    }

    @Override
    public void onItemClick(CatalogItem item, int position) {
        presenter.openItem(item);
    }

    @Override
    public void showCatalog(CatalogData catalog) {
        runWhenActive(() -> displayCatalog(catalog));
    }

    private void displayCatalog(CatalogData catalog) {
        // Read from the arguments again, giving the same value as the subMenuType field set in
        // onCreate.
        int menuType = getArguments().getInt("subMenuType", 100);
        hideOfflineOverlay();

        populateGrid(menuType, catalog);
        // The spinner is hidden and the grid shown only after setup, so the grid never becomes
        // visible before it is filled.
        getLoadingSpinner().setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);
    }

    @Override
    public void appendItems(List<CatalogItem> items, int total) {
        runWhenActive(() -> showItems(items, total));
    }

    private void showItems(List items, int total) {
        hideOfflineOverlay();
        gridView.appendItems(items, total);
    }

    @Override
    public void showLoading() {
        runWhenActive(() -> getLoadingSpinner().setVisibility(View.VISIBLE));
    }

    @Override
    public void hideLoading() {
        runWhenActive(() -> getLoadingSpinner().setVisibility(View.GONE));
    }

    @Override
    public void showError(String message) {
        // Error and offline both end in addOfflineFragment, hiding the grid and the spinner.
        runWhenActive(this::onCatalogUnavailable);
    }

    private void onCatalogUnavailable() {
        addOfflineFragment();
    }

    @Override
    public void showOffline() {
        runWhenActive(this::onCatalogFailed);
    }

    private void onCatalogFailed() {
        addOfflineFragment();
    }

    @Override
    public void showEmpty() {
        runWhenActive(this::showFallbackView);
    }

    /**
     * The fallback view is inflated and added to the root view only once per view; later calls just make it
     * visible again. getView() is cast and used without a null check here.
     */
    private void showFallbackView() {
        if (fallbackView == null) {
            // Inflated with no parent, so layout params are set by hand to MATCH_PARENT in both
            // directions before it is added to the root.
            fallbackView = LayoutInflater.from(getContext()).inflate(R.layout.tv_guide_fallback_view, null);
            fallbackView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            ViewGroup rootView = (ViewGroup) getView();
            rootView.addView(fallbackView);

            TextView messageView = (TextView) fallbackView.findViewById(R.id.message);
            messageView.setText(ReactModules.getLocaliser().getLabel(getString(R.string.available_to_watch_live_now)));

            NowTvImageView channelLogo = (NowTvImageView) fallbackView.findViewById(R.id.channel_logo);

            ImageView button = (ImageView) fallbackView.findViewById(R.id.play_icon);

            button.setOnClickListener(this::onPlayIconClicked);

            String imageUrl = ImageUrls.getImageUri(getArguments().getString("channelImageUrl"), channelLogo.getHeight()).toString();

            // The channel logo is only set when the built URI string is not empty.
            if (!TextUtils.isEmpty(imageUrl)) {
                channelLogo.setImageURI(imageUrl);
            }
        }

        // Runs on every call, so a fallback hidden by refreshView is shown again without being
        // inflated twice.
        fallbackView.setVisibility(View.VISIBLE);
    }

    private void onPlayIconClicked(View view) {
        startPlayback();
    }

    @Override
    public void refreshView() {
        runWhenActive(this::hideFallbackView);
    }

    private void hideFallbackView() {
        if (fallbackView != null) {
            fallbackView.setVisibility(View.GONE);
        }
    }

    @Override
    public void playVideo(VideoMetaData metaData) {
        // Once detached, the context is null and the request is dropped.
        Context context = getContext();

        if (context != null) {
            startActivity(PlayBackPreparationActivity.createIntent(context, metaData));
        }
    }

    @Override
    public void navigateToItem(CatalogItem item) {
        Context context = getContext();

        if (context != null) {
            // The item is stored before the login screen opens; navigateToItem always goes through
            // login, and the item is opened only if that screen returns RESULT_OK.
            pendingItem = item;
            startActivityForResult(RNActivity.createIntent(context, "StartupStack"), REQUEST_LOGIN_PDP);
        }
    }

    /**
     * Adds no fragment; it only hides the grid and the spinner.
     */
    private void addOfflineFragment() {
        gridView.setVisibility(View.GONE);
        getLoadingSpinner().setVisibility(View.GONE);
    }

    private void populateGrid(int gridType, CatalogData catalog) {
        CatalogGridConfig config = createGridAdapter(catalog);

        // The genre title and channel image URL fall back to empty strings when their keys are
        // missing.
        gridView.setup(config, catalog.getItems(), this, gridType, getArguments().getString("genreTitle", ""), getArguments().getString("channelImageUrl", ""));
    }

    private CatalogGridConfig createGridAdapter(CatalogData catalog) {
        int gridType = getArguments().getInt("subMenuType", 100);
        boolean portraitImages = getArguments().getBoolean("portraitImages");

        // The layout depends on the sub menu type, the portrait flag from the arguments and
        // whether this catalog has shortform items.
        return ReactModules.getGridLayoutFactory().createLayout(getResources(), gridType, portraitImages, catalog.hasShortform());
    }

    @Override
    public void onPlayClick(CatalogItem item, int position) {
        // Shortform items open through the presenter exactly as a tap does; any other type goes to
        // the application's action provider, and only while an activity is attached.
        if (ContentType.TYPE_ASSET_SHORTFORM.equals(item.getType())) {
            presenter.openItem(item);
        } else {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                NowTVApp.getInstance().getActionProvider().provideActions().perform(item, activity);
            }
        }
    }

    /**
     * If the activity is already gone nothing is queued. Otherwise runOnUiThread runs the task at
     * once on the UI thread or posts it there, and runIfAdded checks isAdded at run time, so a
     * fragment removed in between drops the update.
     */
    void runWhenActive(Runnable runnable) {
        FragmentActivity activity = getActivity();

        if (activity != null) {
            activity.runOnUiThread(() -> runIfAdded(runnable));
        }
    }

    private void runIfAdded(Runnable runnable) {
        if (isAdded()) {
            runnable.run();
        }
    }

    private void startPlayback() {
        // Sign-in is checked on every call, so when login returns RESULT_OK the same method takes
        // the playback branch. The palette fills all three colours with themeColor, 0 when
        // missing, and the CategoriesItem carries only the service key, classification and title
        // from the arguments.
        if (NowTVApp.getInstance().getIdProvider().getAccountInfo().isSignedIn()) {
            int color = getArguments().getInt("themeColor", 0);

            ColorPalette palette = ColorPalette.builder()
                    .setPrimaryColor(color)
                    .setSecondaryColor(color)
                    .setTertiaryColor(color)
                    .build();

            VideoMetaData metaData = VideoMetaDataMapper.fromCategoriesItem(
                    CategoriesItem.builder()
                            .setServiceKey(getArguments().getString("serviceKey"))
                            .setClassification(getArguments().getString("classification"))
                            .setTitle(getArguments().getString("title"))
                            .build(),
                    palette
            );

            startActivity(PlayBackPreparationActivity.createIntent(getContext(), metaData));
        } else {
            startActivityForResult(RNActivity.createIntent(getContext(), "StartupStack"), REQUEST_LOGIN_PLAY);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK replays an action; any other result leaves pendingItem set and does
        // nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_LOGIN_PDP:
                    presenter.openItem(pendingItem);
                    break;

                case REQUEST_LOGIN_PLAY:
                    startPlayback();
                    break;

                default:
                    break;
            }
        }
    }
}
