/*
 * Shows one frame of a recorded video on a TextureView while the view model uploads that video,
 * and hands the upload result to StateCollector. A MediaPlayer is built once the texture's Surface
 * exists, prepared synchronously and seeked to the frame time from the arguments, and is not
 * started here. onStop releases the player and onStart rebuilds it on the kept Surface, while the
 * texture listener drops the Surface when its texture goes. Arguments are written by newInstance
 * and read lazily, so both sides must use the same keys and types.
 */
package com.bravirex.sdk_components.featue_common.ui.liveness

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

import com.bravirex.metamap_sdk.R
import com.bravirex.metamap_sdk.databinding.MetamapFragmentVideoUploadBinding
import com.bravirex.sdk_components.common.models.clean.MediaVerificationError
import com.bravirex.sdk_components.common.models.clean.verification.BiometryType
import com.bravirex.sdk_components.featue_common.ui.common.BaseVerificationFragment
import com.bravirex.sdk_components.featue_common.ui.common.ExitFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.bravirex.sdk_components.widget.toolbar.MetamapToolbar

import caldebex.module.iovation.private_.ErrorLogger
import by.kirich1409.viewbindingdelegate.viewBinding
import caldebex.module.iovation.private_.LogEntries
import caldebex.module.iovation.private_.NavigationAction
import caldebex.module.iovation.private_.initPlayerSizeAndScaling
import org.koin.core.parameter.parametersOf
import kotlinx.coroutines.launch

internal class VideoUploadFragment :
    BaseVerificationFragment(R.layout.metamap_fragment_video_upload) {

    /**
     * The read throws a NullPointerException if the argument was not set; the same path is given
     * to the view model and deleted by StateCollector.
     */
    internal val videoPath by lazy { requireArguments().getString(ARG_VIDEO_PATH)!! }
    private val isFrontLens by lazy { requireArguments().getBoolean(ARG_FRONT_LENS) }
    private val frameTime by lazy { requireArguments().getInt(ARG_VIDEO_FRAME_TIME) }
    /**
     * The name written by newInstance is parsed back with valueOf, which throws for a name that is
     * not a BiometryType constant.
     */
    internal val biometryType by lazy { BiometryType.valueOf(requireArguments().getString(ARG_BIOMETRY_TYPE)!!) }

    /**
     * Koin receives biometryType and videoPath as parameters when the view model is first
     * accessed, which happens in setUpObservers.
     */
    private val videoUploadVm: VideoUploadVm by viewModel {
        parametersOf(biometryType, videoPath)
    }

    private val binding: MetamapFragmentVideoUploadBinding by viewBinding { fragment: Fragment ->
        MetamapFragmentVideoUploadBinding.bind(fragment.requireView())
    }
    /**
     * Set from the texture listener and cleared when its texture is destroyed; onStart checks it
     * to decide whether the player can be rebuilt.
     */
    private var surface: Surface? = null
    /**
     * Non-null from preparePlayer until the next onStop, or until a later preparePlayer replaces
     * it.
     */
    private var mediaPlayer: MediaPlayer? = null

    private fun seekToFrame(player: MediaPlayer, frameTime: Int) {
        // frameTime is in milliseconds; API 26 and later seek to the frame closest to it, older
        // versions use the overload without a seek mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            player.seekTo(frameTime.toLong(), MediaPlayer.SEEK_CLOSEST)
        } else {
            player.seekTo(frameTime)
        }
    }

    private fun setUpListeners() {
        binding.tvTextureView.surfaceTextureListener =
            object : TextureView.SurfaceTextureListener {
                override fun onSurfaceTextureAvailable(
                    surface: SurfaceTexture,
                    width: Int,
                    height: Int
                ) {
                    // Wraps the texture in a Surface for the player and prepares it at once, which
                    // is the first preparation after the view is created.
                    this@VideoUploadFragment.surface = Surface(surface)
                    preparePlayer()
                }

                override fun onSurfaceTextureSizeChanged(
                    surface: SurfaceTexture,
                    width: Int,
                    height: Int
                ) {
                }

                override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                    // The Surface goes with its texture, so onStart does not prepare a player on it.
                    this@VideoUploadFragment.surface?.release()
                    this@VideoUploadFragment.surface = null
                    // Returning true lets the TextureView release the SurfaceTexture itself.
                    return true
                }

                override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
            }

        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // While this screen's view lives, a back press opens the exit screen instead
                    // of the default back action.
                    navigation.navigateTo(ExitFragment.create())
                }
            }
        )
    }

    /**
     * prepare() is synchronous. Any exception from the data source or preparation is only logged,
     * never rethrown. An earlier player, prepared or failed, is released first.
     */
    private fun preparePlayer() {
        // Releasing first keeps only one native player alive when the texture becomes available
        // again or onStart rebuilds.
        mediaPlayer?.release()
        mediaPlayer = MediaPlayer()
        try {
            mediaPlayer?.run {
                setSurface(surface)
                setDataSource(requireContext(), Uri.parse(videoPath))
                prepare()
                // Scaling is set after prepare because the video's dimensions are only known once
                // the player is prepared.
                binding.tvTextureView.initPlayerSizeAndScaling(this, isFrontLens)
                seekToFrame(this, frameTime)
            }
        } catch (e: Exception) {
            // After a failure mediaPlayer stays non-null, so onStart does not retry until onStop
            // has cleared it.
            ErrorLogger.log(LogEntries.fromException(e))
        }
    }

    override fun onStart() {
        super.onStart()
        // On the first start the surface is still null and the texture listener prepares the
        // player. After onStop released it, the kept surface (while its texture lives) is reused
        // to rebuild it.
        if (surface != null && mediaPlayer == null) {
            preparePlayer()
        }
    }

    override fun onStop() {
        super.onStop()
        // Releasing and nulling the field here lets onStart see that a rebuild is needed.
        mediaPlayer?.release()
        mediaPlayer = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collection starts here and is cancelled with the view lifecycle, before the texture and
        // back listeners are set.
        setUpObservers()
        setUpListeners()
    }

    private fun setUpObservers() {
        viewLifecycleOwner.lifecycleScope.launch {
            videoUploadVm.state.collect(
                StateCollector(this@VideoUploadFragment)
            )
        }
    }

    override val screenName: String = "VideoUpload"

    override fun configureToolbar(toolbar: MetamapToolbar) {
        toolbar.setTheme(MetamapToolbar.Theme.NONE)
    }

    /**
     * The passed useDarkText is ignored and false is always used.
     */
    override fun initPoweredByView(poweredBy: View, useDarkText: Boolean) {
        super.initPoweredByView(poweredBy, false)
    }

    companion object {
        private const val ARG_VIDEO_PATH = "ARG_VIDEO_PATH"
        private const val ARG_FRONT_LENS = "ARG_FRONT_LENS"
        private const val ARG_VIDEO_FRAME_TIME = "ARG_VIDEO_FRAME_TIME"
        private const val ARG_BIOMETRY_TYPE = "ARG_BIOMETRY_TYPE"

        /**
         * StateCollector checks an upload error against this list to decide whether to pop an
         * extra screen and delete the video.
         */
        val faceErrors = listOf(
            MediaVerificationError.SELFIE_VIDEO_MULTIPLE_FACES,
            MediaVerificationError.SELFIE_VIDEO_NO_FACE,
            MediaVerificationError.SELFIE_VIDEO_MASK_DETECTED
        )

        /**
         * Packs the values read lazily above into a NavigationAction for the toVideoUpload
         * destination; the biometry type travels as its enum name.
         */
        fun newInstance(
            path: String,
            frameTime: Int,
            isFrontLens: Boolean,
            type: BiometryType
        ) =
            NavigationAction(
                R.id.toVideoUpload,
                Bundle().apply {
                    putString(ARG_VIDEO_PATH, path)
                    putBoolean(ARG_FRONT_LENS, isFrontLens)
                    putInt(ARG_VIDEO_FRAME_TIME, frameTime)
                    putString(ARG_BIOMETRY_TYPE, type.name)
                }
            )
    }
}
