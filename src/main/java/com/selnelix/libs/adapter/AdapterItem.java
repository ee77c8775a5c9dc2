/*
 * Mutable row model used by the adapters. It holds plain string fields for text, images, badge,
 * label, rating, genre, duration and links, plus a ContentType. Each setter stores its value
 * exactly as passed, with no validation or copying, so any field may be null until it is set.
 * Getters return the stored value unchanged.
 */
package com.selnelix.libs.adapter;

import com.selnelix.domain.convert.ContentType;

public abstract class AdapterItem {

    private String description;
    private String synopsis;
    private String title;
    /**
     * Protected rather than private, so subclasses can read or replace the image URL directly
     * without going through the setter.
     */
    protected String imageUrl;
    private String thumbnail;
    private String badge;
    private String label;
    private String rating;
    private String genre;
    private String duration;
    private String url;
    private ContentType content;
    private String linkUrl;
    private String brand;
    private String slug;

    public String getDuration() {
        return duration;
    }

    public void setDuration(final String duration) {
        this.duration = duration;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    /**
     * The setter and getImageUrl use this same field, so a value a subclass writes straight into
     * imageUrl is also what getImageUrl returns.
     */
    public void setImageUrl(final String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(final String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(final String badge) {
        this.badge = badge;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(final String label) {
        this.label = label;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(final String rating) {
        this.rating = rating;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(final String genre) {
        this.genre = genre;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public void setContent(final ContentType content) {
        this.content = content;
    }

    public void setLinkUrl(final String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setBrand(final String brand) {
        this.brand = brand;
    }

    public void setSlug(final String slug) {
        this.slug = slug;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public void setSynopsis(final String synopsis) {
        this.synopsis = synopsis;
    }
}
