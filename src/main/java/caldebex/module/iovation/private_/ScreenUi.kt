/*
 * VerificationActivity calls initToolbar on every screen. The "powered by" block stays hidden
 * unless a screen overrides initPoweredByView.
 */
package caldebex.module.iovation.private_

import android.view.View
import com.bravirex.sdk_components.widget.toolbar.MetamapToolbar

/**
 * A screen of VerificationActivity: each time it starts, the activity hands it the toolbar and the
 * "powered by" block to set up.
 */
interface ScreenUi {

    fun initToolbar(metamapToolbar: MetamapToolbar)

    /**
     * A screen that shows no "powered by" block keeps this default, which hides it.
     */
    fun initPoweredByView(poweredBy: View, useDarkText: Boolean) {
        poweredBy.visibility = View.GONE
    }

    /**
     * Always passes dark text, and with the default implementation the block is hidden anyway.
     */
    fun showPoweredBy(poweredBy: View) = initPoweredByView(poweredBy, true)
}
