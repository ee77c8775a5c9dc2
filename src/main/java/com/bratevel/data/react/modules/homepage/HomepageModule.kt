/*
 * Bridges homepage data between native code and JavaScript in both directions. Native callers use
 * fetchHomepageData and fetchMyTVData to invoke functions on the JavaScript-side JSHomepageModule.
 * The script answers through the @ReactMethod publishers. These wrap the raw ReadableMap or
 * ReadableArray in a reader and hand it to the homepage or MyTV repository. Both repositories are
 * resolved lazily through Koin from the app instance.
 */
package com.bratevel.data.react.modules.homepage

import com.facebook.react.bridge.JavaScriptModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.module.annotations.ReactModule
import com.selnelix.NowTVApp
import com.bratevel.content.HomepageRepository
import com.bratevel.data.react.ReadableArrayReader
import com.bratevel.data.react.ReadableMapReader
import com.bratevel.mytv.MyTVRepository
import com.bratevel.mytv.MyTVStateSection
import org.koin.android.ext.android.inject

@ReactModule(name = "HomepageModule")
class HomepageModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    /**
     * Its method names must match the functions the JavaScript module registers, because calls are
     * dispatched by name.
     */
    interface JSHomepageModule : JavaScriptModule {

        fun fetchHomepageData()

        fun fetchMyTvRails()
    }

    /**
     * The safe calls below skip the JavaScript call entirely whenever this lookup yields null.
     */
    fun getJSModule(): JSHomepageModule? = reactApplicationContext.getJSModule(JSHomepageModule::class.java)

    private val homepageRepository : HomepageRepository by NowTVApp.getInstance().inject()
    private val myTVRepository : MyTVRepository by NowTVApp.getInstance().inject()

    fun fetchHomepageData() {getJSModule()?.fetchHomepageData()}

    fun fetchMyTVData() {getJSModule()?.fetchMyTvRails()}

    @ReactMethod
    fun publishHomepageViewState(readableMap: ReadableMap) {
        homepageRepository.publishHomepageState(ReadableMapReader(readableMap))
    }

    /**
     * Both list publishers share publishMyTVState and differ only in the section they tag.
     */
    @ReactMethod
    fun publishContinueWatchingViewState(readableArray: ReadableArray) {
        myTVRepository.publishMyTVState(MyTVStateSection.ContinueWatching, ReadableArrayReader(readableArray))
    }

    @ReactMethod
    fun publishWatchlistViewState(readableArray: ReadableArray) {
        myTVRepository.publishMyTVState(MyTVStateSection.WatchList, ReadableArrayReader(readableArray))
    }

    override fun getName() = "HomepageModule"
}
