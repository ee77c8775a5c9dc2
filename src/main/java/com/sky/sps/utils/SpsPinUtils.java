package com.sky.sps.utils;

import android.content.res.Resources;

import com.sky.sps.account.AccountManagerKeys;
import com.sky.sps.security.R;
import com.sky.sps.vault.VaultApi;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

/**
 * Checks the parental PIN offline, against the PIN hash and rating level that the last parental
 * control answer stored in the vault.
 */
public class SpsPinUtils {

    private final VaultApi vault;
    private final String deviceType;
    private final String devicePlatform;
    private final SpsLogDelegate logDelegate;
    private final Base64Utils base64Utils;
    private final List<String> mandatoryRatings;
    private final List<String> ratings;

    public SpsPinUtils(VaultApi vault, String deviceType, String devicePlatform, SpsLogDelegate logDelegate,
                       Base64Utils base64Utils, Resources resources) {
        this.vault = vault;
        this.deviceType = deviceType;
        this.devicePlatform = devicePlatform;
        this.logDelegate = logDelegate;
        this.base64Utils = base64Utils;
        this.mandatoryRatings = Arrays.asList(resources.getStringArray(R.array.sps_pin_mandatory));
        this.ratings = Arrays.asList(resources.getStringArray(R.array.sps_pin_values));
    }

    /**
     * True when the PIN's SHA-256 hash, in Base64, equals the stored hash.
     */
    public boolean verify(String pin) {
        String storedPin = vault.readValue(AccountManagerKeys.OFFLINE_PIN);
        if (TextUtils.isEmpty(storedPin) || pin == null) {
            return false;
        }
        return storedPin.equals(hash(pin));
    }

    /**
     * A rating always needs the PIN when it is mandatory; otherwise when it stands at or above the
     * stored PIN level.
     */
    public boolean isPinRequired(String rating) {
        if (mandatoryRatings.contains(rating)) {
            return true;
        }
        int level = ratings.indexOf(vault.readValue(AccountManagerKeys.OFFLINE_PIN_LEVEL));
        int index = ratings.indexOf(rating);
        return level >= 0 && index >= level;
    }

    public boolean isPinSetUp() {
        return TextUtils.isNotEmpty(vault.readValue(AccountManagerKeys.OFFLINE_PIN));
    }

    private String hash(String pin) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return base64Utils.encode(digest.digest(pin.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            logDelegate.e("PIN hash failed on " + deviceType + "/" + devicePlatform, e);
            return null;
        }
    }
}
