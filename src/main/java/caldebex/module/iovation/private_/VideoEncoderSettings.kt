/*
 * Holds encoder settings made through a builder that requires a mime type and a resolution and
 * defaults the bitrate to 0 and the profile to none. VideoBitrateUtils supplies the profile for a
 * VideoSpec and scales a target bitrate to the chosen size.
 */
package caldebex.module.iovation.private_

import android.util.Range
import android.util.Size
import androidx.camera.core.impl.EncoderProfilesProxy
import androidx.camera.video.VideoSpec
import androidx.camera.video.internal.config.VideoConfigUtil

/** The video encoder settings that [VideoEncoderConfigDefaultResolver] resolves. */
data class VideoEncoderSettings(
    val mimeType: String,
    val resolution: Size,
    val bitrate: Int,
    val profile: Int,
) {
    class Builder {
        private var mimeType: String? = null
        private var resolution: Size? = null
        /**
         * An unset bitrate stays 0, and build() does not check it.
         */
        private var bitrate = 0
        private var profile = EncoderProfilesProxy.CODEC_PROFILE_NONE

        fun setMimeType(mimeType: String) = apply { this.mimeType = mimeType }

        fun setResolution(resolution: Size) = apply { this.resolution = resolution }

        fun setBitrate(bitrate: Int) = apply { this.bitrate = bitrate }

        fun setProfile(profile: Int) = apply { this.profile = profile }

        /** Fails without a mime type or a resolution. */
        fun build() = VideoEncoderSettings(
            checkNotNull(mimeType) { "No mime type" },
            checkNotNull(resolution) { "No resolution" },
            bitrate,
            profile,
        )
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}

object VideoBitrateUtils {
    /** A [VideoSpec] names no codec profile, so none ([EncoderProfilesProxy.CODEC_PROFILE_NONE]). */
    @JvmStatic
    fun resolveProfile(spec: VideoSpec): Int = EncoderProfilesProxy.CODEC_PROFILE_NONE

    /**
     * [targetBitrate] scaled by the width and height against their reference sizes, at the same
     * frame rate and 8-bit depth, then clamped into [range] (CameraX's own scaling).
     */
    @JvmStatic
    fun scaleBitrate(
        targetBitrate: Int,
        profile: Int,
        frameRate: Int,
        width: Int,
        baseWidth: Int,
        height: Int,
        baseHeight: Int,
        range: Range<Int>,
    ): Int = VideoConfigUtil.scaleAndClampBitrate(
        targetBitrate, 8, 8, frameRate, frameRate, width, baseWidth, height, baseHeight, range
    )
}
