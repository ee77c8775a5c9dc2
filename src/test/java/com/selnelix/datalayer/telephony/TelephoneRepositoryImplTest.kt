/*
 * Drives the shadow telephony manager through a ring and back to idle and checks what the
 * telephone use case emits. It then destroys the activity that owns the repository and expects the
 * stream to complete.
 */
package com.selnelix.datalayer.telephony

import android.content.Context
import android.telephony.TelephonyManager
import androidx.appcompat.app.AppCompatActivity
import com.selnelix.domain.telephone.usecase.TelephoneUseCase
import io.reactivex.subjects.BehaviorSubject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TelephoneRepositoryImplTest {

    @Test
    fun reportsRingingCallsUntilTheOwnerIsDestroyed() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val activity = controller.get()
        val telephonyManager = activity.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // The activity is passed as the repository's owner. The subject is new, so no earlier
        // value is replayed.
        val useCase = TelephoneUseCase(TelephoneRepositoryImpl(activity, telephonyManager, BehaviorSubject.create()))

        // Subscribed before any call state changes, so every emission is recorded.
        val calls = useCase.get().test()
        shadowOf(telephonyManager).setCallState(TelephonyManager.CALL_STATE_RINGING, "")
        shadowOf(telephonyManager).setCallState(TelephonyManager.CALL_STATE_IDLE, "")
        controller.destroy()

        // The first false comes before the ring; true follows the ringing state and false the
        // return to idle, and completion follows the destroy.
        calls.assertValues(false, true, false).assertComplete()
    }
}
