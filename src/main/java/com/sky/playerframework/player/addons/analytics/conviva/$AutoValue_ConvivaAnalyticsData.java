/*
 * Holds the thirteen analytics values in final fields that the getters return unchanged. Equality,
 * hashing and text cover all of them in one fixed field order. The nested Builder collects values
 * one setter at a time, and build() checks the required ones and creates the parcelable subclass,
 * so every instance made through the builder is that subclass. The builder has no advert id or
 * session id, so those two values arrive only through a direct constructor call, such as the one
 * that reads a parcel.
 */
package com.sky.playerframework.player.addons.analytics.conviva;

import android.support.annotation.Nullable;

import java.util.HashMap;

/**
 * The value class behind ConvivaAnalyticsData (AutoValue's form): its fields, equality and builder. Content id and
 * custom tags may not be null; build() refuses a builder whose live flag, content id, stream duration or custom tags
 * are unset.
 */
abstract class $AutoValue_ConvivaAnalyticsData extends ConvivaAnalyticsData {

    /**
     * The values in declaration order; equals, hashCode, toString and the parcel form all follow
     * this order.
     */
    private final boolean live;
    private final String contentId;
    @Nullable private final String streamUrl;
    @Nullable private final String deviceType;
    @Nullable private final String viewerId;
    @Nullable private final String programTitle;
    @Nullable private final String channelName;
    @Nullable private final String contentName;
    @Nullable private final String assetType;
    @Nullable private final String advertId;
    @Nullable private final String sessionId;
    /**
     * A plain int, so zero is a valid stored duration; only the builder can tell an unset duration
     * apart.
     */
    private final int streamDuration;
    /**
     * Kept and returned as the map passed in, not a copy, so later changes to that map show in
     * equals, hashCode and toString.
     */
    private final HashMap<String, String> customTags;

    /**
     * Checks only contentId and customTags; the nine nullable strings and the two primitives are
     * stored without any check.
     */
    $AutoValue_ConvivaAnalyticsData(
            boolean live,
            String contentId,
            @Nullable String streamUrl,
            @Nullable String deviceType,
            @Nullable String viewerId,
            @Nullable String programTitle,
            @Nullable String channelName,
            @Nullable String contentName,
            @Nullable String assetType,
            @Nullable String advertId,
            @Nullable String sessionId,
            int streamDuration,
            HashMap<String, String> customTags) {
        this.live = live;
        // Failing here stops the object being built, so equals and hashCode can call
        // contentId.equals and contentId.hashCode without a null test.
        if (contentId == null) {
            throw new NullPointerException("Null contentId");
        }
        this.contentId = contentId;
        this.streamUrl = streamUrl;
        this.deviceType = deviceType;
        this.viewerId = viewerId;
        this.programTitle = programTitle;
        this.channelName = channelName;
        this.contentName = contentName;
        this.assetType = assetType;
        this.advertId = advertId;
        this.sessionId = sessionId;
        this.streamDuration = streamDuration;
        // Same reason as contentId: equals and hashCode call methods on customTags directly.
        if (customTags == null) {
            throw new NullPointerException("Null customTags");
        }
        this.customTags = customTags;
    }

    @Override
    public boolean isLive() {
        return live;
    }

    @Override
    public String getContentId() {
        return contentId;
    }

    @Override
    @Nullable
    public String getStreamUrl() {
        return streamUrl;
    }

    @Override
    @Nullable
    public String getDeviceType() {
        return deviceType;
    }

    @Override
    @Nullable
    public String getViewerId() {
        return viewerId;
    }

    @Override
    @Nullable
    public String getProgramTitle() {
        return programTitle;
    }

    @Override
    @Nullable
    public String getChannelName() {
        return channelName;
    }

    @Override
    @Nullable
    public String getContentName() {
        return contentName;
    }

    @Override
    @Nullable
    public String getAssetType() {
        return assetType;
    }

    @Override
    @Nullable
    public String getAdvertId() {
        return advertId;
    }

    @Override
    @Nullable
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public int getStreamDuration() {
        return streamDuration;
    }

    @Override
    public HashMap<String, String> getCustomTags() {
        return customTags;
    }

    /**
     * Prints all thirteen fields in field order, with nulls as the word null; for example, a live
     * item with id abc and no stream URL starts ConvivaAnalyticsData{live=true, contentId=abc,
     * streamUrl=null,
     */
    @Override
    public String toString() {
        return "ConvivaAnalyticsData{"
                + "live=" + live + ", "
                + "contentId=" + contentId + ", "
                + "streamUrl=" + streamUrl + ", "
                + "deviceType=" + deviceType + ", "
                + "viewerId=" + viewerId + ", "
                + "programTitle=" + programTitle + ", "
                + "channelName=" + channelName + ", "
                + "contentName=" + contentName + ", "
                + "assetType=" + assetType + ", "
                + "advertId=" + advertId + ", "
                + "sessionId=" + sessionId + ", "
                + "streamDuration=" + streamDuration + ", "
                + "customTags=" + customTags
                + "}";
    }

    /**
     * Compares through the other object's getters, so any ConvivaAnalyticsData with the same
     * thirteen values is equal, not only this class. For the nullable fields, two nulls count as
     * equal and a null against a value counts as unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Null and objects of other types fall through to false, since instanceof is false for
        // null.
        if (o instanceof ConvivaAnalyticsData) {
            ConvivaAnalyticsData that = (ConvivaAnalyticsData) o;
            return this.live == that.isLive()
                    && this.contentId.equals(that.getContentId())
                    && (this.streamUrl == null ? that.getStreamUrl() == null : this.streamUrl.equals(that.getStreamUrl()))
                    && (this.deviceType == null ? that.getDeviceType() == null : this.deviceType.equals(that.getDeviceType()))
                    && (this.viewerId == null ? that.getViewerId() == null : this.viewerId.equals(that.getViewerId()))
                    && (this.programTitle == null ? that.getProgramTitle() == null : this.programTitle.equals(that.getProgramTitle()))
                    && (this.channelName == null ? that.getChannelName() == null : this.channelName.equals(that.getChannelName()))
                    && (this.contentName == null ? that.getContentName() == null : this.contentName.equals(that.getContentName()))
                    && (this.assetType == null ? that.getAssetType() == null : this.assetType.equals(that.getAssetType()))
                    && (this.advertId == null ? that.getAdvertId() == null : this.advertId.equals(that.getAdvertId()))
                    && (this.sessionId == null ? that.getSessionId() == null : this.sessionId.equals(that.getSessionId()))
                    && this.streamDuration == that.getStreamDuration()
                    && this.customTags.equals(that.getCustomTags());
        }
        return false;
    }

    /**
     * Starts at 1 and, for each field in order, multiplies by 1000003 and XORs in that field's
     * hash, letting int overflow wrap; null fields add 0. Field order therefore matters, and the
     * fields used are the same as in equals, so equal objects hash alike.
     */
    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        // 1231 and 1237 are what Boolean.hashCode gives for true and false; after this step h is
        // 1000003 ^ 1231 = 1001100 for a live item and 1000003 ^ 1237 = 1001110 otherwise.
        h ^= (live ? 1231 : 1237);
        h *= 1000003;
        h ^= contentId.hashCode();
        h *= 1000003;
        h ^= (streamUrl == null ? 0 : streamUrl.hashCode());
        h *= 1000003;
        h ^= (deviceType == null ? 0 : deviceType.hashCode());
        h *= 1000003;
        h ^= (viewerId == null ? 0 : viewerId.hashCode());
        h *= 1000003;
        h ^= (programTitle == null ? 0 : programTitle.hashCode());
        h *= 1000003;
        h ^= (channelName == null ? 0 : channelName.hashCode());
        h *= 1000003;
        h ^= (contentName == null ? 0 : contentName.hashCode());
        h *= 1000003;
        h ^= (assetType == null ? 0 : assetType.hashCode());
        h *= 1000003;
        h ^= (advertId == null ? 0 : advertId.hashCode());
        h *= 1000003;
        h ^= (sessionId == null ? 0 : sessionId.hashCode());
        h *= 1000003;
        // The duration's own int value serves as its hash.
        h ^= streamDuration;
        h *= 1000003;
        h ^= customTags.hashCode();
        return h;
    }

    /**
     * Holds live and streamDuration boxed, so null marks a value never set, which a primitive
     * false or 0 could not show; the optional strings simply stay null until set.
     */
    static final class Builder extends ConvivaAnalyticsData.Builder {
        private Boolean live;
        private String contentId;
        private String streamUrl;
        private String deviceType;
        private String viewerId;
        private String programTitle;
        private String channelName;
        private String contentName;
        private String assetType;
        private Integer streamDuration;
        private HashMap<String, String> customTags;

        Builder() {
        }

        @Override
        public ConvivaAnalyticsData.Builder setLive(boolean live) {
            this.live = live;
            return this;
        }

        /**
         * Rejects null at once, with the same message the constructor uses, rather than waiting
         * for build().
         */
        @Override
        public ConvivaAnalyticsData.Builder setContentId(String contentId) {
            if (contentId == null) {
                throw new NullPointerException("Null contentId");
            }
            this.contentId = contentId;
            return this;
        }

        @Override
        public ConvivaAnalyticsData.Builder setStreamUrl(String streamUrl) {
            this.streamUrl = streamUrl;
            return this;
        }

        @Override
        public ConvivaAnalyticsData.Builder setDeviceType(String deviceType) {
            this.deviceType = deviceType;
            return this;
        }

        @Override
        public ConvivaAnalyticsData.Builder setViewerId(String viewerId) {
            this.viewerId = viewerId;
            return this;
        }

        @Override
        public ConvivaAnalyticsData.Builder setProgramTitle(String programTitle) {
            this.programTitle = programTitle;
            return this;
        }

        @Override
        public ConvivaAnalyticsData.Builder setChannelName(String channelName) {
            this.channelName = channelName;
            return this;
        }

        @Override
        public ConvivaAnalyticsData.Builder setContentName(String contentName) {
            this.contentName = contentName;
            return this;
        }

        @Override
        public ConvivaAnalyticsData.Builder setAssetType(String assetType) {
            this.assetType = assetType;
            return this;
        }

        @Override
        public ConvivaAnalyticsData.Builder setStreamDuration(int streamDuration) {
            this.streamDuration = streamDuration;
            return this;
        }

        /**
         * Package-private, unlike the other setters, so only classes in this package can supply
         * the tags; a null map fails here.
         */
        ConvivaAnalyticsData.Builder setCustomTags(HashMap<String, String> customTags) {
            if (customTags == null) {
                throw new NullPointerException("Null customTags");
            }
            this.customTags = customTags;
            return this;
        }

        /**
         * Each setter returns this builder so calls chain, and build() may be called more than
         * once, each call making a new object from the current values.
         */
        @Override
        public ConvivaAnalyticsData build() {
            // Collects the name of each unset required value, each with a leading space; with only
            // live and contentId set, the error reads Missing required properties: streamDuration
            // customTags.
            String missing = "";
            if (this.live == null) {
                missing += " live";
            }
            if (this.contentId == null) {
                missing += " contentId";
            }
            if (this.streamDuration == null) {
                missing += " streamDuration";
            }
            if (this.customTags == null) {
                missing += " customTags";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            // advertId and sessionId go in as null because the builder keeps no value for them;
            // the boxed live and streamDuration unbox here, which the check above has made safe.
            return new AutoValue_ConvivaAnalyticsData(
                    this.live,
                    this.contentId,
                    this.streamUrl,
                    this.deviceType,
                    this.viewerId,
                    this.programTitle,
                    this.channelName,
                    this.contentName,
                    this.assetType,
                    null,
                    null,
                    this.streamDuration,
                    this.customTags);
        }
    }
}
