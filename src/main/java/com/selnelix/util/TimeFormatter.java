/*
 * Formats durations and times as display strings: clock-style durations, remaining play time,
 * started or remaining labels, clock times and download expiry text. Localised templates come from
 * the ReactModules localiser. TimeUnit conversions truncate, except in convertRounded, which
 * formatDuration uses to round to the nearest second.
 */
package com.selnelix.util;

import android.content.res.Resources;

import com.selnelix.services.ReactModules;

import de.sky.online.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TimeFormatter {

    // Converts between units, rounding to the nearest whole target unit.
    public static long convertRounded(final long duration, final TimeUnit from, final TimeUnit to) {
        // unit is how many source units make one target unit; for milliseconds to seconds it is
        // 1000 and the offset 500, so 1499 ms gives 1 s and 1500 ms gives 2 s. Converting to a
        // smaller unit gives 0 and no rounding.
        long unit = from.convert(1L, to);
        long offset = unit / 2L;
        return to.convert(duration + offset, from);
    }

    public static String formatDuration(long duration, TimeUnit sourceUnit) {
        // Negative durations show the placeholder instead of a time.
        if (duration < 0) {
            return "--:--";
        }

        long totalSeconds = convertRounded(duration, sourceUnit, TimeUnit.SECONDS);
        long hours = TimeUnit.SECONDS.toHours(totalSeconds);
        // For 3725 s: hours is 1, minutes 62 - 60 = 2 and seconds 3725 - 120 - 3600 = 5, giving
        // 1:02:05.
        long remainder = TimeUnit.SECONDS.toMinutes(totalSeconds) - TimeUnit.HOURS.toMinutes(hours);
        long tailSeconds = totalSeconds - TimeUnit.MINUTES.toSeconds(remainder) - TimeUnit.HOURS.toSeconds(hours);

        // Minutes are unpadded when there are no hours, so 125 s shows as 2:05.
        return hours == 0
            ? String.format(Locale.getDefault(), "%d:%02d", remainder, tailSeconds)
            : String.format(Locale.getDefault(), "%d:%02d:%02d", hours, remainder, tailSeconds);
    }

    public static String formatPlayFrom(Resources res, String message, long endTime, long playerTime) {
        // The gap is truncated to whole minutes and clamped at zero, so anything under a minute,
        // or a player time past the end, gets the one-minute label.
        long timeRemainingMinutes = Math.max(0, TimeUnit.MILLISECONDS.toMinutes(endTime - playerTime));
        if (timeRemainingMinutes <= 0) {
            return ReactModules.getLocaliser().getLabel(res, R.array.action_play_from_one_minute);
        } else {
            // The numbers are appended straight after message with no separator; 90 minutes gives
            // message followed by 1h 30m.
            StringBuilder builder = new StringBuilder(message);
            long hours = TimeUnit.MINUTES.toHours(timeRemainingMinutes);
            if (hours > 0) {
                builder.append(hours);
                builder.append("h").append(" ");
                builder.append(timeRemainingMinutes - TimeUnit.HOURS.toMinutes(hours));
                builder.append("m");
            } else {
                // Exactly one minute picks the singular label, and 2 to 59 pick the plural.
                int messageIdentifier = timeRemainingMinutes == 1
                        ? R.array.action_play_from_min : R.array.action_play_from_mins;
                builder.append(timeRemainingMinutes);
                builder.append(" ");
                builder.append(ReactModules.getLocaliser().getLabel(res, messageIdentifier));
            }
            return builder.toString();
        }
    }

    public static String formatStartedRemaining(Resources res, int start, int now, TimeUnit streamType) {
        // start and now are in streamType units; remaining is now minus start in whole minutes,
        // floored at zero.
        int startedMinutesAgo = (int) streamType.toMinutes(start);
        int remainingMinutes = Math.max((int) streamType.toMinutes(now) - startedMinutesAgo, 0);
        // The thresholds come from integer resources and are checked in order, so elapsed minutes
        // below the first get the just-started label.
        if (startedMinutesAgo < res.getInteger(R.integer.just_started_threshold)) {
            return ReactModules.getLocaliser().getLabel(res.getString(R.string.just_started));
        } else if (startedMinutesAgo < res.getInteger(R.integer.started_x_minutes_ago_threshold)) {
            int formatRes = startedMinutesAgo == 1 ? R.string.timeElapsedInMinsFormat : R.string.timeElapsedInMinsFormatPlural;
            return String.format(ReactModules.getLocaliser().getLabel(res.getString(formatRes)), String.valueOf(startedMinutesAgo));
        } else {
            // With 130 remaining minutes this gives 2 hours, and the format receives 2 and 10.
            long hours = TimeUnit.MINUTES.toHours(remainingMinutes);
            if (hours > 0) {
                return String.format(ReactModules.getLocaliser().getLabel(res.getString(R.string.timeRemainingInHoursAndMinsFormat)),
                        String.valueOf(hours), String.valueOf(remainingMinutes - TimeUnit.HOURS.toMinutes(hours)));
            } else {
                int formatRes = remainingMinutes == 1 ? R.string.timeRemainingInMinsFormat : R.string.timeRemainingInMinsFormatPlural;
                return String.format(ReactModules.getLocaliser().getLabel(res.getString(formatRes)), String.valueOf(remainingMinutes));
            }
        }
    }

    /**
     * time is epoch milliseconds; the format's own time zone and locale decide the output.
     */
    public static String formatTime(long time, SimpleDateFormat format) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return format.format(calendar.getTime());
    }

    public static String formatExpiry(Resources res, double minutes) {
        StringBuilder message = new StringBuilder();
        // Zero minutes yields an empty string.
        if (minutes == 0) {
            return "";
        }
        // All three values are floored from the same total, so 90 minutes gives days 0, hours 1
        // and remainingMinutes 90; the branches then go from the largest unit down.
        int days = (int) Math.floor(minutes / 1440);
        int hours = (int) Math.floor(minutes / 60 );
        int remainingMinutes = (int) Math.floor(minutes);
        // More than two days uses the unwatched label: 4320 minutes is 3 days, while exactly 2880
        // falls to the hours branch and shows 48 hours.
        if (days > 2) {
            String unwatchedText = ReactModules.getLocaliser().getLabel(res, R.array.downloads_unwatched_plural);
            message.append(days).append(" ").append(unwatchedText);
            return message.toString();
        } else if (hours >= 1) {
            return formatExpiresInHours(res, hours);
        } else if (remainingMinutes >= 1) {
            return formatExpiresInMinutes(res, remainingMinutes);
        } else if (minutes < 0) {
            return String.format(ReactModules.getLocaliser().getLabel(res, R.array.downloads_expired), hours);
        } else {
            return formatExpiresInHours(res, hours);
        }
    }


    public static String formatExpiresInMinutes(Resources res, int minutes) {
        String template;
        // Only values above 1 use the plural template; 1 or less gets the singular one.
        if (minutes > 1) {
            template = ReactModules.getLocaliser().getLabel(res, R.array.downloadsExpiresInMinutesPlural);
        } else {
            template = ReactModules.getLocaliser().getLabel(res, R.array.downloadsExpiresInMinute);
        }

        return String.format(template, minutes);
    }

    private static String formatExpiresInHours(Resources res, int hours) {
        String template;
        // Same rule as formatExpiresInMinutes: only values above 1 use the plural template.
        if (hours > 1) {
            template = ReactModules.getLocaliser().getLabel(res, R.array.downloadsExpiresInHoursPlural);
        } else {
            template = ReactModules.getLocaliser().getLabel(res, R.array.downloadsExpiresInHour);
        }

        return String.format(template, hours);
    }

}
