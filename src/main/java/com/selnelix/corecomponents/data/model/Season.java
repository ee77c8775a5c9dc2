package com.selnelix.corecomponents.data.model;

import java.util.List;

/**
 * One season of a series with its episodes, as SeriesConverter builds it.
 */
public final class Season {

    private final String identifier;
    private final int seasonNumber;
    private final String title;
    private final List<Episode> episodes;
    private final String seasonsAsString;

    private Season(Builder builder) {
        this.identifier = builder.identifier;
        this.seasonNumber = builder.seasonNumber;
        this.title = builder.title;
        this.episodes = builder.episodes;
        this.seasonsAsString = builder.seasonsAsString;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String identifier() {
        return identifier;
    }

    public int seasonNumber() {
        return seasonNumber;
    }

    public String title() {
        return title;
    }

    public List<Episode> episodes() {
        return episodes;
    }

    public String seasonsAsString() {
        return seasonsAsString;
    }

    public static final class Builder {

        private String identifier;
        private int seasonNumber;
        private String title;
        private List<Episode> episodes;
        private String seasonsAsString;

        Builder() {
        }

        public Builder identifier(String identifier) {
            this.identifier = identifier;
            return this;
        }

        public Builder seasonNumber(int seasonNumber) {
            this.seasonNumber = seasonNumber;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder episodes(List<Episode> episodes) {
            this.episodes = episodes;
            return this;
        }

        public Builder seasonsAsString(String seasonsAsString) {
            this.seasonsAsString = seasonsAsString;
            return this;
        }

        public Season build() {
            return new Season(this);
        }
    }
}
