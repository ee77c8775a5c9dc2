/*
 * Drives a series detail screen with an episode list, a season selector and a More Like This
 * panel. bindView must run first: it looks up every view, wires click listeners, tints the arrow
 * and toolbar, shows the loading view and builds the episode adapter. showSeries then fills the
 * episode and season lists, records where each season starts in seasonOffsets and hides the
 * loading view. After that, choosing a season scrolls the episodes, and scrolling the episodes
 * moves the season selection. restoreState opens the panel and dims the page behind it; clearView,
 * also reached by tapping either overlay, reverses this.
 */
package com.selnelix.pdp;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnelix.DownloadState;
import com.selnelix.callbacks.DownloadActions;
import com.selnelix.corecomponents.data.model.Season;
import com.selnelix.corecomponents.util.ColorUtils;
import com.selnelix.corecomponents.view.widget.NowTvImageView;
import com.selnelix.data.model.Series;
import com.selnelix.data.model.SeriesItem;
import com.selnelix.domain.convert.model.ColorPalette2;
import com.selnelix.downloads.bitrate.BitrateProviderFactory;
import com.selnelix.downloads.presenter2.DownloadPresenter;
import com.selnelix.libs.widget.ageRatingBadge.AgeRatingBadge;
import com.selnelix.libs.widget.ageRatingBadge.AgeRatingBadgeModel;
import com.selnelix.util.AssetAvailabilityChecker;
import com.selnelix.util.DisabledFeatureToggle;
import com.selnelix.util.ThemeColors;
import com.selnelix.view.adapter.SeasonAdapter;
import com.selnelix.view.adapter.SeriesEpisodesAdapter;
import com.selnelix.view.widget.MoreLikeThisView;
import com.selnelix.view.widget.download.DownloadContract;
import com.selnelix.view.widget.download.icons.DownloadIconFactory;

import de.sky.online.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PdpMoreLikeThisScreen implements PdpScreen, SeasonAdapter.OnSeasonSelectedListener {

    /**
     * Shared by the episode list, image, details container and season list, so a tap on any of
     * these reaches the presenter the same way.
     */
    private final View.OnClickListener contentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.onContentClicked();
        }
    };
    private Context context;
    private PdpContracts.PdpView presenter;
    private RecyclerView episodeList;
    private RecyclerView seasonList;
    private ImageView arrowImage;
    private NowTvImageView pdpImage;
    private View seasonOverlay;
    private View episodeOverlay;
    private View loadingView;
    private View loadingSpinner;
    private MoreLikeThisView moreLikeThis;
    private TextView moreLikeThisButton;
    private View addToMyTvButton;
    private View detailsContainer;
    private View entsHeader;
    private LinearLayout moreLayout;
    private TextView errorText;
    private int animationDuration;
    private View rootView;
    private SeriesEpisodesAdapter episodeAdapter;
    private SeasonAdapter seasonAdapter;
    /**
     * Adapter row of each non-empty season's header, in the same order as the season selector's
     * names, so a selector position indexes it directly. Rebuilt by each showSeries.
     */
    private List<Integer> seasonOffsets = new ArrayList<>();
    private TextView seasonCountText;
    private TextView episodeCountText;
    private AgeRatingBadge ageRatingBadge;

    @Override
    public void bindView(Context context, View rootView, MoreLikeThisView.OnItemSelectedListener listener,
                         ColorPalette2 colorPalette, PdpContracts.PdpView presenter,
                         DownloadActions.DownloadController downloadController,
                         SeriesEpisodesAdapter.EpisodeListener episodeListener, int duration,
                         AgeRatingBadgeModel ageRatingBadgeModel, ThemeColors themeColors) {
        this.context = context;
        this.rootView = rootView;
        this.presenter = presenter;
        this.animationDuration = duration;
        episodeList = rootView.findViewById(R.id.episode_list);
        seasonList = rootView.findViewById(R.id.season_list);
        arrowImage = rootView.findViewById(R.id.arrow);
        pdpImage = rootView.findViewById(R.id.img_pdp);
        seasonOverlay = rootView.findViewById(R.id.season_selector_overlay);
        episodeOverlay = rootView.findViewById(R.id.episode_list_overlay);
        episodeList.setLayoutManager(new LinearLayoutManager(context));
        moreLayout = rootView.findViewById(R.id.more_layout);
        moreLikeThis = rootView.findViewById(R.id.more_like_this_layout);
        moreLikeThisButton = rootView.findViewById(R.id.btn_more_like_this);
        addToMyTvButton = rootView.findViewById(R.id.btn_add_to_my_tv);
        seasonList.setLayoutManager(new LinearLayoutManager(context));
        detailsContainer = rootView.findViewById(R.id.details_container);
        entsHeader = rootView.findViewById(R.id.details_ents_header);
        // The toggle picks one of two loading layouts; the spinner and error text are then found
        // inside the chosen one, so both layouts need those ids.
        boolean fullScreenPdpFeatureEnabled = new DisabledFeatureToggle().isEnabled();
        loadingView = rootView.findViewById(fullScreenPdpFeatureEnabled ? R.id.fullscreen_pdp_loading_view : R.id.pdp_loading_view);
        loadingSpinner = loadingView.findViewById(R.id.loading_spinner);
        errorText = loadingView.findViewById(R.id.txt_pdp_error);
        // Loading stays visible until showSeries hides it, or until showTitle swaps the spinner
        // for a message.
        loadingView.setVisibility(View.VISIBLE);
        loadingSpinner.setVisibility(View.VISIBLE);
        moreLikeThisButton.setOnClickListener(moreLikeThisClickListener);
        // Tapping either overlay, outside the open panel, closes it through clearView.
        seasonOverlay.setOnClickListener(v -> onOverlayClick(v));
        episodeOverlay.setOnClickListener(v -> onOverlayClick(v));
        episodeList.setOnClickListener(contentClickListener);
        pdpImage.setOnClickListener(contentClickListener);
        detailsContainer.setOnClickListener(contentClickListener);
        seasonCountText = rootView.findViewById(R.id.txt_season_count);
        episodeCountText = rootView.findViewById(R.id.txt_episode_count);
        ageRatingBadge = rootView.findViewById(R.id.age_rating);
        moreLikeThis.setOnMoreLikeThisSelectedListener(listener);
        int highlightColor;
        // Palette color when present, otherwise tertiary_200; it tints the arrow and the panel's
        // list background.
        if (colorPalette.hasColor()) {
            highlightColor = colorPalette.getPrimary();
        } else {
            highlightColor = ContextCompat.getColor(context.getApplicationContext(), R.color.tertiary_200);
        }
        Drawable drawable = rootView.getContext().getResources().getDrawable(R.drawable.ic_header_caret);
        // mutate gives this drawable its own state, so the tint does not spread to other drawables
        // loaded from the same resource.
        Drawable wrapped = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTint(wrapped, highlightColor);
        arrowImage.setImageDrawable(wrapped);
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(themeColors.getTertiaryColor());
        moreLikeThis.setListContainerBackground(highlightColor);
        ColorUtils.setGradientColor(moreLikeThisButton, themeColors.getPrimaryColor());
        ColorUtils.setGradientColor(addToMyTvButton, themeColors.getPrimaryColor());
        int color;
        // Color for the episode rows and download icons, with primary_300 as the fallback.
        if (colorPalette.hasColor()) {
            color = colorPalette.getPrimary();
        } else {
            color = ContextCompat.getColor(toolbar.getContext().getApplicationContext(), R.color.primary_300);
        }
        episodeAdapter = new SeriesEpisodesAdapter(rootView.getContext(),
                color, downloadController, episodeListener, null, new AssetAvailabilityChecker(context),
                ageRatingBadgeModel, BitrateProviderFactory.INSTANCE.getBitrateProvider(), createDownloadPresenter(context, color));
    }

    private void onOverlayClick(View v) {
        clearView();
    }

    private DownloadContract.StyleResolver createDownloadPresenter(Context context, int color) {
        return DownloadIconFactory.createDeletable(context, color, true);
    }

    /**
     * Opens the panel: the arrow is centered under the button, the page behind fades, and both
     * overlays appear so a tap outside the panel closes it. A non-null state restores the panel's
     * saved layout state.
     */
    @Override
    public void restoreState(boolean firstShow, Parcelable state) {
        alignArrow(arrowImage, moreLikeThisButton);
        animateOut();
        moreLikeThis.show(firstShow);
        seasonOverlay.setVisibility(View.VISIBLE);
        episodeOverlay.setVisibility(View.VISIBLE);

        if (state != null) {
            moreLikeThis.setLayoutState(state);
        }
    }

    /**
     * Undoes restoreState: the panel's adapter is cleared, the page fades back in, and the
     * overlays are hidden so taps reach the content again.
     */
    @Override
    public void clearView() {
        moreLikeThis.clearAdapter();
        animateIn();
        seasonOverlay.setVisibility(View.GONE);
        episodeOverlay.setVisibility(View.GONE);
    }

    /**
     * lastSeason and episodePosition pick the starting scroll; lastSeason wins when both are set.
     */
    @Override
    public void showSeries(Series series, int lastSeason, int expandedPosition, int episodePosition, boolean showDownloadIcon) {
        episodeAdapter.setSeries(series, 0);
        seasonOffsets.clear();
        // Each season takes one header row plus its episodes
        int count = 0;
        for (Season season : series.getSeasons()) {
            // Offsets and rows are kept only for seasons with episodes, matching the selector and
            // the episode list. For example, seasons of 3 and 5 episodes give offsets 0 and 4.
            if (!season.episodes().isEmpty()) {
                seasonOffsets.add(count);
                count += season.episodes().size() + 1;
            }
        }

        episodeList.hasFixedSize();
        episodeList.setNestedScrollingEnabled(false);
        episodeList.setAdapter(episodeAdapter);
        episodeList.setOnClickListener(contentClickListener);
        // Titles are collected with the same empty-season filter as seasonOffsets, so selector
        // position n and offset n describe the same season.
        ArrayList<String> names = new ArrayList<>();
        int len = series.getSeasons().size();
        for (int i = 0; i < len; i++) {
            Season season = series.getSeasons().get(i);
            if (!season.episodes().isEmpty()) {
                names.add(season.title());
            }
        }
        seasonAdapter = new SeasonAdapter(rootView.getContext(), names, this);
        seasonList.setAdapter(seasonAdapter);
        seasonList.setOnClickListener(contentClickListener);
        episodeList.addOnScrollListener(episodeScrollListener);
        moreLikeThis.setSeries(series);
        moreLikeThis.populateList(false, null);
        // Reopens the panel, passing back the panel's own current layout state.
        if (showDownloadIcon) {
            restoreState(false, getLayoutState());
        }

        // The data is in place, so the loading view and spinner give way to the episode list.
        loadingView.setVisibility(View.GONE);
        loadingSpinner.setVisibility(View.GONE);
        episodeList.setVisibility(View.VISIBLE);
        // A positive lastSeason is used as an adapter row and scrolled to directly. Otherwise a
        // non-negative episodePosition is treated as a season selector position, then selected and
        // scrolled to through onSeasonSelected. With lastSeason 0 and episodePosition -1, the list
        // stays at the top.
        if (lastSeason > 0) {
            ((LinearLayoutManager) episodeList.getLayoutManager()).scrollToPositionWithOffset(lastSeason, 0);
        } else if (episodePosition > -1) {
            seasonAdapter.setSelectedPosition(episodePosition);
            onSeasonSelected(episodePosition);
        }
        // Restores which episode row is shown expanded.
        episodeAdapter.getExpandedPosition().set(expandedPosition);
    }

    /**
     * Scrolls so the chosen season sits at the top. Season 0 lands on its header row at offset 0;
     * later seasons land one row past their header. With offsets [0, 4], position 1 scrolls to row
     * 5. The position must be below the number of non-empty seasons, or get throws.
     */
    @Override
    public void onSeasonSelected(int position) {
        int offset = seasonOffsets.get(position);
        ((LinearLayoutManager) episodeList.getLayoutManager()).scrollToPositionWithOffset(offset + (position > 0 ? 1 : 0), 0);
    }

    /**
     * Brings the page back over animationDuration: the list, add button, details and header return
     * to full opacity and the image to 0.2, and the button takes clicks again.
     */
    private void animateIn() {
        addToMyTvButton.setClickable(true);
        ObjectAnimator pdpImageAnim = ObjectAnimator.ofFloat(pdpImage, "alpha", 0.2f);
        ObjectAnimator episodeListAnim = ObjectAnimator.ofFloat(episodeList, "alpha", 1f);
        ObjectAnimator myTvAnim = ObjectAnimator.ofFloat(addToMyTvButton, "alpha", 1f);
        ObjectAnimator detailsAnim = ObjectAnimator.ofFloat(detailsContainer, "alpha", 1f);
        ObjectAnimator entsHeaderAnim = ObjectAnimator.ofFloat(entsHeader, "alpha", 1f);

        AnimatorSet fadeSet = new AnimatorSet();
        fadeSet.setDuration(animationDuration).playTogether(pdpImageAnim, episodeListAnim, myTvAnim, detailsAnim, entsHeaderAnim);
        fadeSet.start();
    }

    /**
     * Dims the page behind the panel, all at once: the image to 0.05 and the others to 0.2. The
     * add button stops taking clicks.
     */
    private void animateOut() {
        addToMyTvButton.setClickable(false);
        ObjectAnimator pdpImageAnim = ObjectAnimator.ofFloat(pdpImage, "alpha", 0.05f);
        ObjectAnimator episodeListAnim = ObjectAnimator.ofFloat(episodeList, "alpha", 0.2f);
        ObjectAnimator myTvAnim = ObjectAnimator.ofFloat(addToMyTvButton, "alpha", 0.2f);
        ObjectAnimator detailsAnim = ObjectAnimator.ofFloat(detailsContainer, "alpha", 0.2f);
        ObjectAnimator entsHeaderAnim = ObjectAnimator.ofFloat(entsHeader, "alpha", 0.2f);

        AnimatorSet fadeSet = new AnimatorSet();
        fadeSet.setDuration(animationDuration).playTogether(pdpImageAnim, episodeListAnim, myTvAnim, detailsAnim, entsHeaderAnim);
        fadeSet.start();
    }

    /**
     * Centers view horizontally on relativeTo, using relativeTo's window position. Example: a
     * button at x 300 that is 200 wide, with a 40 pixel arrow, gives 300 - 20 + 100 = 380. Integer
     * division drops half pixels.
     */
    private void alignArrow(View view, View relativeTo) {
        int[] location = new int[2];
        relativeTo.getLocationInWindow(location);
        int desiredWidth = view.getContext().getResources().getDimensionPixelSize(R.dimen.more_like_arrow_width);
        view.setX(location[0] - desiredWidth / 2 + relativeTo.getWidth() / 2);
    }

    /**
     * The loading view stays up, with the spinner replaced by the given text.
     */
    @Override
    public void showTitle(String title) {
        loadingSpinner.setVisibility(View.GONE);
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(title);
    }

    /**
     * The download state for each key goes straight to the episode adapter to update progress.
     */
    @Override
    public void showErrors(HashMap<String, DownloadState> updates) {
        episodeAdapter.updateProgress(updates);
    }

    /**
     * Does nothing before showSeries has run, because the adapter is still null.
     */
    @Override
    public void showContent() {
        if (episodeAdapter != null) {
            episodeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Delegates the download request for the row at position to the episode adapter.
     */
    @Override
    public void showDownloadState(DownloadPresenter presenter, SeriesItem seriesItem, int position) {
        episodeAdapter.requestDownload(presenter, seriesItem, position);
    }

    private Parcelable getLayoutState() {
        return moreLikeThis.getLayoutState();
    }

    /**
     * Simulates a tap on the More Like This button, which reaches presenter.onMoreLikeThisClicked;
     * skipped if bindView has not run.
     */
    @Override
    public void showError() {
        if (moreLikeThisButton != null) {
            moreLikeThisButton.performClick();
        }
    }

    /**
     * INVISIBLE keeps the layout's space when not loading, unlike GONE.
     */
    @Override
    public void setLoading(boolean loading) {
        if (loading) {
            moreLayout.setVisibility(View.VISIBLE);
        } else {
            moreLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * GONE removes the button from the layout entirely.
     */
    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            moreLikeThisButton.setVisibility(View.VISIBLE);
        } else {
            moreLikeThisButton.setVisibility(View.GONE);
        }
    }

    /**
     * Null or empty text hides the season count rather than showing a blank line.
     */
    @Override
    public void showSubtitle(String text) {
        if (TextUtils.isEmpty(text)) {
            seasonCountText.setVisibility(View.GONE);
        } else {
            seasonCountText.setVisibility(View.VISIBLE);
            seasonCountText.setText(text);
        }
    }

    /**
     * Same rule as showSubtitle, applied to the episode count.
     */
    @Override
    public void showMessage(String text) {
        if (TextUtils.isEmpty(text)) {
            episodeCountText.setVisibility(View.GONE);
        } else {
            episodeCountText.setVisibility(View.VISIBLE);
            episodeCountText.setText(text);
        }
    }

    /**
     * The given string is passed to the age rating badge as its text.
     */
    @Override
    public void showImage(String url) {
        ageRatingBadge.setText(url);
    }

    /**
     * Never consumes a touch.
     */
    @Override
    public boolean onTouch(MotionEvent event) {
        return false;
    }

    private View.OnClickListener moreLikeThisClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            presenter.onMoreLikeThisClicked();
        }
    };

    /**
     * Keeps the season selector in step with the episode list as it scrolls.
     */
    private RecyclerView.OnScrollListener episodeScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Example: first visible row 5 in a list of 20 rows makes row 7 the one checked.
            int position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            // On longer lists look two rows further down
            if (episodeAdapter.getItemCount() > 3) {
                position += 2;
            }
            if (position == -1) {
                return;
            }
            SeriesItem item = episodeAdapter.getItem(position);
            // A row with priority 0 supplies, through getDurationSeconds, the selector position to
            // highlight and scroll to.
            if (position != -1 && item.getPriority() == 0) {
                int seasonPosition = item.getDurationSeconds();
                seasonAdapter.setSelectedPosition(seasonPosition);
                seasonList.scrollToPosition(seasonPosition);
            }
        }

        // Only scroll movement matters; state changes are ignored.
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }
    };
}
