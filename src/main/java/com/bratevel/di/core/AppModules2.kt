/*
 * Tells Koin how to build each screen's view model and navigator, filling every constructor
 * argument by type with get().
 */
package com.bratevel.di.core

import com.bratevel.ui.common.ToastHelper
import com.bratevel.ui.homepage.HomepageNavigator
import com.bratevel.ui.homepage.viewmodel.HomepageViewModel
import com.bratevel.ui.mytv.MyTvNavigator
import com.bratevel.ui.mytv.tabs.MyTVTabViewModel
import com.bratevel.ui.mytv.tabs.downloads.DownloadsViewModel
import com.bratevel.ui.onepagetemplate.OnePageTemplateNavigation
import com.bratevel.ui.onepagetemplate.OnePageTemplateViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * The view models and navigators that the home, one-page-template and My TV screens inject.
 */
val appModule = module {

    // Each get() is resolved by type when the view model is first requested; a type with no
    // definition fails there, not at startup.
    viewModel {
        HomepageViewModel(get(), get(), get(), get(), get(), get(), get(), get())
    }

    viewModel {
        OnePageTemplateViewModel(get(), get(), get(), get(), get(), get(), get(), get())
    }

    viewModel {
        MyTVTabViewModel(get(), get(), get())
    }

    viewModel {
        DownloadsViewModel(get(), get(), get())
    }

    // Built once and shared by every screen that asks, unlike the view models above.
    single { HomepageNavigator(get()) }

    single { MyTvNavigator(get()) }

    single { OnePageTemplateNavigation(get()) }

    single { ToastHelper(get()) }
}
