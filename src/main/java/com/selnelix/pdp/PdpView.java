/*
 * Drives the product detail screen's widgets on behalf of a presenter. initView looks up the child
 * views of the given root, attaches four click listeners that call the presenter, and colours the
 * list, arrow, buttons, toolbar and progress bar from the palette and theme. The presenter then
 * pushes data through the setter-style methods, most of which either write a value into one widget
 * or hide it when the value is empty, zero or a flag says so. showDetailsState and onReady form a
 * pair sharing one duration. The first dims the details, shows the more-like-this list and puts up
 * a tap-catching overlay. The second restores the details, hides the list and removes the overlay.
 */
package com.selnelix.pdp;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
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

import com.selnelix.corecomponents.util.ColorUtils;
import com.selnelix.corecomponents.view.widget.CustomTextView;
import com.selnelix.domain.convert.model.ColorPalette2;
import com.selnelix.domain.model2.Programme;
import com.selnelix.libs.widget.ageRatingBadge.AgeRatingBadge;
import com.selnelix.util.PackshotSizer;
import com.selnelix.util.ThemeColors;
import com.selnelix.view.widget.MoreLikeThisView;
import com.selnelix.view.widget.ThemedProgressBar;
import com.selnelix.view.widget.download.DownloadProgressView;
import com.selnelix.view.widget.download.icons.DownloadIconFactory;
import com.sky.sps.utils.TextUtils;

import de.sky.online.R;

/**
 * Product detail page view. It binds views in initView, forwards taps to the presenter, and shows or
 * hides the more-like-this list with dimming animations. initView must run before any other method
 * because every field is set there.
 */
public class PdpView implements PdpView3 {

    /**
     * Presenter that receives the taps forwarded by the click listeners at the end of the class.
     */
    private PdpPresenter2 listener;
    private MoreLikeThisView moreLikeThisView;
    private View pdpImage;
    private View pdpLoadingView;
    private ImageView arrowImage;
    private View loadingSpinner;
    private TextView errorText;
    private ThemedProgressBar progressBar;
    private Context context;
    private View overlay;

    private CustomTextView yearText;
    private CustomTextView durationText;
    private CustomTextView liveStatusText;
    private AgeRatingBadge ageRatingBadge;
    private RatingBar ratingBar;
    private View channelLogo;
    private View movieHeader;
    private View movieButtonLayout;
    private CustomTextView directorText;
    private CustomTextView directorListText;
    private CustomTextView starringText;
    private CustomTextView starringListText;
    private CustomTextView genresText;
    private CustomTextView genresListText;
    private DownloadProgressView downloadProgressView;
    private FrameLayout downloadProgressContainer;
    private View pdpPackshotView;
    private View playIcon;
    private View movieMetadataView;
    private View addToMyTvView;
    private TextView moreLikeThisButton;
    private View heroPlayButtonContainer;
    private View detailsContainer;
    private View liveSpace;
    private View downloadSpace;
    private View downloadAfterSpace;
    private View buttonLayout;
    private View buttonsContainer;
    private View addToMyTvButton;
    private View subtitlesIcon;
    /**
     * Length in milliseconds shared by the fade animator sets and the hero image slide. It is read
     * from an integer resource in initView and stays 0 until then.
     */
    private int ANIMATION_DURATION;

    @Override
    public void initView(Context context, View rootView, ColorPalette2 colorPalette, MoreLikeThisView.OnItemSelectedListener moreLikeThisItemSelectedListener, PdpPresenter2 presenter, ThemeColors themeColors) {
        this.context = context;
        this.listener = presenter;
        channelLogo = rootView.findViewById(R.id.img_channel_logo);
        overlay = rootView.findViewById(R.id.overlay);
        movieHeader = rootView.findViewById(R.id.details_movie_header);
        pdpPackshotView = rootView.findViewById(R.id.img_pdp_packshot);
        playIcon = rootView.findViewById(R.id.img_play_icon);
        pdpImage = rootView.findViewById(R.id.img_pdp);
        loadingSpinner = rootView.findViewById(R.id.loading_spinner);
        errorText = rootView.findViewById(R.id.txt_pdp_error);
        detailsContainer = rootView.findViewById(R.id.details_container);
        // The overlay starts hidden. fadeOutDetails shows it so that a tap on it reaches
        // listener.onHidden, and fadeInDetails hides it again.
        overlay.setOnClickListener(overlayClickListener);
        overlay.setVisibility(View.GONE);
        liveStatusText = rootView.findViewById(R.id.txt_live_status);
        ANIMATION_DURATION = context.getResources().getInteger(R.integer.expand_animation_duration);
        heroPlayButtonContainer = rootView.findViewById(R.id.hero_play_btn_container);
        liveSpace = rootView.findViewById(R.id.livespace);
        downloadSpace = rootView.findViewById(R.id.downloadspace);
        downloadAfterSpace = rootView.findViewById(R.id.download_after_space);
        buttonsContainer = rootView.findViewById(R.id.pdp_buttons_container);
        buttonLayout = rootView.findViewById(R.id.button_layout);
        addToMyTvButton = rootView.findViewById(R.id.btn_add_to_my_tv);
        movieButtonLayout = rootView.findViewById(R.id.pdp_button_movie_layout);
        progressBar = rootView.findViewById(R.id.progress_bar);
        arrowImage = rootView.findViewById(R.id.arrow);
        pdpLoadingView = rootView.findViewById(R.id.pdp_loading_view);
        loadingSpinner = rootView.findViewById(R.id.loading_spinner);
        moreLikeThisView = rootView.findViewById(R.id.more_like_this_layout);
        moreLikeThisButton = rootView.findViewById(R.id.btn_more_like_this);
        addToMyTvView = rootView.findViewById(R.id.btn_add_to_my_tv);
        // The spinner stays visible until setContent or showTitle sets it to GONE.
        loadingSpinner.setVisibility(View.VISIBLE);
        moreLikeThisButton.setOnClickListener(moreLikeThisClickListener);
        movieMetadataView = rootView.findViewById(R.id.movie_metadata);
        moreLikeThisView.setOnMoreLikeThisSelectedListener(moreLikeThisItemSelectedListener);
        buttonsContainer.setOnClickListener(buttonsClickListener);
        int moreLikeThisBackgroundColor;

        // Uses the palette's primary colour when there is one, otherwise a fixed resource colour.
        // The same value later tints the arrow, so the arrow and the list background match.
        if (colorPalette.hasColor()) {
            moreLikeThisBackgroundColor = colorPalette.getPrimary();
        }
        else {
            moreLikeThisBackgroundColor = ContextCompat.getColor(context, R.color.tertiary_200);
        }

        moreLikeThisView.setListContainerBackground(moreLikeThisBackgroundColor);
        downloadProgressView = rootView.findViewById(R.id.icon_download_progress);
        downloadProgressContainer = rootView.findViewById(R.id.icon_download_progress_container);

        directorText = rootView.findViewById(R.id.txt_director);
        directorListText = rootView.findViewById(R.id.txt_director_list);
        starringText = rootView.findViewById(R.id.txt_starring);
        starringListText = rootView.findViewById(R.id.txt_starring_list);
        genresText = rootView.findViewById(R.id.txt_genres);
        genresListText = rootView.findViewById(R.id.txt_genres_list);
        ratingBar = rootView.findViewById(R.id.txt_rating);
        durationText = rootView.findViewById(R.id.txt_duration);
        yearText = rootView.findViewById(R.id.txt_year_of_release);
        ageRatingBadge = rootView.findViewById(R.id.age_rating);
        subtitlesIcon = rootView.findViewById(R.id.img_subtitles_available);

        ColorUtils.setGradientColor(addToMyTvView, themeColors.getPrimaryColor());
        ColorUtils.setGradientColor(moreLikeThisButton, themeColors.getPrimaryColor());

        final Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(themeColors.getTertiaryColor());

        // The first argument is the fixed progressbar_empty colour; the second comes from the
        // theme's neutral colour.
        progressBar.applyTheme(ContextCompat.getColor(context, R.color.progressbar_empty), themeColors.getNeutralColor());

        // arrow tinted to match the more-like-this list background
        Drawable arrowDrawable = ContextCompat.getDrawable(context, 2131232172);
        // mutate gives this view its own drawable state, so the tint below does not change the
        // same resource drawable where it is loaded elsewhere.
        arrowDrawable = DrawableCompat.wrap(arrowDrawable).mutate();
        DrawableCompat.setTint(arrowDrawable, moreLikeThisBackgroundColor);
        arrowImage.setImageDrawable(arrowDrawable);
        heroPlayButtonContainer.setOnClickListener(heroPlayClickListener);
    }

    @Override
    public void setFavourite(boolean hidden) {
        // Changes only the progress bar's visibility. INVISIBLE keeps the bar's layout space, so
        // neighbouring views do not shift when it is hidden.
        progressBar.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void showCarouselPosition(int progress) {
        // Zero and negative values are ignored and the bar keeps its last progress. For example,
        // 40 followed by 0 leaves the bar at 40.
        if (progress > 0) {
            progressBar.setProgress(progress);
        }
    }

    @Override
    public void setProgressValue(int visibility) {
        // Expects a View visibility constant (VISIBLE, INVISIBLE or GONE) and applies it to the
        // play icon only.
        playIcon.setVisibility(visibility);
    }

    @Override
    public void setContent(Programme movie) {
        moreLikeThisView.setMovie(movie);
        pdpLoadingView.setVisibility(View.GONE);
        loadingSpinner.setVisibility(View.GONE);
        moreLikeThisView.clearAdapter();
        // findViewById returns null when the id is not in this layout, so the download icon is
        // coloured only when it exists. The colour is the programme palette's primary colour, or
        // primary_300 when the palette has none.
        if(downloadProgressView != null) {
            int color = movie.getColorPalette().hasColor() ? movie.getColorPalette().getPrimary() : ContextCompat.getColor(downloadProgressView.getContext(), R.color.primary_300);
            downloadProgressView.setColorStrategy(DownloadIconFactory.createStandard(context, color));
        }
    }

    /**
     * Defers alignArrow until the next global layout pass. The listener removes itself on its
     * first call, so each registration aligns once.
     */
    private void alignArrowAfterLayout() {
        moreLikeThisButton.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        alignArrow(arrowImage, moreLikeThisButton);
                        moreLikeThisButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
    }

    @Override
    public void showDetailsState(boolean isOnPdpPage, boolean arrowMoveRequired, Parcelable layoutState) {
        // The details fade and the overlay appear first, then the list is shown with the saved
        // state. getMoreLikeThisHeight is read when the animation is built, so the slide uses the
        // list height measured at that moment.
        fadeOutDetails();
        moreLikeThisView.showWithState(isOnPdpPage, layoutState);
        if (arrowMoveRequired) {
            alignArrow(arrowImage, moreLikeThisButton);
        }
        // Dims the hero image to 0.3 and slides it down by the list height. onReady
        // animates it back to alpha 1 and translation 0.
        pdpImage.animate()
                .alpha(0.3f)
                .translationY(moreLikeThisView.getMoreLikeThisHeight())
                .setDuration(ANIMATION_DURATION)
                .start();
        moreLikeThisView.setLayoutState(layoutState);
    }

    /**
     * Centres the arrow on the button horizontally using integer pixel maths.
     */
    private void alignArrow(View arrow, View moreLikeThisButton) {
        int[] buttonMiddle = new int[2];
        moreLikeThisButton.getLocationInWindow(buttonMiddle);
        // button not laid out yet, align once layout has happened
        if (moreLikeThisButton.getWidth() == 0) {
            alignArrowAfterLayout();
        } else {
            int arrowWidth = arrow.getContext().getResources().getDimensionPixelSize(R.dimen.more_like_arrow_width);
            // x = button left in window − half the arrow width + half the button width. For
            // example, a button at 100 px that is 200 px wide, with a 24 px arrow, gives 100 − 12
            // + 100 = 188.
            arrow.setX(buttonMiddle[0] - arrowWidth / 2 + moreLikeThisButton.getWidth() / 2);
        }
    }

    @Override
    public void onReady() {
        // Re-enables the add button and removes the overlay through fadeInDetails, then hides the
        // list. The hero image returns over the same duration used to dim it.
        fadeInDetails();
        moreLikeThisView.hide();
        pdpImage.animate()
                .alpha(1f)
                .translationY(0)
                .setDuration(ANIMATION_DURATION)
                .start();
    }

    private void fadeOutDetails() {
        // The add button is made non-clickable while it is dimmed. fadeInDetails sets it clickable
        // again.
        addToMyTvView.setClickable(false);
        // These views fade from full opacity down to 0.3 alpha over the whole duration.
        ObjectAnimator animDetails = ObjectAnimator.ofFloat(detailsContainer, "alpha", 1f, 0.30f);
        ObjectAnimator animButton = ObjectAnimator.ofFloat(addToMyTvView, "alpha", 1f, 0.30f);
        ObjectAnimator animChannelLogo = ObjectAnimator.ofFloat(channelLogo, "alpha", 1f, 0.30f);
        ObjectAnimator animMovieHeader = ObjectAnimator.ofFloat(movieHeader, "alpha", 1f, 0.30f);
        ObjectAnimator animPdpPackshotView = ObjectAnimator.ofFloat(pdpPackshotView, "alpha", 1f, 0.30f);
        ObjectAnimator animPlayIcon = ObjectAnimator.ofFloat(playIcon, "alpha", 1f, 0.30f);
        AnimatorSet fadeOutAnimatorSet = new AnimatorSet();
        fadeOutAnimatorSet.playTogether(animDetails,animButton, animChannelLogo, animMovieHeader, animPdpPackshotView, animPlayIcon);
        fadeOutAnimatorSet.setDuration(ANIMATION_DURATION).start();
        // The overlay becomes visible at once rather than after the fade ends, so it catches taps
        // during the animation too.
        overlay.setVisibility(View.VISIBLE);
    }

    private void fadeInDetails() {
        addToMyTvView.setClickable(true);
        // Every animator starts at 0.3 whatever the current alpha is. Calling this without an
        // earlier fade-out makes the views jump to 0.3 and then fade up to 1.
        ObjectAnimator animDetails = ObjectAnimator.ofFloat(detailsContainer, "alpha", 0.30f, 1f);
        ObjectAnimator animButton = ObjectAnimator.ofFloat(addToMyTvView, "alpha", 0.30f, 1f);
        ObjectAnimator animChannelLogo = ObjectAnimator.ofFloat(channelLogo, "alpha", 0.3f, 1f);
        ObjectAnimator animMovieHeader = ObjectAnimator.ofFloat(movieHeader, "alpha", 0.3f, 1f);
        ObjectAnimator animPdpPackshotView = ObjectAnimator.ofFloat(pdpPackshotView, "alpha", 0.30f, 1f);
        ObjectAnimator animPlayIcon = ObjectAnimator.ofFloat(playIcon, "alpha", 0.30f, 1f);
        AnimatorSet fadeOutAnimatorSet = new AnimatorSet();
        fadeOutAnimatorSet.playTogether(animDetails, animButton, animChannelLogo, animMovieHeader,animPdpPackshotView,animPlayIcon);
        fadeOutAnimatorSet.setDuration(ANIMATION_DURATION).start();
        overlay.setVisibility(View.GONE);
    }

    @Override
    public void refresh() {
        // Reads both packshot dimensions from resources on each call and passes width, then
        // height, then the view to PackshotSizer.
        PackshotSizer.resize(context.getResources().getDimensionPixelSize(R.dimen.pdp_single_episodic_packshot_width), context.getResources().getDimensionPixelSize(R.dimen.pdp_single_episodic_packshot_height), pdpPackshotView);
    }

    @Override
    public void showTitle(String errorTextBody) {
        // Swaps the spinner for the error text. pdpLoadingView keeps whatever visibility it had.
        loadingSpinner.setVisibility(View.GONE);
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(errorTextBody);
    }

    @Override
    public void restoreState(Bundle outState) {
        // Writes the list's current layout state into the given bundle under the key
        // "moreLikeThisState".
        outState.putParcelable("moreLikeThisState", moreLikeThisView.getLayoutState());
    }

    @Override
    public void setSeasonCount(String director) {
        // An empty value, as TextUtils reports it, hides both the label and the list text.
        // Otherwise only the text is set, so views hidden by an earlier empty call stay GONE.
        if (TextUtils.isEmpty(director)) {
            directorText.setVisibility(View.GONE);
            directorListText.setVisibility(View.GONE);
        } else {
            directorListText.setText(director);
        }
    }

    @Override
    public void setEpisodeCount(String starring) {
        // Same pattern as setSeasonCount: empty hides the starring label and list, and a later
        // non-empty value only sets the text.
        if (TextUtils.isEmpty(starring)) {
            starringText.setVisibility(View.GONE);
            starringListText.setVisibility(View.GONE);
        } else {
            starringListText.setText(starring);
        }
    }

    @Override
    public void setAgeRating(String genres) {
        // Same pattern again for the genres label and list.
        if (TextUtils.isEmpty(genres)) {
            genresText.setVisibility(View.GONE);
            genresListText.setVisibility(View.GONE);
        } else {
            genresListText.setText(genres);
        }
    }

    @Override
    public void showMetadata(boolean isLive, boolean isUpcoming, String day, String startTime, String label) {
        // The format string is loaded on every call but used only in the final branch, where day
        // and startTime fill it.
        String liveWatchNext = context.getResources().getString(R.string.watch_live_next_meta_data_format);
        // isUpcoming is tested before isLive, so it wins when both are true. This branch only
        // reveals the rating bar, and only if setAlphaValue stored a positive rating earlier.
        if (isUpcoming) {
            if (ratingBar.getRating() > 0) {
                ratingBar.setVisibility(View.VISIBLE);
            }
        } else if (isLive) {
            durationText.setTextAppearance(context, R.style.body1_metadata_style1);
            yearText.setTextAppearance(context, R.style.body1_metadata_style1);
            ageRatingBadge.setVisibility(View.VISIBLE);
            liveStatusText.setVisibility(View.VISIBLE);
            liveStatusText.setText(label);
        } else {
            // Neither live nor upcoming: the rating bar and subtitles icon are hidden, and the
            // status text shows the formatted day and start time. label is not used here.
            durationText.setTextAppearance(context, R.style.body1_metadata_style1);
            yearText.setTextAppearance(context, R.style.body1_metadata_style1);
            ageRatingBadge.setVisibility(View.VISIBLE);
            ratingBar.setVisibility(View.GONE);
            liveStatusText.setVisibility(View.VISIBLE);
            subtitlesIcon.setVisibility(View.GONE);
            liveStatusText.setText(String.format(liveWatchNext, day, startTime));
        }
    }

    @Override
    public void setFlags(boolean isLive, boolean shouldmarkZeroAsTransparent, boolean shouldShowCatchupOrAvod, boolean emptyMarkers) {
        // movieButtonLayout may be absent from the layout. It is hidden only for live content when
        // shouldShowCatchupOrAvod is false; every other case shows it.
        if (movieButtonLayout != null && isLive && !shouldShowCatchupOrAvod) {
            movieButtonLayout.setVisibility(View.GONE);
        } else if (movieButtonLayout != null){
            movieButtonLayout.setVisibility(View.VISIBLE);
        }

        // Uses INVISIBLE rather than GONE, so buttonLayout keeps its space. It shows only when
        // shouldmarkZeroAsTransparent is true and emptyMarkers is false; for example, true with
        // true gives INVISIBLE.
        if (shouldmarkZeroAsTransparent && !emptyMarkers) {
            buttonLayout.setVisibility(View.VISIBLE);
        } else {
            buttonLayout.setVisibility(View.INVISIBLE);
        }

        // Depends on emptyMarkers alone and also keeps its space when hidden.
        if (!emptyMarkers) {
            buttonsContainer.setVisibility(View.VISIBLE);
        } else {
            buttonsContainer.setVisibility(View.INVISIBLE);
        }

        // Uses the same condition that hides movieButtonLayout above, but liveSpace has no null
        // check.
        if (!shouldShowCatchupOrAvod && isLive) {
            liveSpace.setVisibility(View.GONE);
        } else {
            liveSpace.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setVisible(boolean visibility) {
        // The flag is inverted: false shows the more-like-this button, and true removes it with
        // GONE.
        if (!visibility) {
            moreLikeThisButton.setVisibility(View.VISIBLE);
        } else {
            moreLikeThisButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void setLoading(boolean visibility) {
        // true shows the add button; false removes it with GONE, so it frees its layout space.
        if (visibility) {
            addToMyTvButton.setVisibility(View.VISIBLE);
        } else {
            addToMyTvButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void setScrollPosition(int visibility) {
        // Takes a View visibility constant. The two spacers are null-checked, but the download
        // container is set without a check.
        if(downloadSpace != null){
            downloadSpace.setVisibility(visibility);
        }
        if(downloadAfterSpace != null){
            downloadAfterSpace.setVisibility(visibility);
        }

        downloadProgressContainer.setVisibility(visibility);
    }

    @Override
    public void setAlphaValue(Float minAvailableStarRating) {
        // Zero or a negative value hides the bar. A positive value sets the rating, which the
        // upcoming branch of showMetadata checks later. A null Float throws NullPointerException
        // on unboxing.
        if (minAvailableStarRating <= 0) {
            ratingBar.setVisibility(View.GONE);
        } else {
            ratingBar.setRating(minAvailableStarRating);
        }
    }

    @Override
    public void setDuration2(String duration) {
        // An empty duration hides the text. A later non-empty value sets the text but does not
        // make it visible again.
        if (TextUtils.isEmpty(duration)) {
            durationText.setVisibility(View.GONE);
        } else {
            durationText.setText(duration);
        }
    }

    @Override
    public void setSynopsis(String year) {
        // Same rule for the year text: empty hides it, and later text does not restore its
        // visibility.
        if (TextUtils.isEmpty(year)) {
            yearText.setVisibility(View.GONE);
        } else {
            yearText.setText(year);
        }
    }

    @Override
    public void setGenre(String rating) {
        // Passes the value straight to the badge. The badge's visibility is set only in
        // showMetadata.
        ageRatingBadge.setText(rating);
    }

    @Override
    public void setProgress(Boolean isSubtitleAvailable) {
        // A null Boolean throws NullPointerException on unboxing. Otherwise the icon shows for
        // true and is removed with GONE for false.
        if(!isSubtitleAvailable) {
            subtitlesIcon.setVisibility(View.GONE);
        } else {  subtitlesIcon.setVisibility(View.VISIBLE); }
    }

    /**
     * All four click listeners call the presenter assigned in initView.
     */
    private final View.OnClickListener buttonsClickListener = new View.OnClickListener() {
        // Attached to the buttons container in initView. Any tap on the container becomes
        // listener.onPlayClicked.
        @Override
        public void onClick(View view) {
            listener.onPlayClicked();
        }
    };


    /**
     * Attached to the hero play button container in initView. A tap calls listener.onBack.
     */
    private View.OnClickListener heroPlayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            listener.onBack();
        }
    };

    /**
     * Reached only while the overlay is visible, which is between fadeOutDetails and
     * fadeInDetails. A tap calls listener.onHidden.
     */
    private View.OnClickListener overlayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            listener.onHidden();
        }
    };

    /**
     * Attached to the more-like-this button. A tap calls listener.onShown.
     */
    private View.OnClickListener moreLikeThisClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            listener.onShown();
        }
    };
}
