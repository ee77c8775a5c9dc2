/*
 * Configures the Apptimize SDK inside a Completable that does the work on subscription, with
 * logging limited to errors.
 */
package com.selnelix.app_init;

import android.content.Context;

import com.apptimize.Apptimize;
import com.apptimize.ApptimizeOptions;
import com.selnelix.apptimize.ApptimizeAnalyticsTracker;

import io.reactivex.Completable;

public class ApptimizeInit {

    private Context context;
    private ApptimizeAnalyticsTracker config;

    ApptimizeInit(Context context, ApptimizeAnalyticsTracker config) {
        this.context = context;
        this.config = config;
    }

    public Completable start() {
        return Completable.fromAction(this::setupApptimize);
    }

    private void setupApptimize() {
        final ApptimizeOptions options = new ApptimizeOptions();
        options.setLogLevel(ApptimizeOptions.LogLevel.ERROR);

        // Participation tracking and the enrollment listener are registered before the setup call,
        // and experiments-processed tracking comes after it.
        config.trackParticipation();
        config.registerEnrollmentListener();

        Apptimize.setup(context, "", options);

        config.trackExperimentsProcessed();

    }
}
