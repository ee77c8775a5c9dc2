/*
 * Checks the recommendations content label through the real config bridge under Robolectric. The
 * config maps a section to a classification and that classification to a label key, and the
 * localiser turns the key into text. A section with no classification yields a single space.
 */
package com.selnelix.domain.recsconfig.usecase;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.facebook.react.bridge.JavaOnlyMap;
import com.selnelix.datalayer.metadata.SectionNavigationLabelProvider;
import com.selnelix.react.ConfigProvider;
import com.selnelix.react.JsBridgeRecorder;
import com.selnelix.react.Localiser;
import com.selnelix.react.rnModule.RNConfigModule;
import com.selnelix.react.packages.RNConfigPackage;
import com.selnelix.services.ReactModules;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The personalised recommendations' content label: the section's classification, then that pass's label, from JS's config. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecsConfigUseCaseTest {

    /** JS answers the bridge's config request: "movies" is a film, whose label key is label_movie. */
    private static Application receiveConfig() {
        Application app = RuntimeEnvironment.getApplication();
        JsBridgeRecorder js = new JsBridgeRecorder(app);
        // The package's first native module is taken as the config module and registered with the
        // recorder under its class.
        RNConfigModule module = js.add(RNConfigModule.class, (RNConfigModule) new RNConfigPackage().createNativeModules(js.context).get(0));
        ReactModules.getBridge().init(js.context, new ConfigProvider.ConfigListener() {
            @Override
            public void onLoaded() {
            }

            @Override
            public void onCleared() {
            }
        });
        // The answer must carry the id of the request the bridge sent. That id is the first
        // argument of the first recorded getAllConfigValues call, which the init above makes, so
        // init has to come first.
        module.receivedConfig((Integer) js.callsTo("JSConfigModule.getAllConfigValues").get(0).args.get(0), JavaOnlyMap.of(
                "sectionNavigationClassifications", JavaOnlyMap.of("movies", JavaOnlyMap.of("classification", "film")),
                "passClassifications", JavaOnlyMap.of("film", JavaOnlyMap.of("contentTypeLabelKey", "label_movie"))));
        return app;
    }

    @Test
    public void aSectionGetsTheLabelOfItsClassification() {
        Application app = receiveConfig();
        Localiser localiser = (Localiser) ReactModules.getLocaliser();
        // The localiser is initialised with this app and then given label_movie as Movie, which
        // completes the chain from movies to film to label_movie to Movie.
        localiser.init(app, null, () -> { });
        HashMap<String, String> labels = new HashMap<>();
        labels.put("label_movie", "Movie");
        localiser.setLabels(labels);
        RecsConfigUseCase useCase = new RecsConfigUseCase(new SectionNavigationLabelProvider());

        useCase.execute("movies").test().assertValue("Movie");
    }

    @Test
    public void aSectionWithoutAClassificationGetsTheBlankLabel() {
        receiveConfig();

        // kids has no entry in sectionNavigationClassifications, and the expected label is a
        // single space.
        new RecsConfigUseCase(new SectionNavigationLabelProvider()).execute("kids").test().assertValue(" ");
    }
}
