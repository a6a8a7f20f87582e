/*
 * Runs Compose UI helpers of this package inside a Robolectric activity: composables that read
 * animated colors and string resources, modifier nodes whose layout can be invalidated, node kind
 * masks, view-backed helpers, a brush-based text span and several value conversions. The private
 * node and element classes give the tests a layout node whose measure count can be read.
 * Composition runs on the main looper, so each test idles it before reading results. The layout
 * pass that a drawn frame would trigger is forced by hand.
 */
package caldebex.module.iovation.private_

import android.graphics.ColorSpace
import android.graphics.LinearGradient
import android.os.Looper
import android.text.TextPaint
import android.view.HapticFeedbackConstants
import android.view.KeyEvent
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.LinearGradientShader
import androidx.compose.ui.graphics.Shader
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.node.LayoutModifierNode
import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import androidx.compose.ui.geometry.Rect as ComposeRect
import androidx.compose.ui.graphics.colorspace.ColorSpaces as ComposeColorSpaces

@RunWith(RobolectricTestRunner::class)
class ComposeUiHelpersTest {

    /**
     * A layout node that counts how often it is measured, and otherwise places its child at the
     * child's own size at the origin.
     */
    private class MeasureCounter : Modifier.Node(), LayoutModifierNode {
        var measures = 0
        override fun MeasureScope.measure(measurable: Measurable, constraints: Constraints): MeasureResult {
            measures++
            val placeable = measurable.measure(constraints)
            return layout(placeable.width, placeable.height) { placeable.place(0, 0) }
        }
    }

    /**
     * Hands back the one MeasureCounter it was given, so the test keeps a reference to the node
     * the layout really uses; the fixed hash and equals make all instances equal, so recomposition
     * keeps that node instead of replacing it.
     */
    private class CounterElement(val node: MeasureCounter) : ModifierNodeElement<MeasureCounter>() {
        override fun create() = node
        override fun update(node: MeasureCounter) = Unit
        override fun hashCode() = 1
        override fun equals(other: Any?) = other is CounterElement
    }

    /**
     * A draw node that only draws its content; its mask is checked against a single drawing kind.
     */
    private class DrawNode : Modifier.Node(), DrawingKindNode {
        override fun ContentDrawScope.draw() = drawContent()
    }

    /**
     * Runs queued main-looper work, including composition, for 200 ms of simulated time.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

    @Test
    fun composablesReadColorAndStringsAndNodesInvalidateTheirLayout() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val counter = MeasureCounter()
        var color: Color? = null
        var text: String? = null
        activity.setContentView(ComposeView(activity).apply {
            setContent {
                // The target never changes, so the animated value stays on its initial Red.
                color = animateColor(Color.Red).value
                // android.R.string.ok resolves to OK in the default locale.
                text = stringResource(android.R.string.ok, currentComposer, 0)
                Layout(content = {}, modifier = Modifier.then(CounterElement(counter))) { _, _ -> layout(10, 10) {} }
            }
        })
        idle()
        assertEquals(Color.Red, color)
        assertEquals("OK", text)
        // Robolectric draws nothing, so the layout pass that a drawn frame would run is run here.
        val owner = (activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0)
        fun layoutPass() {
            // forceLayout makes measure run even with unchanged specs, so only the node's own
            // invalidation decides whether it is measured again.
            owner.forceLayout()
            owner.measure(MeasureSpec.makeMeasureSpec(owner.width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(owner.height, MeasureSpec.EXACTLY))
        }
        layoutPass()
        val before = counter.measures
        assertTrue(before > 0)
        // A second pass with nothing invalidated must not measure the node again.
        layoutPass()
        assertEquals(before, counter.measures)
        // dispatchOnUpdate invalidates the node's layout, so the next pass measures it exactly
        // once more.
        dispatchOnUpdate(counter)
        layoutPass()
        assertEquals(before + 1, counter.measures)
    }

    @Test
    fun nodeKindMasksFollowTheirTypes() {
        val element = object : DrawingKindElement, SemanticsKindElement, KeyKindElement {}
        // Each result below includes the 1 bit, plus further bits that depend on the kind
        // interfaces the element or node implements.
        assertEquals(1 or 4 or 32 or 256, computeElementMask(element))
        val node = DrawNode()
        assertEquals(1 or 4, computeNodeMask(node))
        assertEquals(1 or 2, computeSubtreeMask(MeasureCounter()))
        assertEquals(1 or 1024, computeNodeMask(FocusTargetNode()))
        // hasPointerInputMask tests one bit, which is set in 8 and absent from 128.
        assertTrue(hasPointerInputMask(8) && !hasPointerInputMask(128))
        // A freshly created node that is not part of any layout cannot be attached.
        assertThrows(IllegalStateException::class.java) { dispatchOnAttach(node) }
    }

    @Test
    fun viewHelpersReachTheView() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val view = View(activity)
        HapticFeedbackPerformer(view).performHapticFeedback(HapticFeedbackType.LongPress)
        // LongPress reaches the view as LONG_PRESS.
        assertEquals(HapticFeedbackConstants.LONG_PRESS, shadowOf(view).lastHapticFeedbackPerformed())
        // Rect conversion truncates each coordinate, so 1.9 becomes 1 and 10.7 becomes 10.
        assertEquals(android.graphics.Rect(1, 2, 10, 20), BringIntoViewUtils.toRect(ComposeRect(1.9f, 2f, 10.7f, 20f)))
        // Only the release of Back cancels a text selection; the press does not.
        assertTrue(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK).cancelsTextSelection())
        assertTrue(!KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK).cancelsTextSelection())
        // wrapImage gives a canvas sized to the 8 by 6 bitmap.
        val target = wrapImage(android.graphics.Bitmap.createBitmap(8, 6, android.graphics.Bitmap.Config.ARGB_8888).asImageBitmap())
        assertEquals(8, target.canvas.width)
        // The interface's default getComposeView returns null.
        assertNull(object : ViewLookupSource {}.getComposeView())
    }

    @Test
    fun shaderSpanAppliesAlphaAndCachesItsShader() {
        var made = 0
        // A brush that counts how many shaders it creates, to show that the span reuses one.
        val brush = object : ShaderBrush() {
            override fun createShader(size: Size): Shader {
                made++
                return LinearGradientShader(androidx.compose.ui.geometry.Offset.Zero,
                    androidx.compose.ui.geometry.Offset(size.width, 0f), listOf(Color.Red, Color.Blue))
            }
        }
        val span = ShaderTextStyle(brush, 0.5f)
        val paint = TextPaint()
        span.updateDrawState(paint)
        // Alpha 0.5 becomes 128 of 255 on the paint even before a size is known, and with no size
        // there is no shader yet.
        assertEquals(128, paint.alpha)
        assertNull(paint.shader)
        span.setSize(Size(10f, 10f))
        // Two updates after the size is set create the shader once and reuse it.
        span.updateDrawState(paint)
        span.updateDrawState(paint)
        assertTrue(paint.shader is LinearGradient)
        assertEquals(1, made)
    }

    @Test
    fun valuesAndConversions() {
        assertEquals(16.dp, MenuDefaults.padding.calculateLeftPadding(androidx.compose.ui.unit.LayoutDirection.Ltr))
        // The small and medium shapes are equal by default.
        assertEquals(Shapes().small, Shapes().medium)
        assertEquals(48.dp, object : SizeScope {}.DefaultSize().width)
        assertEquals(BorderStroke(1.dp, androidx.compose.ui.graphics.SolidColor(Color.Red)).hashCode(),
            BorderStroke(1.dp, androidx.compose.ui.graphics.SolidColor(Color.Red)).hashCode())
        // Color spaces convert both ways between Android's and Compose's sRGB.
        assertEquals(ColorSpace.get(ColorSpace.Named.SRGB), ComposeColorSpaces.Srgb.toAndroidColorSpace())
        assertEquals(ComposeColorSpaces.Srgb, ColorSpace.get(ColorSpace.Named.SRGB).toComposeColorSpace())
        // The int passes through unchanged.
        assertEquals(7, PlatformStyleMapper.toPlatformStyle(7).intValue)
        assertNull(getDefault())
    }
}
