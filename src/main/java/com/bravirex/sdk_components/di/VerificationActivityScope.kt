package com.bravirex.sdk_components.di

import com.bravirex.sdk_components.featue_common.ui.verification.VerificationActivity
import caldebex.module.iovation.private_.KoinComponent
import caldebex.module.iovation.private_.ScopeGuard
import caldebex.module.iovation.private_.TypeQualifier

/**
 * Holds the Koin scope of [VerificationActivity], reusing an open one or creating it on first use.
 */
internal class VerificationActivityScope : KoinComponent {

    private val scope by lazy {
        val koin = getKoin()
        val scopeId = VerificationActivity::class.java.name
        val qualifier =
            TypeQualifier(VerificationActivity::class)

        // Looks up an open scope under the activity class name first, so every caller shares one
        // scope; it is created only when none is registered.
        koin.scopeRegistry[scopeId] ?: koin.createScope(scopeId, qualifier = qualifier)
    }

    fun closeScopeIfOpen() {
        // Reading scope here runs the lazy block, which may create the scope only to close it.
        if (ScopeGuard.isEnabled() && !scope.isClosed) {
            scope.close()
        }
    }
}
