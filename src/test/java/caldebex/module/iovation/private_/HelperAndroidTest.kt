/*
 * Tests package helpers that need Android classes under Robolectric: resolving URIs to routes,
 * keyboard handling for a group of text fields, a context holder that notifies listeners, a
 * default video encoder configuration, and mappings to Android tile modes and pixel formats. Each
 * test builds its own objects, except the route table and the router instance, which are shared
 * across the process.
 */
package caldebex.module.iovation.private_

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Shader
import android.net.Uri
import android.util.Range
import android.util.Size
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.camera.video.VideoSpec
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The helpers of this package that need Android classes. */
@RunWith(RobolectricTestRunner::class)
class HelperAndroidTest {

    @Test
    fun uriRouterGivesTheRoutesWhosePathAndParametersMatch() {
        val esign = RouteSpec("/esign")
        val document = RouteSpec("/document", setOf("id"))
        // RouteTable is global and the router reads from it, so routes must be registered before
        // resolve is called.
        RouteTable.register(esign)
        RouteTable.register(document)
        val router = DefaultUriRouter.INSTANCE
        // A route matches when its path matches and every parameter it requires is given, so
        // document without id matches nothing.
        assertArrayEquals(arrayOf(document), router.resolve(Uri.parse("app://flow/document?id=1"), mapOf("id" to "1")))
        assertArrayEquals(arrayOf(), router.resolve(Uri.parse("app://flow/document"), mapOf<String, String>()))
        assertArrayEquals(arrayOf(esign), router.resolve(Uri.parse("app://flow/esign"), mapOf<String, String>()))
    }

    @Test
    fun keyboardOpensOnFirstFieldAndClosesWhenFocusLeavesTheGroup() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val first = EditText(activity)
        val second = EditText(activity)
        val other = Button(activity).apply { isFocusableInTouchMode = true }
        activity.setContentView(LinearLayout(activity).apply {
            addView(first)
            addView(second)
            addView(other)
        })
        val imm = shadowOf(activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)

        // Focuses the first field and shows the keyboard.
        EditTextFocusHelper.setupFocusHandling(first, second)
        assertTrue(first.hasFocus())
        assertTrue(imm.isSoftInputVisible)
        second.requestFocus()
        // Moving focus to the second field of the group keeps the keyboard up, while focus on the
        // button outside the group closes it.
        assertTrue(imm.isSoftInputVisible)
        other.requestFocus()
        assertFalse(imm.isSoftInputVisible)
    }

    @Test
    fun contextHolderTellsListenersNowAndLater() {
        val context: Context = RuntimeEnvironment.getApplication()
        val holder = ContextHolder()
        val seen = mutableListOf<Context>()
        // A listener added before any context exists is told when one is set, and one added
        // afterwards is told right away, hence two entries.
        holder.addListener { seen.add(it) }
        holder.setContext(context)
        holder.addListener { seen.add(it) }
        assertEquals(listOf(context, context), seen)
        holder.clearContext()
        assertEquals(null, holder.getContext())
    }

    @Test
    fun fallbackVideoBitrateScalesWithResolutionWithinTheSpecRange() {
        // A bitrate range this wide leaves the scaled default unclamped.
        val open = VideoSpec.builder().setBitrate(Range(1, Int.MAX_VALUE)).build()
        val settings = VideoEncoderConfigDefaultResolver("video/avc", open, Size(1920, 1080)).get()
        assertEquals(31_500_000, settings.bitrate) // 14 Mbps at 1280x720, times 1.5 x 1.5
        assertEquals("video/avc", settings.mimeType)
        assertEquals(Size(1920, 1080), settings.resolution)
        val capped = VideoSpec.builder().setBitrate(Range(1_000_000, 5_000_000)).build()
        // The same 31.5 Mbps default is capped to the top of the 1 to 5 Mbps range.
        assertEquals(5_000_000, VideoEncoderConfigDefaultResolver("video/avc", capped, Size(1920, 1080)).get().bitrate)
    }

    @Test
    fun tileModesAndPixelFormatsMapToAndroidOnes() {
        assertSame(Shader.TileMode.REPEAT, TileModeMapper.toTileMode(1))
        assertSame(Shader.TileMode.DECAL, TileModeMapper.toTileMode(3))
        assertSame(Shader.TileMode.CLAMP, TileModeMapper.toTileMode(9))
        val painter = BitmapPainter(Bitmap.createBitmap(2, 3, Bitmap.Config.RGB_565))
        assertEquals(2, painter.getPixelFormat())
        assertEquals(2, painter.width)
    }
}
