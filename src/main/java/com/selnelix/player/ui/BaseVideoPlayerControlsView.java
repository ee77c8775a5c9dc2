package com.selnelix.player.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selnelix.NowTVApp;
import com.selnelix.accessibility.ContentDescriptionSetter;
import com.selnelix.cast.NowTvMediaRouteButton;
import com.selnelix.corecomponents.data.model.ColorPalette;
import com.selnelix.corecomponents.util.ColorUtils;
import com.selnelix.corecomponents.util.ScreenUtils;
import com.selnelix.corecomponents.view.widget.MarkdownsBarImpl;
import com.selnelix.corecomponents.view.widget.NowTvImageView;
import com.selnelix.corecomponents.view.widget.ScrubbingBar;
import com.selnelix.feature.Feature;
import com.selnelix.libs.playback.adapter.ClickInterceptor;
import com.selnelix.libs.adapter.animation.FadeSlideAnimationBuilder;
import com.selnelix.libs.playback.nextup.NextUpContract;
import com.selnelix.libs.util.ViewUtils;
import com.selnelix.libs.widget.NextBestActionControls;
import com.selnelix.libs.widget.NextBestActionMenuControl;
import com.selnelix.libs.widget.NextBestActionOnBoarding;
import com.selnelix.libs.widget.PlaybackEndButtonOverlay;
import com.selnelix.player.PlayerCallback;
import com.selnelix.player.ads.AdCountdownView;
import com.selnelix.player.ads.AdSeekbarView;
import com.selnelix.player.languageSelector.LanguageSelectorView;
import com.selnelix.player.languageSelector.PlayerSubtitleButtonView;
import com.selnelix.react.LocalizationHelper;
import com.selnelix.services.ReactModules;
import com.selnelix.util.PlayServicesChecker;
import com.selnelix.util.ImageLoader;
import com.selnelix.util.StylesheetReader;
import com.selnelix.util.TimeFormatter;
import com.selnelix.util.UserSessionStore;

import de.sky.online.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Video player views.
 */
public abstract class BaseVideoPlayerControlsView extends RelativeLayout implements
        View.OnClickListener,
        SeekBar.OnSeekBarChangeListener,
        NextUpContract.EndButtonView,
        ClickInterceptor.Host,
        NextBestActionControls.OnButtonsClickListener {


    /**
     * Target states for setControlsVisibility, which turns each one into its own mix of hide, show
     * and fade calls; asking for the state already held does nothing.
     */
    public enum ControlsVisibility {
        VISIBILITY_SHOW_ALL,
        VISIBILITY_SHOW_EXTRA_CONTROLS_ONLY,
        VISIBILITY_HIDDEN,
        VISIBILITY_HIDE_ON_VIDEO_CONTROLS,
        VISIBILITY_HIDE_ALL_CONTROLS_WHEN_LOCKED,
        VISIBILITY_SHOW_ALL_CONTROLS_AFTER_UNLOCK,
        VISIBILITY_SHOW_EXTRA_CONTROLS_ONLY_WHEN_NBA_NOT_OPEN,
        VISIBILITY_SHOW_ON_VIDEO_CONTROLS_LOADING
    }

    /**
     * Starts as hidden, so the first move to any other state also runs fadeInControls and makes
     * this view visible.
     */
    private ControlsVisibility controlsVisibility = ControlsVisibility.VISIBILITY_HIDDEN;

    // Animation
    private int channelSelectionHeight;
    /**
     * Pixel height from resources, passed to FadeSlideAnimationBuilder as one of the slide
     * distances in createDefaultNbaAnimator.
     */
    protected int nbaArrowHeight;
    /**
     * initViews sets this on phones only; on tablets it keeps 0, so that slide distance in
     * createDefaultNbaAnimator is zero there.
     */
    protected int bottomControlHeight;
    /**
     * Duration, in milliseconds from an integer resource, of the arrow slide started in
     * alignNbaArrow.
     */
    private long arrowAnimationDuration;

    /**
     * Start of the live programme in milliseconds, set by switchToLive; live elapsed time is
     * getCurrentTimeMillis() minus this value.
     */
    private long startTimeMillis;
    /**
     * Set only by switchToLive from its endTime argument, but used as a length: it is the live
     * duration in updateProgress and updateElapsedTime, and the seek bar max in
     * setupSeekBar(true).
     */
    private long durationMillis;

    /**
     * Copy of the seek bar's max, kept so that remaining time (max minus current) can be computed
     * without asking the bar.
     */
    private int seekBarMaxValue;

    /**
     * Receives every user action from this view; several methods call it without a null check, so
     * it must be set before the controls are used.
     */
    private PlayerControls controlListener;
    /**
     * Set only in switchToLive, and called from updateProgress once the live position reaches
     * durationMillis.
     */
    private PlayerCallback progressListener;

    /**
     * -1 means no NBA button is selected and 4 means the channels button; hasNoSelectedNbaButton
     * and the arrow logic rely on both values.
     */
    private int selectedNbaButton = -1;

    private LanguageSelectorView languageSelector;

    // Views
    protected View contentView;
    protected View topOverlay;
    protected View bottomControlsContainer;
    protected View seekBarContainer;
    protected View bottomOpaqueBackground;
    private View onVideoControls;
    private View vodTimeContainer;
    private TextView channelTitleText;
    private NowTvImageView channelLogoView;
    protected TextView liveTimeText;
    private TextView currentTimeText;
    private TextView timeRemainingText;
    private TextView titleText;
    protected ScrubbingBar seekBar;
    private View channelsButton;

    protected NextBestActionControls nbaControls;
    protected NextBestActionOnBoarding nbaOnboarding;
    protected View nbaFragmentContainer;
    protected MarkdownsBarImpl secondarySeekBar;
    protected View backwardButton;
    protected View forwardButton;

    protected AdSeekbarView adSeekBar;
    protected AdCountdownView adCountdown;

    protected AdSeekbarView secondaryAdSeekBar;
    protected AdCountdownView secondaryAdCountdown;

    protected MarkdownsBarImpl adsMarkdownBar;
    private PlayerSubtitleButtonView subtitleButton;

    protected View nbaArrow;
    private int nbaArrowWidth;
    private PlaybackEndButtonOverlay playbackEndOverlay;

    protected ColorPalette colorPalette;

    /**
     * Built once in initNbaAnimators: the expand and collapse pair comes from
     * createNbaTransitionAnimator(true), the show and hide pair from
     * createNbaTransitionAnimator(false).
     */
    private Animator expandNbaAnimator, collapseNbaAnimator;
    private Animator showNbaAnimator, hideNbaAnimator;
    protected View volumeCcSubWrapper;
    private NowTvImageView playPauseButton;
    private ContentDescriptionSetter accessibilityHelper;

    /**
     * True from the start of a user drag until it ends; while it is set, setSeekBarCurrentValue
     * ignores playback updates so the thumb is not pulled away from the finger.
     */
    private boolean isScrubbing;
    protected boolean isLive;
    /**
     * Read from a boolean resource in initViews; it picks the layout, margin, animator and
     * onboarding branches throughout this class.
     */
    boolean isPhone;
    private boolean showChannelLogo;
    /**
     * When set, its answer replaces the result of onInterceptTouchEvent for every event.
     */
    private ClickInterceptor.Host.InterceptHandler touchInterceptHandler;
    private NextBestActionMenuControl nbaExpandButton;

    /**
     * Read from a resource; when true, selecting or deselecting an NBA button also sets or clears
     * the contextual tint of its icon.
     */
    private boolean tintNbaIcons;

    protected UserSessionStore playerPreferences;
    private NowTvMediaRouteButton mediaRouteButton;

    /**
     * Every constructor calls initViews after super. initViews calls the abstract
     * onViewsInitialized and createNbaTransitionAnimator, so they run before the subclass's own
     * field initializers have been applied.
     */
    public BaseVideoPlayerControlsView(Context context) {
        super(context);
        initViews(context);
    }

    public BaseVideoPlayerControlsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public BaseVideoPlayerControlsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * getTop is relative to the parent and is only meaningful once layout has happened; before
     * that it returns 0.
     */
    public int getPlaybackControlsOverlayTop() {
        return bottomControlsContainer.getTop();
    }

    /**
     * Configures the onboarding overlay before it is shown: a 300 ms show delay, the views to dim
     * and disable, the view to point at (which differs on phone and tablet), the dim colour and
     * the arrow orientation. Title and body are found by passing resource strings to the localiser
     * as keys.
     */
    @Override
    public void setupOnboardingView(int arrowOrientation) {
        LocalizationHelper localizationHelper = ReactModules.getLocaliser();
        nbaOnboarding.setParentView(this);
        nbaOnboarding.setDelayOnShow(300);
        nbaOnboarding.setViewsToDimBackground(getViewsToDimBackgroundForNbaOnboarding());
        nbaOnboarding.setViewsToDisableChildren(getViewsToDisableForNbaOnboarding());
        nbaOnboarding.setViewToPointTo(getViewToPointToForNBAOnboarding());
        nbaOnboarding.setOnboardingDimmedColour(getOnboardingDimmedColour());
        nbaOnboarding.setArrowOrientation(arrowOrientation);
        nbaOnboarding.setTitle(localizationHelper.getLabel(getContext().getString(R.string.nba_on_boarding_heading)));
        nbaOnboarding.setSubText(localizationHelper.getLabel(getContext().getString(R.string.nba_on_boarding_text)));
    }

    @Override
    public void showNbaOnboarding(int viewId, int arrowOrientation) {
        // The anchor is found by id in this view's own hierarchy, so the id must belong to the
        // inflated controls layout.
        nbaOnboarding.setAnchor(arrowOrientation, findViewById(viewId));
        nbaOnboarding.show();
    }

    @Override
    public void setOnInterceptClickHandler(ClickInterceptor.Host.InterceptHandler handler) {
        touchInterceptHandler = handler;
    }

    @Override
    public boolean isNbaOnboardingShowing() {
        return nbaOnboarding.isShowing();
    }

    @Override
    public void onNbaClosed() {
        // Called without a null check, so the listener must be set before the NBA panel can close.
        controlListener.onNbaClosed();
    }

    /**
     * Unlike hideMediaRouteButton, this skips the Chromecast feature and Play Services check and
     * does not change the button's visibility; it only unsuppresses it.
     */
    public void showMediaRouteButton() {
        mediaRouteButton.unsuppress();
    }

    public void hideMediaRouteButton() {
        // Acts only when the Chromecast feature is on and Play Services are available; otherwise
        // the button is left as it is.
        hideCastButtonIfAvailable();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // super is still called so the base class keeps its own state, but an installed handler
        // always decides the result.
        boolean result = super.onInterceptTouchEvent(event);
        if(touchInterceptHandler == null) { return result; }
        return touchInterceptHandler.onInterceptTouch(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only a touch-down while the language selector is visible is handled here. A touch inside
        // the selector clears the error and goes through. A touch on the subtitle button goes
        // through untouched, so the button's own click toggles the selector closed instead of it
        // being closed here and reopened. Any other touch closes the selector.
        if (event.getAction() == MotionEvent.ACTION_DOWN && languageSelector.getVisibility() == VISIBLE) {
            if (isTouchInside(event, languageSelector)) {
                controlListener.hideError();
                return super.dispatchTouchEvent(event);
            } else if (isTouchInside(event, subtitleButton)) {
                return super.dispatchTouchEvent(event);
            } else {
                hideLanguageSelector();
                // hideLanguageSelector has just made the on-video controls visible again, so a
                // touch that lands on them is consumed here; otherwise the tap that closed the
                // selector would also press a control.
                if (isTouchInside(event, onVideoControls)) {
                    return true;
                }
            }
        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * Compares the event's x and y against the view's global visible rect; the rect starts empty,
     * and an empty rect contains no point.
     */
    private static boolean isTouchInside(MotionEvent event, View v) {
        Rect outRect = new Rect(0, 0, 0, 0);
        v.getGlobalVisibleRect(outRect);
        return outRect.contains((int) event.getX(), (int) event.getY());
    }

    public int getNbaButtonOffset(int buttonId) {
        return nbaControls.getButtonOffset(buttonId);
    }

    public void setColorPalette(ColorPalette colorPalette) {
        this.colorPalette = colorPalette;
    }

    /**
     * Live content gets the full NBA setup; anything else only has the phone seek bar's right
     * margin cleared.
     */
    public void setupNBA(boolean isLive) {
        if (isLive) {
            setupNextBestActions(contentView);
        } else {
            clearNbaBottomMargin();
        }
    }

    public void applyKidsBottomControls() {
        // The kids layout uses a smaller bottom bar whose height comes from a dimension resource.
        ViewGroup.LayoutParams layoutParams = bottomControlsContainer.getLayoutParams();
        layoutParams.height = getResources().getDimensionPixelSize(R.dimen.player_bottom_control_kids);
        bottomControlsContainer.setLayoutParams(layoutParams);
        // Move the opaque background to match the smaller bottom controls
        if (isPhone) {
            // The opaque background is moved down by that same height; for example a 120 px kids
            // height shifts it 120 px.
            bottomOpaqueBackground.setTranslationY(layoutParams.height);
        }
    }

    public void setVideoPlayerControlListener(PlayerControls listener) {
        controlListener = listener;
    }

    public void setAccessibilityHelper(ContentDescriptionSetter contentDescriptionSetter) {
        accessibilityHelper = contentDescriptionSetter;
    }

    public int getSeekBarMaxValue() {
        return seekBarMaxValue;
    }

    /**
     * Also resets the time texts to the start: with max 600000, VOD shows 0 elapsed and 600000 ms
     * remaining. In live mode updateTime ignores both values and shows wall-clock elapsed time
     * instead.
     */
    public void setSeekBarMaxValue(int max) {
        seekBar.setMax(max);
        seekBarMaxValue = max;
        updateTime(0, max, TimeUnit.MILLISECONDS);
    }

    public void setSeekBarCurrentValue(int value) {
        // Skipped while the user is dragging, so playback updates do not fight the drag;
        // onProgressChanged keeps the text in step during the drag.
        if (!isScrubbing) {
            seekBar.setProgress(value);
            updateTime(value, seekBarMaxValue, TimeUnit.MILLISECONDS);
        }
    }

    public int getSeekBarCurrentValue() {
        // seekBar stays null when initViews returned early (edit mode or null context), and then 0
        // is reported.
        return seekBar != null ? seekBar.getProgress() : 0;
    }

    public void showPlayButton() {
        setPlayPauseIcon(R.drawable.selector_player_play,
                getResources().getString(R.string.play_button_content_description));
    }

    public void showPauseButton() {
        setPlayPauseIcon(R.drawable.selector_player_pause,
                getResources().getString(R.string.pause_button_content_description));
    }

    /**
     * Reuses the pause drawable and changes only the content description.
     */
    public void showStopButton() {
        setPlayPauseIcon(R.drawable.selector_player_pause,
                getResources().getString(R.string.stop_button_content_description));
    }

    private void setPlayPauseIcon(int iconResourceId, String description) {
        // playPauseButton is null only when initViews returned early. accessibilityHelper has no
        // null check, so setAccessibilityHelper must be called before any of the show*Button
        // methods.
        if (playPauseButton != null) {
            playPauseButton.setBackgroundResource(iconResourceId);
            accessibilityHelper.setContentDescription(playPauseButton, description);
        }
    }

    /**
     * The language selector and subtitle button take the secondary colour only when the language
     * selector feature is on. The rest take the primary colour, and the button background is built
     * from the primary colour and a copy lightened by 0.5.
     */
    public void setThemeColors(int primaryColor, int secondaryColor) {
        seekBar.setBarTheme(primaryColor);
        adSeekBar.setBarTheme(primaryColor);
        if(Feature.FEATURE_PLAYER_LANGUAGE_SELECTOR.isEnabled(getContext())) {
            languageSelector.setThemeColor(secondaryColor);
            subtitleButton.setThemeColor(secondaryColor);
        }
        currentTimeText.setTextColor(primaryColor);
        setPlayPauseBackground(primaryColor, ColorUtils.lighten(primaryColor, 0.5f));
    }

    public void setMarkdownColors(int primary, int secondary) {
        secondarySeekBar.setColors(primary, secondary);
        adsMarkdownBar.setColors(primary, secondary);
    }

    /**
     * The drawable built here is applied to channelsButton. A StateListDrawable uses the first
     * entry whose states all match, in the order added, so the combined selected-plus-interaction
     * entries must come before plain selected, and the empty default state must come last.
     */
    public void setPlayPauseBackground(int colorPrimary, int colorSecondary) {
        StateListDrawable states = new StateListDrawable();
        int[] pressedActivated = new int[]{android.R.attr.state_pressed, android.R.attr.state_selected};
        int[] focusedActivated = new int[]{android.R.attr.state_focused, android.R.attr.state_selected};
        int[] hoverActivated = new int[]{android.R.attr.state_hovered, android.R.attr.state_selected};
        int[] activated = new int[]{android.R.attr.state_selected};
        int[] pressed = new int[]{android.R.attr.state_pressed};
        int[] focused = new int[]{android.R.attr.state_focused};
        int[] hover = new int[]{android.R.attr.state_hovered};
        int[] defaultState = new int[]{};

        Context context = getContext();
        Drawable playingDrawable = createRoundedBackground(colorPrimary);
        Drawable pauseDrawable = createRoundedBackground(colorSecondary);
        Drawable activeBg = ContextCompat.getDrawable(context, R.drawable.nba_button_bg_active);
        Drawable unselectedBg = ContextCompat.getDrawable(context, R.drawable.nba_button_bg);

        // Selected and pressed, focused or hovered shows colorSecondary. Selected alone shows
        // colorPrimary. Unselected interaction shows the active NBA background, and anything else
        // shows the plain NBA background.
        states.addState(pressedActivated, pauseDrawable);
        states.addState(focusedActivated, pauseDrawable);
        states.addState(hoverActivated, pauseDrawable);
        states.addState(activated, playingDrawable);
        states.addState(pressed, activeBg);
        states.addState(focused, activeBg);
        states.addState(hover, activeBg);
        states.addState(defaultState, unselectedBg);

        //noinspection deprecation
        channelsButton.setBackgroundDrawable(states);
    }

    public ControlsVisibility getControlsVisibility() {
        return controlsVisibility;
    }

    /**
     * Each state maps to different calls. Note that animate is passed to showAllControls as its
     * hideNbaControls flag. For example, going from HIDDEN to SHOW_ALL with animate true runs
     * showAllControls(true), which hides the cast button and leaves the bottom container alone,
     * and then fadeInControls.
     */
    public void setControlsVisibility(ControlsVisibility controlsVisibility, boolean animate) {
        if (this.controlsVisibility == controlsVisibility) {
            return; // Nothing to do
        }

        // Apply new visibility settings
        switch (controlsVisibility) {
            case VISIBILITY_HIDDEN:
                fadeOutControls();
                break;

            case VISIBILITY_SHOW_EXTRA_CONTROLS_ONLY:
                // Hides the top overlay, the bottom container and the on-video controls; the extra
                // controls in volumeCcSubWrapper are not touched.
                hideAllControls(false);
                break;

            case VISIBILITY_SHOW_ALL:
                showAllControls(animate);
                break;
            case VISIBILITY_HIDE_ON_VIDEO_CONTROLS:
                updateControlVisibility(false, false);
                break;
            // The locked state also hides the volume, captions and subtitle wrapper and the cast
            // button; unlocking restores both.
            case VISIBILITY_HIDE_ALL_CONTROLS_WHEN_LOCKED:
                hideAllControls(false);
                volumeCcSubWrapper.setVisibility(GONE);
                hideCastButtonIfAvailable();
                break;
            case VISIBILITY_SHOW_ALL_CONTROLS_AFTER_UNLOCK:
                showAllControls(animate);
                volumeCcSubWrapper.setVisibility(VISIBLE);
                showCastButtonIfAvailable();
                break;
            case VISIBILITY_SHOW_EXTRA_CONTROLS_ONLY_WHEN_NBA_NOT_OPEN:
                hideAllControls(true);
                break;
            case VISIBILITY_SHOW_ON_VIDEO_CONTROLS_LOADING:
                // Falls through to default, so this state only hides the play/pause button.
                hidePlayPauseButton();
            default:
                break;
        }

        // Compares against the previous state, which is why the field is only updated after this
        // check.
        if (this.controlsVisibility == ControlsVisibility.VISIBILITY_HIDDEN) {
            fadeInControls();
        }

        // Update visibility
        this.controlsVisibility = controlsVisibility;
    }

    @Override
    public void onClick(View view) {
        // Nothing is sent, not even hideError, when no listener is set.
        if (controlListener != null) {
            switch (view.getId()) {
                // Each button id is mapped to one listener call: the volume button calls
                // showPinPrompt, back calls hidePinPrompt, the channels button calls onSeekStart
                // and play/pause calls hideLoading. The step buttons go through seekByStep.
                case R.id.player_volume_button:
                    controlListener.showPinPrompt();
                    break;
                case R.id.player_back:
                    controlListener.hidePinPrompt();
                    break;
                case R.id.player_channels_button:
                    controlListener.onSeekStart();
                    break;
                case R.id.player_play_backward_button:
                    seekByStep(false);
                    break;
                case R.id.player_play_forward_button:
                    seekByStep(true);
                    break;
                case R.id.player_play_pause_button:
                    controlListener.hideLoading();
                    break;
                case R.id.subtitle_button:
                    // With the language selector feature off, the subtitle button reports through
                    // showError instead of opening the selector.
                    if(Feature.FEATURE_PLAYER_LANGUAGE_SELECTOR.isEnabled(getContext())) {
                        toggleLanguageSelector();
                    } else {
                        controlListener.showError();
                    }
                    break;
            }

            // Let the listener know a button was pressed
            controlListener.hideError();
        }
    }

    private void toggleLanguageSelector() {
        // GONE and INVISIBLE both count as closed, so the selector opens from either.
        if (languageSelector.getVisibility() == GONE || languageSelector.getVisibility() == INVISIBLE) {
            showLanguageSelector();
        } else {
            hideLanguageSelector();
        }
    }

    protected void showLanguageSelector() {
        // The on-video controls become INVISIBLE rather than GONE, so they keep their layout space
        // under the selector.
        languageSelector.setVisibility(VISIBLE);
        onVideoControls.setVisibility(INVISIBLE);
        subtitleButton.applyThemeColor();
    }

    protected void hideLanguageSelector() {
        // Always restores the on-video controls to VISIBLE, including when this is reached from
        // hideControls or onFadeOutComplete.
        languageSelector.setVisibility(GONE);
        onVideoControls.setVisibility(VISIBLE);
        subtitleButton.applyTransparentColor();
    }

    private void initViews(Context context) {
        // In the layout editor or with no context, no view is looked up and every view field stays
        // null.
        if (context == null || isInEditMode()) {
            return;
        }

        // Calculate animation frame parameters
        // Retrieve view size and load controls layout
        Resources resources = getResources();
        isPhone = resources.getBoolean(R.bool.is_phone);

        showChannelLogo = resources.getBoolean(R.bool.player_ui_display_channel_logo);
        playerPreferences = NowTVApp.getInstance().getAppStateManager();

        if (isPhone) {
            // On phones the channel selection slides over the full screen height; tablets use a
            // fixed dimension and leave bottomControlHeight at 0.
            channelSelectionHeight = ScreenUtils.getScreenHeight(context);
            bottomControlHeight = resources.getDimensionPixelSize(R.dimen.player_bottom_control_height);
        } else {
            channelSelectionHeight = resources.getDimensionPixelSize(R.dimen.live_channel_selection_height);
        }

        nbaArrowHeight = resources.getDimensionPixelSize(R.dimen.nba_arrow_height);
        arrowAnimationDuration = resources.getInteger(R.integer.arrow_animation_duration);

        // inflate with this as the root attaches the layout to this view and returns this view, so
        // contentView and this are the same object.
        contentView = LayoutInflater.from(context).inflate(R.layout.view_videoplayer_controls, this);
        topOverlay = contentView.findViewById(R.id.player_top_overlay);
        bottomControlsContainer = contentView.findViewById(R.id.player_bottom_controls_container);
        seekBarContainer = bottomControlsContainer.findViewById(R.id.player_bottom_controls_seekbar);

        adSeekBar = contentView.findViewById(R.id.player_ad_seekbar);
        adCountdown = contentView.findViewById(R.id.player_ad_countdown);

        bottomOpaqueBackground = contentView.findViewById(R.id.player_bottom_controls_opaque_background);
        onVideoControls = contentView.findViewById(R.id.player_on_video_controls);

        vodTimeContainer = contentView.findViewById(R.id.player_elapsed_remaining_time_vod);
        liveTimeText = contentView.findViewById(R.id.player_elapsed_remaining_time_live);
        currentTimeText = contentView.findViewById(R.id.player_current_time);
        timeRemainingText = contentView.findViewById(R.id.player_time_remaining);
        titleText = contentView.findViewById(R.id.player_title);

        channelTitleText = contentView.findViewById(R.id.player_channel_title);
        // The text channel title is used only on phones.
        channelTitleText.setVisibility(isPhone ? VISIBLE : GONE);

        channelLogoView = contentView.findViewById(R.id.player_channel_logo);
        // The channel logo is used only on tablets with the logo flag set. It starts INVISIBLE,
        // which keeps its space without drawing it, and is GONE otherwise.
        channelLogoView.setVisibility((showChannelLogo && !isPhone) ? INVISIBLE : GONE);

        channelsButton = findClickableView(contentView, R.id.player_channels_button);

        nbaFragmentContainer = contentView.findViewById(R.id.next_action_fragment);
        nbaControls = contentView.findViewById(R.id.player_nba_controls);
        nbaOnboarding = contentView.findViewById(R.id.nba_onboarding);
        nbaExpandButton = contentView.findViewById(R.id.nba_detached_expand_button);

        playPauseButton = (NowTvImageView) findClickableView(contentView, R.id.player_play_pause_button);
        subtitleButton = (PlayerSubtitleButtonView) findClickableView(contentView, R.id.subtitle_button);

        seekBar = contentView.findViewById(R.id.seekbar);
        seekBar.setOnSeekBarChangeListener(this);

        secondarySeekBar = contentView.findViewById(R.id.secondary_seekbar);
        adsMarkdownBar = contentView.findViewById(R.id.ads_markdown);

        volumeCcSubWrapper = contentView.findViewById(R.id.vol_cc_sub_wrapper);

        backwardButton = findClickableView(contentView, R.id.player_play_backward_button);
        forwardButton = findClickableView(contentView, R.id.player_play_forward_button);

        // These use the same ids as adSeekBar and adCountdown, so both pairs of fields refer to
        // the same two views.
        secondaryAdSeekBar = contentView.findViewById(R.id.player_ad_seekbar);
        secondaryAdCountdown = contentView.findViewById(R.id.player_ad_countdown);

        ImageView volumeButton = contentView.findViewById(R.id.player_volume_button);
        // The volume button gets a click listener only when the resource shows it; the returned
        // view is not needed because only the listener matters.
        if (!resources.getBoolean(R.bool.show_player_volume_control)) {
            volumeButton.setVisibility(GONE);
        } else {
            volumeButton.setVisibility(VISIBLE);
            findClickableView(contentView, R.id.player_volume_button);
        }

        findClickableView(contentView, R.id.player_back);

        // Looked up on this view, which works because the layout is inflated into this view.
        nbaArrow = findViewById(R.id.next_action_button_arrow);
        nbaArrowWidth = resources.getDimensionPixelSize(R.dimen.nba_arrow_width);

        playbackEndOverlay = contentView.findViewById(R.id.player_playback_end_button_overlay);
        // The end-of-playback text is looked up from a string array through the localiser.
        playbackEndOverlay.setText(ReactModules.getLocaliser().getLabel(getResources(), R.array.nba_playback_end_watch_something_else));

        languageSelector = contentView.findViewById(R.id.player_language_selector);

        mediaRouteButton = volumeCcSubWrapper.findViewById(R.id.media_route_button);

        // Must come after nbaFragmentContainer, nbaArrow and bottomOpaqueBackground are found,
        // because createDefaultNbaAnimator slides those views.
        initNbaAnimators();

        tintNbaIcons = resources.getBoolean(R.bool.nba_tint_icon_color);

        // Runs last, so subclasses can rely on every field above being set.
        onViewsInitialized();
    }

    /**
     * Makes this view the click listener; the id must exist in the inflated layout or the call
     * fails on a null view.
     */
    private View findClickableView(View contentView, int viewId) {
        View view = contentView.findViewById(viewId);
        view.setOnClickListener(this);
        return view;
    }

    public void setVideoTitle(String videoTitle) {
        // A null or empty title leaves the previous title in place.
        if (videoTitle != null && !videoTitle.isEmpty()) {
            titleText.setText(videoTitle);
        }
    }

    public void setChannelLogo(String url) {
        // When the logo flag is off, the URL is ignored and nothing is loaded.
        if (showChannelLogo) {
            ImageLoader.loadImage(channelLogoView, url);
        }
    }

    public void setChannelName(String channelName) {
        String channelNameText = getResources().getString(R.string.player_channel_name_format);
        // The channel name is substituted into a format string from resources.
        channelTitleText.setText(String.format(channelNameText, channelName));
    }

    /**
     * Clears the live flag and shows the VOD time pair. setupSeekBar(false) gives back a visible,
     * draggable thumb; the start time and duration from an earlier live session are left as they
     * were.
     */
    public void switchToVod() {
        isLive = false;
        vodTimeContainer.setVisibility(VISIBLE);
        liveTimeText.setVisibility(GONE);
        setupSeekBar(false);
        hideAdViews();
    }

    public void switchToLive(long started, long endTime, TimeUnit timeUnit, boolean allowChangeChannel,
                             PlayerCallback requestCallback) {
        isLive = true;
        // Both times are converted to milliseconds; endTime is kept as durationMillis and used as
        // a length from here on.
        startTimeMillis = timeUnit.toMillis(started);
        durationMillis = timeUnit.toMillis(endTime);
        progressListener = requestCallback;

        // The channels button is only ever made visible here; passing false does not hide it if it
        // is already shown.
        if (allowChangeChannel) {
            channelsButton.setVisibility(VISIBLE);
        }

        vodTimeContainer.setVisibility(GONE);
        liveTimeText.setVisibility(VISIBLE);
        hideAdViews();
    }

    /**
     * true sets the max to durationMillis (cast to int, which wraps above about 24.8 days), hides
     * the thumb and blocks all touches; false shows the thumb and removes the touch listener.
     * mutate stops the alpha change from reaching other users of the same thumb drawable.
     */
    protected void setupSeekBar(boolean vodMode) {
        if (vodMode) {
            setSeekBarMaxValue((int) durationMillis);
            seekBar.getThumb().mutate().setAlpha(0);
            seekBar.setOnTouchListener(BaseVideoPlayerControlsView::blockSeekTouch);
        } else {
            seekBar.getThumb().mutate().setAlpha(255);
            seekBar.setOnTouchListener(null);
        }
    }

    /**
     * Returning false lets the touch go on to the SeekBar's own handling.
     */
    private static boolean allowSeekTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Returning true consumes the touch before the SeekBar sees it, so it cannot be dragged.
     */
    private static boolean blockSeekTouch(View v, MotionEvent event) {
        // Block all touch events
        return true;
    }

    /**
     * enabled locks the bar the same way setupSeekBar(true) does. Otherwise canSeek gives a
     * visible thumb with touches passed through, and neither flag hides the whole seek bar
     * container.
     */
    public void setSeekBarScrubbing(boolean enabled, boolean canSeek) {
        if (enabled) {
            setupSeekBar(true);
        } else if (canSeek) {
            seekBar.getThumb().mutate().setAlpha(255);
            seekBar.setOnTouchListener(BaseVideoPlayerControlsView::allowSeekTouch);
        } else {
            hideBottomControls();
        }
    }

    private void seekByStep(boolean forward) {
        if (controlListener != null) {
            // The current progress, a minimum of 0, the max and the direction are passed on; the
            // listener decides the step size.
            controlListener.onPositionChanged(seekBar.getProgress(), 0, getSeekBarMaxValue(), forward);
        }
    }

    public void updateProgress() {
        // Live position is now minus the programme start. For example, 1800000 ms after the start
        // with a duration of 3600000, the bar is set to 1800000. Once the position reaches the
        // duration, progressListener is notified instead.
        final int currentMillis = (int) (getCurrentTimeMillis() - startTimeMillis);

        if (currentMillis < durationMillis) {
            setSeekBarCurrentValue(currentMillis);
        } else if (durationMillis != 0) {
            progressListener.onPinDismissed();
        }
    }

    /**
     * The single clock for updateProgress and updateElapsedTime; overriding it changes both.
     */
    public long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags update the text here; programmatic changes already do so in
        // setSeekBarCurrentValue and setSeekBarMaxValue.
        if (fromUser) {
            updateTime(progress, seekBarMaxValue, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The listener is told before the flag is set; from then on setSeekBarCurrentValue ignores
        // playback updates.
        if (controlListener != null) {
            controlListener.onScrubStart();
        }
        isScrubbing = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (controlListener != null) {
            // The final drag position is passed on through the listener's setVolume, and
            // isScrubbing is cleared whether or not a listener is set.
            int progress = seekBar.getProgress();
            controlListener.setVolume(progress);
        }
        isScrubbing = false;
    }

    /**
     * Switches the bottom area to its ad form: the seek views and step buttons become INVISIBLE
     * (keeping their space), the ad views appear, and the NBA bar is hidden on a later main-thread
     * turn. The subtitle, language and cast controls are closed, and then controlListener is
     * notified without a null check.
     */
    public void hideControls() {
        hideSeekBarViews();
        showAdViews();
        backwardButton.setVisibility(INVISIBLE);
        forwardButton.setVisibility(INVISIBLE);
        scheduleHideNba();
        hideSubtitleButton();
        hideLanguageSelector();
        hideCastButtonIfAvailable();
        controlListener.showControls();
    }

    /**
     * Reverses hideControls. postLayoutUpdate queues applyNbaLayout after any scheduleHideNba
     * already queued, so calling hideControls then showControls in the same turn ends with the NBA
     * bar visible.
     */
    public void showControls() {
        bottomControlsContainer.setVisibility(VISIBLE);
        showSeekBarViews();
        hideAdViews();
        backwardButton.setVisibility(VISIBLE);
        forwardButton.setVisibility(VISIBLE);
        postLayoutUpdate();
        showSubtitleButtonIfAvailable();
        showCastButtonIfAvailable();
    }

    private void hideSeekBarViews() {
        secondarySeekBar.setVisibility(INVISIBLE);
        seekBar.setVisibility(INVISIBLE);
        vodTimeContainer.setVisibility(INVISIBLE);
        liveTimeText.setVisibility(INVISIBLE);
    }

    /**
     * All four views become VISIBLE together, including the live and VOD time texts, whichever
     * mode is active.
     */
    public void showSeekBarViews() {
        secondarySeekBar.setVisibility(VISIBLE);
        seekBar.setVisibility(VISIBLE);
        vodTimeContainer.setVisibility(VISIBLE);
        liveTimeText.setVisibility(VISIBLE);
    }

    void hideAdViews() {
        adSeekBar.setVisibility(INVISIBLE);
        adCountdown.setVisibility(INVISIBLE);
        adsMarkdownBar.setVisibility(INVISIBLE);
    }

    void showAdViews() {
        adSeekBar.setVisibility(VISIBLE);
        adCountdown.setVisibility(VISIBLE);
        adsMarkdownBar.setVisibility(VISIBLE);
    }

    private void showCastButtonIfAvailable() {
        Context context = getContext();
        // Both cast helpers are gated the same way; when Chromecast is off or Play Services are
        // missing, the button keeps whatever state it had.
        if (context != null &&
                Feature.FEATURE_CHROMECAST.isEnabled(context) &&
                PlayServicesChecker.isAvailable(context)) {
            mediaRouteButton.unsuppress();
            mediaRouteButton.setVisibility(VISIBLE);
        }
    }

    private void hideCastButtonIfAvailable() {
        Context context = getContext();
        if (context != null &&
                Feature.FEATURE_CHROMECAST.isEnabled(context) &&
                PlayServicesChecker.isAvailable(context)) {
            mediaRouteButton.setVisibility(GONE);
            mediaRouteButton.suppress();
        }
    }

    public void hideBottomControls() {
        seekBarContainer.setVisibility(INVISIBLE);
    }

    public void showBottomControls() {
        seekBarContainer.setVisibility(VISIBLE);
    }

    /**
     * Controls what is seen
     *
     * @param hideNbaControls to allow if nba animation is currently happening
     */
    protected void showAllControls(boolean hideNbaControls) {
        // The top overlay is shown in every case; hideNbaControls only decides between showing the
        // bottom container with the cast button and hiding the cast button.
        topOverlay.setVisibility(VISIBLE);

        if (!hideNbaControls) {
            bottomControlsContainer.setVisibility(VISIBLE);
            showCastButtonIfAvailable();
        } else {
            hideCastButtonIfAvailable();
        }

        // On-video controls are updated only when no NBA button is selected, so an open NBA panel
        // keeps them as they are.
        if (hasNoSelectedNbaButton()) {
            updateControlVisibility(true, hideNbaControls);
        }
    }

    private boolean hasNoSelectedNbaButton() {
        return getSelectedNbaButton() == -1;
    }

    private void hideAllControls(boolean hideNbaControls) {
        topOverlay.setVisibility(GONE);
        if(hideNbaControls && !isPhone && !hasNoSelectedNbaButton()){
            // On tablets, controls switcher button is an overlay on event - we don't need to hide the entire
            // bottomControlsContainer to get rid of that, so if NBA is open, don't hide it.
        } else {
            bottomControlsContainer.setVisibility(GONE);
        }

        // The on-video controls are hidden in every case, including when the tablet branch keeps
        // the bottom container.
        updateControlVisibility(false, false);
    }

    protected void updateControlVisibility(boolean show, boolean nbaOpened) {
        // show is forced to false while the language selector is open or the content is live. For
        // example, show true on live content makes every control here GONE, and nbaOpened true on
        // VOD keeps play/pause but hides both step buttons.
        boolean languageOptionsHidden = languageSelector.getVisibility() != VISIBLE;
        show = show && languageOptionsHidden && !isLive;

        int bottomVisibility = show ? VISIBLE : GONE;
        int secondaryBottomVisibility = show && !nbaOpened ? VISIBLE : GONE;
        onVideoControls.setVisibility(bottomVisibility);

        // While the selector is open, the play/pause and step buttons keep their current
        // visibility.
        if (languageOptionsHidden) {
            playPauseButton.setVisibility(bottomVisibility);
            backwardButton.setVisibility(secondaryBottomVisibility);
            forwardButton.setVisibility(secondaryBottomVisibility);
        }
    }

    private void hidePlayPauseButton() {
        playPauseButton.setVisibility(INVISIBLE);
    }

    private void fadeInControls() {
        // The animation starts before the view is made visible; the listener, if set, is then
        // asked to show loading.
        startAnimation(loadAnimation(R.anim.fade_in));
        setVisibility(VISIBLE);
        if (controlListener != null) {
            controlListener.showLoading();
        }
    }

    private void fadeOutControls() {
        // The view is made GONE straight away. The listener's hideControls and the language
        // selector reset happen in onFadeOutComplete, either at the end of the fade or at once
        // when the stylesheet turns fading off.
        animateOut();
        setVisibility(GONE);
    }

    private void animateOut() {
        if (StylesheetReader.isHudsFadeOutEnabled()) {
            Animation fadeOutAnimation = loadAnimation(R.anim.fade_out);
            fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    onFadeOutComplete();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            startAnimation(fadeOutAnimation);
        } else {
            onFadeOutComplete();
        }
    }

    private void onFadeOutComplete() {
        if (controlListener != null) {
            // Let the listener know the controls have now fully disappeared
            controlListener.hideControls();
        }
        hideLanguageSelector();
    }

    public void selectSubtitles() {
        // The subtitle button's selected state is what isSubtitlesSelected reports.
        subtitleButton.setSelected(true);
    }

    public void deselectSubtitles() {
        subtitleButton.setSelected(false);
    }

    public boolean isSubtitlesSelected() {
        return subtitleButton.isSelected();
    }

    public void hideSubtitleButton() {
        subtitleButton.setVisibility(GONE);
    }

    public void showSubtitleButtonIfAvailable() {
        if ((isLive && Feature.FEATURE_SUBTITLES_LINEAR.isEnabled(getContext()))
                || (!isLive && Feature.FEATURE_SUBTITLES_VOD.isEnabled(getContext()))) {
            subtitleButton.setVisibility(VISIBLE);
        }
    }

    public void setSubtitleEnabled(boolean active) {
        // Stored through playerPreferences.setLive and read back through isEndOfContent in
        // getSubtitleEnabledPreference.
        playerPreferences.setLive(active);
    }

    public boolean getSubtitleEnabledPreference() {
        return playerPreferences.isEndOfContent();
    }

    protected int getViewScreenY(View view) {
        int[] positions = new int[2];
        view.getLocationOnScreen(positions);
        // getLocationOnScreen fills x at index 0 and y at index 1.
        return positions[1];
    }

    Animation loadAnimation(int animId) {
        return AnimationUtils.loadAnimation(getContext(), animId);
    }

    private void setElapsedText(int elapsed, TimeUnit unit) {
        currentTimeText.setText(TimeFormatter.formatDuration(elapsed, unit) + " ");
    }

    private void setRemainingText(int remaining, TimeUnit unit) {
        timeRemainingText.setText(" " + TimeFormatter.formatDuration(remaining, unit));
    }

    private void setLiveTimeText(int elapsed, int remaining, TimeUnit unit) {
        String timeText = TimeFormatter.formatStartedRemaining(getResources(), elapsed, remaining, unit);
        liveTimeText.setText(timeText);
    }

    private void updateTime(int current, int max, TimeUnit unit) {
        // In live mode the current and max arguments are ignored and the texts show wall-clock
        // elapsed time and duration instead.
        if (isLive) {
            updateElapsedTime(unit);
        } else {
            updateTimeDisplay(current, max, unit);
        }
    }

    protected void updateTimeDisplay(int current, int max, TimeUnit unit) {
        setElapsedText(current, unit);
        // Remaining is max minus current; with max 600000 and current 150000 the texts get 150000
        // ms and 450000 ms, each formatted by TimeFormatter.
        setRemainingText(max - current, unit);
    }

    private void updateElapsedTime(TimeUnit unit) {
        // Both values are converted from milliseconds into the requested unit and cast to int
        // before formatting.
        final int elapsed = (int) unit.convert((getCurrentTimeMillis() - startTimeMillis), TimeUnit.MILLISECONDS);
        final int duration = (int) unit.convert(durationMillis, TimeUnit.MILLISECONDS);

        setLiveTimeText(elapsed, duration, unit);
    }

    @Override
    public void onNbaItemClick(View view, int buttonId) {
        // The listener gets the currently selected button (-1 if none) together with the id that
        // was clicked.
        controlListener.onProgress(getSelectedNbaButton(), buttonId);
    }

    public void setNbaPalette(int selectedId, ColorPalette palette) {
        // The button's state is reset to 0 before its colours are applied.
        nbaControls.setButtonState(selectedId, 0);

        int primary;
        int secondary;

        // The fallback colours match show(): the primary falls back to primary_300, and the
        // secondary is either the palette secondary lightened by 0.5 or primary_100.
        if (palette.hasPrimaryColor()) {
            primary = palette.getPrimaryColor();
        } else {
            primary = ContextCompat.getColor(getContext(), R.color.primary_300);
        }

        if (palette.hasSecondaryColor()) {
            // Set the secondary to a lighter shade of secondary
            secondary = ColorUtils.lighten(palette.getSecondaryColor(), 0.5f);
        } else {
            secondary = ContextCompat.getColor(getContext(), R.color.primary_100);
        }

        nbaControls.setButtonColors(selectedId, primary, secondary);
        // The detached expand button will open this same menu the next time it expands.
        nbaExpandButton.setDefaultMenuToOpenOnExpanding(selectedId);
    }

    public void showChannelsButton() {
        channelsButton.setVisibility(VISIBLE);
    }

    public void hideChannelsButton() {
        channelsButton.setVisibility(GONE);
    }

    public void selectNbaButton(int selectedId, boolean showBottomControls) {
        // Both selections are cleared first, so at most one of the channels button and the NBA
        // buttons stays selected.
        channelsButton.setSelected(false);
        nbaControls.setSelected(false);
        // Button id 4 is the channels button
        boolean selectChannels = selectedId == 4;

        if (selectChannels) {
            channelsButton.setSelected(true);
        } else {
            nbaControls.clearSelection();
            nbaControls.setButtonSelected(selectedId, true);
        }
        // Must be stored before an animator starts, because the show and expand listeners read it
        // to place the arrow when the animation ends.
        selectedNbaButton = selectedId;

        if (showBottomControls) {
            // On phones the channels button uses the expand animator and every other case uses the
            // show animator; either one aligns the arrow when it ends. The on-video controls are
            // hidden while the panel is open.
            Animator animator = (selectChannels && isPhone) ? expandNbaAnimator : showNbaAnimator;
            animator.start();
            updateControlVisibility(false, false);
        } else {
            // Without the panel animation, the arrow moves to the new button straight away.
            alignNbaArrow(selectedId);
        }

        if (tintNbaIcons) {
            nbaControls.setButtonContextualTint(selectedId);
        }
    }

    public void deselectNbaButton(boolean animate, boolean hidePlayPauseControls) {
        // The collapse animator runs only when both animate and isPhone are true; both animators
        // end by calling the listener's onSeekEnd.
        Animator animator = animate && isPhone ? collapseNbaAnimator : hideNbaAnimator;
        animator.start();

        channelsButton.setSelected(false);
        nbaControls.setSelected(false);
        selectedNbaButton = -1;

        if (tintNbaIcons) {
            nbaControls.clearButtonContextualTint();
        }
    }

    void setupNextBestActions(View parentView) {
        // The NBA buttons start GONE and icon-only; the expand control and the detached expand
        // button both report through this view's button callbacks.
        nbaControls.setUseIconsOnly(true);
        postLayoutUpdate();
        nbaControls.setOnButtonsClickListener(this);

        nbaExpandButton.setOnButtonsClickListener(this);

        nbaControls.setOnExpandControlsListener(this::onNbaExpandChanged);
        nbaControls.setButtonsVisibility(GONE);
        updateExpandButtonVisibility();
    }

    private void onNbaExpandChanged(boolean expand) {
        // Without a listener the expand change is ignored, animation included.
        if (controlListener != null) {
            controlListener.hideError();
            controlListener.setFullscreen(expand);
            animateNbaTransition(expand);
        }
    }

    private void postLayoutUpdate() {
        // Posted so it runs after the current call finishes, once other visibility changes made in
        // the same pass have been applied.
        post(this::applyNbaLayout);
    }

    private void applyNbaLayout() {
        // On phones the seek bar gets its right margin only while the detached expand button is
        // GONE; otherwise the margin is cleared.
        if (nbaExpandButton.getVisibility() == GONE) {
            setNbaBottomMargin();
        } else {
            clearNbaBottomMargin();
        }

        nbaControls.setVisibility(VISIBLE);
    }

    public void dismissNbaMenu() {
        nbaControls.dismissMenu();
    }

    public void hideNbaButtons() {
        nbaControls.setButtonsVisibility(GONE);
    }

    public void scheduleHideNba() {
        // Posted like postLayoutUpdate, so when both are queued the later call decides whether the
        // NBA bar ends visible.
        post(this::hideNbaControls);
    }

    private void hideNbaControls() {
        clearNbaBottomMargin();
        nbaControls.setVisibility(GONE);
        nbaExpandButton.setVisibility(GONE);
    }

    public void updateExpandButtonVisibility() {
        nbaControls.setShowExpandButton(isPhone);
        nbaExpandButton.setShowExpandButton(isPhone);
    }

    void initNbaAnimators() {
        // The builder is reused: each pair is built forward first, and setReversed then changes
        // the builder for the second build, so this order must be kept.
        FadeSlideAnimationBuilder builder = createNbaTransitionAnimator(true);
        expandNbaAnimator = builder.build();
        collapseNbaAnimator = builder.setReversed().build();

        builder = createNbaTransitionAnimator(false);
        showNbaAnimator = builder.build();
        hideNbaAnimator = builder.setReversed().build();

        // Hide and collapse both end by calling the listener's onSeekEnd without a null check;
        // show and expand both end by moving the arrow to the button selected at that moment.
        AnimatorListenerAdapter hideListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                controlListener.onSeekEnd();
            }
        };

        AnimatorListenerAdapter showListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                alignNbaArrow(selectedNbaButton);
            }
        };

        hideNbaAnimator.addListener(hideListener);
        collapseNbaAnimator.addListener(hideListener);
        showNbaAnimator.addListener(showListener);
        expandNbaAnimator.addListener(showListener);
    }

    /**
     * Align the arrow linked to the selected button
     *
     * @param which selected button id
     */
    private void alignNbaArrow(int which) {
        float xPos;
        if (which == 4) {
            // Get arrow position from channels button
            Rect bounds = new Rect();
            // The channels button's centre comes from its on-screen visible rect; the other
            // buttons' centres come from nbaControls.
            channelsButton.getGlobalVisibleRect(bounds);
            xPos = bounds.centerX();
        } else {
            // Get xPos from nba position
            xPos = nbaControls.getButtonCenterX(which);
        }

        xPos -= ((View) bottomControlsContainer.getParent()).getLeft();

        nbaArrow.animate()
                .setDuration(arrowAnimationDuration)
                .translationX(xPos - nbaArrowWidth * 0.5f)
                .start();
    }

    public int getSelectedNbaButton() {
        return selectedNbaButton;
    }

    @Override
    public void setPlaybackEndButtonListener(PlaybackEndButtonOverlay.Listener listener) {
        playbackEndOverlay.setPlaybackEndButtonListener(listener);
    }

    @Override
    public void show() {
        int primaryColor;
        int secondaryColor;

        // colorPalette has no null check, so setColorPalette must be called before show().
        if (colorPalette.hasPrimaryColor()) {
            primaryColor = colorPalette.getPrimaryColor();
        } else {
            primaryColor = ContextCompat.getColor(getContext(), R.color.primary_300);
        }

        if (colorPalette.hasSecondaryColor()) {
            // Set the secondary to a lighter shade of secondary
            secondaryColor = ColorUtils.lighten(colorPalette.getSecondaryColor(), 0.5f);
        } else {
            secondaryColor = ContextCompat.getColor(getContext(), R.color.primary_100);
        }

        ViewUtils.applyButtonStyle(playbackEndOverlay, primaryColor, secondaryColor, getContext());
        playbackEndOverlay.show();
        // The overlay is styled with the palette colours before it is shown, and is then marked
        // selected.
        playbackEndOverlay.setSelected(true);
    }

    @Override
    public void hide() {
        playbackEndOverlay.hide();
    }

    private void animateNbaTransition(boolean expanding) {
        // The channels button and the seek bar container slide and fade together as one set.
        Animator channelAnimator = createFadeSlideAnimator(channelsButton, expanding);
        Animator seekAnimator = createFadeSlideAnimator(seekBarContainer, expanding);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(channelAnimator, seekAnimator);
        set.start();
    }

    private Animator createFadeSlideAnimator(View view, boolean expanding) {
        // Expanding slides the view up by its measured height and fades it to 0 with a
        // decelerating fade; collapsing returns it to 0 offset and full alpha, with the slide
        // starting 50 ms late. For example, a 120 px container moves to translationY -120.
        float yPos = expanding ? -ViewUtils.measure(view).y : 0.0f;
        float alpha = !expanding ? 1.0f : 0.0f;

        Animator slideAnimator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, yPos);
        Animator fadeAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, alpha);

        if (expanding) {
            fadeAnimator.setInterpolator(new DecelerateInterpolator());
        }

        slideAnimator.setStartDelay(expanding ? 0 : 50);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(fadeAnimator, slideAnimator);

        return set;
    }

    protected FadeSlideAnimationBuilder createDefaultNbaAnimator() {
        // Default builder for subclasses: speed from a resource, the three slide distances, and
        // the NBA fragment, arrow and opaque background as the views that slide.
        return new FadeSlideAnimationBuilder(getResources().getInteger(R.integer.next_action_animation_speed))
                .setTranslations(channelSelectionHeight, bottomControlHeight, nbaArrowHeight)
                .setSlideViews(nbaFragmentContainer, nbaArrow, bottomOpaqueBackground);
    }

    /**
     * Animator that is used when Next Best Buttons are shown
     *
     * @return Animator with expand and collapse options
     */
    protected abstract FadeSlideAnimationBuilder createNbaTransitionAnimator(boolean addSeekMargin);

    protected abstract void onViewsInitialized();

    private void clearNbaBottomMargin() {
        if (isPhone) {
            // The existing params object is changed in place; no setLayoutParams or requestLayout
            // call is made here.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) seekBarContainer.getLayoutParams();
            lp.rightMargin = 0;
        }
    }

    private void setNbaBottomMargin() {
        if (isPhone) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) seekBarContainer.getLayoutParams();

            // A margin is written only when none is set, so repeated calls leave an existing
            // margin alone.
            if (lp.rightMargin == 0) {
                lp.rightMargin = getResources().getDimensionPixelSize(R.dimen.player_bottom_seekbar_margin_nba);
            }
        }
    }

    private int getOnboardingDimmedColour() {
        return ContextCompat.getColor(getContext(), R.color.nba_onboarding_dimmed_background);
    }

    private View getViewToPointToForNBAOnboarding() {
        // On phones the onboarding points at the expand button inside the NBA controls. On tablets
        // it points at the controls view itself, which findViewById returns when its own id
        // matches.
        return isPhone ? nbaControls.findViewById(R.id.nba_controls_expand_button) : nbaControls.findViewById(R.id.player_nba_controls);
    }

    private List<View> getViewsToDisableForNbaOnboarding() {
        List<View> viewsToDisable = new ArrayList<>();
        viewsToDisable.add(onVideoControls);
        viewsToDisable.add(topOverlay);
        viewsToDisable.add(seekBarContainer);
        return viewsToDisable;
    }

    /**
     * The disable list is the same on every device, but the dim list takes the whole bottom
     * container on phones and only the opaque background on tablets.
     */
    private List<View> getViewsToDimBackgroundForNbaOnboarding() {
        List<View> viewsToDim = new ArrayList<>();
        viewsToDim.add(onVideoControls);
        viewsToDim.add(topOverlay);
        if(isPhone){
            viewsToDim.add(bottomControlsContainer);
        } else {
            viewsToDim.add(bottomOpaqueBackground);
        }
        return viewsToDim;
    }

    private Drawable createRoundedBackground(int color) {
        GradientDrawable drawable = new GradientDrawable();
        // A radius far larger than the view is reduced to half its shorter side, which gives fully
        // rounded ends whatever the button size.
        drawable.setCornerRadius(10000);
        drawable.setColor(color);

        return drawable;
    }

    public void showBottomContainer() {
        bottomControlsContainer.setVisibility(VISIBLE);
    }

    public void closeNbaMenu() {
        nbaExpandButton.closeMenu();
    }

    public void setPrimaryMarkers(List<Float> markers) {
        secondarySeekBar.setMarkdowns(markers);
    }

    public void setAdMarkers(List<Float> markers) {
        adsMarkdownBar.setMarkdowns(markers);
    }

    public void startAdBreak(Long videoAdDuration, String adText) {
        // hideControls runs first and shows the ad views; the ad bar then gets the ad duration as
        // its max, and the countdown shows the resume text.
        hideControls();
        secondaryAdSeekBar.showWithMax(videoAdDuration);
        secondaryAdCountdown.showResumeMessage(adText);
    }

    public void updateAdProgress(float progress, String adInfo) {
        // A null adInfo leaves the countdown text as it was; the progress is updated in every
        // case.
        if (adInfo != null) {
            secondaryAdCountdown.setCountdownText(adInfo);
        }
        secondaryAdSeekBar.updateProgress(progress);
    }

    public void endAdBreak() {
        // The ad countdown and ad bar are removed before showControls, which also hides the ad
        // views and brings back the seek views and the step buttons.
        secondaryAdCountdown.setVisibility(GONE);
        secondaryAdSeekBar.hide();
        showControls();
    }

}
