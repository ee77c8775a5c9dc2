/*
 * Draws an advert overlay on top of the player. It is a transparent, full-size frame inflated from
 * a layout that holds a countdown label, a time-remaining label, a skip-time label and a skip
 * button. The four-argument constructor chains through the one-argument one, so initView has
 * already found the child views before the typeface and listeners are stored, and the typeface is
 * therefore applied to the labels a second time. setConfigData must be called before
 * updateCountdown, showSkipTime or showSkipButton, because those read their format strings and
 * label from the config. A click on the overlay is passed on only once setClickThroughUrl has
 * given a non-empty URL, and release drops the listeners and detaches the view from its parent.
 */
package com.sky.playerframework.player.addons.adverts.freewheel;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sky.playerframework.player.addons.adverts.core.AdvertBreakListener;
import com.sky.playerframework.player.addons.adverts.core.AdvertClickListener;
import com.sky.playerframework.player.addons.adverts.core.AdvertConfig;
import com.sky.playerframework.player.addons.adverts.core.AdvertOverlay;
import com.sky.playerframework.player.addons.adverts.core.AdvertOverlayListener;

import java.util.Locale;

public class FreewheelOverlayView extends FrameLayout implements AdvertOverlay
{
    /**
     * Written by setClickThroughUrl and read when the overlay is clicked; while it is null or
     * empty, clicks are ignored.
     */
    private String clickThroughUrl;
    private TextView countdownText;
    private TextView timeRemainingText;
    private View skipButtonLayout;
    private TextView skipButtonText;
    private TextView skipTimeText;
    private Typeface typeface;
    private AdvertOverlayListener adController;
    private AdvertBreakListener dismissHandler;
    private AdvertClickListener clickListener;
    /**
     * Supplies the countdown format, the skip-time format and the skip button label; it is null
     * until setConfigData runs.
     */
    private FreewheelConfig config;

    public FreewheelOverlayView(Context context, Typeface typeface, AdvertOverlayListener adController,
                                AdvertBreakListener dismissHandler)
    {
        this(context);
        this.typeface = typeface;
        // initView ran inside this(context) while typeface was still null, so each label found
        // there now gets the real typeface. Labels missing from the layout are null and are
        // skipped.
        for (TextView textView : new TextView[] {countdownText, timeRemainingText, skipButtonText, skipTimeText})
        {
            if (textView != null)
            {
                textView.setTypeface(typeface);
            }
        }
        this.adController = adController;
        this.dismissHandler = dismissHandler;
    }

    public FreewheelOverlayView(Context context)
    {
        this(context, null);
    }

    public FreewheelOverlayView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public FreewheelOverlayView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Same as the three-argument constructor, but also passes a default style resource, which the
     * platform accepts only from Lollipop on.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FreewheelOverlayView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Every constructor calls this after super. It inflates the layout into this frame, so the
     * findViewById calls that follow search those new children. Any lookup returns null if the
     * layout lacks that id, which is why each lookup is null-checked before the typeface is set.
     */
    protected void initView(Context context)
    {
        setBackgroundColor(Color.TRANSPARENT);
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        inflate(getContext(), R.layout.freewheel_ad_player, this);

        countdownText = (TextView) findViewById(R.id.adCountdown);

        if (countdownText != null)
        {
            countdownText.setTypeface(typeface);
        }

        timeRemainingText = (TextView) findViewById(R.id.adTimeRemaining);

        if (timeRemainingText != null)
        {
            timeRemainingText.setTypeface(typeface);
        }

        // The skip button is held as its whole layout so that showSkipButton can hide, show and
        // attach clicks to the full area, not just its text.
        skipButtonLayout = findViewById(R.id.skip_button_layout);

        skipButtonText = (TextView) findViewById(R.id.skip_button_text);

        if (skipButtonText != null)
        {
            skipButtonText.setTypeface(typeface);
        }

        skipTimeText = (TextView) findViewById(R.id.adSkipTime);

        if (skipTimeText != null)
        {
            skipTimeText.setTypeface(typeface);
        }

        // The URL is read when the click happens, so a URL set after construction still turns
        // clicks on. On a click, adController is notified before clickListener.
        setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (!TextUtils.isEmpty(clickThroughUrl))
                {
                    adController.onAdvertClicked();
                    clickListener.onClickAdvert();
                }
            }
        });
    }

    /**
     * Passing null or an empty string switches off click handling in the overlay's listener,
     * although the controller is still told about the value.
     */
    @Override
    public void setClickThroughUrl(String url)
    {
        adController.onClickThroughUrl(url);
        this.clickThroughUrl = url;
    }

    /**
     * Only a visible overlay fits system windows. Insets are requested again so the change takes
     * effect, and GONE rather than INVISIBLE means a hidden overlay takes up no layout space.
     */
    @Override
    public void setAdVisible(boolean visible)
    {
        ViewCompat.requestApplyInsets(this);
        setFitsSystemWindows(visible);
        setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * totalPosition is treated as seconds and shown as mm:ss, and whole hours are dropped by the
     * modulo 3600. For example, 3725 gives 3725 % 3600 = 125, 125 / 60 = 2 minutes and 3725 % 60 =
     * 5 seconds, so "02:05" is shown.
     */
    @Override
    public void updateTimeRemaining(final int totalPosition)
    {
        int MINUTES_IN_AN_HOUR = 60;
        int SECONDS_IN_A_MINUTE = 60;

        int minutesRemaining = (totalPosition % (MINUTES_IN_AN_HOUR * SECONDS_IN_A_MINUTE)) / SECONDS_IN_A_MINUTE;
        int secondsRemaining = totalPosition % SECONDS_IN_A_MINUTE;

        String time = String.format("%02d:%02d", minutesRemaining, secondsRemaining);

        timeRemainingText.setText(time);
    }

    /**
     * Fills config.countdownFormat with current and then total; a format such as "Ad %d of %d"
     * with 2 and 3 gives "Ad 2 of 3".
     */
    @Override
    public void updateCountdown(int current, int total)
    {
        String format = String.format(Locale.getDefault(), config.countdownFormat, current, total);

        countdownText.setText(format);
    }

    /**
     * Clears all three listener references, after which finishAd does nothing. The view must still
     * have a ViewGroup parent when this is called, because the parent is cast and asked to remove
     * the view.
     */
    @Override
    public void release()
    {
        adController = null;
        dismissHandler = null;
        clickListener = null;

        ((ViewGroup) getParent()).removeView(this);
    }

    @Override
    public void setOnClickAdvertListener(AdvertClickListener listener)
    {
        clickListener = listener;
    }

    /**
     * Replaces the skip button with a waiting message. config.skipTimeFormat is filled with
     * seconds as a long, so "Skip in %d" with 5 reads "Skip in 5". Nothing changes if either view
     * is missing.
     */
    @Override
    public void showSkipTime(final long seconds)
    {
        if (skipTimeText != null && skipButtonLayout != null)
        {
            skipButtonLayout.setVisibility(View.GONE);

            String format = String.format(Locale.getDefault(), config.skipTimeFormat, seconds);

            skipTimeText.setText(format);

            skipTimeText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does the reverse of showSkipTime. It hides the waiting text, labels the button and puts the
     * listener on the whole button layout. It does nothing unless all three views exist.
     */
    @Override
    public void showSkipButton(View.OnClickListener onClickListener)
    {
        if (skipButtonLayout != null && skipButtonText != null && skipTimeText != null)
        {
            skipTimeText.setVisibility(View.GONE);

            skipButtonText.setText(config.skipButtonLabel);

            skipButtonLayout.setOnClickListener(onClickListener);

            skipButtonLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideSkipButton()
    {
        if (skipButtonLayout != null)
        {
            skipButtonLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The cast means that any AdvertConfig other than a FreewheelConfig throws ClassCastException;
     * a null config passes the cast.
     */
    @Override
    public void setConfigData(AdvertConfig config)
    {
        this.config = (FreewheelConfig) config;
    }

    /**
     * The null check lets this be called after release without effect.
     */
    @Override
    public void finishAd()
    {
        if (dismissHandler != null)
        {
            dismissHandler.onAdFinished();
        }
    }
}
