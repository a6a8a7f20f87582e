/*
 * Exercises Compose runtime and UI helpers of this package that need no window: the slot table's
 * packed group fields, the identity scope map, snapshot-backed state, animation vectors and
 * springs, fling decay, text style merging and the composing-region command. Robolectric provides
 * the Android classes these reach. Each test builds its own object, drives it through a few calls
 * and asserts the observable result, so the tests share no state.
 */
package caldebex.module.iovation.private_

import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.FloatSpringSpec
import androidx.compose.animation.core.VectorConverter
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.sp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ComposeHelpersTest {

    @Test
    fun slotTableGroupFieldsPackIntoFiveInts() {
        // Each group takes five ints, so ten ints hold groups 0 and 1, and group 1 starts at index
        // 5.
        val groups = IntArray(10)
        GroupTable.initGroupOf(groups, 1, 42, true, false, true, 7, 3)
        assertEquals(0x50000000, GroupTable.getFlagsOf(groups, 1))
        assertTrue(GroupTable.isNodeStartOf(groups, 1) && GroupTable.hasObjectKeyOf(groups, 1))
        assertFalse(GroupTable.hasDataAnchorOf(groups, 1))
        assertEquals(5, GroupTable.getNodeEndOf(groups, 1)) // key offset 3 + node and object key slots
        // The data index and the mark flag are written into the same group one after the other,
        // and both must read back unchanged below.
        GroupTable.setDataIndexOf(groups, 1, 12)
        GroupTable.setMarkFlagOf(groups, 1, true)
        assertEquals(12, GroupTable.getDataIndexOf(groups, 1))
        assertTrue(GroupTable.hasMarkOf(groups, 1) && GroupTable.hasLazyFlagsOf(groups, 1))
        // A negative aux offset is refused with IllegalStateException instead of being packed.
        assertThrows(IllegalStateException::class.java) { GroupTable.setAuxOffsetOf(groups, 1, -1) }
        assertEquals(10, GroupTable.getGroupLength(groups, 2))
        // With 10 as the table size, the -2 anchor sorts after 7, so 5 is found at index 1 and 7
        // would be inserted at index 2.
        val anchors = arrayListOf(GroupData(2), GroupData(5), GroupData(-2))
        assertEquals(1, GroupTable.findInsertIndexOf(anchors, 5, 10))
        assertEquals(2, GroupTable.findInsertIndexOf(anchors, 7, 10))
    }

    @Test
    fun identityScopeMapKeepsScopesPerKeyByIdentity() {
        val map = IdentityScopeMap<String>()
        val a = Any()
        val b = Any()
        map.add(a, "x")
        map.add(a, "y")
        map.add(b, "x")
        // Sixty more keys, each a fresh object, bring the key count to 62: a, b and these.
        repeat(60) { map.add(Any(), "z") }
        assertEquals(62, map.size)
        // Removing one of a's two scopes returns true and keeps a in the map, since y is still
        // there.
        assertTrue(map.remove(a, "x"))
        assertTrue(a in map)
        // removeScope drops y from every key, and a key left with no scopes is gone from the map.
        map.removeScope("y")
        assertFalse(a in map)
        assertTrue(b in map)
        map.clear()
        assertFalse(b in map)
    }

    @Test
    fun snapshotMapKeysWriteThroughToTheMap() {
        val map = StateMap<String, Int>()
        map.put("a", 1)
        map.put("b", 2)
        map.put("c", 3)
        // keys is a live view: its retainAll and remove change the map, and it rejects add.
        val keys = map.keys
        // retainAll reports true only when it removed something, so the second identical call
        // returns false.
        assertTrue(keys.retainAll(listOf("a", "c")))
        assertFalse(keys.retainAll(listOf("a", "c")))
        assertTrue(keys.remove("a"))
        assertEquals(setOf("c"), keys.toSet())
        assertThrows(UnsupportedOperationException::class.java) { keys.add("d") }
        val snapshot = Snapshot.takeMutableSnapshot()
        // A write inside a mutable snapshot stays invisible to global state until apply()
        // succeeds.
        snapshot.enter { map.put("d", 4) }
        assertFalse(map.containsKey("d"))
        // check() throws if the apply failed, and dispose() then releases the applied snapshot.
        snapshot.apply().check()
        snapshot.dispose()
        assertEquals(4, map["d"])
    }

    @Test
    fun mutableDoubleStateWritesOnlyChangedValues() {
        val state = MutableDoubleState(1.5)
        val record = state.firstStateRecord
        // Writing the value already held leaves the first state record the same object, so no new
        // record is written.
        state.doubleValue = 1.5
        assertSame(record, state.firstStateRecord)
        state.doubleValue = 2.5
        assertEquals(2.5, state.value, 0.0)
        // Destructuring yields the current value and a setter, and 2.5 + 1 sets 3.5.
        val (value, setter) = state
        setter(value + 1)
        assertEquals(3.5, state.doubleValue, 0.0)
    }

    @Test
    fun vectorsCopyAndSpringsEvaluate() {
        val vector = AnimationVector2D(1f, 2f)
        // copyOfVector returns a new instance with equal components.
        val copy = vector.copyOfVector()
        assertNotSame(vector, copy)
        assertEquals(vector, copy)
        val target = AnimationVector2D(0f, 0f)
        target.copyVectorInto(vector)
        assertEquals(vector, target)
        assertEquals(3f, floatVectorOf(3f).value, 0f)
        val spring = FloatSpringSpec(1f, 1500f, 0.01f)
        // The spring starts at 0 and its converted form settles within 0.05 of 10.
        assertEquals(10f, spring.createConverter<Float>().evaluateFloat(0f, 10f), 0.05f)
        val wrapper = AnimationSpecWrapper(1f, 1500f, AnimationVector1D(0.01f))
        val start = AnimationVector1D(0f)
        val end = AnimationVector1D(100f)
        val rest = AnimationVector1D(0f)
        // At time 0 the wrapper returns the start value, and at its own reported duration it is
        // within 0.05 of the end value 100.
        assertEquals(0f, wrapper.getValueFromNanos(0, start, end, rest).value, 0.01f)
        val duration = wrapper.getDurationNanos(start, end, rest)
        assertTrue(duration > 0)
        assertEquals(100f, wrapper.getValueFromNanos(duration, start, end, rest).value, 0.05f)
        assertEquals(0.01f, VisibilityThresholdMap[Float.VectorConverter])
        assertSame(Rect.VisibilityThreshold, Rect.VisibilityThreshold)
    }

    @Test
    fun flingDecayIsSignedByVelocity() {
        val fling = FlingDecaySpec(Density(2f))
        val forward = fling.getTargetValue(10f, 2000f)
        assertTrue(forward > 10f)
        // The decay is symmetric: a velocity of -2000 moves as far below 10 as 2000 moves above
        // it, and zero velocity stays at 10.
        assertEquals(10f - (forward - 10f), fling.getTargetValue(10f, -2000f), 0.01f)
        assertEquals(10f, fling.getTargetValue(10f, 0f), 0f)
        val duration = fling.getDurationNanos(0f, 2000f)
        // After the full duration, the value is within 1 of the target computed above.
        assertEquals(forward, fling.getValueFromNanos(duration, 10f, 2000f), 1f)
    }

    @Test
    fun textStylesMergeAttributeByAttribute() {
        val base = TextStyle(color = Color.Red, fontSize = 12.sp)
        val merged = base.merge(TextStyle(fontSize = 16.sp, textAlign = TextAlign.Center))
        assertEquals(Color.Red, merged.color)
        assertEquals(16.sp, merged.fontSize)
        assertEquals(TextAlign.Center, merged.textAlign)
        // Merging with null, with the default style or with no arguments returns the very same
        // instance, not a copy.
        assertSame(base, base.merge(null))
        assertSame(base, base.merge(TextStyle.Default))
        assertSame(base, base.merge())
        assertEquals(Color.Blue, base.merge(color = Color.Blue).color)
        // A color change keeps the layout the same, while a font size change does not.
        assertTrue(base.hasSameLayout(base.copy(color = Color.Green)))
        assertFalse(base.hasSameLayout(base.copy(fontSize = 20.sp)))
        val brushed = TextStyle(base.spanStyle.merge(androidx.compose.ui.text.SpanStyle(brush = Brush.linearGradient(listOf(Color.Red, Color.Blue)))), base.paragraphStyle)
        // copy with a new font size keeps the brush that was set through the span style.
        assertEquals(brushed.brush, brushed.copy(fontSize = 30.sp).brush)
    }

    @Test
    fun composingRegionIsClampedAndOrdered() {
        val buffer = EditingBuffer("hello")
        // Start 4 and end 1 are swapped, so the region runs from 1 to 4.
        SetComposingRegionCommand(4, 1).applyTo(buffer)
        assertEquals(1, buffer.compositionStart)
        assertEquals(4, buffer.compositionEnd)
        // Out-of-range ends are clamped to the text, which is 0 to 5 for hello.
        SetComposingRegionCommand(-3, 10).applyTo(buffer)
        assertEquals(0, buffer.compositionStart)
        assertEquals(5, buffer.compositionEnd)
        // An empty region, with start equal to end, leaves no composition.
        SetComposingRegionCommand(2, 2).applyTo(buffer)
        assertFalse(buffer.hasComposition())
        // The command compares by value.
        assertEquals(SetComposingRegionCommand(1, 2), SetComposingRegionCommand(1, 2))
    }
}
