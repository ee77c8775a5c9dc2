/*
 * Value object holding what the next-up card shows about the following item, built by a
 * ContentMapper and not changed afterwards, since it has no setters. When it is unavailable,
 * NextUpPresenterImpl ignores the other fields and shows the fallback image with no title.
 */
package com.selnelix.libs.playback.nextup;

import com.selnelix.libs.widget.ageRatingBadge.AgeRatingBadgeModel;

public class NextUpItem {

	/**
	 * Every read of the other fields in the presenter is gated on this flag.
	 */
	private boolean available;

	private String title;

	private int episodeNumber;

	private String imageUrl;

	private String subtitle;

	private String ratingText;

	private AgeRatingBadgeModel ageRating;

	public NextUpItem(boolean available, String title, int episodeNumber, String imageUrl, String subtitle, String ratingText, AgeRatingBadgeModel ageRating) {
		this.available = available;
		this.title = title;
		this.episodeNumber = episodeNumber;
		this.imageUrl = imageUrl;
		this.subtitle = subtitle;
		this.ratingText = ratingText;
		this.ageRating = ageRating;
	}

	public boolean isAvailable() {
		return available;
	}

	public String getTitle() {
		return title;
	}

	public int getEpisodeNumber() {
		return episodeNumber;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public AgeRatingBadgeModel getAgeRating() {
		return ageRating;
	}

	public String getRatingText() {
		return ratingText;
	}
}
