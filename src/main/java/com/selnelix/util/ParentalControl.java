package com.selnelix.util;

import android.content.Context;

import com.facebook.react.bridge.ReactContext;
import com.selnelix.domain.player.entity.PlayerContentType;
import com.selnelix.error.ErrorAction;
import com.selnelix.player.PlayerListener;
import com.selnelix.player.model.PlayerParams;
import com.selnelix.react.rnModule.RNParentalPinModule;
import com.selnelix.services.ReactModules;
import com.selnelix.view.model.ErrorModel;

import de.sky.online.R;

import io.reactivex.functions.Consumer;

/**
 * Parental control rules: which age ratings the user's level protects, the locked-out error, the
 * PIN result as the player hears it and the watershed check that the JS side answers.
 */
public final class ParentalControl {

    /**
     * The level that protects nothing.
     */
    public static final String LEVEL_OFF = "OFF";

    /**
     * The config key under which the JS config holds the watershed timings.
     */
    static final String WATERSHED_TIMINGS_KEY = "watershedTimings";

    private ParentalControl() {
    }

    /**
     * The level names the lowest age rating that needs the PIN ("16" protects 16 and 18). A
     * missing or "OFF" level protects nothing; a rating or level without an age number counts as
     * unrestricted.
     */
    public static boolean isContentRestricted(final String parentalLevel, final String contentRating) {
        if (parentalLevel == null || LEVEL_OFF.equalsIgnoreCase(parentalLevel.trim())) {
            return false;
        }
        int levelAge = ageOf(parentalLevel);
        int contentAge = ageOf(contentRating);
        return levelAge >= 0 && contentAge >= 0 && contentAge >= levelAge;
    }

    /**
     * The age rating that a linear stream's boundary tag carries, or null when it carries none.
     */
    public static String getAgeRating(final String tag) {
        if (tag == null || tag.trim().isEmpty()) {
            return null;
        }
        return tag.trim();
    }

    /**
     * The error shown when too many wrong PINs have locked the PIN.
     */
    public static ErrorModel lockedOutError() {
        return ErrorModel.defaultBuilder().setMessageRes(R.array.parental_pin_locked_out_message)
                .setPrimaryAction(ErrorAction.ACTION_LOCKED_OUT).build();
    }

    /**
     * The params a restart falls back to: the builder's presets (position 0, PIN prompt off,
     * ResumePolicy.NONE) for content of no known type.
     */
    public static PlayerParams getDefaultPlayerParams() {
        return PlayerParams.builder().setVideoType(PlayerContentType.UNKNOWN).build();
    }

    /**
     * A locked PIN and a wrong PIN reach the player as a flag (true: locked out, false: wrong PIN);
     * a valid PIN goes on as the session's token.
     */
    public static void handlePinResult(final boolean isPinLocked, final boolean isValidPin,
                                       final PlayerListener listener, final String pin) {
        if (isPinLocked) {
            listener.onFlagChanged(true);
        } else if (isValidPin) {
            listener.onUrlChanged(pin);
        } else {
            listener.onFlagChanged(false);
        }
    }

    /**
     * Whether the loaded config holds watershed timings.
     */
    public static boolean hasWatershedTimings() {
        return ReactModules.getBridge().isLoaded()
                && ReactModules.getBridge().getValue(WATERSHED_TIMINGS_KEY) != null;
    }

    /**
     * Asks the JS side whether the rating falls inside the watershed; the answer goes to the
     * callback on the module's handler. Without a running React context nothing is asked.
     */
    public static void checkWatershed(final Context context, final Consumer<Boolean> callback,
                                      final String ageRating, final boolean isLive) {
        ReactContext reactContext = ReactContextHelper.getReactContext();
        if (reactContext != null) {
            RNParentalPinModule module = reactContext.getNativeModule(RNParentalPinModule.class);
            module.isWatershed(isWatershed -> {
                try {
                    callback.accept(isWatershed);
                } catch (Exception e) {
                    timber.log.Timber.e(e, "Watershed callback failed");
                }
            }, ageRating, isLive);
        }
    }

    private static int ageOf(final String rating) {
        if (rating == null) {
            return -1;
        }
        String digits = rating.replaceAll("[^0-9]", "");
        if (digits.isEmpty()) {
            return -1;
        }
        try {
            return Integer.parseInt(digits);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
