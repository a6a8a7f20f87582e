package caldebex.module.iovation.private_;

import androidx.media3.common.C;
import androidx.media3.extractor.WavUtil;

@Deprecated
public final class LegacyCodeMapper {

    /**
     * Maps a format type and bit count to an encoding code.
     *
     * @return the mapped code; 0 for unsupported input
     */
    public static int mapCode(int type, int bitsPerSample) {
        // PCM and extensible types share the bit-depth encodings; the float type maps only 32 bits.
        if (type == WavUtil.TYPE_PCM || type == WavUtil.TYPE_WAVE_FORMAT_EXTENSIBLE) {
            return PcmEncodings.forBitDepth(bitsPerSample);
        }
        if (type == WavUtil.TYPE_FLOAT) {
            return bitsPerSample == 32 ? C.ENCODING_PCM_FLOAT : C.ENCODING_INVALID;
        }
        return C.ENCODING_INVALID;
    }
}
