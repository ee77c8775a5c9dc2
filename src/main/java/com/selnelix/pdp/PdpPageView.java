/*
 * Drives the details page for a series. bindView finds and colours every child view, builds the
 * episode adapter with the download controller and list colour, and wires the scroll, season and
 * click listeners. showSeries fills the season spinner, waits for the app bar's first layout to
 * learn its height before giving the series to the adapter, and can scroll to a tapped episode. As
 * the episode list scrolls, the scroll listener moves the app bar, keeps the spinner in step with
 * the visible season, fades and scales the header image and fades in the toolbar title.
 * restoreState and showError move the page into and out of a mode where the more-like-this panel
 * is open and the other controls are dimmed and disabled. bindView must run before any other
 * method, because they all use the views it finds.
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
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnelix.DownloadState;
import com.selnelix.callbacks.DownloadActions.DownloadController;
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
import com.selnelix.menu.PageSelectionListener;
import com.selnelix.util.AssetAvailabilityChecker;
import com.selnelix.util.DisabledFeatureToggle;
import com.selnelix.util.NowTvSpinner;
import com.selnelix.util.ThemeColors;
import com.selnelix.util.ViewUtils;
import com.selnelix.view.adapter.SeriesEpisodesAdapter;
import com.selnelix.view.widget.ExpandableTextView;
import com.selnelix.view.widget.MoreLikeThisView;
import com.selnelix.view.widget.download.DownloadContract;
import com.selnelix.view.widget.download.icons.DownloadIconFactory;

import de.sky.online.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PdpPageView implements PdpScreen, PageSelectionListener
{
    private Context                   context;
    private View                      rootView;
    private NowTvImageView            pdpImage;
    private Toolbar                   toolbar;
    private PdpContracts.PdpView      listener;
    private TextView                  titleText;
    private TextView                  toolbarTitle;
    private RecyclerView              episodeList;
    private RelativeLayout            appBarLayout;
    private View                      buttonBar;
    private ExpandableTextView        descriptionView;
    private MoreLikeThisView          moreLikeThisView;
    private NowTvSpinner              seasonSelector;
    private TextView                  moreLikeThisButton;
    private View                      addToMyTvButton;
    private LinearLayout              buttonsContainer;
    private View                      channelLogoOverlay;
    private SeriesEpisodesAdapter     episodeAdapter;
    private int                       animationDuration;
    private View                      loadingView;
    private View                      loadingSpinner;
    private TextView                  errorText;
    /**
     * Top offset in pixels handed to the adapter; showSeries sets it from the app bar height on
     * first layout, minus the more-like-this panel height when restoring into the tablet layout.
     */
    private int scrollOffset = 0;
    /**
     * Touch listener on the app bar; its totalHeight is used as the offset that places episodes
     * and season rows just below the header.
     */
    private PdpExpandableTouchListener scrollController;
    private ImageView                  arrowView;
    private View                       detailsContainer;
    private TextView                   episodeCountView;
    private TextView                   seasonCountView;
    private AgeRatingBadge             ageRatingBadge;

    @Override
    public void bindView(Context context,
                         View rootView,
                         MoreLikeThisView.OnItemSelectedListener mltViewListener,
                         ColorPalette2 colorPalette,
                         PdpContracts.PdpView listener,
                         DownloadController downloadManager,
                         SeriesEpisodesAdapter.EpisodeListener episodeListener,
                         int animationDuration,
                         AgeRatingBadgeModel ageRatingModel,
                         ThemeColors themeColors)
    {
        this.context = context;
        // The loading view id depends on a feature toggle, and whichever layout is found must
        // contain loading_spinner and txt_pdp_error for the next two lookups.
        loadingView = rootView.findViewById(new DisabledFeatureToggle().isEnabled() ? R.id.fullscreen_pdp_loading_view : R.id.pdp_loading_view);
        loadingSpinner = loadingView.findViewById(R.id.loading_spinner);
        errorText = loadingView.findViewById(R.id.txt_pdp_error);
        loadingView.setVisibility(View.VISIBLE);
        loadingSpinner.setVisibility(View.VISIBLE);

        // Read once from a boolean resource; it picks the view buttonsContainer refers to and is
        // passed on to the touch listener.
        final boolean isPhone = isPhone(context);
        this.rootView = rootView;
        this.pdpImage = rootView.findViewById(R.id.img_pdp);
        this.toolbar = rootView.findViewById(R.id.toolbar);

        // On phones buttonsContainer and buttonBar are the same view; on other devices
        // buttonsContainer is more_layout.
        buttonsContainer = isPhone ? rootView.findViewById(R.id.pdp_buttons_container) : rootView.findViewById(R.id.more_layout);
        this.listener = listener;
        this.titleText = rootView.findViewById(R.id.txt_title);
        this.toolbarTitle = rootView.findViewById(R.id.txt_toolbar_title);
        this.buttonBar = rootView.findViewById(R.id.pdp_buttons_container);
        this.moreLikeThisView = rootView.findViewById(R.id.more_like_this_layout);
        this.arrowView = moreLikeThisView.findViewById(R.id.arrow);
        this.detailsContainer = rootView.findViewById(R.id.details_ents_container);
        this.episodeList = rootView.findViewById(R.id.episode_list);
        View imageViewContainer = rootView.findViewById(R.id.img_pdp_container);
        this.episodeList.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        this.channelLogoOverlay = rootView.findViewById(R.id.channel_logo_overlay);
        this.seasonSelector = rootView.findViewById(R.id.pdp_season_selector);
        this.animationDuration = animationDuration;
        this.moreLikeThisButton = rootView.findViewById(R.id.btn_more_like_this);
        this.addToMyTvButton = rootView.findViewById(R.id.btn_add_to_my_tv);
        // clickListener, scrollListener and seasonSelectedListener are field initialisers, so they
        // already exist by the time bindView registers them.
        this.moreLikeThisButton.setOnClickListener(clickListener);
        this.appBarLayout = rootView.findViewById(R.id.appbar_layout);
        this.scrollController = new PdpExpandableTouchListener(appBarLayout, isPhone);
        this.descriptionView = rootView.findViewById(R.id.expandableContainer);

        // The description starts collapsed, so later expand and collapse callbacks set the height
        // of the list's header row.
        this.descriptionView.collapse();

        episodeList.addOnScrollListener(scrollListener);

        // The palette's primary colour is used when present, otherwise primary_300; this colour
        // goes to the adapter and to its download icon style.
        int listColour;
        if (colorPalette.hasColor())
        {
            listColour = colorPalette.getPrimary();
        }
        else
        {
            listColour = ContextCompat.getColor(toolbar.getContext().getApplicationContext(), R.color.primary_300);
        }

        episodeAdapter = new SeriesEpisodesAdapter(rootView.getContext(),
                                                   listColour,
                                                   downloadManager,
                                                   episodeListener,
                                                   this,
                                                   new AssetAvailabilityChecker(context),
                                                   ageRatingModel, BitrateProviderFactory.INSTANCE.getBitrateProvider(),
                                                   createStyleResolver(context, listColour)
        );

        // Same fallback rule but with tertiary_200; this tint colours the panel background, the
        // arrow and the image container.
        int mltViewTint;

        if (colorPalette.hasColor())
        {
            mltViewTint = colorPalette.getPrimary();
        }
        else
        {
            mltViewTint = ContextCompat.getColor(toolbar.getContext().getApplicationContext(), R.color.tertiary_200);
        }

        this.moreLikeThisView.setListContainerBackground(mltViewTint);

        // mutate gives this drawable its own state, so the tint does not spread to other uses of
        // the same arrow resource.
        Drawable drawable = DrawableCompat.wrap(rootView.getContext().getResources().getDrawable(R.drawable.arrow)).mutate();
        DrawableCompat.setTint(drawable, mltViewTint);
        arrowView.setImageDrawable(drawable);

        ColorUtils.setGradientColor(moreLikeThisButton, themeColors.getPrimaryColor());
        ColorUtils.setGradientColor(addToMyTvButton, themeColors.getPrimaryColor());
        toolbar.setBackgroundColor(themeColors.getTertiaryColor());
        imageViewContainer.setBackgroundColor(mltViewTint);

        this.seasonSelector.setTag(0);
        this.seasonSelector.setOnItemSelectedListener(seasonSelectedListener);
        this.moreLikeThisView.setOnMoreLikeThisSelectedListener(mltViewListener);

        // Both callbacks resize the list's first child to the app bar's current height and give
        // the adapter that height, so the header row follows the description's new size; they
        // assume the list already has a child laid out.
        this.descriptionView.setOnExpandListener(new ExpandableTextView.ExpandListener()
        {
            @Override
            public void onExpand()
            {
                final ViewGroup.LayoutParams lparams = episodeList.getChildAt(0).getLayoutParams();
                lparams.height = appBarLayout.getHeight();
                episodeList.getChildAt(0).setLayoutParams(lparams);
                episodeAdapter.setExpandedHeight(appBarLayout.getHeight());
            }

            @Override
            public void onCollapse()
            {
                final ViewGroup.LayoutParams lparams = episodeList.getChildAt(0).getLayoutParams();
                lparams.height = appBarLayout.getHeight();
                episodeList.getChildAt(0).setLayoutParams(lparams);
                episodeAdapter.setExpandedHeight(appBarLayout.getHeight());
            }
        });

        this.seasonCountView = rootView.findViewById(R.id.txt_season_count);
        this.episodeCountView = rootView.findViewById(R.id.txt_episode_count);

        ageRatingBadge = rootView.findViewById(R.id.age_rating);
    }

    private DownloadContract.StyleResolver createStyleResolver(Context context, int listColour)
    {
        // Download icon style in the list colour, used by the adapter for each episode's download
        // widget.
        return DownloadIconFactory.createDeletable(context, listColour, true);
    }

    /**
     * Fades the toolbar title in as the large title passes under the top chrome, whose bottom is
     * toolbar plus status bar plus button bar. Example: chrome bottom 300, title top 260, title
     * height 80 gives (300 - 260) / 80 = 0.5; a title top of 320 gives 0; a title entirely above
     * 300 gives 1.
     */
    private void updateToolbarAlpha()
    {
        final int[] locality = new int[2];
        titleText.getLocationInWindow(locality);
        final int toolbarHeight = toolbar.getHeight() + ViewUtils.getStatusBarHeight(rootView.getResources()) + buttonBar.getHeight();
        final int titleBottom = locality[1] + titleText.getHeight();
        if (locality[1] < toolbarHeight && toolbarHeight < titleBottom)
        {
            float percentageIntoTitle = ((float) (toolbarHeight - locality[1]) / titleText.getHeight());
            toolbarTitle.setAlpha(percentageIntoTitle);
        }
        else if (toolbarHeight < locality[1])
        {
            toolbarTitle.setAlpha(0);
        }
        else
        {
            toolbarTitle.setAlpha(1);
        }
    }

    private boolean isPhone(Context context)
    {
        return context.getResources().getBoolean(R.bool.is_phone);
    }

    /**
     * Returns the header to its resting layout: image fully opaque, app bar scrolled to 0, list
     * not shifted; then it closes the panel and restores the controls.
     */
    @Override
    public void showError()
    {
        pdpImage.animate().alpha(1.0f).setDuration(animationDuration);
        ObjectAnimator appBarOut = ObjectAnimator.ofInt(appBarLayout, "scrollY", 0).setDuration(animationDuration);
        ObjectAnimator detailsOut = ObjectAnimator.ofFloat(episodeList, "translationY", 0).setDuration(animationDuration);
        descriptionView.setAlpha(1.0f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(animationDuration).playTogether(appBarOut, detailsOut);
        animatorSet.start();

        this.moreLikeThisView.hide();
        enableControls();
    }

    @Override
    public void restoreState(boolean isAnimated, Parcelable tabletState)
    {
        disableControls();

        // Example: panel height 900 and the app bar's fourth child at y 250 give min(300, 250) =
        // 250 of app bar scroll and a list shift of 650; height / 3 is integer division, and the
        // app bar must have at least four children.
        int height = moreLikeThisView.getMoreLikeThisViewHeight();
        float image2Height = appBarLayout.getChildAt(3).getY();
        int firstPeek = (int) Math.min(height / 3, image2Height);
        int detailOffset = height - firstPeek;

        if (isAnimated)
        {
            pdpImage.animate().alpha(0.3f).setDuration(animationDuration);
            ObjectAnimator appBarOut = ObjectAnimator.ofInt(appBarLayout, "scrollY", firstPeek);
            ObjectAnimator detailsOut = ObjectAnimator.ofFloat(episodeList, "translationY", detailOffset);
            descriptionView.setAlpha(0.3f);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(animationDuration).playTogether(detailsOut, appBarOut);
            animatorSet.start();
        }
        else
        {
            // Sets the same end values with no animation; the description's alpha is left to the
            // animation that disableControls starts.
            appBarLayout.setScrollY(firstPeek);
            episodeList.setTranslationY(detailOffset);
            pdpImage.setAlpha(0.3f);
        }

        moreLikeThisView.show(isAnimated);
        // The arrow is positioned after the panel is shown so that it points at the centre of the
        // more-like-this button.
        positionArrow(arrowView, moreLikeThisButton);
        moreLikeThisView.setLayoutState(tabletState);
    }

    /**
     * Disables the season spinner and the add button and dims them, the description, the list and
     * the details to 0.3 while fading the channel logo overlay in; enableControls reverses each of
     * these values.
     */
    private void disableControls()
    {
        addToMyTvButton.setClickable(false);
        seasonSelector.setEnabled(false);

        ObjectAnimator disableSeasonSpinner = ObjectAnimator.ofFloat(seasonSelector, "alpha", 0.3f);
        ObjectAnimator disableDescription = ObjectAnimator.ofFloat(descriptionView, "alpha", 0.3f);
        ObjectAnimator disableMyTv = ObjectAnimator.ofFloat(addToMyTvButton, "alpha", 0.3f);
        ObjectAnimator disableEpisodeList = ObjectAnimator.ofFloat(episodeList, "alpha", 0.3f);
        ObjectAnimator disableDetails = ObjectAnimator.ofFloat(detailsContainer, "alpha", 0.3f);
        ObjectAnimator enableChannelFade = ObjectAnimator.ofFloat(channelLogoOverlay, "alpha", 1f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(animationDuration).playTogether(disableSeasonSpinner, disableDescription, disableMyTv, disableEpisodeList, disableDetails, enableChannelFade);
        animatorSet.start();
    }

    private void enableControls()
    {
        addToMyTvButton.setClickable(true);
        seasonSelector.setEnabled(true);

        ObjectAnimator enableSeasonSpinner = ObjectAnimator.ofFloat(seasonSelector, "alpha", 1f);
        ObjectAnimator enableDescription = ObjectAnimator.ofFloat(descriptionView, "alpha", 1f);
        ObjectAnimator enableMyTv = ObjectAnimator.ofFloat(addToMyTvButton, "alpha", 1f);
        ObjectAnimator enableDetails = ObjectAnimator.ofFloat(detailsContainer, "alpha", 1f);
        ObjectAnimator enableEpisodeList = ObjectAnimator.ofFloat(episodeList, "alpha", 1f);
        ObjectAnimator enableChannelFade = ObjectAnimator.ofFloat(channelLogoOverlay, "alpha", 0f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(animationDuration).playTogether(enableSeasonSpinner, enableDescription, enableMyTv, enableDetails, enableEpisodeList, enableChannelFade);
        animatorSet.start();
    }

    /**
     * Example: an image 400 high and an offset of -100 give alpha 0.75 and scale 1.25; an offset
     * of 0 gives alpha 1 and scale 1.
     */
    private void applyScrollParallax(int adjustedOffset)
    {
        float percentage = (float) (pdpImage.getHeight() + adjustedOffset) / pdpImage.getHeight();
        pdpImage.setAlpha(percentage);
        float scale = 2.0f - percentage;
        pdpImage.setScaleX(scale);
        pdpImage.setScaleY(scale);
    }

    /**
     * Takes the row at x 40 just below the header height; when the adapter item there has priority
     * 0, its getDurationSeconds value is used as the spinner position, and the selection only
     * changes when it differs. The season listener only scrolls while the list is idle, so a
     * selection made here during a scroll does not move the list.
     */
    private void syncSeasonSelector(RecyclerView recyclerView)
    {
        View view = recyclerView.findChildViewUnder(40, scrollController.totalHeight());
        if (view != null)
        {
            int childPos = recyclerView.getChildAdapterPosition(view);
            SeriesItem series = episodeAdapter.getItem(childPos);
            int priority = series.getPriority();

            if (priority == 0)
            {
                int seasonNum = series.getDurationSeconds();
                if (seasonSelector.getSelectedItemPosition() != seasonNum)
                {
                    seasonSelector.setSelection(seasonNum, true);
                }
            }
        }
    }

    private void positionArrow(View arrow, View carouselButton)
    {
        int[] buttonPosition = new int[2];
        carouselButton.getLocationInWindow(buttonPosition);

        int moreLikeThisArrowWidth = arrow.getContext().getResources().getDimensionPixelSize(R.dimen.more_like_arrow_width);
        // Example: a button at x 500 that is 200 wide and an arrow 40 wide give 500 - 20 + 100 =
        // 580, which centres the arrow under the button.
        arrow.setX(buttonPosition[0] - moreLikeThisArrowWidth / 2 + carouselButton.getWidth() / 2);
    }

    @Override
    public void showSeries(Series series, int tappedEpisodePos, int seasonPos, int carouselPos, boolean restoreIntoTablet)
    {
        // The adapter needs the app bar height as its offset, so the series is applied on the
        // first global layout; the listener removes itself so this runs only once.
        appBarLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                scrollOffset = appBarLayout.getHeight();
                if (restoreIntoTablet)
                {
                    pdpImage.animate().alpha(0.3f);
                    positionArrow(arrowView, moreLikeThisButton);
                    scrollOffset -= moreLikeThisView.getMoreLikeThisViewHeight();
                }
                appBarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                applySeries(series, seasonPos);
            }
        });

        //populate season selector
        if (seasonSelector != null)
        {
            List<String> seasonNames = new ArrayList<>();
            // Only seasons that have episodes get a spinner entry, so spinner positions and season
            // indexes differ when an empty season comes before others.
            if (series.getSeasonCount() > 0)
            {
                for (int i = 0; i < series.getSeasons().size(); i++)
                {
                    Season season = series.getSeasons().get(i);
                    String seasonTitle = season.title();
                    if (!season.episodes().isEmpty())
                    {
                        seasonNames.add(seasonTitle);
                    }
                }
            }
            ArrayAdapter<String> seasonAdapter = new ArrayAdapter<>(rootView.getContext(), R.layout.closed_spinner_item, seasonNames);
            seasonAdapter.setDropDownViewResource(R.layout.item_season_spinner);
            seasonSelector.setAdapter(seasonAdapter);
        }

        // One season in the list disables the spinner; the check below uses getSeasonCount instead
        // of the list size to hide it.
        if (series.getSeasons().size() == 1)
        {
            seasonSelector.setEnabled(false);
            seasonSelector.setBackgroundColor(rootView.getResources().getColor(R.color.pdp_background));
        }

        if (series.getSeasonCount() == 0)
        {
            seasonSelector.setVisibility(View.GONE);
        }


        episodeList.setHasFixedSize(true);
        moreLikeThisView.setSeries(series);
        loadingView.setVisibility(View.GONE);
        loadingSpinner.setVisibility(View.GONE);
        seasonSelector.setVisibility(series.getSeasonCount() == 0 ? View.GONE : View.VISIBLE);
        episodeList.setVisibility(View.VISIBLE);
        moreLikeThisView.clearAdapter();
        // A tablet restore opens the panel at once, without animation, using the panel's own saved
        // layout state.
        if (restoreIntoTablet)
        {
            restoreState(false, getLayoutState());
        }
        // The scroll to the tapped episode waits for the list's next pre-draw and is then posted,
        // so the layout manager has items to measure; returning false skips drawing that one
        // frame.
        ViewTreeObserver.OnPreDrawListener onPreDrawListener = new ViewTreeObserver.OnPreDrawListener()
        {
            @Override
            public boolean onPreDraw()
            {
                episodeList.getViewTreeObserver().removeOnPreDrawListener(this);
                episodeList.post(() -> scrollToEpisode(tappedEpisodePos));
                return false;
            }

            private void scrollToEpisode(int pos)
            {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) episodeList.getLayoutManager();
                // An episode past the last visible row jumps into place below the header; a
                // visible one, or one above it, is reached with a smooth scroll.
                if (pos > linearLayoutManager.findLastVisibleItemPosition())
                {
                    linearLayoutManager.scrollToPositionWithOffset(pos, scrollController.totalHeight());
                }
                else
                {
                    episodeList.smoothScrollToPosition(pos);
                }
            }
        };
        // Position 0 needs no scroll, so the listener is added only for positive positions.
        if (tappedEpisodePos > 0)
        {
            episodeList.getViewTreeObserver().addOnPreDrawListener(onPreDrawListener);
        }
        // scrolls the app bar together with the episode list
        episodeList.setOnTouchListener(scrollController);
    }

    /**
     * Called once from the layout listener: the adapter gets the series and offset, is attached,
     * and then its expanded position is set to the requested season.
     */
    private void applySeries(Series series, int seasonPos)
    {
        episodeAdapter.setSeries(series, scrollOffset);
        episodeList.setAdapter(episodeAdapter);
        episodeAdapter.getExpandedPosition().set(seasonPos);
    }

    @Override
    public boolean onTouch(MotionEvent event)
    {
        // The second argument is true when the touch falls outside the more-like-this panel.
        return listener.onTouchEvent(event, !ViewUtils.isTouchInView(moreLikeThisView, event));
    }

    /**
     * While the first row is visible its top edge is the offset; once it has scrolled away the
     * offset stays at minus the app bar height.
     */
    private int getScrollOffset()
    {
        LinearLayoutManager layoutManager = (LinearLayoutManager) episodeList.getLayoutManager();

        if (layoutManager.findFirstVisibleItemPosition() != 0)
        {
            return 0 - appBarLayout.getHeight();
        }
        else
        {
            return episodeList.getChildAt(0).getTop();
        }
    }

    @Override
    public void showTitle(String title)
    {
        // The message is shown in the loading view's error text field in place of the spinner.
        loadingSpinner.setVisibility(View.GONE);
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(title);
    }

    @Override
    public void showErrors(HashMap<String, DownloadState> statusMap)
    {
        // The whole status map goes to the adapter, which updates the progress of the episodes in
        // it.
        episodeAdapter.updateProgress(statusMap);
    }

    @Override
    public void clearView()
    {
        if (episodeAdapter != null)
        {
            episodeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showDownloadState(DownloadPresenter presenter, SeriesItem item, int position)
    {
        episodeAdapter.requestDownload(presenter, item, position);
    }

    @Override
    public void onPageSelected(int page)
    {
    }

    private Parcelable getLayoutState()
    {
        return moreLikeThisView.getLayoutState();
    }


    /**
     * Each scroll step moves the header, then syncs the spinner, the image parallax and the
     * toolbar title, all from the same list position.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener()
    {
        @Override
        public void onScrolled(final RecyclerView recyclerView, int dx, int dy)
        {
            super.onScrolled(recyclerView, dx, dy);
            scrollController.applyTranslation(getScrollOffset());
            syncSeasonSelector(recyclerView);
            applyScrollParallax(getScrollOffset());
            updateToolbarAlpha();
        }
    };


    private View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            listener.onMoreLikeThisClicked();
        }
    };

    private AdapterView.OnItemSelectedListener seasonSelectedListener = new AdapterView.OnItemSelectedListener()
    {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
        {
            LinearLayoutManager linearLayout = (LinearLayoutManager) episodeList.getLayoutManager();
            // Acting only when the list is idle keeps selections made by syncSeasonSelector during
            // a scroll from fighting the user. Example: if season position 2 maps to adapter
            // position 14, item 15 is placed at the header height.
            if (episodeList.getScrollState() == RecyclerView.SCROLL_STATE_IDLE)
            {
                if (position == 0)
                {
                    // could be because it is the first season provided or if title only has a single season.
                    linearLayout.scrollToPositionWithOffset(0, 0);
                }
                else
                {
                    linearLayout.scrollToPositionWithOffset(episodeAdapter.findAdapterPosition(position) + 1, scrollController.totalHeight());
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent)
        {

        }
    };

    @Override
    public void showContent()
    {
        // Simulates a tap, so it runs the same path as clickListener and calls
        // onMoreLikeThisClicked.
        if (moreLikeThisButton != null)
        {
            moreLikeThisButton.performClick();
        }
    }

    @Override
    public void setLoading(boolean loading)
    {
        // true shows the buttons container; false makes it INVISIBLE, so it still keeps its space
        // in the layout.
        if (loading)
        {
            buttonsContainer.setVisibility(View.VISIBLE);
        }
        else
        {
            buttonsContainer.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setVisible(boolean visible)
    {
        // Hiding uses GONE, so the button gives up its space in the layout.
        if (visible)
        {
            moreLikeThisButton.setVisibility(View.VISIBLE);
        }
        else
        {
            moreLikeThisButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSubtitle(String seasonCount)
    {
        // A null or empty text hides the view, and any other text shows it.
        if (TextUtils.isEmpty(seasonCount))
        {
            seasonCountView.setVisibility(View.GONE);
        }
        else
        {
            seasonCountView.setVisibility(View.VISIBLE);
            seasonCountView.setText(seasonCount);
        }
    }

    @Override
    public void showMessage(String episodeCount)
    {
        if (TextUtils.isEmpty(episodeCount))
        {
            episodeCountView.setVisibility(View.GONE);
        }
        else
        {
            episodeCountView.setVisibility(View.VISIBLE);
            episodeCountView.setText(episodeCount);
        }
    }

    @Override
    public void showImage(final String ageRating)
    {
        // The rating text is passed to the badge as is, with no empty check like the ones for the
        // count views above.
        ageRatingBadge.setText(ageRating);
    }
}
