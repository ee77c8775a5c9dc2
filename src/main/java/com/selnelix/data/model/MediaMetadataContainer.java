package com.selnelix.data.model;

import com.google.android.gms.common.images.WebImage;

import java.util.Collections;
import java.util.Map;

/**
 * The values that CastMetadataConverter puts into and reads out of a Cast MediaMetadata: built by
 * MediaInfoFactory for a video and by CastMetadataConverter.fromMetadata from the receiver's
 * metadata. Duration and start time start empty and the images as an empty map, since toMetadata
 * reads them without a null check.
 */
public final class MediaMetadataContainer {

    private final String title;
    private final String subtitle;
    private final String contentType;
    private final String streamType;
    private final String contentId;
    private final long creditStart;
    private final String studio;
    private final Map<String, WebImage> images;
    private final int releaseDate;
    private final String duration;
    private final String startTime;
    private final String certification;

    private MediaMetadataContainer(Builder builder) {
        this.title = builder.title;
        this.subtitle = builder.subtitle;
        this.contentType = builder.contentType;
        this.streamType = builder.streamType;
        this.contentId = builder.contentId;
        this.creditStart = builder.creditStart;
        this.studio = builder.studio;
        this.images = builder.images;
        this.releaseDate = builder.releaseDate;
        this.duration = builder.duration;
        this.startTime = builder.startTime;
        this.certification = builder.certification;
    }

    public static Builder m() {
        return new Builder();
    }

    /** Title. */
    public String a() {
        return title;
    }

    /** Subtitle. */
    public String b() {
        return subtitle;
    }

    /** Content type. */
    public String c() {
        return contentType;
    }

    /** Stream type. */
    public String d() {
        return streamType;
    }

    /** Content id. */
    public String e() {
        return contentId;
    }

    /** Start of the credits. */
    public long f() {
        return creditStart;
    }

    /** Studio: the channel name. */
    public String g() {
        return studio;
    }

    /** Images by name: image16by9, logoImage, smallImage. */
    public Map<String, WebImage> h() {
        return images;
    }

    /** Release year; 0 when unknown. */
    public int i() {
        return releaseDate;
    }

    /** Duration. */
    public String j() {
        return duration;
    }

    /** Start time. */
    public String k() {
        return startTime;
    }

    /** Certification. */
    public String l() {
        return certification;
    }

    /*
     * The same values under the names the player's mappers read.
     */

    public String getTitle() {
        return a();
    }

    public String getContentId() {
        return e();
    }

    public long getStartOfCredits() {
        return f();
    }

    public String getChannelName() {
        return g();
    }

    public Map<String, WebImage> getImages() {
        return h();
    }

    public String getCertificate() {
        return l();
    }

    /**
     * The classification travels in the content type slot (MediaInfoFactory fills it from the
     * video's pass type).
     */
    public String getClassification() {
        return c();
    }

    public static final class Builder {

        private String title;
        private String subtitle;
        private String contentType;
        private String streamType;
        private String contentId;
        private long creditStart;
        private String studio;
        private Map<String, WebImage> images = Collections.emptyMap();
        private int releaseDate;
        private String duration = "";
        private String startTime = "";
        private String certification;

        private Builder() {
        }

        public Builder a(String title) {
            this.title = title;
            return this;
        }

        public Builder b(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder c(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder d(String streamType) {
            this.streamType = streamType;
            return this;
        }

        public Builder e(String contentId) {
            this.contentId = contentId;
            return this;
        }

        public Builder a(long creditStart) {
            this.creditStart = creditStart;
            return this;
        }

        public Builder f(String studio) {
            this.studio = studio;
            return this;
        }

        public Builder a(Map<String, WebImage> images) {
            this.images = images;
            return this;
        }

        public Builder a(int releaseDate) {
            this.releaseDate = releaseDate;
            return this;
        }

        public Builder g(String duration) {
            this.duration = duration;
            return this;
        }

        public Builder h(String startTime) {
            this.startTime = startTime;
            return this;
        }

        public Builder i(String certification) {
            this.certification = certification;
            return this;
        }

        public MediaMetadataContainer a() {
            return new MediaMetadataContainer(this);
        }
    }
}
