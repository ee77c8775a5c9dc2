/*
 * Shows the update dialog later rather than at once: showUpdatePrompt posts one Runnable, built
 * once and reused, to a Handler, and that Runnable builds the dialog through UpdateDialogFactory
 * and shows it.
 */
package sky.wrapper.tv.update

import android.app.Activity
import android.os.Handler

class UpdateController(val mActivity: Activity) {
    private val mHandler = Handler()
    private val mUpdatePromptRunnable = createUpdateRunnable()

    private fun createUpdateRunnable(): Runnable {
        return Runnable {
            val resources = mActivity.resources
            // The boolean resource decides whether the dialog offers its second button
            UpdateDialogFactory.getUpdateDialog(
                mActivity,
                resources.getBoolean(0x7f050002)
            ).show()
        }
    }

    fun showUpdatePrompt() {
        // The Runnable runs on the Looper the Handler took from the thread that built this
        // controller, not on the caller's thread.
        mHandler.post(mUpdatePromptRunnable)
    }
}
