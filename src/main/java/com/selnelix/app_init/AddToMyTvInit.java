/*
 * Wraps, in a Completable, the installation of a string localiser on AddToMyTvButtonView. Nothing
 * happens until the Completable is subscribed, and each subscription installs a new localiser.
 */
package com.selnelix.app_init;

import android.content.Context;

import com.selnelix.NowTVApp;
import com.selnelix.services.ReactModules;
import com.selnelix.view.widget.addToMytv.AddToMyTvButtonView;
import com.selnelix.view.widget.addToMytv.StringLocaliser;

import io.reactivex.Completable;
import io.reactivex.functions.Action;

/**
 * Initialisation class to setup the localiser of the AddToMyTv view system
 */

public class AddToMyTvInit {

    private Context context;

    AddToMyTvInit(NowTVApp app) {
        context = app.getApplicationContext();
    }

    public Completable start() {
        return Completable.fromAction(new Action() {
            @Override
            public void run() {
                // The static field is shared by every button view. Each lookup fetches the React
                // localiser at call time and uses the application context's resources.
                AddToMyTvButtonView.localiser = new StringLocaliser() {
                    @Override
                    public String localise(int resId) {
                        return ReactModules.getLocaliser().getLabel(context.getResources(), resId);
                    }
                };
            }
        });
    }

}
