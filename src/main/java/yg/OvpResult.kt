package yg

import org.json.JSONObject

/**
 * What a playout request on the cast receiver came to; its errors are what the preparation shows.
 */
sealed class OvpResult {
    sealed class Error : OvpResult() {
        /** The content can't be played. */
        object Unavailable : Error()

        /** The receiver asks for the parental PIN first. */
        object PinRequired : Error()

        /** The receiver failed, with the error data it sent. */
        class ChromecastFailure(private val errorData: JSONObject) : Error() {
            fun json(): JSONObject = errorData
        }
    }
}
