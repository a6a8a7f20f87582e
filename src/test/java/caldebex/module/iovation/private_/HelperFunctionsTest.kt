/*
 * Plain JVM tests for package helpers that use no Android class, from version ordering and flag
 * encodings to curves, buffers, pools, resolvers, keyframes and small utilities. Several compare a
 * helper against a simpler reference, such as a StringBuilder, sysfs files read directly or
 * Kotlin's own empty collections. Only the count resolver test touches shared state: it registers
 * a provider in the global ServiceLocator and removes it in finally.
 */
package caldebex.module.iovation.private_

import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.VectorConverter
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import java.io.File
import java.util.Collections
import java.util.ConcurrentModificationException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.LinkedBlockingQueue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

/** The helpers of this package that touch no Android class. */
class HelperFunctionsTest {

    @Test
    fun semanticVersionsCompareByComponents() {
        // Components compare in order, major first, so 2.0.0 is above 1.255.255.
        assertTrue(SemanticVersion(1, 2, 3) < SemanticVersion(1, 3, 0))
        assertTrue(SemanticVersion(2, 0, 0) > SemanticVersion(1, 255, 255))
        assertEquals(SemanticVersion(1, 2, 3), SemanticVersion(1, 2, 3))
        // The hash packs one byte per component, 1*65536 + 2*256 + 3 = 66051, and a component of
        // 256 does not fit, so it is rejected.
        assertEquals(66051, SemanticVersion(1, 2, 3).hashCode())
        assertEquals("1.2.3", SemanticVersion(1, 2, 3).toString())
        assertEquals("1.0.0", SemanticVersion.Initial.toString())
        assertThrows(IllegalArgumentException::class.java) { SemanticVersion(256, 0, 0) }
    }

    @Test
    fun stringAndBooleanFlags() {
        // Null or whitespace-only strings give 0, and any non-blank text, even with leading
        // spaces, gives 1.
        assertEquals("0", StringFlags.INSTANCE.toBlankFlag(null))
        assertEquals("0", StringFlags.INSTANCE.toBlankFlag(" \t"))
        assertEquals("1", StringFlags.INSTANCE.toBlankFlag(" a"))
        // The first flag is bit 0 and the second is bit 1, so true,false is 1 and true,true is 3.
        assertEquals(1, BooleanFlags(true, false).bits)
        assertEquals(3, BooleanFlags(true, true).bits)
    }

    @Test
    fun itemListsSplitIntoNamesAndFeatures() {
        assertEquals(
            listOf(ParsedItem("a", listOf()), ParsedItem("b", listOf("c", "d"))),
            ItemListParser.parseItems("a;b, c ,d")
        )
    }

    @Test
    fun flingCurveRisesToOneAndStops() {
        // At the end of the curve the whole distance is covered and the velocity is 0.
        assertEquals(FlingCurve.FlingResult(1f, 0f), FlingCurve.getFlingResult(1f))
        val start = FlingCurve.getFlingResult(0f)
        assertEquals(0f, start.distanceCoefficient, 0.01f)
        val quarter = FlingCurve.getFlingResult(0.25f)
        val half = FlingCurve.getFlingResult(0.5f)
        // A fling slows down: more than half the distance in the first half, falling speed.
        assertTrue(half.distanceCoefficient > 0.5f && half.distanceCoefficient < 1f)
        assertTrue(quarter.distanceCoefficient < half.distanceCoefficient)
        assertTrue(start.velocityCoefficient > quarter.velocityCoefficient)
        assertTrue(quarter.velocityCoefficient > half.velocityCoefficient)
    }

    @Test
    fun gapBufferEditsMatchPlainStringEdits() {
        val text = EditableText("abc")
        text.replace(1, 2, "XY")
        assertEquals("aXYc", text.toString())

        // 400 characters, so the edits below land both near the middle and near the start.
        val base = "0123456789".repeat(40)
        val editable = EditableText(base)
        val expected = StringBuilder(base)
        // Edits inside the buffered window, one that grows it past its capacity, one far outside.
        val edits = listOf(Triple(200, 210, "A"), Triple(195, 196, ""), Triple(150, 150, "B".repeat(300)), Triple(5, 8, "C"))
        // Each edit is applied to both texts and compared after every step, including the first
        // and last characters, so any mismatch is caught at the edit that caused it.
        for ((start, end, insert) in edits) {
            editable.replace(start, end, insert)
            expected.replace(start, end, insert)
            assertEquals(expected.toString(), editable.toString())
            assertEquals(expected.length, editable.length())
            assertEquals(expected[start], editable.charAt(start))
            assertEquals(expected[expected.length - 1], editable.charAt(expected.length - 1))
        }
        // A start after the end is rejected.
        assertThrows(IllegalArgumentException::class.java) { editable.replace(3, 2, "") }
    }

    @Test
    fun cpuFrequenciesAreReadInMegahertz() {
        // The reference list is read straight from sysfs, with kHz divided by 1000; on a host
        // without these files both sides are empty.
        val expected = File("/sys/devices/system/cpu").listFiles().orEmpty()
            .filter { it.name.matches(Regex("cpu[0-9]+")) }
            .map { File(it, "cpufreq/cpuinfo_max_freq") }
            .filter { it.canRead() }
            .mapNotNull { it.readText().trim().toLongOrNull() }
            .map { (it / 1000).toInt() }
        // Both lists are sorted, so the reader's order is not part of what is checked.
        assertEquals(expected.sorted(), CpuFrequencyReader.getInstance().maxFrequenciesMhz.sorted())
    }

    @Test
    fun criticallyDampedSpringSettlesOnTarget() {
        val spring = SpringInterpolator()
        spring.configure(0f, 1f, 0f, 1f, 100f, 20f, 0.01f, 0)
        assertFalse(spring.isFinished())
        var time = 0.016f
        // One frame in, the value has left 0 but not yet reached 1.
        val first = spring.getInterpolation(time)
        assertTrue(first > 0f && first < 1f)
        var last = first
        // Steps in 16 ms increments until 2 seconds.
        while (time < 2f) {
            time += 0.016f
            last = spring.getInterpolation(time)
        }
        assertEquals(1f, last, 0.01f)
        // The same input again simulates no time.
        assertEquals(last, spring.getInterpolation(time))
        assertTrue(spring.isFinished())
    }

    @Test
    fun aSpringGivenAStartingSpeedMovesFromItsTarget() {
        val spring = SpringInterpolator()
        spring.configure(0f, 0f, 5f, 1f, 100f, 1f, 0.001f, 0)
        // The starting velocity given to configure is what getVelocity reports before any step.
        assertEquals(5f, spring.getVelocity(), 0f)
        assertTrue(spring.getInterpolation(0.05f) > 0f)
    }

    @Test
    fun bounceModeTwoKeepsTheSpringBelowTheTop() {
        val spring = SpringInterpolator()
        spring.configure(0f, 1f, 0f, 1f, 100f, 1f, 0.001f, 2)
        var highest = 0f
        var time = 0f
        while (time < 2f) {
            time += 0.016f
            highest = maxOf(highest, spring.getInterpolation(time))
        }
        // The peak over two seconds stays between 0.9 and 1, never above the target.
        assertTrue(highest in 0.9f..1f)
    }

    @Test
    fun shortArraysGrowAndReadUnsigned() {
        val builder = ShortArrayBuilder(shortArrayOf(1, 2, 3))
        (4..14).forEach { builder.append(it.toShort()) }
        assertEquals((1..14).map { it.toShort() }, builder.toArray().toList())

        val collection = ShortArrayCollection(shortArrayOf(1, -1))
        // UnsignedShort(-1) matches the stored short -1.
        assertTrue(collection.contains(UnsignedShort(-1)))
        collection[0] = UnsignedShort(7)
        assertEquals(listOf<Short>(7, -1), collection.map { it.toShort() })
        assertTrue(collection.containsAll(listOf(UnsignedShort(7))))
        val iterator = collection.iterator()
        iterator.next()
        iterator.next()
        // There are only two elements, so a third next() throws.
        assertThrows(NoSuchElementException::class.java) { iterator.next() }
    }

    @Test
    fun taskPoolRunsOneBindingKeyInOrderOnOneWorker() {
        val pool = TaskPool("worker", 2, 1000)
        pool.start()
        val order = Collections.synchronizedList(mutableListOf<Int>())
        val threads = Collections.synchronizedSet(mutableSetOf<String>())
        val done = CountDownLatch(4)
        // Tasks posted with the same executor object share one binding key.
        val executor = object : SerialExecutor {}
        for (i in 1..3) {
            pool.post(executor) {
                // The sleep makes the tasks overlap in time, so order and thread name show whether
                // they ran one after another on one worker.
                Thread.sleep(10)
                order.add(i)
                threads.add(Thread.currentThread().name)
                done.countDown()
            }
        }
        // A request with no binding key takes the fourth latch count.
        pool.submit(TaskRequest(null, action = Runnable { done.countDown() }))
        // Waits at most 5 seconds for all four tasks before shutting the pool down.
        assertTrue(done.await(5, TimeUnit.SECONDS))
        pool.shutdown()
        assertEquals(listOf(1, 2, 3), order)
        assertEquals(1, threads.size)
        assertTrue(threads.single().startsWith("worker"))
    }

    @Test
    fun mapEntriesWriteThroughUntilTheMapChanges() {
        val map = MutableMapBase<String, Int>()
        map.put("a", 1)
        map.put("b", 2)
        // The iterator walks a snapshot of the entries but writes back through the map.
        val iterator = MapEntryIterator(map, map.snapshot().entries.iterator())
        val first = iterator.next()
        // setValue returns the old value 1 and updates both the map and the entry.
        assertEquals(1, first.setValue(10))
        assertEquals(10, map["a"])
        assertEquals(10, first.value)
        val second = iterator.next()
        map.put("c", 3)
        // After the map changes, writing through an entry taken earlier throws.
        assertThrows(ConcurrentModificationException::class.java) { second.setValue(20) }
        // The snapshot held only two entries, so c is never visited.
        assertFalse(iterator.hasNext())
    }

    @Test
    fun countComesFromProviderThenConfigThenDefault() {
        val resolver = CountResolver()
        // With no provider registered, count=7 in the config string is used, and a value that is
        // not a number falls back to 3.
        assertEquals(7, resolver.resolveCount("x=1;count=7", ClientContext()))
        assertEquals(3, resolver.resolveCount("count=many", ClientContext()))
        // A registered provider wins over the config, and it is removed in finally so other tests
        // see no provider.
        ServiceLocator.register(CountProvider::class.java, CountProvider { 9 })
        try {
            assertEquals(9, resolver.resolveCount("count=7", ClientContext()))
        } finally {
            ServiceLocator.register(CountProvider::class.java, null)
        }
    }

    @Test
    fun wavFormatAndBitsMapToPcmEncodings() {
        assertEquals(2, LegacyCodeMapper.mapCode(1, 16)) // ENCODING_PCM_16BIT
        assertEquals(21, LegacyCodeMapper.mapCode(0xFFFE, 24)) // ENCODING_PCM_24BIT_PACKED
        assertEquals(4, LegacyCodeMapper.mapCode(3, 32)) // ENCODING_PCM_FLOAT
        // Combinations with no mapping give 0.
        assertEquals(0, LegacyCodeMapper.mapCode(3, 16))
        assertEquals(0, LegacyCodeMapper.mapCode(2, 16))
    }

    @Test
    fun keyframesInterpolateAndOneEmptyValueIsEmpty() {
        val animation = FloatKeyframeAnimation(listOf(Value(0f), Value(10f)))
        // Halfway between keyframes 0 and 10 is 5.
        assertEquals(5f, animation.createKeyframeSequence().valueAt(0.5f), 0.001f)
        assertFalse(animation.isEmpty())
        // Exactly one null value counts as empty, but two nulls do not.
        assertTrue(FloatKeyframeAnimation(listOf(Value<Float>(null))).isEmpty())
        assertFalse(FloatKeyframeAnimation(listOf(Value<Float>(null), Value<Float>(null))).isEmpty())
        assertEquals("", FloatKeyframeAnimation(listOf()).toString())
    }

    @Test
    fun packageEmptyCollectionsActAsKotlins() {
        // In this package emptyList() and friends are EmptyCollections.kt's.
        val list = emptyList<Int>()
        // This is the package's own list type, yet it equals and hashes like Kotlin's empty list.
        assertTrue(list is ReadOnlyList)
        assertEquals(listOf<Int>(), list)
        assertEquals(listOf<Int>().hashCode(), list.hashCode())
        assertFalse(list.iterator().hasNext())
        // Any index is out of bounds.
        assertThrows(IndexOutOfBoundsException::class.java) { list[0] }
        assertEquals(setOf<String>(), emptySet<String>())
        assertEquals(mapOf<String, Int>(), emptyMap<String, Int>())
        assertEquals(null, emptyMap<String, Int>()["a"])
    }

    @Test
    fun floatPairValueConvertsToASpringOverVectors() {
        assertEquals(FloatPairValue(1f, 200f, 2), FloatPairValue(1f, 200f, 2))
        // Equality covers every field, so a different second value makes the two unequal.
        assertNotEquals(FloatPairValue(1f, 200f, 2), FloatPairValue(1f, 1500f, 2))
        val spec = FloatPairValue(1f, 1500f, 0.01f).convert(Float.VectorConverter)
        val end = spec.getEndValue(AnimationVector1D(0f), AnimationVector1D(4f), AnimationVector1D(0f))
        assertEquals(4f, end.value, 0.011f) // settles within the 0.01 threshold given
    }

    @Test
    fun viewModelCreationWithExtrasDropsThemAndWithoutFails() {
        val factory = object : ViewModelProvider.Factory {
            // The factory has only the Class overload, which needs a no-argument constructor.
            override fun <T : ViewModel> create(modelClass: Class<T>): T = modelClass.getDeclaredConstructor().newInstance()
        }
        // The extras are dropped and the factory's one-argument create is used.
        val model = createWithExtras(factory, SampleViewModel::class.java, CreationExtras.Empty)
        assertTrue(model is SampleViewModel)
        // Without extras, the call throws UnsupportedOperationException.
        assertThrows(UnsupportedOperationException::class.java) { createUnsupported(factory, SampleViewModel::class.java) }
    }

    /**
     * Public, with a no-argument constructor, so the factory above can create it by reflection.
     */
    class SampleViewModel : ViewModel()

    @Test
    fun defaultServiceLocatorMakesEachValueOnce() {
        val key = ServiceKey("list") { mutableListOf<Int>() }
        /**
         * The default locator makes the list once and hands back that same instance afterwards.
         */
        assertSame(KeyedServiceLocator.default.resolve(key), KeyedServiceLocator.default.resolve(key))
    }

    @Test
    fun smallHelpersKeepTheirRules() {
        val once = OnceSequence(sequenceOf(1, 2))
        assertEquals(listOf(1, 2), once.toList())
        // A second pass over the sequence throws IllegalStateException.
        assertThrows(IllegalStateException::class.java) { once.toList() }

        // 304 counts as success even with a null body.
        assertTrue(HttpResult(304, null).isSuccess)
        assertFalse(HttpResult(204, "").isSuccess)

        // Only a ScheduledThreadPoolExecutor accepts the remove-on-cancel policy, and a plain pool
        // gives false.
        assertTrue(ScheduledExecutorCompat.trySetRemoveOnCancelPolicy(ScheduledThreadPoolExecutor(1)))
        assertFalse(
            ScheduledExecutorCompat.trySetRemoveOnCancelPolicy(
                ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, LinkedBlockingQueue())
            )
        )

        // toString names the type and then the value.
        assertEquals("EmojiSupportMatch.None", EmojiSupportMatch.None.toString())
        assertEquals("TextMotion.Animated", TextMotion.Animated.toString())

        assertEquals(8, HeapBufferAllocator.allocate(8).capacity())
        // A negative capacity is rejected.
        assertThrows(IllegalArgumentException::class.java) { HeapBufferAllocator.allocate(-1) }
    }
}
