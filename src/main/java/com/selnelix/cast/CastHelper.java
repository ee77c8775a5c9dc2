/*
 * Static helpers around a Google Cast session. They read the device name and status, send text
 * messages on a custom namespace, and convert colour palettes to and from JSON. They also read
 * title, times and flags from media metadata and custom data, and check Google Play services
 * before the cast framework is used. checkPlayServices, handlePlayServicesVersion and
 * promptPlayServicesUpdate share the static playServicesDialogShown flag, so the update prompt is
 * shown at most once per process. getCastContext returns null instead of throwing when Play
 * services are unavailable.
 */
package com.selnelix.cast;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.selnelix.corecomponents.data.model.ColorPalette;
import com.selnelix.player.VideoMetaDataMapper;
import com.selnelix.services.ReactModules;
import com.selnelix.util.PlayServicesChecker;
import com.selnelix.view.activity.PlayBackPreparationActivity;

import logging.core.Logger;

import de.sky.online.R;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class CastHelper {

    /**
     * Set by promptPlayServicesUpdate and never reset, so it suppresses further update prompts for
     * the rest of the process.
     */
    private static boolean playServicesDialogShown;

    public static String getCastDeviceName(Context context) {
        // Any step may be missing: the cast context, the current session or the device. Each of
        // these, and a blank friendly name, falls through to an empty string.
        CastContext castContext = getCastContext(context);

        if (castContext != null) {
            CastSession castSession = castContext.getSessionManager().getCurrentCastSession();

            if (castSession != null) {
                CastDevice castDevice = castSession.getCastDevice();

                if (castDevice != null) {
                    String deviceName = castDevice.getFriendlyName();
                    if (!TextUtils.isEmpty(deviceName)) {
                        return deviceName;
                    }
                }
            }
        }

        return "";
    }

    public static JSONObject paletteToJson(ColorPalette palette) {
        JSONObject json = new JSONObject();
        try {
            // Masking with 0xFFFFFF drops the alpha byte so exactly six hex digits are written;
            // 0xFF1A2B3C becomes "#1A2B3C".
            json.put("primary", String.format("#%06X", (0xFFFFFF & palette.getPrimaryColor())));
            json.put("secondary", String.format("#%06X", (0xFFFFFF & palette.getSecondaryColor())));
            json.put("primaryForDarkBackground", String.format("#%06X", (0xFFFFFF & palette.getTertiaryColor())));
        } catch (JSONException e) {
            Logger.error(e);
        }
        return json;
    }

    public static ColorPalette jsonToPalette(JSONObject json) {
        ColorPalette.ColorPaletteBuilder builder = ColorPalette.builder();
        if (json != null) {
            // substring(1) removes the leading "#" before the rest is parsed as hex, so "#1A2B3C"
            // gives 0x1A2B3C with a zero alpha byte. A missing key falls back to "#000000". A
            // value without "#" or with non-hex digits makes parseInt throw NumberFormatException
            // to the caller.
            builder.setPrimaryColor(Integer.parseInt(json.optString("primary", "#000000").substring(1), 16))
                    .setSecondaryColor(Integer.parseInt(json.optString("secondary", "#000000").substring(1), 16))
                    .setTertiaryColor(Integer.parseInt(json.optString("primaryForDarkBackground", "#000000").substring(1), 16));
        }
        // A null json returns a palette built with no colours set.
        return builder.build();
    }

    public static int getThemeColor(final MediaInfo mediaInfo, final int defaultColor) {
        int themeColor = defaultColor;
        if (mediaInfo != null) {
            JSONObject mediaCustomData = mediaInfo.getCustomData();
            try {
                if (mediaCustomData != null) {
                    // All three palette keys must be present and parseable, even though only the
                    // primary colour is used. A missing key throws JSONException and a malformed
                    // colour throws IllegalArgumentException; both leave defaultColor in place.
                    JSONObject colorPaletteJson = mediaCustomData.getJSONObject("colorPalette");
                    ColorPalette colorPalette = ColorPalette.builder()
                            .setPrimaryColor(Color.parseColor(colorPaletteJson.getString("primary")))
                            .setSecondaryColor(Color.parseColor(colorPaletteJson.getString("secondary")))
                            .setTertiaryColor(Color.parseColor(colorPaletteJson.getString("primaryForDarkBackground")))
                            .build();

                    if (colorPalette.hasPrimaryColor()) {
                        themeColor = colorPalette.getPrimaryColor();
                    }
                }
            } catch (JSONException | IllegalArgumentException e) {
                Logger.debug(e, "Theme color missing");
            }
        }
        return themeColor;
    }

    public static boolean shouldShowPin(MediaStatus mediaStatus) {
        boolean shouldShowPin = false;

        if (mediaStatus != null) {
            JSONObject customData = mediaStatus.getCustomData();

            if (customData != null) {
                // A missing media status, missing custom data or absent flag all mean false.
                shouldShowPin = customData.optBoolean("shouldShowPin", false);
            }
        }
        return shouldShowPin;
    }

    protected static String getApplicationStatus(CastSession castSession) {
        if (castSession != null) {
            try {
                // An IllegalStateException from the session is logged and turned into null, which
                // sendMessageWithCallback reads as not connected.
                return castSession.getApplicationStatus();
            } catch (IllegalStateException e) {
                Logger.error(e, "Exception while getting application status");
            }
        }
        return null;
    }

    public static void sendMessage(CastSession castSession, String message) {
        if (castSession != null && castSession.isConnected()) {
            // Failures are only logged by onMessageSent. Callers that need the result use
            // sendMessageWithCallback directly.
            sendMessageWithCallback(castSession, message, status -> onMessageSent(status));
        }
    }

    private static void onMessageSent(Status result) {
        if (!result.isSuccess()) {
            Logger.warn("Sending message failed");
        }
    }

    public static void sendMessageWithCallback(final CastSession castSession,
                                               final String message,
                                               final ResultCallback<Status> callback) {
        String applicationStatus = getApplicationStatus(castSession);

        // A null application status is treated the same as a missing session, so nothing is sent
        // before the receiver reports a status.
        if (castSession == null || applicationStatus == null) {
            Logger.warn("Sending message failed, Not connected!");
        } else {
            try {
                // Messages go on a fixed custom namespace, and the receiver must listen on the
                // same one. Any exception from sending is logged and swallowed, and the callback
                // then never runs.
                castSession.sendMessage("urn:x-cast:com.selnelix.chromecast.cmdchannel", message)
                        .setResultCallback(callback);
            } catch (Exception e) {
                Logger.error(e, "Exception while sending message");
            }
        }
    }

    public static void setTitleText(TextView view, MediaInfo mediaInfo) {
        // mediaInfo must be non-null; only its metadata may be missing. Missing metadata hides the
        // view with INVISIBLE, so the view keeps its layout space.
        MediaMetadata metadata = mediaInfo.getMetadata();
        if (metadata != null) {
            String title = metadata.getString(MediaMetadata.KEY_TITLE);
            String subtitle = metadata.getString(MediaMetadata.KEY_SUBTITLE);

            // Title "Ep 1" with subtitle "Pilot" gives "Ep 1: Pilot"; an empty subtitle leaves
            // just the title.
            view.setText(title + (TextUtils.isEmpty(subtitle) ? "" : ": " + subtitle));
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }

    public static String getCertification(JSONObject customData) {
        // customData must be non-null; an absent certification gives an empty string.
        return customData.optString("certification", "");
    }

    public static long getStartTimeMillis(MediaMetadata metadata) {
        String startTime = metadata.getString("startTime");
        long startSeconds = 0;
        // isDigitsOnly rejects signs and decimals, so "-5" or "1.5" give 0. It accepts an empty
        // string and very long digit runs, which make parseLong throw; the catch turns those into
        // 0 too. "90" yields 90000 ms.
        if ((startTime != null) && TextUtils.isDigitsOnly(startTime)) {
            try {
                startSeconds = Long.parseLong(startTime);
            } catch (NumberFormatException e) {
                Logger.error(e, "Cannot parse start time");
            }
        }

        return TimeUnit.SECONDS.toMillis(startSeconds);
    }

    public static long getDurationMillis(MediaMetadata metadata) {
        String duration = metadata.getString("duration");
        long durationSeconds = 0;
        if ((duration != null) && TextUtils.isDigitsOnly(duration)) {
            try {
                durationSeconds = Long.parseLong(duration);
            } catch (NumberFormatException e) {
                Logger.error(e, "Cannot parse start time");
            }
        } else {
            // When the string is missing or not all digits, the integer value of the same key is
            // read instead, and anything not positive is clamped to 0. A duration of 120 in either
            // form gives 120000 ms.
            durationSeconds = metadata.getInt("duration");
            if (durationSeconds <= 0) {
                durationSeconds = 0;
            }
        }

        return TimeUnit.SECONDS.toMillis(durationSeconds);
    }

    public static void setNextEpisodeLabel(TextView view, MediaQueueItem item, Context context) {
        JSONObject customData = item.getCustomData();
        if (customData != null) {
            int currentSeasonNumber = customData.optInt("currentSeasonNumber");
            int nextSeasonNumber = customData.optInt("nextSeasonNumber");
            // The season label is used only when both season numbers are positive and differ, such
            // as 2 then 3. Equal or missing numbers fall back to the episode label, because optInt
            // gives 0 for a missing number.
            if (currentSeasonNumber > 0 && nextSeasonNumber > 0 && currentSeasonNumber != nextSeasonNumber) {
                view.setText(ReactModules.getLocaliser().getLabel(context.getResources().getString(R.string.chromecast_watch_next_season)));
            } else {
                view.setText(ReactModules.getLocaliser().getLabel(context.getResources().getString(R.string.chromecast_watch_next_episode)));
            }
            // Default tint, replaced below by the next episode's primary colour when its palette
            // parses.
            int primaryColor = ContextCompat.getColor(context, R.color.nowtv_green);
            try {
                JSONObject info = customData.getJSONObject("nextEpisode");
                JSONObject colorPaletteJson = info.getJSONObject("colorPalette");
                ColorPalette colorPalette = ColorPalette.builder()
                        .setPrimaryColor(Color.parseColor(colorPaletteJson.getString("primary")))
                        .setSecondaryColor(Color.parseColor(colorPaletteJson.getString("secondary")))
                        .setTertiaryColor(Color.parseColor(colorPaletteJson.getString("primaryForDarkBackground")))
                        .build();

                if (colorPalette.hasPrimaryColor()) {
                    primaryColor = colorPalette.getPrimaryColor();
                }
            } catch (JSONException | IllegalArgumentException e) {
                Logger.debug("Theme color missing");
            }
            // SRC_ATOP tints the view's background drawable. This whole block is skipped when the
            // item has no custom data, which leaves text and tint unchanged.
            view.getBackground().setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    public static boolean checkPlayServices(Context context) {
        // Read before the availability check because both branches use it to decide between the
        // restart path and the update prompt.
        int googlePlayServicesVersion = PlayServicesChecker.getVersionCode(context);

        if (PlayServicesChecker.isAvailable(context)) {
            try {
                Logger.debug("Minimum GooglePlayServicesVersion required %s", GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE);
                // Creating the CastManager is the real test. A RuntimeException here means the
                // cast framework could not start even though Play services reported available.
                CastManager.getInstance(context);
            } catch (RuntimeException e) {
                Logger.debug(e);
                handlePlayServicesVersion(context, googlePlayServicesVersion);
                return false;
            }
            return true;
        } else {
            if (!playServicesDialogShown) {
                // No prompt is shown when the version is -1. Otherwise the prompt appears when the
                // installed version is at or below the SDK's required code, or when the checker
                // reports an update is required.
                if (googlePlayServicesVersion != -1 && (googlePlayServicesVersion <=
                        GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE || PlayServicesChecker.isUpdateRequired(context))) {
                    promptPlayServicesUpdate(context);
                }
            }
            return false;
        }
    }

    private static void handlePlayServicesVersion(final Context context, final int serviceVersion) {
        // An installed version above the required code shows a toast naming the app, then the
        // process exits 3500 ms later. Any other version shows the update prompt, unless it was
        // already shown.
        if (serviceVersion > GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE) {
            final String myUpdate = String.format(ReactModules.getLocaliser()
                            .getLabel(context.getResources().getStringArray(R.array.chromecast_play_services_restart_message)),
                    context.getString(R.string.app_name));
            Logger.debug(myUpdate);
            Toast.makeText(context, myUpdate, Toast.LENGTH_LONG).show();
            // Exit the app after the toast so it restarts with the updated services
            new Handler(Looper.getMainLooper()).postDelayed(() -> exitApp(), 3500);
        } else if (!playServicesDialogShown) {
            promptPlayServicesUpdate(context);
        }
    }

    private static void exitApp() {
        System.exit(0);
    }

    private static void promptPlayServicesUpdate(Context context) {
        PlayServicesChecker.checkAndShowError(context);
        // The flag is set after checkAndShowError returns, whatever the user does with the prompt,
        // so later calls never prompt again.
        playServicesDialogShown = true;
    }

    public static void resumePlayback(Activity parent) {
        if (parent != null) {
            CastManager sessionHolder = CastManager.getInstance(parent);
            if (sessionHolder != null) {
                RemoteMediaClient remoteMediaClient = sessionHolder.getRemoteMediaClient();
                if (remoteMediaClient != null) {
                    // Only an item still loading on the receiver is relaunched locally; with
                    // nothing loading, the call does nothing.
                    MediaQueueItem loadingItem = remoteMediaClient.getLoadingItem();
                    if (loadingItem != null) {
                        launchPlayback(parent, loadingItem.getMedia());
                    }
                }
            }
        }
    }

    private static void launchPlayback(Activity activity, MediaInfo mediaInfo) {
        // The result comes back to the parent activity with request code 20, which its
        // onActivityResult must match.
        activity.startActivityForResult(PlayBackPreparationActivity.createIntent(activity,
                VideoMetaDataMapper.fromMediaInfo(mediaInfo)), 20);
    }

    static CastContext getCastContext(Context context) {
        try {
            // Any Play services result other than SUCCESS gives null. So does any exception from
            // the shared-instance lookup, which is logged first.
            return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
                    ? CastContext.getSharedInstance(context)
                    : null;
        } catch (Exception e) {
            Logger.error(e);
            return null;
        }
    }
}
