/*
 * Drives the Redux bridge module against a recording JS side. selectState asks JS to subscribe,
 * and the test answers as JS would, through onSubscribed and publish, so the observer gets only
 * the states meant for its subscription. The recorded subscribe call carries a request id at index
 * 0 and the store key at index 1. The id JS assigns in its answer, 7 here, is what publish filters
 * on and what unsubscribe later sends back.
 */
package com.selnelix.react.rnModule;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.facebook.react.bridge.Dynamic;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.selnelix.NowTVApp;
import com.selnelix.react.CallbackDispatcher;
import com.selnelix.react.JsBridgeRecorder;
import com.selnelix.react.packages.RNReduxPackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.observers.TestObserver;

/**
 * Native screens follow a part of the JS store: the subscription JS confirms brings the initial
 * state, each state JS publishes for it follows, and disposing it unsubscribes on the JS side.
 */
@RunWith(RobolectricTestRunner.class)
public class RNReduxModuleTest {

    @Test
    public void aSelectedPartOfTheStoreFollowsWhatJsPublishesUntilDisposed() {
        NowTVApp app = (NowTVApp) RuntimeEnvironment.getApplication();
        JsBridgeRecorder js = new JsBridgeRecorder(app);
        // Gives the recorded context a resumed activity before the module is used.
        js.context.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
        // as the start-up's dispatch task sets it
        app.setBridgeHandler(new CallbackDispatcher(js.context));
        RNReduxModule module = (RNReduxModule) new RNReduxPackage().createNativeModules(js.context).get(0);

        TestObserver<String> watchlist = module.selectState("watchlist").map(Dynamic::asString).test();
        JsBridgeRecorder.Call subscribe = js.callsTo("JSReduxModule.subscribe").get(0);
        assertEquals("watchlist", subscribe.args.get(1));
        // The answer is keyed by the request id from the recorded call. It hands over the assigned
        // id 7 and the initial state, which becomes the first emitted value.
        module.onSubscribed((Integer) subscribe.args.get(0), JavaOnlyMap.of("subscriptionId", 7, "initialState", "empty"));
        // Only the entry whose id list holds 7 reaches the observer. The entry for 3 is dropped,
        // as the two asserted values show.
        module.publish(JavaOnlyArray.of(
                JavaOnlyMap.of("subscriptionIdList", JavaOnlyArray.of(3), "state", "other"),
                JavaOnlyMap.of("subscriptionIdList", JavaOnlyArray.of(7), "state", "one item")));
        // Runs pending main-looper work before the values are checked.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        watchlist.assertValues("empty", "one item");
        watchlist.dispose();
        // Disposing sends JS the assigned id 7, not the request id from the subscribe call.
        assertEquals(7, js.callsTo("JSReduxModule.unsubscribe").get(0).args.get(0));
    }
}
