/*
 * Plays a recorded video as a muted, looping preview on a TextureView and lets the user either
 * upload it or discard it and go back. The video path and lens flag arrive as arguments built by
 * newInstance. Playback waits for the texture surface: the surface listener stores a Surface and
 * prepares a MediaPlayer, onStop releases the player, and onStart rebuilds it from the stored
 * surface. The upload button releases the player before navigating, while retry and the system
 * back press delete the video file before going back.
 */
package com.bravirex.sdk_components.feature.liveness

import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.Surface
import android.view.TextureView
import android.view.View
import androidx.fragment.app.Fragment
import com.bravirex.sdk_components.common.models.clean.verification.BiometryType
import com.bravirex.sdk_components.core.utils.AppFileManager
import com.bravirex.sdk_components.featue_common.ui.common.BaseVerificationFragment
import com.bravirex.sdk_components.featue_common.ui.liveness.VideoUploadFragment
import com.bravirex.sdk_components.widget.toolbar.MetamapToolbar
import caldebex.module.iovation.private_.Analytics
import androidx.activity.OnBackPressedCallback
import caldebex.module.iovation.private_.ButtonTapEvent
import caldebex.module.iovation.private_.ErrorLogger
import caldebex.module.iovation.private_.EventProperties
import com.bravirex.metamap_sdk.R
import caldebex.module.iovation.private_.MetamapFragmentLivenessPreviewBinding
import caldebex.module.iovation.private_.NavigationDestination
import by.kirich1409.viewbindingdelegate.viewBinding
import caldebex.module.iovation.private_.ViewIdRes
import caldebex.module.iovation.private_.adjustToPlayer
import caldebex.module.iovation.private_.setDebouncedClickListener
import caldebex.module.iovation.private_.toLogEntry

internal class VideoLivenessPreviewFragment :
    BaseVerificationFragment(R.layout.metamap_fragment_liveness_preview) {

    companion object {
        /**
         * Packs the path and lens flag into the destination's bundle, which the lazy path and
         * isFrontLens properties read back, so the fragment should be opened through this
         * function.
         */
        fun newInstance(
            path: String,
            isFrontLens: Boolean
        ): NavigationDestination =
            NavigationDestination(
                ViewIdRes.toLivenessPreview,
                Bundle().apply {
                    putString(ARG_VIDEO_PATH, path)
                    putBoolean(ARG_FRONT_LENS, isFrontLens)
                }
            )

        private const val ARG_VIDEO_PATH = "ARG_VIDEO_PATH"
        private const val ARG_FRONT_LENS = "ARG_FRONT_LENS"
    }

    private val path by lazy {
        // The !! throws if the argument bundle holds no path.
        requireArguments().getString(ARG_VIDEO_PATH)!!
    }

    private val isFrontLens by lazy {
        requireArguments().getBoolean(ARG_FRONT_LENS)
    }

    override val screenName: String
        get() = "LivenessPreview"

    private val binding: MetamapFragmentLivenessPreviewBinding by viewBinding { fragment: Fragment ->
        MetamapFragmentLivenessPreviewBinding.bind(fragment.requireView())
    }

    private var mediaPlayer: MediaPlayer? = null
    /**
     * Set only once the texture becomes available and never cleared afterward, which lets onStart
     * rebuild the player without waiting for another texture callback.
     */
    private var surface: Surface? = null

    private fun preparePlayer() {
        // The player is assigned to mediaPlayer even when a step in the try block throws, so
        // onStop still releases a player that failed to prepare.
        MediaPlayer().apply {
            try {
                setSurface(surface)
                setDataSource(requireContext(), Uri.parse(path))
                setOnCompletionListener { view }
                // The synchronous prepare must follow setSurface and setDataSource and must come
                // before sizing the view and calling start.
                prepare()
                setVolume(0f, 0f)
                isLooping = true

                binding.tvTextureView.adjustToPlayer(
                    this,
                    isFrontLens
                )
                start()
            } catch (ex: Exception) {
                ErrorLogger.log(ex.toLogEntry())
            }
        }.also { mediaPlayer = it }
    }

    private fun setUpViews() {
        binding.ivUpload.setDebouncedClickListener {
            Analytics.track(
                ButtonTapEvent(
                    EventProperties(),
                    screenName,
                    "doneButton"
                )
            )
            // The position is read before release, because a released player can no longer report
            // it, and is 0 when no player exists; after 2.5 s of playback pos would be 2500
            // milliseconds.
            val pos = mediaPlayer?.currentPosition ?: 0
            mediaPlayer?.release()
            mediaPlayer = null
            navigation.navigateTo(
                VideoUploadFragment.newInstance(
                    path,
                    pos,
                    isFrontLens,
                    BiometryType.SELFIE_VIDEO
                )
            )
        }

        binding.ivRetryCTA.setDebouncedClickListener {
            // Retry deletes the recording so the discarded video is not left on disk.
            AppFileManager.deleteFile(path)
            navigation.goBack()
        }

        binding.tvTextureView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(
                st: SurfaceTexture,
                width: Int,
                height: Int
            ) {
                // Creating the Surface here triggers the first playback, because onStart skipped
                // preparation while the surface was still null.
                surface = Surface(st)
                preparePlayer()
            }

            override fun onSurfaceTextureSizeChanged(
                st: SurfaceTexture,
                width: Int,
                height: Int
            ) {
            }

            override fun onSurfaceTextureDestroyed(st: SurfaceTexture): Boolean {
                // Returning true tells the TextureView to release the SurfaceTexture itself.
                return true
            }

            override fun onSurfaceTextureUpdated(st: SurfaceTexture) {

            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback is bound to this fragment's lifecycle and repeats the retry behaviour:
        // delete the file, then go back.
        requireActivity().onBackPressedDispatcher.addCallback(
            this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    AppFileManager.deleteFile(path)
                    navigation.goBack()
                }
            })
    }

    override fun onStart() {
        super.onStart()
        // On the first start the surface is still null, so playback waits for the texture
        // callback; after a stop and restart, the stored surface is reused.
        if (surface != null && mediaPlayer == null) {
            preparePlayer()
        }
    }

    override fun onStop() {
        super.onStop()
        // Nulling after release lets onStart detect that a new player is needed.
        mediaPlayer?.release()
        mediaPlayer = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpViews()
    }

    override fun configureToolbar(toolbar: MetamapToolbar) =
        toolbar.setTheme(MetamapToolbar.Theme.NONE)

    /**
     * The caller's useDarkText is ignored and false is always passed.
     */
    override fun initPoweredByView(
        poweredBy: View,
        useDarkText: Boolean
    ) = super.initPoweredByView(poweredBy, false)
}
