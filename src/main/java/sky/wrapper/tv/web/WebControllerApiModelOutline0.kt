/*
 * Wraps three single platform calls as plain functions: formatting a LocalDateTime, destroying a
 * PrivateKey and reading a TextView's auto-size text sizes, each returning the call's result.
 */
package sky.wrapper.tv.web

import android.widget.TextView
import java.security.PrivateKey
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

object /* synthetic */ WebControllerApiModelOutline0 {
    fun formatDateTime(localDateTime: LocalDateTime, dateTimeFormatter: DateTimeFormatter) = localDateTime.format(dateTimeFormatter)
    fun destroyKey(privateKey: PrivateKey) = privateKey.destroy()
    fun getAutoSizeTextSizes(view: TextView) = view.getAutoSizeTextAvailableSizes()
}
