/*
 * Shows an explanation screen after the user has denied a runtime permission. The permission
 * string passed through create picks the camera or microphone image, title, subtitle and button
 * text, and also sets the analytics screen name. The button opens this app's system settings page.
 * When the user comes back, onStart checks the permission again and leaves the screen if it is now
 * granted. Back presses go to the exit screen instead of the previous destination, and the toolbar
 * back icon is hidden, so the user can leave only by granting access or by exiting.
 */
package com.bravirex.sdk_components.featue_common.ui.permission_denial

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import com.bravirex.metamap_sdk.R
import com.bravirex.metamap_sdk.databinding.MetamapFragmentPermissionDenialInfoBinding
import com.bravirex.sdk_components.featue_common.ui.common.BaseVerificationFragment
import com.bravirex.sdk_components.featue_common.ui.common.ExitFragment
import com.bravirex.sdk_components.widget.toolbar.MetamapToolbar
import caldebex.module.iovation.private_.Analytics
import caldebex.module.iovation.private_.AnalyticsEvent
import caldebex.module.iovation.private_.EventData
import by.kirich1409.viewbindingdelegate.viewBinding
import caldebex.module.iovation.private_.NavigationDestination
import caldebex.module.iovation.private_.isCameraGranted
import caldebex.module.iovation.private_.isMicrophoneGranted
import caldebex.module.iovation.private_.setDebouncedClickListener

internal class PermissionDenialInfoFragment : BaseVerificationFragment(R.layout.metamap_fragment_permission_denial_info) {

    private val binding by viewBinding { fragment: Fragment ->
        MetamapFragmentPermissionDenialInfoBinding.bind(fragment.requireView())
    }

    /**
     * Read lazily on first use, so the fragment's arguments must be attached by then; create
     * stores this key, and the non-null assertion throws if the key is absent.
     */
    private val permission by lazy { requireArguments().getString(ARG_PERMISSION)!! }

    override val screenName: String by lazy {
        screenNameForPermission(permission)
    }

    private fun registerBackHandler() {
        // Bound to the view lifecycle, so the callback is removed when the view is destroyed; it
        // is enabled from the start, so it takes over every system back press while the view
        // exists.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object :
            OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                navigation.navigateTo(ExitFragment.create())
            }
        })
    }

    /**
     * CAMERA gives cameraAccessError and RECORD_AUDIO gives microphoneAccessError; any other
     * string, such as a location permission, gives unknownPermissionError.
     */
    private fun screenNameForPermission(permission: String): String {
        return when (permission) {
            Manifest.permission.CAMERA -> "cameraAccessError"
            Manifest.permission.RECORD_AUDIO -> "microphoneAccessError"
            else -> "unknownPermissionError"
        }
    }

    private fun bindDenialContent() {
        // Only the two supported permissions are handled; for any other string the views keep
        // whatever the layout defines.
        when (permission) {
            Manifest.permission.CAMERA -> {
                binding.ivMain.setImageResource(R.drawable.metamap_ic_camera_access_denied)
                binding.tvTitle.text = getString(R.string.metamap_title_camera_permission_denied)
                binding.tvSubtitle.text = getString(R.string.metamap_subtitle_camera_permission_denied)
                binding.btnActionPrimary.text = getString(R.string.metamap_label_allow_camera_access)
            }

            Manifest.permission.RECORD_AUDIO -> {
                binding.ivMain.setImageResource(R.drawable.metamap_ic_microphone_access_denied)
                binding.tvTitle.text = getString(R.string.metamap_title_microphone_permission_denied)
                binding.tvSubtitle.text =
                    getString(R.string.metamap_subtitle_microphone_permission_denied)
                binding.btnActionPrimary.text =
                    getString(R.string.metamap_label_allow_microphone_access)
            }
        }
    }

    override fun configureToolbar(toolbar: MetamapToolbar) {
        super.configureToolbar(toolbar)
        toolbar.setBackImageVisible(false)
    }

    override fun onStart() {
        super.onStart()
        // Leave this screen once the permission has been granted from the system settings
        when (permission) {
            Manifest.permission.RECORD_AUDIO -> {
                if (isMicrophoneGranted(requireContext())) navigation.goBack()
            }

            Manifest.permission.CAMERA -> {
                if (isCameraGranted(requireContext())) navigation.goBack()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerBackHandler()
        bindDenialContent()
        setListeners()
    }

    private fun setListeners() {
        binding.btnActionPrimary.setDebouncedClickListener {
            Analytics.track(AnalyticsEvent(EventData(), screenName, "tryAgainButton"))

            // A package URI built from this app's package name opens its application details page,
            // where the user can turn the permission on; no result is awaited, because onStart
            // handles the return.
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                data = Uri.fromParts("package", requireContext().packageName, null)
            }
            startActivity(intent)
        }
    }

    companion object {
        private const val ARG_PERMISSION = "ARG_PERMISSION"

        /**
         * Puts the permission string into the arguments bundle and pairs it with the navigation
         * action id, which is how navigation opens this screen with its argument set.
         */
        fun create(permission: String): NavigationDestination {
            val bundle = Bundle().apply {
                putString(ARG_PERMISSION, permission)
            }
            return NavigationDestination(R.id.toPermissionDenialInfo, bundle)
        }
    }
}
