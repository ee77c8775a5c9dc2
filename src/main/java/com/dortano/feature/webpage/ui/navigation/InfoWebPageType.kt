/*
 * Lists the three kinds of info web page, passed to WebPageActivity as its "type" intent extra.
 */
package com.dortano.feature.webpage.ui.navigation

import androidx.annotation.Keep
import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * The types of InfoWebPage.
 */
@Instrumented
@Keep
enum class InfoWebPageType {
    StaticHtml,
    Widget,
    Endpoint,
}
