package caldebex.module.iovation.private_;

import android.util.Range;
import android.util.Size;

import androidx.camera.core.Logger;
import androidx.camera.video.VideoSpec;
import androidx.core.util.Supplier;

/**
 * Supplies a {@link VideoEncoderSettings} object with default or fallback values.
 */
public class VideoEncoderConfigDefaultResolver implements Supplier<VideoEncoderSettings> {

    /**
     * Reference size for the fixed 14 Mbps, 30 fps target used in get().
     */
    private static final Size DEFAULT_RESOLUTION = new Size(1280, 720);

    private final String mimeType;
    private final VideoSpec capabilities;
    private final Size resolution;

    /**
     * Creates a new instance of {@link VideoEncoderConfigDefaultResolver}.
     * @param capabilities The video specification that defines the default/fallback values.
     * @param resolution   The expected output resolution of the video.
     */
    public VideoEncoderConfigDefaultResolver(final String mimeType, final VideoSpec capabilities, final Size resolution) {
        this.mimeType = mimeType;
        this.capabilities = capabilities;
        this.resolution = resolution;
    }

    @Override
    public VideoEncoderSettings get() {
        final int profile = VideoBitrateUtils.resolveProfile(capabilities);
        final Range<Integer> bitrateRange = capabilities.getBitrate();
        Logger.d("VidEncCfgDefaultRslvr", "Using fallback VIDEO bitrate");
        // Sizes are passed interleaved: requested width, default width, requested height, then
        // default height.
        final int bitrate = VideoBitrateUtils.scaleBitrate(
                /*targetBitrate=*/14000000,
                profile,
                /* frameRate = */30,
                resolution.getWidth(),
                DEFAULT_RESOLUTION.getWidth(),
                resolution.getHeight(),
                DEFAULT_RESOLUTION.getHeight(),
                bitrateRange);
        // The same profile feeds the bitrate calculation and the settings, so the two agree.
        return VideoEncoderSettings.builder()
                .setMimeType(mimeType)
                .setResolution(resolution)
                .setBitrate(bitrate)
                .setProfile(profile)
                .build();
    }
}
