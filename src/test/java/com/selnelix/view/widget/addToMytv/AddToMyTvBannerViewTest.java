/*
 * Wires an AddToMyTvBannerView to a NotificationDropdown and a WatchlistStateSubjects, then runs
 * the add and remove interactors against that same state object. Labels come from a JS label set
 * loaded under a test key, so the dropdown's message can be compared with fixed strings. Each
 * interactor gets a store call that completes at once, a check that answers true and the
 * trampoline scheduler. Because of this, the banner text is already set when execute's test
 * observer returns.
 */
package com.selnelix.view.widget.addToMytv;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selnelix.domain.addToWatchlist.entity.WatchlistStateSubjects;
import com.selnelix.domain.addToWatchlist.usecase.AddToWatchListInteractor;
import com.selnelix.domain.addToWatchlist.usecase.AddToWatchListUseCase;
import com.selnelix.domain.addToWatchlist.usecase.RemoveFromWatchListInteractor;
import com.selnelix.domain.addToWatchlist.usecase.RemoveFromWatchListUseCase;
import com.selnelix.react.Localiser;
import com.selnelix.util.JsLabels;
import com.selnelix.view.widget.NotificationDropdown;

import de.sky.online.R;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

/** Adding a programme to My TV and taking it out again each drop down their banner. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddToMyTvBannerViewTest {

    @Test
    public void addAndRemoveShowTheirBanners() {
        Localiser localiser = JsLabels.load("watchlist-banner-test", Map.of(
                "label_content_added_to_mytv", "Added to My TV",
                "label_content_removed_from_mytv", "Removed from My TV"));
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NotificationDropdown dropdown = new NotificationDropdown(activity);
        TextView message = dropdown.findViewById(R.id.message);
        WatchlistStateSubjects watchlist = new WatchlistStateSubjects();
        // The banner is never referenced again, so the test sees it only through the message text
        // it puts into the dropdown; labels are looked up by id with the activity's resources.
        new AddToMyTvBannerView(activity, dropdown, id -> localiser.getLabel(activity.getResources(), id), watchlist);

        // assertComplete confirms the add itself succeeded before the banner text is read, using
        // the asset id "programme".
        new AddToWatchListInteractor(asset -> Completable.complete(), () -> Single.just(true), watchlist, Schedulers.trampoline())
                .execute(new AddToWatchListUseCase.Params("programme")).test().assertComplete();
        assertEquals("Added to My TV", message.getText().toString());

        // The remove uses the same state object, so its message replaces the added message in the
        // same dropdown.
        new RemoveFromWatchListInteractor(asset -> Completable.complete(), () -> Single.just(true), watchlist, Schedulers.trampoline())
                .execute(new RemoveFromWatchListUseCase.Params("programme")).test().assertComplete();
        assertEquals("Removed from My TV", message.getText().toString());
    }
}
