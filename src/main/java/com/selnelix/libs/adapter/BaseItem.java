package com.selnelix.libs.adapter;

import androidx.annotation.ColorInt;

import com.selnelix.libs.widget.ageRatingBadge.AgeRatingBadgeModel;

/**
 * A row that can be played: its state line and colour, its progress bar and its age rating.
 */
public class BaseItem extends AdapterItem {

    private boolean header;
    private boolean playable;
    private String statusText;
    @ColorInt
    private int badgeColor;
    private int progress;
    @ColorInt
    private int progressColor;
    @ColorInt
    private int progressFillColor;
    private AgeRatingBadgeModel ageRatingBadge;

    /**
     * A header row sits before the playable rows; lists scroll past the headers.
     */
    public boolean isHeader() {
        return header;
    }

    /**
     * The row's title, which the list adapters show from getImageUrl.
     */
    public void setName(String name) {
        setImageUrl(name);
    }

    public boolean isPlayable() {
        return playable;
    }

    public void setPlayable(boolean playable) {
        this.playable = playable;
    }

    /**
     * The state line under the title (for example "currently watching").
     */
    public String getContextualSubtitle() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    @ColorInt
    public int getContextualSubtitleColor() {
        return badgeColor;
    }

    public void setBadgeColor(@ColorInt int badgeColor) {
        this.badgeColor = badgeColor;
    }

    /**
     * Progress on a 0 to 100 scale.
     */
    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * The colour of the bar's empty part.
     */
    @ColorInt
    public int getProgressBackgroundColor() {
        return progressColor;
    }

    public void setProgressColor(@ColorInt int progressColor) {
        this.progressColor = progressColor;
    }

    /**
     * The colour of the bar's filled part.
     */
    @ColorInt
    public int getProgressForegroundColor() {
        return progressFillColor;
    }

    public void setProgressFillColor(@ColorInt int progressFillColor) {
        this.progressFillColor = progressFillColor;
    }

    public AgeRatingBadgeModel getAgeRatingBadgeModel() {
        return ageRatingBadge;
    }

    public void setAgeRatingBadge(AgeRatingBadgeModel ageRatingBadge) {
        this.ageRatingBadge = ageRatingBadge;
    }
}
