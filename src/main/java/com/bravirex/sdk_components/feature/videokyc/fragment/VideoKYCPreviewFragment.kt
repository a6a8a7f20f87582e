/*
 * Plays a recorded KYC video in a loop on a TextureView so the user can upload it, record again or
 * cancel. A MediaPlayer is built when the texture's surface becomes available, fitted and started
 * once prepared, paused and resumed with the fragment, and released when the surface is destroyed
 * or upload is tapped. Upload passes the path, the playback position at the tap, the lens flag and
 * the selfie-video type on to the upload screen. The path and lens flag are read lazily from the
 * arguments that newInstance builds.
 */
package com.bravirex.sdk_components.feature.videokyc.fragment

import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.Surface
import android.view.TextureView
import android.view.View
import androidx.activity.OnBackPressedCallback
import com.bravirex.metamap_sdk.R
import com.bravirex.metamap_sdk.databinding.MetamapFragmentVideokycPreviewBinding
import com.bravirex.sdk_components.common.models.clean.verification.BiometryType
import com.bravirex.sdk_components.featue_common.ui.common.BaseVerificationFragment
import com.bravirex.sdk_components.featue_common.ui.common.ExitFragment
import com.bravirex.sdk_components.widget.toolbar.MetamapToolbar
import caldebex.module.iovation.private_.Analytics
import caldebex.module.iovation.private_.ButtonClickEvent
import caldebex.module.iovation.private_.ClickEventSource
import caldebex.module.iovation.private_.NavigationDestination
import caldebex.module.iovation.private_.SdkLogger
import caldebex.module.iovation.private_.fitVideo
import caldebex.module.iovation.private_.setDebouncedClickListener
import by.kirich1409.viewbindingdelegate.viewBinding

internal class VideoKYCPreviewFragment : BaseVerificationFragment(R.layout.metamap_fragment_videokyc_preview) {

    private val binding by viewBinding(MetamapFragmentVideokycPreviewBinding::bind)

    private val videoPath: String by lazy {
        // The non-null assertion throws if the path argument is absent; newInstance always puts
        // it.
        requireArguments().getString(ARG_VIDEO_PATH)!!
    }

    private val frontLens: Boolean by lazy {
        // A missing flag reads as false.
        requireArguments().getBoolean(ARG_FRONT_LENS)
    }

    /**
     * Set only between the surface becoming available and its destruction or the upload tap; every
     * use is a safe call, so a null player makes pause, resume and release do nothing.
     */
    private var mediaPlayer: MediaPlayer? = null

    override val screenName = "videoKYCPreview"

    // Consumes back presses so the user cannot leave the preview with the back button.
    class BackPressedCallback : OnBackPressedCallback(true) {

        override fun handleOnBackPressed() {
        }
    }

    private fun registerBackCallback() {
        // Bound to viewLifecycleOwner, so the callback is dropped with the view and added again on
        // each onViewCreated.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            BackPressedCallback()
        )
    }

    private fun setUpViews() {
        binding.ivUpload.setDebouncedClickListener {
            Analytics.track(
                ButtonClickEvent(
                    ClickEventSource(),
                    screenName,
                    "doneButton"
                )
            )
            // Read before release, since a released player can no longer report it; with no player
            // it is 0, and a tap 3.2 seconds into the loop passes 3200 ms.
            val currentPosition = mediaPlayer?.currentPosition ?: 0
            mediaPlayer?.apply {
                release()
            }
            // Cleared so that onPause, onResume and surface destruction do not touch the released
            // player.
            mediaPlayer = null
            navigation.navigateTo(
                VideoKYCUploadFragment.newInstance(
                    videoPath,
                    currentPosition,
                    frontLens,
                    BiometryType.SELFIE_VIDEO
                )
            )
        }
        // The upload button's label is inserted into the agreement sentence as its format
        // argument.
        val description =
            getString(R.string.metamap_label_you_are_aggreed, getString(R.string.metamap_button_upload))
        binding.tvDescription.text = description

        binding.ivRetryCTA.setDebouncedClickListener {
            navigation.goBack()
        }

        binding.textureView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                val surfaceResult = Surface(surface)
                // A fresh player for each surface that becomes available, replacing whatever the
                // field held.
                mediaPlayer = MediaPlayer().apply {
                  try {
                    setVolume(1.0f, 1.0f)
                    setSurface(surfaceResult)
                    setDataSource(requireContext(), Uri.parse(videoPath))
                    // fitVideo gets the prepared player and lens flag to size the texture; looping
                    // replays the clip until the user acts.
                    setOnPreparedListener {
                        binding.textureView.fitVideo(it, frontLens)
                        it.isLooping = true
                        it.start()
                    }
                    setOnCompletionListener {
                        view
                    }
                    // The prepared listener is set before this call so it is in place when
                    // preparation completes and playback starts.
                    prepare()
                  } catch (e: Exception) {
                    // An unreadable video leaves the preview blank; the player stays for release.
                    SdkLogger.logError("videoKYCPreview: ${e.message}")
                  }
                }
            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}

            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                // The player goes with its surface (retry, cancel, a destroyed view); a surface that
                // becomes available again gets a new one.
                mediaPlayer?.release()
                mediaPlayer = null
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
        }
        binding.ivCancel.setDebouncedClickListener {
            navigation.navigateTo(ExitFragment.create())
        }
    }

    override fun onPause() {
        super.onPause()
        // Playback stops while the fragment is not in the foreground.
        mediaPlayer?.pause()
    }

    override fun onResume() {
        super.onResume()
        // Restarts playback when returning; before the surface exists the player is null and
        // nothing happens.
        mediaPlayer?.start()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpViews()
        registerBackCallback()
    }

    override fun initPoweredByView(poweredBy: View, useDarkText: Boolean) {
        // Always the light text and logo, whatever the caller asks.
        super.initPoweredByView(poweredBy, false)
    }

    override fun configureToolbar(toolbar: MetamapToolbar) {
        // The preview shows no toolbar theme.
        toolbar.setTheme(MetamapToolbar.Theme.NONE)
    }

    companion object {
        private const val ARG_VIDEO_PATH = "ARG_VIDEO_PATH"
        private const val ARG_FRONT_LENS = "ARG_FRONT_LENS"

        /**
         * Bundles the path and lens flag under the keys that the lazy properties read back.
         */
        fun newInstance(path: String, frontLens: Boolean) = NavigationDestination(
            R.id.toVideoKYCPreview,
            Bundle().apply {
                putString(ARG_VIDEO_PATH, path)
                putBoolean(ARG_FRONT_LENS, frontLens)
            }
        )
    }
}
