/*
 * Shows a still frame of a recorded video and reacts to the upload state held by a view model.
 * newInstance packs the video path, lens flag, frame time and biometry type into arguments, which
 * the fragment reads lazily; the path also keys the view model. Once the TextureView's surface
 * exists, a MediaPlayer draws onto it and seeks to the frame, and the player is released when the
 * surface goes. Error states pop screens and open an error screen, ready moves to the next step,
 * and idle shows the consent block; back and cancel both open the exit screen.
 */
package com.bravirex.sdk_components.feature.videokyc.fragment

import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Surface
import android.view.TextureView
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.bravirex.sdk_components.common.models.clean.MediaVerificationError
import com.bravirex.sdk_components.common.models.clean.verification.BiometryType
import com.bravirex.sdk_components.featue_common.ui.common.BaseVerificationFragment
import com.bravirex.sdk_components.featue_common.ui.common.ExitFragment
import com.bravirex.sdk_components.featue_common.ui.error.BaseErrorFragment
import com.bravirex.sdk_components.feature.videokyc.viewmodel.VideoKYCViewModel
import com.bravirex.sdk_components.feature.videokyc.viewmodel.VideoKYCViewModel.ViewState
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.bravirex.sdk_components.widget.toolbar.MetamapToolbar
import by.kirich1409.viewbindingdelegate.viewBinding
import com.bravirex.metamap_sdk.R
import caldebex.module.iovation.private_.NavigationDestination
import caldebex.module.iovation.private_.SdkLogger
import caldebex.module.iovation.private_.VideoKycScreenBinding
import caldebex.module.iovation.private_.ViewIdRes
import caldebex.module.iovation.private_.setDebouncedClickListener
import org.koin.core.parameter.parametersOf
import caldebex.module.iovation.private_.rotateIfNeeded
import caldebex.module.iovation.private_.MediaErrorMapper
import kotlinx.coroutines.launch

internal class VideoKYCUploadFragment : BaseVerificationFragment(
    R.layout.metamap_fragment_video_kyc_upload
) {

    companion object {
        /**
         * Builds the navigation target for this screen; the argument keys here must match the ones
         * read by the lazy properties below.
         */
        fun newInstance(
            path: String, frameTime: Int, frontLens: Boolean, type: BiometryType
        ): NavigationDestination {
            val args = Bundle().apply {
                putString("ARG_VIDEO_PATH", path)
                putBoolean("ARG_FRONT_LENS", frontLens)
                putInt("ARG_VIDEO_FRAME_TIME", frameTime)
                putString("ARG_BIOMETRY_TYPE", type.name)
            }

            return NavigationDestination(ViewIdRes.toVideoKYCUpload, args)
        }
    }

    private val binding by viewBinding { fragment: Fragment ->
        VideoKycScreenBinding.bind(fragment.requireView())
    }

    /**
     * Read once on first use, after arguments are attached; a missing path throws rather than
     * yielding null.
     */
    private val path by lazy { requireArguments().getString("ARG_VIDEO_PATH")!! }
    private val isFrontLens by lazy { requireArguments().getBoolean("ARG_FRONT_LENS") }
    private val frameTime by lazy { requireArguments().getInt("ARG_VIDEO_FRAME_TIME") }

    /**
     * The video path is the view model's creation parameter, so the view model is built for this
     * one recording.
     */
    private val videoUploadVm: VideoKYCViewModel by viewModel { parametersOf(path) }

    /**
     * Set while the texture surface exists and nulled when it is destroyed, so a non-null value
     * refers to a live player.
     */
    private var mediaPlayer: MediaPlayer? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.textureView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                // The player is created and assigned even if a setup step below throws, so
                // onSurfaceTextureDestroyed still releases it.
                mediaPlayer = MediaPlayer().apply {
                  try {
                    setSurface(Surface(surface))
                    setDataSource(requireContext(), Uri.parse(path))
                    // Shows the recorded video at the given frame as a still preview
                    setOnPreparedListener { mediaPlayer ->
                        binding.textureView.rotateIfNeeded(mediaPlayer, isFrontLens)
                        // frameTime is passed as milliseconds, as seekTo expects. From API 26,
                        // SEEK_CLOSEST lands on the nearest frame, so 1500 shows the frame at 1.5
                        // s. Older versions use the plain call, which can stop at a nearby key
                        // frame.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            mediaPlayer.seekTo(frameTime.toLong(), MediaPlayer.SEEK_CLOSEST)
                        } else {
                            mediaPlayer.seekTo(frameTime)
                        }
                    }
                    // Prepares synchronously on the main thread. The listener is set first so it
                    // is in place when preparation completes.
                    prepare()
                  } catch (e: Exception) {
                    // An unreadable video leaves the frame blank; the upload goes on.
                    SdkLogger.logError("videoUpload: ${e.message}")
                  }
                }
            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}

            // The player goes with its surface. Returning true lets the TextureView release the
            // SurfaceTexture itself.
            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                mediaPlayer?.release()
                mediaPlayer = null
                return true
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
        }

        // Collection is tied to the view lifecycle, so it stops when the view is destroyed and
        // starts again with a new view.
        viewLifecycleOwner.lifecycleScope.launch {
            videoUploadVm.state.collect { state ->
                when (state) {
                    is ViewState.Error -> {
                        val error = state.error.mediaError
                        // One screen is always popped. The three face-related errors pop a second
                        // one before the error screen is pushed with text mapped from the error.
                        navigation.goBack()
                        if (error in listOf(
                                MediaVerificationError.SELFIE_VIDEO_MULTIPLE_FACES,
                                MediaVerificationError.SELFIE_VIDEO_NO_FACE,
                                MediaVerificationError.SELFIE_VIDEO_MASK_DETECTED,
                            )
                        ) {
                            navigation.goBack()
                        }
                        navigation.navigateTo(BaseErrorFragment.newInstance(MediaErrorMapper.map(error, requireContext())))

                        binding.apply {
                            videoKYCConsentParent.visibility = View.GONE
                        }
                    }
                    is ViewState.Ready -> {
                        // Ready moves on in the flow and hides the consent block; Idle is the only
                        // state that shows it.
                        navigation.goToNextStep()
                        binding.apply {
                            videoKYCConsentParent.visibility = View.GONE
                        }
                    }
                    is ViewState.Idle -> {
                        binding.apply {
                            videoKYCConsentParent.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }

        // Registered with the view lifecycle owner, so the callback is dropped with the view and
        // not stacked across view recreations.
        registerBackHandler()

        binding.ivCancel.setDebouncedClickListener {
            navigation.navigateTo(ExitFragment.create())
        }
    }

    private fun registerBackHandler() {
        // Enabled from the start, so system back never pops this screen directly; it opens the
        // same exit screen as the cancel button.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    navigation.navigateTo(ExitFragment.create())
                }
            })
    }

    override fun configureToolbar(toolbar: MetamapToolbar) {
        toolbar.setTheme(MetamapToolbar.Theme.NONE)
    }

    override val screenName: String
        get() = "videoUpload"

    override fun initPoweredByView(poweredBy: View, useDarkText: Boolean) {
        // Always the light text and logo, whatever the caller asks.
        super.initPoweredByView(poweredBy, false)
    }
}
