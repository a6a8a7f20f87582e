/*
 * Copies the holder's parcelable state into one Bundle in a SavedStateHandle and back again. save
 * writes nothing for an empty holder, and restore never replaces a value the holder already has.
 * Because of this, an emptied holder cannot overwrite what was saved, and data loaded since the
 * save is not rolled back.
 */
package caldebex.module.iovation.private_

import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.lifecycle.SavedStateHandle
import com.bravirex.sdk_components.common.models.clean.prefetch.PrefetchConfig
import com.bravirex.sdk_components.common.models.clean.prefetch.PrefetchedData
import com.bravirex.sdk_components.common.models.clean.verification.VerificationFlow

/**
 * Keeps the session holder's parcelable part (start data, config, flow, screen) in a view model's
 * saved state under ARG_DATA_PREFETCH, so a process brought back to life can carry on. Inputs are
 * left out: the socket sends them again when it joins.
 */
class PrefetchDataSaveStateHandler {

    fun save(holder: PrefetchDataHolder, savedState: SavedStateHandle) {
        // An empty holder (a restarted process) must not overwrite what was saved before.
        if (!holder.hasPrefetchData) return
        savedState[KEY] = Bundle().apply {
            putParcelable(PREFETCHED, holder.prefetchedData)
            putParcelable(CONFIG, holder.config)
            // The saved flow is the merged one from verificationFlow, with the steps already in
            // place. After restore, setFlowData alone therefore gives back the same flow.
            if (holder.hasFlowData) putParcelable(FLOW, holder.verificationFlow)
            putString(METADATA_ID, holder.metadataId)
            putString(SCREEN, holder.currentScreen)
        }
    }

    /**
     * Fills in only what the holder lacks, so data loaded since the save wins.
     */
    fun restore(holder: PrefetchDataHolder, savedState: SavedStateHandle) {
        val bundle = savedState.get<Bundle>(KEY) ?: return
        val loader = PrefetchedData::class.java.classLoader
        // Parcelables are read with the class loader of the SDK's model classes, so their classes
        // resolve when the bundle is unparcelled.
        bundle.classLoader = loader
        // Config comes back only together with prefetched data, so a holder that already has data
        // keeps its own config. A null config saved earlier reads back as null and is skipped,
        // which leaves the default config in place.
        if (!holder.hasPrefetchData) {
            BundleCompat.getParcelable(bundle, PREFETCHED, PrefetchedData::class.java)?.let(holder::setPrefetchedData)
            BundleCompat.getParcelable(bundle, CONFIG, PrefetchConfig::class.java)?.let(holder::setConfig)
        }
        if (!holder.hasFlowData) {
            BundleCompat.getParcelable(bundle, FLOW, VerificationFlow::class.java)?.let(holder::setFlowData)
        }
        if (holder.metadataId == null) holder.setMetadataId(bundle.getString(METADATA_ID))
        if (holder.currentScreen == null) bundle.getString(SCREEN)?.let(holder::setCurrentScreen)
    }

    private companion object {
        const val KEY = "ARG_DATA_PREFETCH"
        const val PREFETCHED = "prefetchedData"
        const val CONFIG = "config"
        const val FLOW = "flow"
        const val METADATA_ID = "metadataId"
        const val SCREEN = "currentScreen"
    }
}
