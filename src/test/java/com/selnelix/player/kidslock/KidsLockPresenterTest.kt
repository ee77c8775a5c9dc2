package com.selnelix.player.kidslock

import com.selnelix.player.ui.BaseVideoPlayerControlsView.ControlsVisibility
import org.junit.Assert.assertEquals
import org.junit.Test
import java.lang.reflect.Proxy

/** The kids lock: locked, the player shows only its extra controls until a hold runs the unlock bar to its end. */
class KidsLockPresenterTest {

    private val calls = mutableListOf<String>()

    /** The lock's view as the presenter drives it: records what it is told. */
    private val view = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(KidsLockContract.KidsLockViewContract::class.java)) { _, method, args ->
        calls += method.name + (args?.joinToString(",", "(", ")") ?: "")
        null
    } as KidsLockContract.KidsLockViewContract

    @Test
    fun lockingHidesTheControlsUntilAHeldUnlockCompletes() {
        // As the player's setupVideo joins them: the presenter is the view's, the lock is offered.
        val presenter = KidsLockFactory.createPresenter(view)
        presenter.setLockState(true)
        calls.clear()

        presenter.onLockRequested()
        presenter.setControlsVisibility(ControlsVisibility.VISIBILITY_SHOW_ALL)
        presenter.onTouchDown()
        presenter.onProgressComplete(100)
        presenter.setControlsVisibility(ControlsVisibility.VISIBILITY_SHOW_ALL)

        assertEquals(listOf(
            "notifyLocked", "showLockedButton", "hideUnlockedButton", "showLockedMessage",
            "setControlsVisibility(VISIBILITY_SHOW_EXTRA_CONTROLS_ONLY)",
            "showLockInstructions", "scheduleUnlock(1000)", "pressLockedButton",
            "hideLockedButton", "showUnlockedButton", "hideLockMessage", "notifyUnlocked", "hideLockProgress", "resetLockProgress",
            "setControlsVisibility(VISIBILITY_SHOW_ALL)"
        ), calls)
    }
}
