/*
 * Holds a subscription's id, its first state and the emitter that receives updates.
 */
package com.selnelix.redux

import com.facebook.react.bridge.Dynamic
import io.reactivex.ObservableEmitter

class Subscription(val subscriptionId: Int,
                   val initialState: Dynamic,
                   val emitter: ObservableEmitter<Dynamic>)
