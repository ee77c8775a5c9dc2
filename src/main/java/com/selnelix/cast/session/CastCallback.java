/*
 * Hooks a cast feature offers its host: cast events, the overlay view id, the attached activity,
 * building the cast menu, and release. NONE implements every hook as a no-op, and its
 * onCreateCastMenu returns false, for callers that need a callback but no behaviour.
 */
package com.selnelix.cast.session;

import android.app.Activity;
import android.view.Menu;

public interface CastCallback {

    void onCastEvent();

    void setMediaOverlayViewId(int viewId);
    void onActivityAttached(Activity activity);
    boolean onCreateCastMenu(Menu menu);
    void onCastRelease();

    CastCallback NONE = new CastCallback() {
        @Override
        public void onCastEvent() {

        }

        @Override
        public void setMediaOverlayViewId(int viewId) {

        }

        @Override
        public void onActivityAttached(Activity activity) {

        }

        @Override
        public boolean onCreateCastMenu(Menu menu) {
            return false;
        }

        @Override
        public void onCastRelease() {

        }
    };
}
