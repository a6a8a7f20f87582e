/*
 * Pairs a navigation action id with the Bundle of arguments its target screen reads, and the
 * aliases below are this same type. Bundle compares by identity, so two destinations with equal
 * contents but different bundles are not equal.
 */
package caldebex.module.iovation.private_

import android.os.Bundle

/**
 * Where MetamapNavigation goes: the id of a navigation action (R.id.to...) and the arguments the
 * screen at its end reads.
 */
data class NavigationDestination(val actionId: Int, val args: Bundle = Bundle())

// The screens' builders name the same destination under these names.
typealias Destination = NavigationDestination
typealias FragmentDestination = NavigationDestination
typealias FragmentScreen = NavigationDestination
typealias NavigationAction = NavigationDestination
typealias NavigationCommand = NavigationDestination
