package com.bravirex.sdk_components.di

import com.bravirex.sdk_components.featue_common.ui.verification.VerificationActivity
import caldebex.module.iovation.private_.SdkKoinComponent
import caldebex.module.iovation.private_.ScopeCloseGuard
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.Scope

/**
 * Holds the Koin scope of [VerificationActivity], reusing an open one or creating it on first use.
 */
internal class VerificationActivityScope : SdkKoinComponent {

    private val scope by lazy {
        val koin = getKoin()
        val scopeId = VerificationActivity::class.java.name
        val qualifier =
            TypeQualifier(VerificationActivity::class)

        // Looks up an open scope under the activity class name first, so every caller shares one
        // scope; it is created only when none is registered.
        koin.getScopeOrNull(scopeId) ?: koin.createScope(scopeId, qualifier = qualifier)
    }

    fun peekScope(): Scope = scope

    inline fun <reified T : Any> get(noinline parameters: ParametersDefinition? = null): T =
        peekScope().get(parameters = parameters)

    /**
     * Drops the activity's scope (and the navigation held in it), so a recreated activity starts
     * with a fresh one.
     */
    fun closeScopeIfOpen() {
        // Reading scope here runs the lazy block, which may create the scope only to close it.
        if (ScopeCloseGuard.isEnabled() && !scope.closed) {
            scope.close()
        }
    }
}
