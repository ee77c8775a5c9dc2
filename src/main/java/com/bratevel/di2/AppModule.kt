package com.bratevel.di2

import com.selnelix.NowTVApp
import com.selnelix.data.chromecast.CastMessageParser
import com.selnelix.data.chromecast.CastPinMessageBuilder
import com.selnelix.datalayer.converters.ColorPaletteConverter
import com.selnelix.domain.cast.gateway.CastMessageFactory
import com.selnelix.domain.cast.gateway.CastMessageJsonCreator
import com.selnelix.services.ReactModules
import com.bratevel.data.react.ReactUtils
import com.bratevel.data.react.modules.ReactModuleProvider
import com.bratevel.content.HomepageStateMapper
import com.bratevel.live.LiveStateMapper
import com.bratevel.mytv.MyTVStateMapper
import com.e.a.client.PlatformHeaderInterceptor
import com.e.a.client.repository.AssetRepository
import com.e.a.viewmodel.AssetDataSource
import com.e.a.viewmodel.AssetViewModel
import com.e.b.model.AssetObservable
import kotlinx.coroutines.Dispatchers
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * override = true lets these definitions replace same-type ones from modules loaded earlier, so
 * load order decides which binding wins.
 */
val module: Module = module(override = true) {
    single {
        ReactModuleProvider(get())
    }

    single {
        ReactUtils()
    }

    single {
        ColorPaletteConverter()
    }

    single {
        get<NowTVApp>().appStateManager
    }

    single {
        HomepageStateMapper(get(), get())
    }

    single {
        MyTVStateMapper(get(), get())
    }

    single {
        LiveStateMapper(get(), get())
    }

    single {
        CastMessageParser() as CastMessageFactory
    }

    single {
        CastPinMessageBuilder() as CastMessageJsonCreator
    }

    single {
        // Bound only as AssetObservable, so resolving AssetViewModel by its own type fails.
        AssetViewModel(
            get(),
            Dispatchers.Main.immediate
        ) as AssetObservable
    }

    single {
        // As a single, the URL and language code are read once, at first resolution; later changes
        // are not picked up. The cast to String throws if the bridge returns null. The session
        // store keeps its language code (default "eng") under getToken().
        AssetRepository(
            ReactModules.getBridge().getValue("graphQlUrl") as String,
            PlatformHeaderInterceptor("DE", NowTVApp.getInstance().appStateManager.token, "NOWTV")
        ) as AssetDataSource
    }
}
