// Stands in for the Google Cast framework's entry point (play-services-cast-framework, which loads its engine from
// the Play services app, which no host here has): one context a process, with the session manager and the cast
// state (not connected, or connected while a session is) that it tells its listeners, and the route selector of the
// receiver application that its options name.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.mediarouter.media.MediaRouteSelector;

import com.google.android.gms.cast.CastMediaControlIntent;

import java.util.ArrayList;
import java.util.List;

public class CastContext {
    public static final String OPTIONS_PROVIDER_CLASS_NAME_KEY = "com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME";

    private static CastContext instance;

    private final Context context;
    private CastOptions options;

    private final SessionManager sessionManager;
    private final List<CastStateListener> stateListeners = new ArrayList<>();
    private int castState = CastState.NOT_CONNECTED;

    private CastContext(Context context) {
        this.context = context;
        sessionManager = new SessionManager(context, this::onSessionChanged);
    }

    public static synchronized CastContext getSharedInstance(Context context) {
        if (instance == null) {
            instance = new CastContext(context.getApplicationContext());
        }
        return instance;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    /** The options of the provider that the manifest names, made on first use. */
    public synchronized CastOptions getCastOptions() {
        if (options == null) {
            try {
                String provider = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                        .metaData.getString(OPTIONS_PROVIDER_CLASS_NAME_KEY);
                options = ((OptionsProvider) Class.forName(provider).getDeclaredConstructor().newInstance())
                        .getCastOptions(context);
            } catch (Exception e) {
                throw new IllegalStateException("Failed to initialize CastContext.", e);
            }
        }
        return options;
    }

    /** The routes to the receiver application of the options: the cast devices that run it. */
    public MediaRouteSelector getMergedSelector() {
        return new MediaRouteSelector.Builder()
                .addControlCategory(CastMediaControlIntent.categoryForCast(getCastOptions().getReceiverApplicationId()))
                .build();
    }

    public int getCastState() {
        return castState;
    }

    public void addCastStateListener(CastStateListener listener) {
        if (listener == null) {
            throw new NullPointerException("CastStateListener can't be null");
        }
        stateListeners.add(listener);
    }

    public void removeCastStateListener(CastStateListener listener) {
        stateListeners.remove(listener);
    }

    private void onSessionChanged() {
        int state = sessionManager.getCurrentCastSession() != null ? CastState.CONNECTED : CastState.NOT_CONNECTED;
        if (state != castState) {
            castState = state;
            for (CastStateListener listener : new ArrayList<>(stateListeners)) {
                listener.onCastStateChanged(state);
            }
        }
    }
}
