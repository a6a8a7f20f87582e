/*
 * Binds the video KYC rationale screen: bind casts the root to ConstraintLayout and finds the
 * ViewPager2 and the TabLayout under it, and getRoot returns the root with that type.
 */
package com.bravirex.metamap_sdk.databinding

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat.requireViewById
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.bravirex.metamap_sdk.R
import com.google.android.material.tabs.TabLayout

/** View binding for layout metamap_fragment_video_kyc_rationale (written by hand: no binding generator runs here). */
internal class MetamapFragmentVideoKycRationaleBinding private constructor(
    private val rootView: ConstraintLayout,
    val pager: ViewPager2,
    val tabLayout: TabLayout,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        /**
         * A root of another type throws ClassCastException; a missing pager or tabLayout id throws
         * IllegalArgumentException.
         */
        @JvmStatic
        fun bind(view: View) = MetamapFragmentVideoKycRationaleBinding(
            view as ConstraintLayout, requireViewById(view, R.id.pager), requireViewById(view, R.id.tabLayout),
        )
    }
}
