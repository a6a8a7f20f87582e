/*
 * Robolectric tests of the device-signal collectors. The first seeds the emulated device with
 * known values, runs SignalsExample and looks for those values in the groups of the resulting
 * tree. The second checks that a field yields null when its API level or permission is not met,
 * and that package querying depends on the target SDK. The third runs ParallelExtractor over
 * failing and working sources and checks order, error capture and thread clean-up.
 */
package caldebex.example

import android.Manifest
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.BatteryManager
import android.os.Build
import android.os.Environment
import android.provider.Settings
import caldebex.internal.v1.contract.IExtractor
import caldebex.internal.v1.contract.IPermissionHelper
import caldebex.internal.v1.contract.ISourceConfiguration
import caldebex.internal.v1.model.ElementArray
import caldebex.internal.v1.model.ElementBase
import caldebex.internal.v1.model.ElementObject
import caldebex.internal.v1.model.ElementPrimitive
import caldebex.module.iovation.private_.ConfigurationModule
import caldebex.module.iovation.private_.DeviceSignalsProvider
import caldebex.module.iovation.private_.ExtractorConfigs.ExtractorConfig
import caldebex.module.iovation.private_.PackageExtractorProvider
import caldebex.module.iovation.private_.ParallelExtractor
import caldebex.module.iovation.private_.SourceModule
import caldebex.private_.PackageManagerWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowStatFs
import java.util.Locale
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class SignalsExampleTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Assumes an ElementObject whose items are all primitives; any other shape throws
     * ClassCastException and fails the test.
     */
    private fun values(element: ElementBase?): List<Any?> =
        (element as ElementObject).items.map { (it as ElementPrimitive).value }

    @Test
    fun exampleTreeHoldsTheDeviceValues() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE)
        Settings.System.putString(app.contentResolver, Settings.System.SCREEN_OFF_TIMEOUT, "60000")
        // The broadcast is sticky, so the battery level 42 is still available when the extraction
        // runs afterwards.
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 42))
        shadowOf(app.getSystemService(SensorManager::class.java)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        // Ten available blocks at Robolectric's 4096-byte StatFs block size give the 40960 bytes
        // asserted below.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 20, 10)

        val tree = SignalsExample.run(app)
        println(SignalsExample.print(tree))
        val byName = tree.filterIsInstance<ElementObject>().associateBy { it.name }

        assertTrue(values(byName["DeviceSignals"]).contains("60000"))
        val info = values(byName["DeviceInfo"])
        assertTrue(info.containsAll(listOf(Build.BOARD, Build.MODEL, Build.VERSION.RELEASE, "42", "40960")))
        val state = values(byName["DeviceState"])
        assertTrue(state.containsAll(listOf(Locale.getDefault().displayLanguage, TimeZone.getDefault().id, app.packageName)))
        // The one accelerometer added gives a single array of three values.
        val sensor = byName.getValue("Sensor").items.single() as ElementArray
        assertEquals(3, sensor.items.size)
        val permissions = byName.getValue("Permissions").items.map { row -> (row as ElementArray).items.map { (it as ElementPrimitive).value } }
        // The granted permission shows up as a row made of its name and "1".
        assertTrue(listOf(Manifest.permission.ACCESS_WIFI_STATE, "1") in permissions)
        // A collector's exception is kept on its node instead of ending the run: Bluetooth carries
        // one SecurityException, and Wifi, whose permission was granted above, carries none.
        assertTrue(byName.getValue("Bluetooth").errors.single() is SecurityException)
        assertTrue(byName.getValue("Wifi").errors.isEmpty())
    }

    @Test
    fun fieldsAreGatedByApiLevelAndPermission() {
        val helper = object : IPermissionHelper {
            override fun requestedPermissions() = listOf("granted", "denied")
            override fun isPermissionGranted(permission: String) = permission == "granted"
        }
        val none = emptyList<String>()
        val provider = DeviceSignalsProvider(app, helper).apply {
            addField(ExtractorConfig(3, none, listOf("granted"))) { "c" }
            addField(ExtractorConfig(1, none, none, minAndroidVersion = Build.VERSION.SDK_INT + 1)) { "a" }
            addField(ExtractorConfig(2, none, listOf("denied"))) { "b" }
        }
        // Fields come out ordered by the first ExtractorConfig number, not by the order they were
        // added. Field 1 needs a newer API level and field 2 a denied permission, so both are null
        // and only field 3 yields "c".
        assertEquals(listOf(null, null, "c"), values(provider.extractor.extract()))

        val packages = PackageExtractorProvider(app, PackageManagerWrapper(app.packageManager))
        app.applicationInfo.targetSdkVersion = 29
        // QUERY_ALL_PACKAGES counts only from target SDK 30, the level that introduced that
        // permission.
        assertFalse(packages.isFieldAvailable(app, "android.permission.QUERY_ALL_PACKAGES"))
        app.applicationInfo.targetSdkVersion = 30
        assertTrue(packages.isFieldAvailable(app, "android.permission.QUERY_ALL_PACKAGES"))
    }

    private fun source(name: String, result: () -> ElementBase) = object : ISourceConfiguration {
        override val extractor = object : IExtractor {
            override val extractorName = name
            override fun extract() = result()
        }
    }

    @Test
    fun parallelExtractionKeepsGroupOrderAndTurnsFailuresIntoErrorNodes() {
        val module = SourceModule(ConfigurationModule(), mutableListOf())
        module.configurationGroups = arrayOf(
            arrayOf(source("Broken") { throw IllegalStateException("no") }, source("Fine") { ElementObject("Fine") }),
            arrayOf(source("Skipped") { ElementObject("Skipped") }),
        )
        // Threads alive before the call are excluded, which leaves only those the call started;
        // "pool-" is the name prefix given by the default executor thread factory.
        val before = Thread.getAllStackTraces().keys
        val tree = object : ParallelExtractor() {}.extractAll(arrayOf(module), arrayOf("Broken", "Fine"))
        // Only Broken and Fine are requested, so Skipped never appears, and the two come back in
        // their group order even though Broken throws.
        assertEquals(listOf("Broken", "Fine"), tree.map { (it as ElementObject).name })
        // The thrown exception becomes the error of a node that is still named after its source.
        assertTrue(tree[0].errors.single() is IllegalStateException)
        assertTrue(tree[1].errors.isEmpty())
        // The pool's threads end once the call is done.
        val workers = Thread.getAllStackTraces().keys.filter { it !in before && it.name.startsWith("pool-") }
        workers.forEach { it.join(2000) }
        assertTrue(workers.none { it.isAlive })
    }
}
