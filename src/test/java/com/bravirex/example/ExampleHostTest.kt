package com.bravirex.example

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import com.bravirex.metamap_sdk.MetamapSdk
import com.bravirex.sdk_components.common.models.clean.MetadataProxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The example host under Robolectric (the README's start command): it taps the start button and
 * saves a PNG of each screen shown to target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class ExampleHostTest {

    @Test
    fun startButtonStartsTheVerificationAndTheHostGetsItsIds() {
        val host = Robolectric.buildActivity(ExampleHostActivity::class.java).setup().get()
        saveScreen(host, "00-example-host")
        host.startButton.performClick()

        val started = shadowOf(host).nextStartedActivityForResult
        val extras = started.intent.extras!!
        assertEquals(VERIFICATION_ACTIVITY, started.intent.component?.className)
        assertEquals(ExampleHostActivity.CLIENT_ID, extras.getString("ARG_CLIENT_ID"))
        assertEquals(ExampleHostActivity.FLOW_ID, extras.getString("ARG_FLOW_ID"))
        val metadata = extras.getParcelable("ARG_METADATA", MetadataProxy::class.java)!!.values
        assertEquals(mapOf("environment" to "staging", "buttonColor" to "#FF1F4BD8", "userId" to "example-user"), metadata)

        val result = Intent().putExtra(MetamapSdk.ARG_VERIFICATION_ID, "v-1").putExtra(MetamapSdk.ARG_IDENTITY_ID, "i-1")
        shadowOf(host).receiveResult(started.intent, Activity.RESULT_OK, result)
        assertEquals("Verified: verification v-1, identity i-1", host.resultText.text.toString())
    }

    private fun saveScreen(activity: Activity, name: String) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val dir = File("target/screens").apply { mkdirs() }
        File(dir, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private companion object {
        const val VERIFICATION_ACTIVITY = "com.bravirex.sdk_components.featue_common.ui.verification.VerificationActivity"
    }
}
