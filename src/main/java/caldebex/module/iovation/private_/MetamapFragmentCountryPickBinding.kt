/*
 * Binds the country pick layout, keeping its title, list and search field. tvTitle and rvItems are
 * second names for the same title and list views.
 */
package caldebex.module.iovation.private_

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.ViewCompat.requireViewById
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * View binding for layout metamap_fragment_country_pick (written by hand). The country and the
 * state/province pickers share the layout and name its title and list differently, so each view
 * answers to both names.
 */
class MetamapFragmentCountryPickBinding private constructor(
    private val rootView: View,
    val vCountryPickTitle: TextView,
    val vRvCountries: RecyclerView,
    val etSearchCountry: EditText,
) : ViewBinding {
    /**
     * A getter, not a copy, so it always returns the view bound at construction.
     */
    val tvTitle: TextView get() = vCountryPickTitle
    val rvItems: RecyclerView get() = vRvCountries

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = MetamapFragmentCountryPickBinding(
            view,
            requireViewById(view, R.id.vCountryPickTitle),
            requireViewById(view, R.id.vRvCountries),
            requireViewById(view, R.id.etSearchCountry),
        )
    }
}
