// Stand-in for the platform's PDF renderer under Robolectric, whose native pdfium has no Robolectric
// build: shadows of PdfRenderer and its Page that every Robolectric run of the project uses
// (src/test/resources/robolectric.properties). They count the file's pages and give each page the
// size of the file's MediaBox; pages render blank.
package com.bravirex.robolectric

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.io.FileInputStream

/**
 * Reads the whole descriptor once at construction, and every page shares the first MediaBox found.
 * Unlike the platform, openPage checks neither the index nor whether a page is already open, and
 * input that is not a PDF is accepted rather than throwing.
 */
@Implements(PdfRenderer::class)
class PdfRendererStandIn {
    @RealObject lateinit var real: PdfRenderer
    private lateinit var input: ParcelFileDescriptor
    private var pages = 0
    internal var width = 612
    internal var height = 792

    @Implementation
    fun __constructor__(input: ParcelFileDescriptor) {
        this.input = input
        val text = FileInputStream(input.fileDescriptor).readBytes().toString(Charsets.ISO_8859_1)
        pages = Regex("/Type\\s*/Page\\b(?!s)").findAll(text).count()
        Regex("/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)").find(text)?.groupValues?.let { box ->
            width = (box[3].toFloat() - box[1].toFloat()).toInt()
            height = (box[4].toFloat() - box[2].toFloat()).toInt()
        }
    }

    @Implementation fun getPageCount() = pages

    @Implementation
    fun openPage(index: Int): PdfRenderer.Page = ReflectionHelpers.callConstructor(PdfRenderer.Page::class.java,
        ClassParameter.from(PdfRenderer::class.java, real), ClassParameter.from(Int::class.javaPrimitiveType, index))

    /** The renderer owns the file's descriptor, as the platform's does. */
    @Implementation fun close() = input.close()
}

@Implements(PdfRenderer.Page::class)
class PdfPageStandIn {
    private lateinit var renderer: PdfRendererStandIn

    @Implementation
    fun __constructor__(renderer: PdfRenderer, index: Int) {
        this.renderer = Shadow.extract(renderer)
    }

    @Implementation fun getWidth() = renderer.width
    @Implementation fun getHeight() = renderer.height
    @Implementation fun render(bitmap: Bitmap, clip: Rect?, transform: Matrix?, mode: Int) {}
    @Implementation fun close() {}
}
