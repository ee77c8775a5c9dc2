/*
 * Tests DownloadToggleController's mode changes against a view stub that appends one word per
 * callback to calls. JUnit makes a new instance per test, so each test starts with an empty list.
 */
package com.selnelix.downloads;

import static org.junit.Assert.assertEquals;

import com.selnelix.callbacks.MyTvContract;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class DownloadToggleControllerTest {

    private final List<String> calls = new ArrayList<>();
    private final MyTvContract.DownloadToggleView view = new MyTvContract.DownloadToggleView() {
        @Override
        public void showDeleteMode() {
            calls.add("delete");
        }

        @Override
        public void showNormalMode() {
            calls.add("normal");
        }

        @Override
        public void toggleDeleteMode() {
            calls.add("toggle");
        }

        @Override
        public void navigateUp() {
            calls.add("up");
        }
    };

    @Test
    public void dismissInDeleteModeLeavesItAndOnlyTheNextDismissGoesUp() {
        DownloadToggleController controller = new DownloadToggleController(view);

        // Toggle shows delete mode; the first dismiss gives "normal" then "toggle"; only the
        // second dismiss gives "up".
        controller.onToggle();
        controller.onDismiss();
        controller.onDismiss();

        assertEquals(List.of("delete", "normal", "toggle", "up"), calls);
    }

    @Test
    public void secondToggleAndResetReturnToNormalMode() {
        DownloadToggleController controller = new DownloadToggleController(view);

        // Toggles alternate delete, normal, delete; reset gives "normal"; the next dismiss goes
        // straight up.
        controller.onToggle();
        controller.onToggle();
        controller.onToggle();
        controller.onReset();
        controller.onDismiss();

        assertEquals(List.of("delete", "normal", "delete", "normal", "up"), calls);
    }
}
