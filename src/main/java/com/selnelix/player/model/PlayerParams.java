/*
 * Parcelable description of what the player should play and how, read through abstract getters and
 * produced through PlayerParamsBuilder. builder() returns the $AutoValue_PlayerParams builder with
 * five defaults already applied, so videoType is the one required property a caller still has to
 * set before build succeeds. toBuilder() copies an existing instance so it can be changed.
 */
package com.selnelix.player.model;

import android.os.Parcelable;

import com.selnelix.domain.player.entity.PlayerContentType;

public abstract class PlayerParams implements Parcelable {

    public abstract String getContentId();

    public abstract String getServiceKey();

    public abstract Long getRecordId();

    public abstract String getUrl();

    public abstract PlayerContentType getVideoType();

    public abstract String getAnalyticsId();

    public abstract Long getPlayPosition();

    public abstract boolean isBuffering();

    public abstract ContentIdType getOvpType();

    public abstract ResumePolicy getResumeStrategy();

    public abstract boolean isLinearPinEnabled();

    public abstract Boolean getAnalyticsTrackRestartPlayback();

    public abstract PlayerSessionMetadata getPlayerSessionMetadata();

    public abstract PlayerParamsBuilder toBuilder();

    public static PlayerParamsBuilder builder() {
        // Sets these defaults: not buffering, position 0, linear PIN off, ResumePolicy.NONE and
        // restart tracking off. Each setter just replaces the stored value, so a caller can
        // override any default by chaining more setters.
        return new $AutoValue_PlayerParams.AutoValuePlayerParamsBuilder()
            .setBuffering(false)
            .setPlayPosition(0L)
            .setLinearPinEnabled(false)
            .setResumeStrategy(ResumePolicy.NONE)
            .setAnalyticsTrackRestartPlayback(false);
    }

    /**
     * Every setter returns the builder so calls can be chained. There is no setter for serviceKey
     * or analyticsId, so those two values can only come from an existing instance through
     * toBuilder.
     */
    public abstract static class PlayerParamsBuilder {

        public abstract PlayerParamsBuilder setContentId(String contentId);

        public abstract PlayerParamsBuilder setRecordId(Long recordId);

        public abstract PlayerParamsBuilder setUrl(String url);

        public abstract PlayerParamsBuilder setVideoType(PlayerContentType videoType);

        public abstract PlayerParamsBuilder setPlayPosition(Long playPosition);

        public abstract PlayerParamsBuilder setBuffering(boolean isBuffering);

        public abstract PlayerParamsBuilder setOvpType(ContentIdType ovpType);

        public abstract PlayerParamsBuilder setResumeStrategy(ResumePolicy resumeStrategy);

        public abstract PlayerParamsBuilder setLinearPinEnabled(boolean isEnabled);

        public abstract PlayerParamsBuilder setAnalyticsTrackRestartPlayback(Boolean trackRestartPlayback);

        public abstract PlayerParamsBuilder setPlayerSessionMetadata(PlayerSessionMetadata playerSessionMetadata);

        /**
         * On the builder from builder(), this throws IllegalStateException listing every required
         * property that is still unset.
         */
        public abstract PlayerParams build();

    }

}
