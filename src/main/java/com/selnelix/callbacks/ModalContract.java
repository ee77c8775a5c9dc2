/*
 * Callback that receives a playout's result as a React Native WritableArray.
 */
package com.selnelix.callbacks;

import com.facebook.react.bridge.WritableArray;

public interface ModalContract {

    public interface PlayoutCallback {
        void onPlayoutFinished(WritableArray result);
    }

}
