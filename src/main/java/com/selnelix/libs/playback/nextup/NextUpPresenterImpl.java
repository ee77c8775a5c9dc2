/*
 * Drives the next-up card near the end of playback. load clears the previous item and resets the
 * card. Only with auto play enabled does it run the loader, storing the mapped item on success.
 * onStart then pushes that item's title, image, age rating and details into the views and picks
 * the card state. onTimeUpdate shows the end button and starts a countdown near the end when there
 * is no item to auto-play. The paused flag stops onResume from resuming after onPause until
 * clearPause is called.
 */
package com.selnelix.libs.playback.nextup;

import com.selnelix.libs.adapter.AsyncOperation;
import com.selnelix.libs.widget.PlaybackEndButtonOverlay;
import com.selnelix.util.TimeFormatter;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class NextUpPresenterImpl<T> implements NextUpContract.NextUpPresenter<T>, PlaybackEndButtonOverlay.Listener {

	private boolean countdownStarted;
	private boolean paused;
	private boolean autoPlayEnabled;
	private int thresholdSeconds;
	private boolean includeHidden;

	private AsyncOperation<T> dataLoader;
	private NextUpItem item;
	private ContentMapper<T> mapper;

	private final NextUpContract.PlayerControls controls;
	private NextUpContract.NextUpView view;
	private NextUpContract.AutoPlayControls autoPlay;
	private NextUpContract.EndButtonView endButton;

	public NextUpPresenterImpl(
			ContentMapper<T> mapper,
			NextUpContract.NextUpView display,
			NextUpContract.EndButtonView endButton,
			NextUpContract.PlayerControls controls,
			NextUpContract.AutoPlayControls autoPlayController) {

		this.mapper = mapper;
		this.view = display;
		this.controls = controls;
		this.autoPlay = autoPlayController;
		this.endButton = endButton;

		// Registers this presenter as the overlay's listener, so the end button's events come back
		// here.
		endButton.setPlaybackEndButtonListener(this);
	}

	@Override
	public void setDataLoader(AsyncOperation<T> loader) {
		this.dataLoader = loader;
	}

	@Override
	public void onPause() {
		// Stays set until clearPause, so any onResume before then does nothing.
		paused = true;
		controls.pause();
	}

	@Override
	public void onStart() {
		updateButtons();
		// The first argument is the controls' own auto play flag; the auto-play controller's
		// enabled flag is passed as the force flag.
		controls.setAutoPlayState(controls.isAutoPlay(), autoPlay.isEnabled());
		controls.show();

		updateViews();
		updateDetails();
		autoPlay.reset();
	}

	@Override
	public void onNextClicked() {
		if(controls.isVisible()) {
			controls.hide();
		}
		autoPlay.start();
		view.clearTitle();
	}

	@Override
	public void onResume() {
		if (!paused) {
			controls.resume();
		}
	}

	@Override
	public void clearPause() {
		paused = false;
	}

	@Override
	public void configure(boolean autoPlayEnabled, int thresholdSeconds, boolean includeHidden) {
		this.autoPlayEnabled = autoPlayEnabled;
		this.thresholdSeconds = thresholdSeconds;
		this.includeHidden = includeHidden;
	}

	@Override
	public void load() {
		item = null;
		controls.reset();
		endButton.hide();

		//Only load if the functionality is enabled
		if (autoPlayEnabled) {
			// item stays null until onSuccess runs. Any onStart or onTimeUpdate before then treats
			// the card as having no next item.
			dataLoader.execute(new AsyncOperation.Callback<T>() {
				@Override
				public void onSuccess(List<T> data) {
					item = mapper.map(data, includeHidden);
				}

				@Override
				public void onError(AsyncOperation.Error error) {
					onLoadError(error);
				}
			});
		}
	}

	@Override
	public void onTimeUpdate(int remaining, TimeUnit timeUnit) {
		// Example with a threshold of 10: 8 s left shows the end button and starts the countdown
		// once. Going back to 15 s left hides the button and allows a new start. At 0 s neither
		// branch runs, so the button stays as it was.
		long remainingSeconds = TimeFormatter.convertRounded(remaining, timeUnit, TimeUnit.SECONDS);

		//Only count down when auto play is off or there is no next item
		if (!autoPlayEnabled || item == null) {
			//A threshold of zero or less disables the countdown
			if (thresholdSeconds > 0) {
				if (remainingSeconds <= thresholdSeconds && remainingSeconds > 0) {
					//If we need to display the card, and we haven't already
					if (!countdownStarted && !controls.isVisible()) {
						// Set before showing, so later ticks inside the window do not restart the
						// countdown. The start is skipped entirely if the controls are already
						// visible.
						countdownStarted = true;
						endButton.show();
						controls.startCountdown();
					}
				} else if (remainingSeconds > thresholdSeconds && countdownStarted) {
					countdownStarted = false;
					endButton.hide();
				}
			}
		}
	}

	private void updateViews() {
		updateTitle();
		updateImage();
		updateAgeRating();
	}

	private void updateAgeRating() {
		if (item != null && item.isAvailable()) {
			view.setAgeRating(item.getAgeRating(), item.getRatingText());
		}
	}

	private void updateImage() {
		if (item != null && item.isAvailable()) {
			view.setImageUrl(item.getImageUrl());
		} else {
			// Used both before loading finishes and when the next item is unavailable.
			view.setImageUrl(controls.getFallbackImageUrl());
		}
	}

	private void updateTitle() {
		if (item != null && item.isAvailable()) {
			view.setTitle(item.getTitle());
		} else {
			view.clearTitle();
		}
	}

	private void updateDetails() {
		if (item != null && item.isAvailable()) {
			controls.setEpisodeNumber(item.getEpisodeNumber());
			controls.setSubtitle(item.getSubtitle());
		}
	}

	@Override
	public void refreshButtons() {
		updateButtons();
	}

	private void updateButtons() {
		// Example: with auto play enabled and an available item the state is 0; if auto play is
		// off, the load failed or the item is unavailable, it is 1.
		if (!autoPlayEnabled || item == null || !item.isAvailable()) {
			controls.setCardState(1);
		} else {
			controls.setCardState(0);
		}
	}

	/**
	 * Called from the loader's error callback. item stays null, so the card behaves as if there
	 * were no next item.
	 */
	protected void onLoadError(AsyncOperation.Error error) {
		//Hook for subclasses
	}

}
