/*
 * Keeps a table of pending React callbacks under sequential integer ids and routes each reply from
 * the JS side to the entry registered under that id. Replies are parsed first with the callback's
 * readData. A null result, an empty list or a ConverterException is turned into an error delivery.
 * Entries flagged isAsync are invoked on the calling thread. Other entries are posted to the
 * current activity's UI thread, but only while the context is RESUMED and the activity is not
 * finishing; otherwise the reply is dropped. Table access is synchronized, while delivery runs
 * outside the lock.
 */
package com.selnelix.react

import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.common.LifecycleState
import com.selnelix.data.callback.BridgeHandler
import com.selnelix.data.callback.ReactCallback
import com.selnelix.data.exception.ConverterException
import timber.log.Timber

class CallbackDispatcher(private val reactContext: ReactContext?) : BridgeHandler {

    /**
     * Every method that reads or changes this map is synchronized on the dispatcher, so it is only
     * touched under that monitor.
     */
    private val callbacks = HashMap<Int, CallbackData>()
    /**
     * The counter is pre-incremented, so the first id handed out is 1 and ids are never reused
     * while it counts upward.
     */
    private var lastId = 0

    @Synchronized
    override fun addHandler(callback: ReactCallback<Any>?): Int {
        // The entry is stored with isAsync false, so its reply will be posted to the UI thread.
        callbacks[++lastId] = CallbackData(callback, false)
        return lastId
    }

    @Synchronized
    override fun removeHandler(callback: ReactCallback<Any>?): Int {
        // This registers exactly like addHandler but sets the isAsync flag, so replies for this id
        // are delivered on the caller's thread; a null callback still consumes an id.
        callbacks[++lastId] = CallbackData(callback, true)
        return lastId
    }

    @Synchronized
    override fun setHandler(callback: ReactCallback<Any>?) {
        // Only the first entry whose callback is equal is removed, even if the same callback sits
        // under several ids; breaking right after remove keeps the HashMap iterator from being
        // advanced after the change.
        for ((key, value) in callbacks) {
            if (value.callback == callback) {
                callbacks.remove(key)
                break
            }
        }
    }

    override fun sendEvent(id: Int?, map: ReadableMap?) {
        // This check comes before removal, so with no context the entry stays registered.
        reactContext ?: return
        // The entry is removed before delivery, so a second reply for the same id finds nothing; a
        // null or unknown id is ignored.
        val callbackData = removeCallbackData(id) ?: return
        callbackData.callback ?: return

        // When extractResult has delivered an error, it returns null and the reply ends here.
        val result = extractResult(map, callbackData) ?: return
        if (callbackData.isAsync) {
            callbackData.callback.handleResult(result)
        } else {
            // With no current activity the parsed result is silently dropped.
            val activity = reactContext.currentActivity ?: return
            if (reactContext.lifecycleState == LifecycleState.RESUMED &&
                    !activity.isFinishing) {

                // Here handleResult runs on the UI thread, not on the thread that called
                // sendEvent.
                activity.runOnUiThread(ResolveRunnable(callbackData.callback, result))
            }
        }
    }

    override fun sendError(id: Int?, map: ReadableMap?) {
        Timber.e("Dispatcher Received Error - %s", map)
        // Unlike sendEvent, the entry is removed even when the context is null, because
        // deliverError checks the context only afterwards.
        deliverError(removeCallbackData(id), map)
    }

    /**
     * Both sendError and extractResult use this method; isAsync entries receive handleEvent
     * directly, while others follow the same lifecycle gate as results.
     */
    private fun deliverError(callbackData: CallbackData?, map: ReadableMap?) {
        reactContext ?: return
        callbackData ?: return
        callbackData.callback ?: return

        if (callbackData.isAsync) {
            callbackData.callback.handleEvent(map)

        } else {

            val activity = reactContext.currentActivity ?: return
            if (reactContext.lifecycleState == LifecycleState.RESUMED &&
                    !activity.isFinishing) {

                activity.runOnUiThread(RejectRunnable(callbackData.callback, callbackData, this, map))
            }
        }
    }

    @Synchronized
    private fun removeCallbackData(id: Int?): CallbackData? {
        // A null id returns null without touching the map.
        return id?.let { callbacks.remove(id) }
    }

    // On a conversion failure the error is delivered and null is returned
    private fun extractResult(map: ReadableMap?, callbackData: CallbackData): Any? {
        var result: Any? = null
        try {
            result = callbackData.callback?.readData(map)
            // For example, readData returning an empty list is treated like null and ends in
            // handleEvent(null).
            if (result == null || (result is List<*> && result.isEmpty())) {
                throw ConverterException("null or empty object")
            }

        } catch (e: ConverterException) {
            Timber.d(e.message)
            // The callback receives a null map here instead of the reply map.
            deliverError(callbackData, null)
            return null
        }
        return result
    }

    // isAsync callbacks are invoked directly instead of on the UI thread
    private data class CallbackData(val callback: ReactCallback<Any>?, val isAsync: Boolean)

    /**
     * Carries the callback and the already parsed result over to the UI thread.
     */
    private class ResolveRunnable(private val callback: ReactCallback<Any>,
                                  private val result: Any?) : Runnable {

        override fun run() {
            callback.handleResult(result)
        }

    }

    /**
     * On run only the callback and the error map are used, posting handleEvent with that map.
     */
    private class RejectRunnable(private val callback: ReactCallback<Any>,
                                 private val callbackData: CallbackData,
                                 private val dispatcher: CallbackDispatcher,
                                 private val map: ReadableMap?) : Runnable {

        override fun run() {
            callback.handleEvent(map)
        }
    }
}
