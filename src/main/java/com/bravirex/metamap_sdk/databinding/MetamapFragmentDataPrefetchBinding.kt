/*
 * Binds the data-prefetch screen: five shimmer placeholders, two info texts, and an error panel
 * whose icon and texts are grouped in their own holder. bind finds the panel first and then looks
 * up the panel's children inside the panel only. Ids such as title or message therefore come from
 * the panel even if the same id appears elsewhere in the layout.
 */
package com.bravirex.metamap_sdk.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat.requireViewById
import androidx.viewbinding.ViewBinding
import com.bravirex.metamap_sdk.R
import com.facebook.shimmer.ShimmerFrameLayout

/**
 * View binding for layout metamap_fragment_data_prefetch and its error panel (written by hand: no
 * binding generator runs here).
 */
class MetamapFragmentDataPrefetchBinding private constructor(
    private val rootView: View,
    val errorComponent: ErrorComponent,
    val titleShimmer: ShimmerFrameLayout,
    val subtitleShimmer: ShimmerFrameLayout,
    val bodyShimmer: ShimmerFrameLayout,
    val buttonShimmer: ShimmerFrameLayout,
    val footerShimmer: ShimmerFrameLayout,
    val loadingInfoTV: TextView,
    val connectionSlowInfoTV: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    /**
     * root is the view found as errorComponent, so the whole panel can be shown or hidden through
     * it.
     */
    class ErrorComponent(
        val root: View,
        val icon: ImageView,
        val title: TextView,
        val message: TextView,
        val description: TextView,
    )

    companion object {
        @JvmStatic
        fun bind(view: View): MetamapFragmentDataPrefetchBinding {
            // A missing panel throws here, before any of its children are looked up.
            val error: View = requireViewById(view, R.id.errorComponent)
            return MetamapFragmentDataPrefetchBinding(
                view,
                ErrorComponent(
                    error,
                    requireViewById(error, R.id.icon),
                    requireViewById(error, R.id.title),
                    requireViewById(error, R.id.message),
                    requireViewById(error, R.id.description),
                ),
                requireViewById(view, R.id.titleShimmer),
                requireViewById(view, R.id.subtitleShimmer),
                requireViewById(view, R.id.bodyShimmer),
                requireViewById(view, R.id.buttonShimmer),
                requireViewById(view, R.id.footerShimmer),
                requireViewById(view, R.id.loadingInfoTV),
                requireViewById(view, R.id.connectionSlowInfoTV),
            )
        }
    }
}
