/*
 * Passes a JavaScript privacy-options request to a native callback; showPrivacyOptions invokes
 * whatever listener has been assigned and does nothing while none is set.
 */
package com.selnelix.react.rnModule

import com.facebook.react.bridge.JavaScriptModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.selnelix.react.util.ModuleNameResolver

@ReactModule(name = "RNMyAccount")
class RNMyAccountModule(reactApplicationContext: ReactApplicationContext) : RNReactContextBaseJavaModule<RNMyAccountModule.JSMyAccountModule>(reactApplicationContext) {

    /**
     * Null until assigned; while null, showPrivacyOptions has no effect.
     */
    var onPrivacyOptionsClickListener: (() -> Unit)? = null

    override fun getName(): String = ModuleNameResolver.resolve(RNMyAccountModule::class.java)

    /**
     * Looked up from the context on each call, giving the type the base class is parameterised
     * with.
     */
    override fun getJSModule(): JSMyAccountModule = reactApplicationContext.getJSModule(JSMyAccountModule::class.java)

    @ReactMethod
    fun showPrivacyOptions() {
        onPrivacyOptionsClickListener?.invoke()
    }

    interface JSMyAccountModule : JavaScriptModule
}
