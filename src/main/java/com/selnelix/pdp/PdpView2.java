/*
 * Binds a detail screen's widgets from a parent layout and drives them from presenter calls.
 * initView must run first: it looks up every view, wires click and scroll listeners to the
 * presenter and applies palette and theme colours, and every other method reads the fields it
 * fills. Scrolling updates a poster parallax and fades the toolbar title in as the main title
 * passes under the toolbar and buttons. showDetailsState and onReady switch an expanded "more like
 * this" state on and off: the first locks both scroll views, dims controls and scrolls partway
 * down; the second scrolls back to the top, hides the list and restores interaction. The remaining
 * setters show, hide or fill single metadata widgets, several hiding a label and its value
 * together when the text is empty.
 */
package com.selnelix.pdp;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.NestedScrollView;

import com.selnelix.corecomponents.util.ColorUtils;
import com.selnelix.corecomponents.view.widget.CustomTextView;
import com.selnelix.domain.convert.model.ColorPalette2;
import com.selnelix.domain.model2.Programme;
import com.selnelix.libs.widget.ageRatingBadge.AgeRatingBadge;
import com.selnelix.util.PackshotSizer;
import com.selnelix.util.ThemeColors;
import com.selnelix.view.widget.LockableScrollView;
import com.selnelix.view.widget.MoreLikeThisView;
import com.selnelix.view.widget.ThemedProgressBar;
import com.selnelix.view.widget.download.DownloadProgressView;
import com.selnelix.view.widget.download.icons.DownloadIconFactory;
import com.sky.sps.utils.TextUtils;

import de.sky.online.R;

/**
 * This view contains the logic to react to user interaction for PDP
 */

public class PdpView2 implements PdpView3 {

    /**
     * Kept from initView so later calls such as setContent, showMetadata and refresh can read
     * colours, strings and dimensions.
     */
    private Context context;
    private PdpPresenter2 presenter;
    /**
     * Read from a boolean resource; it picks the buttons container id and decides which container
     * fades and which gets the shared click listener.
     */
    private boolean isPhone;

    private TextView txtTitle;
    private TextView txtError;
    private TextView toolbarTitle;
    private ThemedProgressBar progressBar;

    private View detailsInnerContainer;
    private View movieDetailsContainer;
    private View channelLogo;
    private View addToMyTvButton;
    private View buttonsContainer;
    private View movieButtonLayout;
    private View liveSpace;
    private View downloadSpace;
    private View downloadAfterSpace;
    private View loadingView;
    private View playIcon;
    private View loadingSpinner;
    private View packshotView;
    private View movieMetadata;
    private View contentContainer;
    /**
     * Shared tap handler; besides the views given it in initView, disableInteraction also attaches
     * it to contentContainer on phones.
     */
    private View.OnClickListener clickListener;
    private Toolbar toolbar;
    /**
     * Both scroll views are locked and unlocked together; only this one's enabled flag is tested
     * by onMoreLikeThisClick.
     */
    private LockableScrollView scrollView;
    private LockableScrollView lockableScrollView;
    private MoreLikeThisView moreLikeThisView;
    private AgeRatingBadge ageRatingBadge;
    private RatingBar ratingBar;
    private TextView moreLikeThisButton;
    private ImageView arrowImage;
    private ImageView posterImage;
    private CustomTextView txtLiveStatus;
    private CustomTextView txtDuration;
    private CustomTextView txtYear;
    private CustomTextView txtDirector;
    private CustomTextView txtDirectorList;
    private CustomTextView txtStarring;
    private CustomTextView txtStarringList;
    private CustomTextView txtGenres;
    private CustomTextView txtGenresList;
    private View subtitlesIcon;
    private FrameLayout downloadProgressContainer;
    private DownloadProgressView downloadProgressView;
    /**
     * Duration in milliseconds, from an integer resource, for the expand and collapse scroll and
     * fade animations.
     */
    private int expandAnimationDuration;

    @Override
    public void initView(Context context,
                         View parent,
                         ColorPalette2 colorPalette,
                         MoreLikeThisView.OnItemSelectedListener onItemSelectedListener,
                         final PdpPresenter2 presenter,
                         ThemeColors themeColors) {
        this.context = context;
        this.presenter = presenter;

        // Must be computed before the buttons container lookup below, which depends on it.
        isPhone = isPhone(context);
        scrollView = parent.findViewById(R.id.scrollview);
        lockableScrollView = parent.findViewById(R.id.lockable_scrollview);
        final View outerContainer = parent.findViewById(R.id.outer_container);
        toolbar = parent.findViewById(R.id.toolbar);
        toolbarTitle = parent.findViewById(R.id.txt_toolbar_title);
        txtTitle = parent.findViewById(R.id.txt_title);
        txtLiveStatus = parent.findViewById(R.id.txt_live_status);
        buttonsContainer = isPhone ? parent.findViewById(R.id.pdp_buttons_container) :  parent.findViewById(R.id.button_layout);
        liveSpace = parent.findViewById(R.id.livespace);
        movieButtonLayout = parent.findViewById(R.id.pdp_button_movie_layout);
        downloadSpace = parent.findViewById(R.id.downloadspace);
        downloadAfterSpace = parent.findViewById(R.id.download_after_space);
        loadingView = parent.findViewById(R.id.pdp_loading_view);
        loadingSpinner = parent.findViewById(R.id.loading_spinner);
        View heroPlayButtonContainer = parent.findViewById(R.id.hero_play_btn_container);
        packshotView = parent.findViewById(R.id.img_pdp_packshot);
        arrowImage = parent.findViewById(R.id.arrow);
        contentContainer = parent.findViewById(R.id.content_container);
        detailsInnerContainer = parent.findViewById(R.id.detains_inner_container);
        movieDetailsContainer = parent.findViewById(R.id.pdp_movie_details_container);
        channelLogo = parent.findViewById(R.id.img_channel_logo);
        posterImage = parent.findViewById(R.id.img_pdp);
        moreLikeThisView = parent.findViewById(R.id.more_like_this_layout);
        playIcon = parent.findViewById(R.id.img_play_icon);
        progressBar = parent.findViewById(R.id.progress_bar);
        txtError = parent.findViewById(R.id.txt_pdp_error);
        expandAnimationDuration = context.getResources().getInteger(R.integer.expand_animation_duration);
        final View overlay = parent.findViewById(R.id.overlay);
        moreLikeThisButton = parent.findViewById(R.id.btn_more_like_this);
        addToMyTvButton = parent.findViewById(R.id.btn_add_to_my_tv);
        loadingSpinner = parent.findViewById(R.id.loading_spinner);
        movieMetadata = parent.findViewById(R.id.movie_metadata);
        downloadProgressView = parent.findViewById(R.id.icon_download_progress);
        downloadProgressContainer = parent.findViewById(R.id.icon_download_progress_container);

        txtDirector = parent.findViewById(R.id.txt_director);
        txtDirectorList = parent.findViewById(R.id.txt_director_list);
        txtStarring = parent.findViewById(R.id.txt_starring);
        txtStarringList = parent.findViewById(R.id.txt_starring_list);
        txtGenres = parent.findViewById(R.id.txt_genres);
        txtGenresList = parent.findViewById(R.id.txt_genres_list);
        ratingBar = parent.findViewById(R.id.txt_rating);
        txtDuration = parent.findViewById(R.id.txt_duration);
        txtYear = parent.findViewById(R.id.txt_year_of_release);
        ageRatingBadge = parent.findViewById(R.id.age_rating);
        subtitlesIcon = parent.findViewById(R.id.img_subtitles_available);
        clickListener = view -> onMoreLikeThisClick(presenter, view);

        // If either overlay or detailsInnerContainer is absent, the fallback dereferences
        // lockableScrollView and outerContainer without a null check, so the layout must then
        // contain both.
        if (overlay != null && detailsInnerContainer != null) {
            overlay.setOnClickListener(clickListener);
            detailsInnerContainer.setOnClickListener(clickListener);
        } else {
            lockableScrollView.setOnClickListener(clickListener);
            outerContainer.setOnClickListener(clickListener);
        }

        moreLikeThisButton.setOnClickListener(v -> onMoreClick(presenter, v));

        moreLikeThisView.setOnMoreLikeThisSelectedListener(onItemSelectedListener);

        buttonsContainer.setOnClickListener(v -> onButtonsClick(presenter, v));

        // The spinner stays visible until setContent or showTitle hides it.
        loadingSpinner.setVisibility(View.VISIBLE);

        // Palette primary if the palette has one, otherwise tertiary_200; this colour feeds the
        // list background, the hero play container and the arrow tint.
        int colour;
        if (colorPalette.hasColor()) {
            colour = colorPalette.getPrimary();
        } else {
            colour = ContextCompat.getColor(context, R.color.tertiary_200);
        }

        moreLikeThisView.setListContainerBackground(colour);
        // These two buttons take the theme's primary colour, not the palette colour chosen above.
        ColorUtils.setGradientColor(moreLikeThisButton, themeColors.getPrimaryColor());
        ColorUtils.setGradientColor(addToMyTvButton, themeColors.getPrimaryColor());

        heroPlayButtonContainer.setBackgroundColor(colour);

        toolbar.setBackgroundColor(themeColors.getTertiaryColor());

        progressBar.applyTheme(ContextCompat.getColor(context, R.color.progressbar_empty),
                themeColors.getNeutralColor());

        // wrap and mutate give this view its own drawable state, so the tint does not spread to
        // other users of the same resource; a null drawable leaves the arrow untouched.
        Drawable drawable = ContextCompat.getDrawable(context, 2131232172);
        if (drawable != null) {
            Drawable wrappedDrawable = DrawableCompat.wrap(drawable).mutate();
            DrawableCompat.setTint(wrappedDrawable, colour);
            arrowImage.setImageDrawable(wrappedDrawable);
        }

        // Registered only on API level M or higher; below that, parallax and toolbar title fading
        // never run. The cast selects the NestedScrollView listener type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) ->
                    onScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY));
        }

        // A tap on the hero play container reports onBack to the presenter.
        heroPlayButtonContainer.setOnClickListener(v -> onHeroPlayClick(presenter, v));
    }

    /**
     * Scrolling is disabled only between disableInteraction and enableInteraction, so a tap here
     * calls onHidden only while the list is expanded and does nothing otherwise.
     */
    private void onMoreLikeThisClick(PdpPresenter2 presenter, View view) {
        // Tapping outside while the list is open (scrolling locked) closes it
        if (!scrollView.isScrollingEnabled()) {
            presenter.onHidden();
        }
    }

    /**
     * Reports the "more like this" button tap to the presenter as onShown.
     */
    private static void onMoreClick(PdpPresenter2 presenter, View view) {
        presenter.onShown();
    }

    /**
     * Any tap on the buttons container reports onPlayClicked.
     */
    private static void onButtonsClick(PdpPresenter2 presenter, View view) {
        presenter.onPlayClicked();
    }

    /**
     * The scroll offsets are ignored; both updates read the current positions from the views
     * themselves.
     */
    private void onScrollChanged(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        updateParallax();
        updateToolbarAlpha();
    }

    private static void onHeroPlayClick(PdpPresenter2 presenter, View view) {
        presenter.onBack();
    }

    @Override
    public void setFavourite(boolean isFavourite) {
        // INVISIBLE, unlike GONE, keeps the bar's space in the layout, so hiding it does not shift
        // its neighbours.
        progressBar.setVisibility(isFavourite ? View.INVISIBLE : View.VISIBLE);
    }


    @Override
    public void showCarouselPosition(int carouselPosition) {
        // Zero or negative positions are ignored and the previous progress value stays.
        if (carouselPosition > 0) {
            progressBar.setProgress(carouselPosition);
        }
    }

    /**
     * progressTop is the bottom edge of the toolbar plus the buttons. Example: toolbar 100 and
     * buttons 50 give 150; a title at window y 120 with height 60 ends at 180, so alpha is (150 -
     * 120) / 60 = 0.5. A title wholly below the edge gives 0 and one wholly above gives 1.
     */
    private void updateToolbarAlpha() {
        int[] loc = new int[2];
        txtTitle.getLocationInWindow(loc);
        int progressTop = toolbar.getHeight() + buttonsContainer.getHeight();
        int titleBottom = loc[1] + txtTitle.getHeight();
        if (loc[1] < progressTop && progressTop < titleBottom) {
            // This branch needs top < progressTop < bottom, which implies a positive title height,
            // so the division is never by zero.
            float alpha = ((float) (progressTop - loc[1])) / txtTitle.getHeight();
            toolbarTitle.setAlpha(alpha);
        } else if (progressTop < loc[1]) {
            toolbarTitle.setAlpha(0f);
        } else if (titleBottom <= progressTop) {
            toolbarTitle.setAlpha(1f);
        }
    }

    @Override
    public void setProgressValue(int value) {
        // The int goes straight to setVisibility, so callers must pass View.VISIBLE, INVISIBLE or
        // GONE.
        playIcon.setVisibility(value);
    }

    @Override
    public void setContent(Programme programme) {
        moreLikeThisView.setMovie(programme);
        loadingView.setVisibility(View.GONE);
        loadingSpinner.setVisibility(View.GONE);

        // The download icon may be absent from the layout; it is only recoloured when present.
        if (downloadProgressView != null) {
            int colour;
            if (programme.getColorPalette().hasColor()) {
                colour = programme.getColorPalette().getPrimary();
            } else {
                colour = ContextCompat.getColor(context, R.color.primary_300);
            }
            downloadProgressView.setColorStrategy(DownloadIconFactory.createStandard(context, colour));
        }
    }

    /**
     * One-shot listener: it removes itself after its first callback. If the anchor still has no
     * width then, positionArrow registers a fresh one.
     */
    private void registerLayoutListener() {
        buttonsContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                positionArrow(arrowImage, moreLikeThisButton);
                buttonsContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private boolean isPhone(Context context) {
        return context.getResources().getBoolean(R.bool.is_phone);
    }

    /**
     * Example: poster height 400 and scrollY 100 give ratio 0.75, so alpha 0.75, scale 1.25 and
     * icon alpha 0.375. Scrolling past the poster height makes the ratio negative and the scale
     * exceed 2.
     */
    private void updateParallax() {
        float ratio = (float) (posterImage.getHeight() - scrollView.getScrollY()) / posterImage.getHeight();

        posterImage.setAlpha(ratio);
        playIcon.setAlpha(ratio * 0.5f);
        posterImage.setScaleX((2f - ratio));
        posterImage.setScaleY((2f - ratio));

        // Only at scroll position zero (ratio exactly 1) does the play icon get full opacity;
        // otherwise it keeps half the poster's alpha.
        if (ratio == 1) {
            playIcon.setAlpha(1.0f);
        } else {
            playIcon.setAlpha(ratio * 0.5f);
        }
    }

    @Override
    public void showDetailsState(final boolean isAnimated, final boolean save, Parcelable state) {
        disableInteraction();
        posterImage.animate().alpha(0.3f).setDuration(isAnimated ? expandAnimationDuration : 0);

        int[] loc = new int[2];
        buttonsContainer.getLocationInWindow(loc);
        // Example: buttons at window y 900 and a 100 px toolbar give 800, and the scroll target is
        // 800 / 3 = 266 with integer division.
        final int scrollAmount = loc[1] - toolbar.getHeight();

        if (isAnimated) {
            ObjectAnimator.ofInt(scrollView, "scrollY", scrollAmount / 3).setDuration(expandAnimationDuration).start();
        } else {
            // Without animation, post runs the scroll after the pending layout pass, and a 1 ms
            // animator sets the same scroll target.
            scrollView.post(() -> scrollToOffset(scrollAmount));
            ObjectAnimator.ofInt(scrollView, "scrollY", scrollAmount / 3).setDuration(1).start();
        }

        moreLikeThisView.showWithState(isAnimated, state);
        positionArrow(arrowImage, moreLikeThisButton);

        // A non-null saved state is also applied after showWithState.
        if (state != null) {
            moreLikeThisView.setLayoutState(state);
        }
    }

    private void scrollToOffset(final int scrollAmount) {
        if(scrollView != null) {
            scrollView.scrollTo(0, scrollAmount / 3);
        }
    }

    /**
     * Centres the arrow on the anchor: x = anchorLeft - arrowWidth / 2 + anchorWidth / 2. Example:
     * anchor at x 300, width 200, arrow width 40 gives 300 - 20 + 100 = 380. A zero width means
     * the anchor has not been measured yet, so placement waits for layout.
     */
    private void positionArrow(final View arrow, View anchorView) {
        final int[] loc = new int[2];
        anchorView.getLocationInWindow(loc);

        if(anchorView.getWidth() == 0) {
            registerLayoutListener();
        } else {
            int width = arrow.getContext().getResources().getDimensionPixelSize(R.dimen.more_like_arrow_width);
            arrow.setX(loc[0] - (width / 2) + (anchorView.getWidth() / 2));
        }
    }

    @Override
    public void onReady() {
        ObjectAnimator animator = ObjectAnimator.ofInt(scrollView, "scrollY", 0).setDuration(expandAnimationDuration);

        animator.start();
        moreLikeThisView.hide();
        enableInteraction();

        posterImage.animate().alpha(1f).setDuration(expandAnimationDuration);
    }

    /**
     * Fades from 0.3 back to 1. Phones fade contentContainer and skip movieDetailsContainer;
     * tablets fade detailsInnerContainer and movieDetailsContainer.
     */
    private void enableInteraction() {
        addToMyTvButton.setClickable(true);
        scrollView.setScrollingEnabled(true);
        lockableScrollView.setScrollingEnabled(true);

        ObjectAnimator starsAnimator = ObjectAnimator.ofFloat(addToMyTvButton, "alpha", 0.3f, 1.0f);
        ObjectAnimator infoAnimator = ObjectAnimator.ofFloat(isPhone ? contentContainer : detailsInnerContainer, "alpha", 0.3f, 1.0f);
        ObjectAnimator movieDetailsAnimator = ObjectAnimator.ofFloat(movieDetailsContainer, "alpha", 0.3f, 1.0f);
        ObjectAnimator channelLogoAnimator = ObjectAnimator.ofFloat(channelLogo, "alpha", .3f, 1.0f);

        AnimatorSet animatorSet = new AnimatorSet();

        if(isPhone) {
            animatorSet.playTogether(starsAnimator, infoAnimator, channelLogoAnimator);
            // Removes the listener that disableInteraction put on contentContainer on phones.
            contentContainer.setOnClickListener(null);
        } else {
            animatorSet.playTogether(starsAnimator, infoAnimator, movieDetailsAnimator, channelLogoAnimator);
        }

        animatorSet.start();
    }

    /**
     * Mirror of enableInteraction. Locking scrollView here is what lets onMoreLikeThisClick turn
     * taps into onHidden.
     */
    private void disableInteraction() {
        addToMyTvButton.setClickable(false);
        scrollView.setScrollingEnabled(false);
        lockableScrollView.setScrollingEnabled(false);

        ObjectAnimator starsAnimator = ObjectAnimator.ofFloat(addToMyTvButton, "alpha", 1.0f, 0.3f);
        ObjectAnimator infoAnimator = ObjectAnimator.ofFloat(isPhone ? contentContainer : detailsInnerContainer, "alpha", 1.0f, 0.3f);
        ObjectAnimator movieDetailsAnimator = ObjectAnimator.ofFloat(movieDetailsContainer, "alpha", 1.0f, 0.3f);
        ObjectAnimator channelLogoAnimator = ObjectAnimator.ofFloat(channelLogo, "alpha", 1.0f, .3f);


        AnimatorSet animatorSet = new AnimatorSet();

        if(isPhone) {
            animatorSet.playTogether(starsAnimator, infoAnimator, channelLogoAnimator);
            contentContainer.setOnClickListener(clickListener);
        } else {
            animatorSet.playTogether(starsAnimator, infoAnimator, movieDetailsAnimator, channelLogoAnimator);
        }

        animatorSet.start();
    }

    @Override
    public void refresh() {
        // Sets the packshot view's size from two dimension resources.
        PackshotSizer.resize(context.getResources().getDimensionPixelSize(R.dimen.pdp_single_episodic_packshot_width),
                context.getResources().getDimensionPixelSize(R.dimen.pdp_single_episodic_packshot_height),
                packshotView);
    }

    @Override
    public void showTitle(String title) {
        // Hides the spinner and shows the given text in the error view.
        loadingSpinner.setVisibility(View.GONE);
        txtError.setVisibility(View.VISIBLE);
        txtError.setText(title);
    }

    @Override
    public void restoreState(Bundle outState) {
        // Writes the list's layout state into the given bundle under "moreLikeThisState"; nothing
        // is read back here.
        outState.putParcelable("moreLikeThisState", moreLikeThisView.getLayoutState());
    }

    /**
     * A non-empty value goes into the director list view; an empty one, as judged by
     * TextUtils.isEmpty, hides both the label and its value.
     */
    @Override
    public void setSeasonCount(String episodeConfig) {
        if (TextUtils.isEmpty(episodeConfig)) {
            txtDirector.setVisibility(View.GONE);
            txtDirectorList.setVisibility(View.GONE);
        } else {
            txtDirectorList.setText(episodeConfig);
        }
    }

    /**
     * Same pattern as setSeasonCount, using the starring label and list views.
     */
    @Override
    public void setEpisodeCount(String episodeConfig) {
        if (TextUtils.isEmpty(episodeConfig)) {
            txtStarring.setVisibility(View.GONE);
            txtStarringList.setVisibility(View.GONE);
        } else {
            txtStarringList.setText(episodeConfig);
        }
    }

    /**
     * Same pattern again, using the genres label and list views.
     */
    @Override
    public void setAgeRating(String ageRatingItem) {
        if (TextUtils.isEmpty(ageRatingItem)) {
            txtGenres.setVisibility(View.GONE);
            txtGenresList.setVisibility(View.GONE);
        } else {
            txtGenresList.setText(ageRatingItem);
        }
    }

    /**
     * The Float is unboxed, so a null argument throws. Zero or below hides the rating bar, which
     * showMetadata then leaves hidden.
     */
    @Override
    public void setAlphaValue(Float alpha) {
        if (alpha <= 0) {
            ratingBar.setVisibility(View.GONE);
        } else {
            ratingBar.setRating(alpha);
        }
    }

    /**
     * Empty text hides the duration view; otherwise it is filled.
     */
    @Override
    public void setDuration2(String duration) {
        if (TextUtils.isEmpty(duration)) {
            txtDuration.setVisibility(View.GONE);
        } else {
            txtDuration.setText(duration);
        }
    }

    /**
     * The synopsis text goes into the year view, which is hidden when the text is empty.
     */
    @Override
    public void setSynopsis(String synopsis) {
        if (TextUtils.isEmpty(synopsis)) {
            txtYear.setVisibility(View.GONE);
        } else {
            txtYear.setText(synopsis);
        }
    }

    @Override
    public void setGenre(String genre) {
        // The genre text is shown on the age rating badge.
        ageRatingBadge.setText(genre);
    }

    @Override
    public void setProgress(Boolean subtitles) {
        // The Boolean is unboxed, so null throws; true shows the subtitles icon and false removes
        // it from the layout.
        if (!subtitles) {
            subtitlesIcon.setVisibility(View.GONE);
        } else {
            subtitlesIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showMetadata(boolean movie, boolean vod, String startDate, String endDate, String nextChannelText) {
        String format = context.getResources().getString(R.string.watch_live_next_meta_data_format);
        if (vod) {
            if (ratingBar.getRating() > 0) {
                ratingBar.setVisibility(View.VISIBLE);
            }
        } else if (movie) {
            txtDuration.setTextAppearance(context, R.style.body1_metadata_style1);
            txtYear.setTextAppearance(context, R.style.body1_metadata_style1);
            ageRatingBadge.setVisibility(View.VISIBLE);
            txtLiveStatus.setVisibility(View.VISIBLE);
            txtLiveStatus.setText(nextChannelText);
        } else {
            txtDuration.setTextAppearance(context, R.style.body1_metadata_style1);
            txtYear.setTextAppearance(context, R.style.body1_metadata_style1);
            ageRatingBadge.setVisibility(View.VISIBLE);
            ratingBar.setVisibility(View.GONE);
            txtLiveStatus.setVisibility(View.VISIBLE);
            subtitlesIcon.setVisibility(View.GONE);
            txtLiveStatus.setText(String.format(format, startDate, endDate));
        }
    }

    @Override
    public void setFlags(boolean playable, boolean isMovie, boolean hasActiveDownload, boolean isLive) {
        if (movieButtonLayout != null && playable && !hasActiveDownload) {
            movieButtonLayout.setVisibility(View.GONE);
        } else if (movieButtonLayout != null) {
            movieButtonLayout.setVisibility(View.VISIBLE);
        }

        if (isMovie && !isLive) {
            buttonsContainer.setVisibility(View.VISIBLE);
        } else {
            buttonsContainer.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setVisible(boolean moreLikeThisVisible) {
        if (moreLikeThisVisible) {
            moreLikeThisButton.setVisibility(View.GONE);
        } else {
            moreLikeThisButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setLoading(boolean isLoading) {
        if (isLoading) {
            addToMyTvButton.setVisibility(View.VISIBLE);

        } else {
            addToMyTvButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void setScrollPosition(int visibility) {
        if (downloadSpace != null) {
            downloadSpace.setVisibility(visibility);
        }
        if (downloadAfterSpace != null) {
            downloadAfterSpace.setVisibility(visibility);
        }
        downloadProgressContainer.setVisibility(visibility);
    }
}
