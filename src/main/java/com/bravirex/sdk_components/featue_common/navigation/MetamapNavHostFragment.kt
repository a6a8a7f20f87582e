package com.bravirex.sdk_components.featue_common.navigation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import com.bravirex.metamap_sdk.R

/**
 * The nav host of VerificationActivity: its child fragment manager holds the screens, and a new
 * host opens the graph's start screen.
 */
internal class MetamapNavHostFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated host gets its screens back from the saved state.
        if (savedInstanceState == null) {
            val start = MetamapNavGraph.instantiate(childFragmentManager, MetamapNavGraph.START_DESTINATION)
            childFragmentManager.beginTransaction()
                .setReorderingAllowed(true)
                .add(R.id.nav_host_container, start)
                .setPrimaryNavigationFragment(start)
                .commit()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentContainerView(inflater.context).apply { id = R.id.nav_host_container }
}
