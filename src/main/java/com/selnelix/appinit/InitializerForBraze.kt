/*
 * Resolves a SubscribeForIpnMessagesUseCase from the dependency graph and calls its subscribe()
 * inside runBlocking. This happens after ProvidersInitializer, and therefore its own dependencies,
 * have run.
 */
package com.selnelix.appinit

import android.content.Context
import androidx.startup.Initializer
import com.ralvolin.domain.notifications.inapp.usecase.SubscribeForIpnMessagesUseCase
import kotlinx.coroutines.runBlocking

class InitializerForBraze : Initializer<Unit>, ms.a_2 {

    override fun create(context: Context) {
        initBraze(context)
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return listOf(ProvidersInitializer::class.java)
    }

    private fun initBraze(@Suppress("UNUSED_PARAMETER") context: Context) {
        // Resolved from the component's own scope when it has one, otherwise from the root scope.
        val subscribeForIpnMessagesUseCase: SubscribeForIpnMessagesUseCase =
            (if ((this as Any) is ms.b_2) (this as ms.b_2).scope else getKoin().j().d())
                .g(SubscribeForIpnMessagesUseCase::class, null, null) as SubscribeForIpnMessagesUseCase
        // runBlocking holds the calling thread until subscribe() returns. Any exception it throws
        // propagates out of create().
        runBlocking {
            subscribeForIpnMessagesUseCase.subscribe()
        }
    }
}
