package com.selnelix.app_init;

import com.selnelix.NowTVApp;
import com.selnelix.view.badge.PresenterFactory;

import io.reactivex.Completable;
import io.reactivex.functions.Action;

public class ViewRegistrationInit {

    private NowTVApp app;

    public ViewRegistrationInit(NowTVApp app) {
        this.app = app;
    }

    public Completable start() {
        return Completable.fromAction(new Action() {
            @Override
            public void run() {
                // Replaces the presenter factory on each run; code holding the previous one keeps
                // using it.
                app.setPresenterFactory(new PresenterFactory(app));
            }
        });
    }
}
