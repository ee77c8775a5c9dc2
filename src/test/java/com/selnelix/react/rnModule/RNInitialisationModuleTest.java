/*
 * Drives the handshake one step at a time through the recorder. initialiseJsServices sends one
 * initialise call to JS and returns a stream that stays open until initialiseDrm arrives. The
 * promise given to initialiseDrm stays unanswered until native reports its start complete.
 */
package com.selnelix.react.rnModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.facebook.react.bridge.PromiseImpl;
import com.selnelix.react.JsBridgeRecorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.observers.TestObserver;

/**
 * The start-up handshake: native asks JS to initialise, JS's initialiseDrm completes the core
 * services' start and waits until native says its own start is done, which answers JS once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RNInitialisationModuleTest {

    @Test
    public void jsHearsOnceThatNativeInitIsCompleteAfterItsCoreServicesStarted() {
        JsBridgeRecorder js = new JsBridgeRecorder(RuntimeEnvironment.getApplication());
        RNInitialisationModule module = new RNInitialisationModule(js.context);
        List<Object> answers = new ArrayList<>();

        TestObserver<Void> coreServices = module.initialiseJsServices().test();
        assertEquals(1, js.callsTo("JSInitialisationModule.initialise").size());
        // Still open, because core services only finish once JS calls back.
        coreServices.assertNotComplete();

        module.initialiseDrm(new PromiseImpl(args -> answers.add("resolved"), args -> answers.add("rejected")));
        coreServices.assertComplete();
        // Core services finishing does not answer JS yet.
        assertTrue(answers.isEmpty());

        module.notifyJsSideThatNativeInitIsComplete();
        // Reported twice, yet the answers below must hold a single resolution.
        module.notifyJsSideThatNativeInitIsComplete();
        assertEquals(Collections.singletonList("resolved"), answers);
    }
}
