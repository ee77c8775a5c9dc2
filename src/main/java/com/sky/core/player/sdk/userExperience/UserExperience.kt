package com.sky.core.player.sdk.userExperience

/**
 * The user's experience of the player, as handed to an addon's analytics
 * (Addon.setAnalyticsUserExperienceData).
 */
public interface UserExperience
