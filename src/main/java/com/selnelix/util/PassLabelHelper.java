package com.selnelix.util;

import android.content.res.Resources;

import com.selnelix.services.ReactModules;

import de.sky.online.R;

import java.util.Locale;

/**
 * Texts about passes: a pass's name as labelled, the label row of a pass's duration and label
 * templates filled with a pass name.
 */
public final class PassLabelHelper {

    private PassLabelHelper() {
    }

    /**
     * The pass's label, or the pass itself when no label is loaded for it; empty without a pass.
     */
    public static String getPassName(final String pass) {
        if (pass == null || pass.isEmpty()) {
            return "";
        }
        return ReactModules.getLocaliser().getLabelOrKey(pass);
    }

    /**
     * The pass as the entitlement service names its segments (compared ignoring case).
     */
    public static String resolvePassName(final String pass) {
        return pass == null ? "" : pass.trim();
    }

    /**
     * The label row of a pass's duration, from its ISO-8601 period ("P1D", "P7D", "P1W", "P1M"):
     * a day, a week (7 days or weeks), else a month.
     */
    public static int getPassDurationArray(final String duration) {
        String period = duration == null ? "" : duration.trim().toUpperCase(Locale.ROOT);
        if (period.endsWith("W") || period.equals("P7D")) {
            return R.array.pass_duration_week;
        }
        if (period.endsWith("D")) {
            return R.array.pass_duration_day;
        }
        return R.array.pass_duration_month;
    }

    /**
     * The label row res as a template, filled with the pass's name.
     */
    public static String formatPassLabel(final int res, final Resources resources, final String pass) {
        return String.format(ReactModules.getLocaliser().getLabel(resources, res), getPassName(pass));
    }
}
