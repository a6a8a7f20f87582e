/*
 * Points every Koin lookup of an implementing class at SdkKoinContext, so lookups throw until that
 * context is started.
 */
package caldebex.module.iovation.private_

import org.koin.core.Koin
import org.koin.core.component.KoinComponent

/**
 * A Koin component that resolves from the SDK's isolated context instead of GlobalContext, so
 * inject(), get(), getKoinScope() and koin's viewModel() delegates on it reach the SDK's modules.
 */
interface SdkKoinComponent : KoinComponent {
    override fun getKoin(): Koin = SdkKoinContext.koin
}
