/*
 * Builds the language selector popup as a FrameLayout: it inflates one layout holding a
 * subtitle-off button, a subtitle button container, an audio track container and a not-available
 * text, and it adds one tagged button per language when the presenter asks. Clicks become
 * presenter calls that carry the button's language code. The presenter in turn decides which
 * buttons are painted active with themeColor and which get the default button color. The presenter
 * also hears attach and detach: setPresenter reports attach at once, window detach reports detach,
 * and a lifecycle callback forwards stop and start only while the view is in a window.
 */
package com.selnelix.player.languageSelector;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selnelix.corecomponents.util.ColorUtils;
import com.selnelix.corecomponents.util.SimpleViewLifeCycleListener;
import com.selnelix.services.ReactModules;

import de.sky.online.R;

public abstract class BaseLanguageSelectorView extends FrameLayout implements LanguageSelectorContract.LanguageSelectorView {

    protected Button subtitleOffButton;
    protected ViewGroup subtitleButtonContainer;
    protected ViewGroup audioTrackButtonContainer;
    /**
     * Null until setPresenter; every click handler and lifecycle path checks it first, so events
     * that arrive before binding are dropped.
     */
    private LanguageSelectorContract.LanguageSelectorPresenter presenter;
    private TextView subtitleNotAvailableText;

    /**
     * Read by setButtonAsActive at the moment each button is painted, so changing it later does
     * not repaint buttons that are already active.
     */
    private int themeColor;
    private SimpleViewLifeCycleListener lifeCycleListener = new SimpleViewLifeCycleListener(this);

    /**
     * Forwards stop and start from the lifecycle listener to the presenter. It is set on the
     * listener only between onAttachedToWindow and onDetachedFromWindow.
     */
    private SimpleViewLifeCycleListener.LifecycleCallbacks lifeCycleCallback = new SimpleViewLifeCycleListener.LifecycleCallbacks() {
        @Override
        public void onViewStop() {
            if (null != presenter) {
                presenter.onViewDetached();
            }
        }

        @Override
        public void onViewStart() {
            if (null != presenter) {
                presenter.onViewAttached();
            }
        }

        @Override
        public void onViewDestroyed() {
            //Not implemented
        }
    };

    public BaseLanguageSelectorView(Context context) {
        super(context);
        initLayout(context);
    }

    public BaseLanguageSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public BaseLanguageSelectorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    private void initLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.player_language_selector_popup, this);
        subtitleButtonContainer = findViewById(R.id.subtitle_button_container);
        // This starts as the color value of the nowtv_green resource. setThemeColor replaces it
        // with whatever value the caller passes.
        this.themeColor = getContext().getResources().getColor(R.color.nowtv_green);
        subtitleOffButton = findViewById(R.id.subtitle_off_button);
        subtitleOffButton.setOnClickListener(this::onSubtitleOffClicked);
        subtitleNotAvailableText = findViewById(R.id.subtitle_not_available_text_view);
        audioTrackButtonContainer = findViewById(R.id.audio_track_button_container);

        // Skipped in the layout editor preview so that ReactModules is not called there; otherwise
        // each text is the localiser's getLabel result for the resource string.
        if (!isInEditMode()) {
            subtitleOffButton.setText(ReactModules.getLocaliser().getLabel(getResources().getString(R.string.language_selector_subtitle_off_button)));
            subtitleNotAvailableText.setText(ReactModules.getLocaliser().getLabel(getContext().getString(R.string.language_selector_subtitle_not_available_for_this_program)));
        }
    }

    protected void onSubtitleOffClicked(View view) {
        if (presenter != null) {
            presenter.onSubtitleOffSelected();
        }
    }

    @Override
    public void setPresenter(LanguageSelectorContract.LanguageSelectorPresenter languageSelectorPresenter) {
        // Reports attach right away, without waiting for a lifecycle start, so the argument must
        // not be null. A second call replaces the presenter and attaches the new one without
        // detaching the old one.
        this.presenter = languageSelectorPresenter;
        presenter.onViewAttached();
    }

    private void onAudioTrackClicked(String languageCode, View view) {
        notifyAudioTrackSelected(view, languageCode);
    }

    @Override
    public void addAudioTrackButton(String languageCode, String label) {
        // The lambda captures languageCode, so each button reports its own code; a button added
        // with "de" ends up in notifyAudioTrackSelected with "de".
        addLanguageButton(audioTrackButtonContainer, languageCode, label, (view) -> onAudioTrackClicked(languageCode, view));
    }

    /**
     * The view argument is not used here; subclasses that override this hook receive the clicked
     * button.
     */
    protected void notifyAudioTrackSelected(View view, String languageCode) {
        if (presenter != null) {
            presenter.onAudioTrackSelected(languageCode);
        }
    }

    private void onSubtitleClicked(String languageCode, View view) {
        notifySubtitleSelected(view, languageCode);
    }

    @Override
    public void addSubtitleButton(String languageCode, String label) {
        addLanguageButton(subtitleButtonContainer, languageCode, label, (view -> onSubtitleClicked(languageCode, view)));
    }

    protected void notifySubtitleSelected(View view, String languageCode) {
        if (presenter != null) {
            presenter.onSubtitleSelected(languageCode);
        }
    }

    @Override
    public void setSubtitleOffActive() {
        // The language buttons stay in the popup, each shown inactive.
        for (int i = 0; i < subtitleButtonContainer.getChildCount(); i++) {
            setButtonAsInactive(subtitleButtonContainer.getChildAt(i));
        }
        // Painted with themeColor as it stands when this runs.
        setButtonAsActive(subtitleOffButton);
    }

    @Override
    public void setSubtitleOffInactive() {
        setButtonAsInactive(subtitleOffButton);
    }

    @Override
    public void setSubtitleLanguageButtonAsActive(String languageCode) {
        // Matching is exact and case-sensitive against each button's tag. With tags [en, de] and
        // code "de", de becomes active and en inactive; a code with no button leaves all of them
        // inactive. languageCode must be non-null because equals is called on it.
        for (int i = 0; i < subtitleButtonContainer.getChildCount(); i++) {
            View view = subtitleButtonContainer.getChildAt(i);
            if (languageCode.equals(view.getTag())) {
                setButtonAsActive(view);
            } else {
                setButtonAsInactive(view);
            }
        }
    }

    @Override
    public void clearSubtitleButtons() {
        // Removes the language buttons from the container, as is done for audio buttons. The
        // subtitle off button stays.
        for (int i = subtitleButtonContainer.getChildCount() - 1; i >= 0; i--) {
            // Walking from the last index down keeps removeViewAt from shifting children not yet
            // visited: with [A, off, B] it removes B at 2, keeps off at 1 and removes A at 0.
            View view = subtitleButtonContainer.getChildAt(i);
            if (view != subtitleOffButton) {
                subtitleButtonContainer.removeViewAt(i);
            }
        }
    }

    @Override
    public void showSubtitleNotAvailable() {
        subtitleNotAvailableText.setVisibility(VISIBLE);
    }

    @Override
    public void hideSubtitleOff() {
        subtitleOffButton.setVisibility(GONE);
    }

    @Override
    public void hideSubtitleNotAvailable() {
        subtitleNotAvailableText.setVisibility(GONE);
    }

    @Override
    public void showSubtitleOff() {
        subtitleOffButton.setVisibility(VISIBLE);
    }

    @Override
    public void clearAudioTrackButtons() {
        // Removes every child, because this container holds only language buttons and has no off
        // button to keep.
        audioTrackButtonContainer.removeAllViews();
    }

    @Override
    public void setAudioTrackLanguageButtonAsActive(String languageCode) {
        // Same exact-tag rule as setSubtitleLanguageButtonAsActive, applied to the audio buttons.
        for (int i = 0; i < audioTrackButtonContainer.getChildCount(); i++) {
            View view = audioTrackButtonContainer.getChildAt(i);
            if (languageCode.equals(view.getTag())) {
                setButtonAsActive(view);
            } else {
                setButtonAsInactive(view);
            }
        }
    }

    @Override
    public void showAudioTrackButtons() {
        audioTrackButtonContainer.setVisibility(VISIBLE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching only registers the callback and does not call onViewAttached itself; the
        // presenter hears attach from setPresenter or from the callback's onViewStart.
        lifeCycleListener.setListener(lifeCycleCallback);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Once the callback is cleared, it no longer forwards stop or start while the view is out
        // of the window.
        lifeCycleListener.setListener(null);
        if (null != presenter) {
            presenter.onViewDetached();
        }
    }

    protected void setButtonAsActive(View buttonView) {
        ColorUtils.setGradientColor(buttonView, themeColor);
    }

    protected void setButtonAsInactive(View buttonView) {
        // The default color is read from resources on every call rather than cached.
        ColorUtils.setGradientColor(buttonView, getContext().getResources().getColor(R.color.language_selector_button_default_color));
    }

    public void setThemeColor(int themeColor) {
        this.themeColor = themeColor;
    }

    private void addLanguageButton(ViewGroup viewGroup, String languageCode, String languageName, View.OnClickListener onClickListener) {
        // Inflated with attachToRoot false so the button takes the container's layout params but
        // is added only by the explicit addView, which appends it. Buttons therefore appear in the
        // order they are added.
        Button newLanguageButton = (Button) LayoutInflater.from(getContext()).inflate(R.layout.player_language_selection_button, viewGroup, false);
        newLanguageButton.setText(languageName);
        newLanguageButton.setOnClickListener(onClickListener);
        // The tag holds the language code that the set…LanguageButtonAsActive methods compare
        // against.
        newLanguageButton.setTag(languageCode);
        viewGroup.addView(newLanguageButton);
    }
}
