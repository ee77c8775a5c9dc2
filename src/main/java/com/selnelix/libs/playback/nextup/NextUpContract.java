/*
 * Groups the interfaces between the next-up presenter and what it drives: the card's player
 * controls, the title, image and age-rating view, the end button overlay, and the auto-play
 * trigger. NextUpPresenterImpl implements NextUpPresenter and calls the other four. In it,
 * configure and setDataLoader set the state that load reads.
 */
package com.selnelix.libs.playback.nextup;

import com.selnelix.libs.adapter.AsyncOperation;
import com.selnelix.libs.widget.PlaybackEndButtonOverlay;
import com.selnelix.libs.widget.ageRatingBadge.AgeRatingBadgeModel;

import java.util.concurrent.TimeUnit;

public interface NextUpContract {

	interface AutoPlayControls {

		boolean isEnabled();

		void start();

		void reset();
	}

	interface PlayerControls {

		String getFallbackImageUrl();

		boolean isAutoPlay();

		void pause();

		void resume();

		void startCountdown();

		void setAutoPlayState(boolean autoPlay, boolean forceAutoPlay);

		void reset();

		void setEpisodeNumber(int episodeNumber);

		void setSubtitle(String subtitle);

		/**
		 * NextUpPresenterImpl passes 1 when auto play is off or no available next item exists, and
		 * 0 otherwise.
		 */
		void setCardState(int state);

		boolean isVisible();

		void show();

		void hide();
	}

	interface NextUpView {

		void setImageUrl(String url);

		void setAgeRating(AgeRatingBadgeModel model, String ratingText);

		void clearTitle();

		void setTitle(String title);

	}

	interface EndButtonView {

		void show();

		void hide();

		void setPlaybackEndButtonListener(PlaybackEndButtonOverlay.Listener listener);
	}

	interface NextUpPresenter<T> {

		void onTimeUpdate(int time, TimeUnit timeUnit);

		void load();

		/**
		 * In NextUpPresenterImpl, a threshold of zero or less turns the end-of-playback countdown
		 * off.
		 */
		void configure(boolean autoPlayEnabled, int autoPlayThresholdSeconds, boolean includeHidden);

		void onPause();

		void onStart();

		void onNextClicked();

		void onResume();

		void clearPause();

		void setDataLoader(AsyncOperation<T> dataLoader);

		void refreshButtons();
	}
}
