/*
 * On each subscription, sets two flags in the app's session store to fixed start values. In the
 * deferred startup this runs after all the merged tasks.
 */
package com.selnelix.app_init;

import com.selnelix.NowTVApp;
import com.selnelix.util.UserSessionStore;

import io.reactivex.Completable;

/**
 * Initialises user settings
 */

public class SettingsInit {

    private NowTVApp app;

    SettingsInit(NowTVApp app) {
        this.app = app;
    }

    public Completable start() {
        return Completable.fromAction(this::applySettings);
    }

    private void applySettings() {
        // Any values set earlier for these two flags are replaced by the fixed ones below.
        UserSessionStore userSessionStore = app.getAppStateManager();
        // starts with the content-leaving-soon notification off
        userSessionStore.setContentLeavingSoonNotificationOn(false);
        // starts with app-installed-but-not-restarted on
        userSessionStore.setAppInstalledButNotRestarted(true);
    }
}
