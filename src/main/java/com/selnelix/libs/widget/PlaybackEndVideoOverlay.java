/*
 * Builds a vertical card in code, centred horizontally, and stacks the image, title, age rating
 * badge and play glyph in that order. Through the NextUpView overrides, the next-up presenter
 * fills the image, title and rating. The whole card is clickable and passes taps to one listener.
 * The play glyph sets no click handling of its own, and its colour comes only from
 * setPlaybackEndButtonColor.
 */
package com.selnelix.libs.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selnelix.corecomponents.view.widget.NowTvImageView;
import com.selnelix.libs.playback.nextup.NextUpContract;
import com.selnelix.libs.widget.ageRatingBadge.AgeRatingBadge;
import com.selnelix.libs.widget.ageRatingBadge.AgeRatingBadgeModel;

import de.sky.online.R;

/**
 * The card over the player at the end of playback: the next item's image, title and age rating,
 * and a play button; a tap on the card tells the listener.
 */
public class PlaybackEndVideoOverlay extends LinearLayout implements NextUpContract.NextUpView {

    /**
     * Told when the card is tapped.
     */
    public interface PlaybackEndOverlayListener {

        void onPlaybackEndOverlayClicked();
    }

    private final NowTvImageView imageView;
    private final TextView titleView;
    private final AgeRatingBadge ageRatingBadge;
    private final TextView playButton;
    /**
     * Null until set; a later set replaces it, and taps with none set are dropped.
     */
    private PlaybackEndOverlayListener listener;

    public PlaybackEndVideoOverlay(Context context) {
        this(context, null);
    }

    public PlaybackEndVideoOverlay(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaybackEndVideoOverlay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        imageView = new NowTvImageView(context);
        // The image spans the card's width and wraps its height. The other children use default
        // LinearLayout params.
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        titleView = new TextView(context);
        // The title and the play glyph share one text colour resource.
        titleView.setTextColor(ContextCompat.getColor(context, R.color.nba_title));
        addView(titleView);

        ageRatingBadge = new AgeRatingBadge(context);
        addView(ageRatingBadge);

        playButton = new TextView(context);
        playButton.setText("\u25B6");
        playButton.setContentDescription("\u25B6");
        playButton.setGravity(Gravity.CENTER);
        playButton.setTextColor(ContextCompat.getColor(context, R.color.nba_title));
        addView(playButton);

        setClickable(true);
        // The listener is read at tap time, so it can be set after the card is laid out.
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onPlaybackEndOverlayClicked();
            }
        });
    }

    public void setPlaybackEndOverlayListener(PlaybackEndOverlayListener listener) {
        this.listener = listener;
    }

    /**
     * Fills the play button with the given colour as a round shape.
     */
    public void setPlaybackEndButtonColor(int color) {
        // A new drawable on each call, so a later colour replaces the earlier background. OVAL
        // fills the button's bounds, so the shape is a circle only when the button is square.
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(color);
        playButton.setBackground(background);
    }

    @Override
    public void setImageUrl(String url) {
        imageView.setImageURI(url);
    }

    @Override
    public void setAgeRating(AgeRatingBadgeModel model, String ratingText) {
        ageRatingBadge.setAgeRatingBadgeModel(model);
        ageRatingBadge.setText(ratingText);
    }

    @Override
    public void clearTitle() {
        // TextView stores a null text as empty, so getTitle returns an empty string after
        // clearing, not null.
        titleView.setText(null);
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }

    public String getTitle() {
        // Reads back what the view shows, so any styling spans are lost in the String.
        return titleView.getText().toString();
    }
}
