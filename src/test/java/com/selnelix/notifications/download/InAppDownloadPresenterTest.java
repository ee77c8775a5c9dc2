/*
 * Checks that InAppDownloadPresenter, given two updates for one episode, emits only the completed
 * one, with a message built from the localised series label. Computation work runs on a
 * TestScheduler and IO work runs on the calling thread. Stepping the test clock one second and
 * draining the main looper then lets all queued work finish before the assertions.
 */
package com.selnelix.notifications.download;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.selnelix.downloads.model.DownloadAssetMetadata;
import com.selnelix.downloads.model.DownloadContentInfo;
import com.selnelix.downloads.model.DownloadState;
import com.selnelix.downloads.model.DrmContentInfo;
import com.selnelix.react.Localiser;
import com.selnelix.services.ReactModules;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The in-app message of a finished download (DownloadManager feeds its download updates to this presenter). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InAppDownloadPresenterTest {

    @After
    public void tearDown() {
        // Clears the scheduler handlers set in the test, so the test clock and trampoline do not
        // carry over into later tests.
        RxJavaPlugins.reset();
    }

    /**
     * Builds an update for episode 5 of season 2 of the series Show, titled Pilot. Only the
     * download state differs between the two updates the test sends.
     */
    private static DownloadNotification update(Application app, DownloadState state) {
        DownloadAssetMetadata metadata = DownloadAssetMetadata.builder().contentId("ep-5").title("Pilot")
                .seriesTitle("Show").seasonNumber(2).episodeNumber(5).build();
        return new DownloadNotification(app, DownloadContentInfo.builder().metadata(metadata)
                .drmContentInfo(DrmContentInfo.builder().state(state).build()).isPlaying(false).build(), 0, false);
    }

    @Test
    public void aCompletedEpisodeIsAnnouncedWithItsSeriesSeasonAndEpisode() {
        Application app = RuntimeEnvironment.getApplication();
        TestScheduler timer = new TestScheduler();
        // The handlers are installed before the presenter is built, so whatever it schedules from
        // then on uses them.
        RxJavaPlugins.setComputationSchedulerHandler(s -> timer);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        Localiser localiser = (Localiser) ReactModules.getLocaliser();
        localiser.init(app, null, () -> { });
        HashMap<String, String> labels = new HashMap<>();
        // With the episode's data this label gives "Show S2 E5 is ready": the series is the first
        // argument, and season 2 and episode 5 are the second and third.
        labels.put("in_app_notification_series_download_completed", "%1$s S%2$s E%3$s is ready");
        localiser.setLabels(labels);
        InAppDownloadPresenter presenter = new InAppDownloadPresenter(1000);

        presenter.observeDownloads(Observable.just(update(app, DownloadState.DOWNLOADING), update(app, DownloadState.COMPLETED)));
        TestObserver<DownloadNotification> shown = presenter.get().test();
        timer.advanceTimeBy(1, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();

        // The update in progress has no message and is not queued.
        assertEquals(1, shown.valueCount());
        assertEquals("Show S2 E5 is ready", shown.values().get(0).getMessage());
    }
}
