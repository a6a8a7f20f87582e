/*
 * A single shared ResourceDecoder reached through getInstance. Its private constructor allows no
 * other instances, and read returns null for any stream.
 */
package caldebex.module.iovation.private_;

import java.io.InputStream;

final public class ResourceDecoderImpl implements ResourceDecoder {
    private static final ResourceDecoderImpl INSTANCE = new ResourceDecoderImpl();

    private ResourceDecoderImpl() {
        super();
    }

    public static ResourceDecoderImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public DecodedResource read(InputStream input) {
        return null;
    }
}
