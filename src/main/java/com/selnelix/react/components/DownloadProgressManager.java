/*
 * Exposes DownloadProgressView to React Native as "RNDownloadProgressView". It maps the state,
 * progress, mode, color and controlType props onto view setters. Taps are reported as a bubbling
 * topChange event that JavaScript receives as onChange. Props can arrive in any order, so the
 * manager keeps shared state between setter calls. It remembers the last progress value and the
 * view it went to, so setState can replay a progress that arrived before the state. It also keeps
 * a weak per-view cache of the last state id, so setMode can reapply that state after the mode
 * changes.
 */
package com.selnelix.react.components;

import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.selnelix.NowTVApp;
import com.selnelix.view.widget.download.DownloadProgressView;
import com.selnelix.view.widget.download.icons.DownloadIconFactory;

import de.sky.online.R;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

public class DownloadProgressManager extends SimpleViewManager<DownloadProgressView> {
    private static final String REACT_CLASS = "RNDownloadProgressView";
    private static final String BUBBLE_EVENT_TOP_CHANGE_KEY = "topChange";
    private static final String ON_CHANGE = "onChange";
    private static final String PHASED_REGISTRATION_NAMES_KEY = "phasedRegistrationNames";
    private static final String BUBBLE_EVENT_TYPE_KEY = "bubbled";

    /**
     * -1 means no progress has been received since the last view was created. progressInitialised
     * records whether setProgressAgainIfWasSentBeforeStateWasSet has already replayed it, so the
     * replay happens at most once.
     */
    private int progress = -1;
    private boolean progressInitialised = false;
    /**
     * Points at the view that received the last progress, so the replay only reaches that view.
     * The reference is weak so the manager does not keep a dropped view alive.
     */
    private WeakReference<DownloadProgressView> progressView = new WeakReference<>(null);
    /**
     * Holds the last state id set on each view and is read by setMode. Keys are weak, so an entry
     * disappears once its view is collected.
     */
    private Map<View, Integer> cachedStates = new WeakHashMap<>();

    @Override
    @NonNull
    protected DownloadProgressView createViewInstance(@NonNull final ThemedReactContext context) {
        final DownloadProgressView view = new DownloadProgressView(context);
        // Called by hand because the view is built in code rather than inflated from a layout, and
        // only inflation triggers this callback.
        view.onFinishInflate();
        // Each click sends an empty event map under topChange for this view's React id.
        view.setOnClickListener(v -> {
            final WritableMap event = Arguments.createMap();
            context.getJSModule(RCTEventEmitter.class).receiveEvent(view.getId(), BUBBLE_EVENT_TOP_CHANGE_KEY, event);
        });
        // The replay fields are shared by every view this manager creates, so they are cleared
        // here. The new view then starts with no pending progress replay.
        resetPropsInitializerValues();

        return view;
    }

    private void resetPropsInitializerValues() {
        progress = -1;
        progressInitialised = false;
    }

    @Nullable
    @Override
    public Map getExportedCustomBubblingEventTypeConstants() {
        // Registers topChange as a bubbling event whose bubble-phase name is onChange. This is how
        // the click event sent in createViewInstance reaches JavaScript.
        return MapBuilder.builder()
                .put(
                        BUBBLE_EVENT_TOP_CHANGE_KEY,
                        MapBuilder.of(
                                PHASED_REGISTRATION_NAMES_KEY,
                                MapBuilder.of(
                                        BUBBLE_EVENT_TYPE_KEY,
                                        ON_CHANGE)))
                .build();
    }

    @ReactProp(name = "state")
    public void setState(@NonNull final DownloadProgressView view, final int stateId) {
        view.setPreviewState(stateId, false);
        // Runs after setPreviewState, so an earlier progress is animated onto the view once its
        // state is in place. Example: progress 40 and then state 2 on the same view. setState
        // animates to 40 again and marks progressInitialised, so later state changes do not replay
        // it.
        setProgressAgainIfWasSentBeforeStateWasSet(view);
        // Cached after it is applied, so setMode can call this method again with the same id.
        cachedStates.put(view, stateId);
    }

    private void setProgressAgainIfWasSentBeforeStateWasSet(@NonNull final DownloadProgressView view) {
        // Only positive progress is replayed, so 0 and the -1 marker are skipped, and only to the
        // view that the progress was sent to.
        if (!progressInitialised && progress > 0 && progressView.get() == view) {
            view.animateTo(progress);
            progressInitialised = true;
        }
    }

    @ReactProp(name = "progress")
    public void setProgress(@NonNull final DownloadProgressView view, final int progress) {
        // Every value is stored, including 0 and negatives, but the replay only uses values above
        // 0.
        this.progress = progress;
        progressView = new WeakReference<>(view);
        view.animateTo(progress);
    }

    @ReactProp(name = "mode")
    public void setMode(@NonNull final DownloadProgressView view, final int mode) {
        view.setMode(mode);

        // Reapplying the state goes through setState. That also replays any pending progress and
        // stores the same id in the cache again.
        if (cachedStates.containsKey(view)) {
            final Integer state = cachedStates.get(view);

            if (state != null) {
                setState(view, state);
            }
        }
    }

    @ReactProp(name = "color")
    public void setColor(@NonNull DownloadProgressView view, final String hexColor) {
        final int color;
        // A null or empty string falls back to the primary_300 color resource, read through the
        // application instance. Any other string goes to Color.parseColor, which throws
        // IllegalArgumentException if it cannot parse it, for example "#GG0000".
        if (hexColor != null && !hexColor.isEmpty()) {
            color = Color.parseColor(hexColor);
        } else {
            color = ContextCompat.getColor(NowTVApp.getInstance(), R.color.primary_300);
        }

        // A new color strategy is built from the view's own context on every color change.
        view.setColorStrategy(DownloadIconFactory.createDefault(view.getContext(), color));
    }

    @ReactProp(name = "controlType")
    public void setControlType(@NonNull DownloadProgressView view, final int type) {
        view.setDownloadScreenType(type);
    }

    @NonNull
    @Override
    public String getName() {
        return REACT_CLASS;
    }
}
