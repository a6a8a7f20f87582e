/*
 * Creates an Android ImageWriter that feeds images of the given format into the surface, up to
 * maxImages at once.
 */
package caldebex.module.iovation.private_;

import android.media.ImageWriter;
import android.view.Surface;

final class ImageWriterFactory {

    static ImageWriter newImageWriter(final Surface surface, final int maxImages, final int format) {
        return ImageWriter.newInstance(surface, maxImages, format);
    }
}
