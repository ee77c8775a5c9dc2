package com.selnelix.player.sps

import android.content.Context
import com.facebook.react.bridge.ReactApplicationContext
import com.selnelix.common.DisposableWrapperImpl
import com.selnelix.player.config.ads.AdSmartConfig
import com.selnelix.player.datasource.RnStreamSourceProvider
import com.selnelix.player.sps.mapping.SpsPlaybackFactory
import com.selnelix.react.rnModule.RNRequestDispatcherModule
import com.sky.sps.api.play.payload.SpsDeviceType
import com.sky.sps.client.ClientParamsBuilder
import com.sky.sps.client.SpsLibrary
import com.sky.sps.client.SpsProposition
import com.sky.sps.client.SpsProvider
import standin.sps.LocalSpsServer

/** [manager] with the settings SpsInit gives it (the app's third parties), its client readied by the player's device token, on [server]. */
@JvmOverloads
fun spsManagerOn(server: LocalSpsServer, app: Context, manager: SpsPlaybackManager = SpsPlaybackManager(app)) = manager.apply {
    applyConfig(SpsConfig.newBuilder()
        .setSignatureRequired(false).setUrl(server.url).setUniversalTimeInMillis(System.currentTimeMillis())
        .setProposition(SpsProposition.NOWTV).setProvider(SpsProvider.NOWTV).setApplicationId("de.sky.online")
        .setTerritory("DE").setDebugHmac(false).setSpsDeviceType(SpsDeviceType.MOBILE)
        .setSpsCapabilityList(listOf(SpsCapabilities("AAC", "ISOBMFF", "WIDEVINE", "DASH", "H264")))
        .setThirdParties(app.resources.getStringArray(de.sky.online.R.array.third_parties).toList()).build())
    SpsLibrary.setClientReady(ClientParamsBuilder("device-1").withServerUrl(server.url).build())
}

/** The player's OVP session API over [manager], as PlayerServiceLocator builds it (no React configuration: default ad settings). */
fun ovpSessionOver(manager: SpsApi, app: Context) = SpsOvpProvider(SpsPlaybackFactory(), manager,
    RnStreamSourceProvider(RNRequestDispatcherModule(ReactApplicationContext(app))), DisposableWrapperImpl(),
    app.getString(de.sky.online.R.string.max_video_format), AdSmartConfig.defaultBuilder().build())

/** Runs the main looper until [done] (answers come on the main thread after the io scheduler), 20 s at most. */
fun idleMainUntil(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 20000
    while (!done() && System.currentTimeMillis() < deadline) {
        Thread.sleep(20)
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
    }
}
