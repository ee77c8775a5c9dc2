/*
 * Checks CallbackDispatcher over a React context that a Robolectric activity has resumed.
 * addHandler returns an id, and sendEvent with that id feeds the reply map to that handler's
 * readData. The recorded entries then show whether handleResult or handleEvent ran. One test
 * registers the same callback twice and sends twice to the second id, then once to the first. The
 * other sends a single empty reply.
 */
package com.selnelix.react;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableMap;
import com.selnelix.data.callback.ReactCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CallbackDispatcherTest {

    @Test
    public void jsRepliesReachTheRequestThatMatchesTheirIdOnceAndEmptyDataIsAnError() {
        CallbackDispatcher dispatcher = dispatcherOverResumedReact();
        List<String> seen = new ArrayList<>();
        ReactCallback<Object> titles = titles(seen);

        // The same callback object gets a separate id each time it is added, so replies are told
        // apart by id only.
        int first = dispatcher.addHandler(titles);
        int second = dispatcher.addHandler(titles);
        dispatcher.sendEvent(second, JavaOnlyMap.of("titles", JavaOnlyArray.of("A", "B")));
        // A second reply to an id already answered must not add a result before the first id's
        // error.
        dispatcher.sendEvent(second, JavaOnlyMap.of("titles", JavaOnlyArray.of("again")));
        // An empty titles array reads as an empty list, which is expected to come back as an
        // error.
        dispatcher.sendEvent(first, JavaOnlyMap.of("titles", JavaOnlyArray.of()));

        // Only the first two entries are pinned: the second id's result, then the first id's
        // error.
        assertEquals(List.of("result [A, B]", "error"), seen.subList(0, 2));
    }

    @Test
    public void aReplyThatReadsAsAnEmptyListIsAnsweredWithTheErrorAlone() {
        CallbackDispatcher dispatcher = dispatcherOverResumedReact();
        List<String> seen = new ArrayList<>();

        dispatcher.sendEvent(dispatcher.addHandler(titles(seen)), JavaOnlyMap.of("titles", JavaOnlyArray.of()));

        // An empty reply gives exactly one entry, the error, and no result next to it.
        assertEquals(List.of("error"), seen);
    }

    private static CallbackDispatcher dispatcherOverResumedReact() {
        JsBridgeRecorder js = new JsBridgeRecorder(RuntimeEnvironment.getApplication());
        // The context is resumed with a fully set-up activity before the dispatcher is built over
        // it.
        js.context.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
        return new CallbackDispatcher(js.context);
    }

    /**
     * Results are logged with the list's text form, for example "result [A, B]". Any handleEvent
     * call logs "error".
     */
    private static ReactCallback<Object> titles(List<String> seen) {
        return new ReactCallback<Object>() {
            @Override
            public void handleResult(Object result) {
                seen.add("result " + result);
            }

            @Override
            public void handleEvent(ReadableMap event) {
                seen.add("error");
            }

            @Override
            public Object readData(ReadableMap data) {
                // Reads the titles array as a list, so an empty array gives an empty list.
                return data.getArray("titles").toArrayList();
            }
        };
    }
}
