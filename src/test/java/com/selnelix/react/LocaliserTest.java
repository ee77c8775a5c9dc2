/*
 * Checks the order Localiser.getLabel looks up a key. Labels set from JS come first, then labels
 * stored in Realm once the JS ones are cleared, then the second array element as fallback. Each
 * run initialises Realm with a named default configuration before initialising the localiser.
 */
package com.selnelix.react;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.selnelix.label.Label;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocaliserTest {

    private final Localiser localiser = new Localiser();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        Realm.init(app);
        // A named configuration gives the test its own Realm file, so stored labels do not mix
        // with other default Realms.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().name("localiser-test").schemaVersion(3L).build());
        localiser.init(app, null, () -> { });
    }

    @Test
    public void labelsFromJsAnswerFirstThenTheStoredOnesThenTheFallback() {
        HashMap<String, String> labels = new HashMap<>();
        // A stored value of "Okay #DE - Gut" is expected to come back as just "Gut".
        labels.put("action_ok", "Okay #DE - Gut");
        localiser.setLabels(labels);
        // The array holds the key first and the fallback text second.
        assertEquals("Gut", localiser.getLabel(new String[]{"action_ok", "OK"}));

        Label stored = new Label();
        stored.setKey("action_cancel");
        stored.setValue("Abbrechen");
        // Written in one transaction to the default Realm, where the localiser reads stored
        // labels.
        Realm.getDefaultInstance().executeTransaction(realm -> realm.insertOrUpdate(Collections.singletonList(stored)));
        // Clearing the JS labels sends the next lookups past them to the stored ones.
        localiser.clearLabels();

        assertEquals("Abbrechen", localiser.getLabel(new String[]{"action_cancel", "Cancel"}));
        // A key found in neither place answers with the fallback element unchanged.
        assertEquals("Retry", localiser.getLabel(new String[]{"action_retry", "Retry"}));
    }
}
