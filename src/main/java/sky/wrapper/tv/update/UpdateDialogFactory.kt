/*
 * Builds an AlertDialog.Builder for an update prompt without showing it. The title, message and
 * negative label are resource ids made by XORing mask values with constants. The positive button
 * finishes the activity and removes its task. The negative button is added only when the flag is
 * set and starts playStoreIntent, which decodes its URI and action again on each access.
 */
package sky.wrapper.tv.update

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import ij.ActionMask
import ij.CharMapper
import ij.CodePointReader
import ij.MessageMask
import ij.StringDecoder
import ij.TitleMask

object UpdateDialogFactory {
    @JvmStatic
    fun getUpdateDialog(activity: Activity, enableNegativeButton: Boolean): AlertDialog.Builder {
        return AlertDialog.Builder(activity)
            .setTitle(TitleMask.value() xor 0x358a8073)
            .setMessage(MessageMask.value() xor 0x3d3910d2)
            .setPositiveButton(
                0x7f1200b7
            ) { _, _ -> activity.finishAndRemoveTask() }
            .apply {
                if (enableNegativeButton) {
                    setNegativeButton(
                        TitleMask.value() xor 0x358a8070
                    ) { _, _ -> activity.startActivity(playStoreIntent) }
                }
            }
    }

    private val playStoreIntent: Intent
        get() {
            val uri = Uri.parse(StringDecoder.decode("", (MessageMask.value() xor 0x2bdc).toShort()))
            val key = (ActionMask.value() xor (TitleMask.value() xor 0xb56755f5.toInt())).toShort()
            val codePoints = IntArray("".length)
            val reader = CodePointReader("")
            var index = 0
            // Decodes the intent action one code point at a time
            while (reader.hasNext()) {
                val codePoint = reader.next()
                val mapper = CharMapper.forCodePoint(codePoint)
                // Each code point moves back by key + key + index in its mapper's index space, so
                // with key 3 at index 2 it drops by 8, and equal input characters decode
                // differently by position.
                codePoints[index] = mapper.fromIndex(mapper.toIndex(codePoint) - (key + key + index))
                index++
            }
            // Only the first index entries were filled, so index bounds the String rather than the
            // array's length.
            return Intent(String(codePoints, 0, index), uri)
        }
}
