/*
 * A React-hosted activity that passes its activity results to a ReactResultHandler created in
 * onCreate. When playout finishes, it sends the watched videos to the JavaScript side through
 * RNPlayerModule.
 */
package com.selnelix.view.activity;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.bridge.WritableArray;
import com.selnelix.callbacks.ModalContract;
import com.selnelix.react.CustomReactAppCompatActivity;
import com.selnelix.react.rnModule.RNPlayerModule;
import com.selnelix.util.ReactContextHelper;
import com.selnelix.view.reactresult.ReactResultHandler;

public class ModalDisplayerActivity extends CustomReactAppCompatActivity implements ModalContract.PlayoutCallback {

    private ReactResultHandler modalHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is bound to this activity. onActivityResult depends on it being set, which
        // happens here before any result can arrive.
        modalHelper = new ReactResultHandler(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The base class handles the result first, then the handler sees the same requestCode,
        // resultCode and data.
        modalHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPlayoutFinished(WritableArray watchedVideos) {
        // Looks up the current React context through the helper and calls
        // didFinishSuccessfulPlayout on its RNPlayerModule with the watched list.
        ReactContextHelper.getReactContext()
                .getNativeModule(RNPlayerModule.class)
                .didFinishSuccessfulPlayout(watchedVideos);
    }
}
