package sky.wrapper.tv.web

import ij.DispatchKeys

class WebInterfaceExternalSyntheticLambda7(val webInterface: WebInterface, val value: Float) : Runnable {

    // Calls go through a keyed switch; only the masked key 6063 runs the lambda body.
    private fun handle(key: Int, vararg args: Any?): Any? {
        return when (key % (0xde86398d.toInt() xor DispatchKeys.dispatchKey())) {
            6063 -> {
                WebInterface.`$r8$lambda$1Wbln9xqlsQWZPQgdJm3bKJDfbY`(webInterface, value)
                null
            }
            else -> null
        }
    }

    override fun run() {
        // run() forwards webInterface and value only if this fixed key reduces to 6063 under the
        // mask. Otherwise nothing happens.
        handle(648397)
    }

    fun dispatch(key: Int, vararg args: Any?): Any? = handle(key, *args)
}
