package com.selnelix.libs.playback.adapter;

import android.view.MotionEvent;

/**
 * Lets a view hand the decision whether to intercept a touch to a handler set from outside.
 */
public interface ClickInterceptor {

    interface Host {

        void setOnInterceptClickHandler(InterceptHandler handler);

        interface InterceptHandler {

            /**
             * @return whether the host intercepts the touch
             */
            boolean onInterceptTouch(MotionEvent event);
        }
    }
}
