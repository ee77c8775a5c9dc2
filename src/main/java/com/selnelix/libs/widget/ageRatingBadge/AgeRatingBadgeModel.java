package com.selnelix.libs.widget.ageRatingBadge;

/**
 * Tells whether an age rating badge shows for a rating text, and in which colour.
 */
public interface AgeRatingBadgeModel {

    boolean isBadgeVisible(String pin);

    /**
     * Null when no colour is known for the rating.
     */
    Integer getBadgeColor(String pin);
}
